/*
 * Base for map engines that keeps the caller's listeners in protected fields, so a subclass's
 * asynchronous result handler can answer the latest call.
 */
package cn.telsato.bnmap.impl;

import android.content.Context;

import cn.telsato.bnmap.IBNMap;
import cn.telsato.bnmap.domain.BNLocation;

public abstract class BNMap implements IBNMap {
	
	/**
	 * 位置回调接口类
	 * @description 地图定位时回调所得到的位置
	 */
	public interface OnLocationCallBackListener{
		
		/**
		 * The Baidu engine passes null here when a fix fails.
		 */
		public void onLocationCallBack(BNLocation location);
	}
	
	/**
	 * 得到地址的回调接口类
	 * 根据位置经纬度后得到具体位置的回调对象
	 */
	public interface OnGetAddressCallBackListener{
		
		/**
		 * errorCode 0 means success, and the Baidu engine sends 1 for a null or failed lookup.
		 */
		public void onGetAddressCallBack(String address,int errorCode);
	}
	protected OnLocationCallBackListener onLocationCallBackListener;
	protected OnGetAddressCallBackListener onGetAddressCallBackListener;

	@Override
	public abstract void getLocation(Context context, OnLocationCallBackListener onLocationCallBackListener);
}
