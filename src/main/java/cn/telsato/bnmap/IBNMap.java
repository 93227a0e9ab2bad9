/*
 * Declares the two asynchronous map calls, finding the current position and turning a coordinate
 * into an address, each answered through a listener.
 */
package cn.telsato.bnmap;

import android.content.Context;

import cn.telsato.bnmap.domain.BNLocation;
import cn.telsato.bnmap.impl.BNMap;

public interface IBNMap {
	
	// 获得位置的方法
	public void getLocation(Context context,BNMap.OnLocationCallBackListener onLocationCallBackListener);
	
	// 通过坐标获取位置地址的方法
	public void getAddressByLocation(Context context,BNLocation location,BNMap.OnGetAddressCallBackListener onGetAddressCallBackListener);
}
