package cn.telsato.bnmap.impl;

import android.content.Context;

import cn.telsato.bnmap.domain.BNLocation;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

/**
 * 
 *@description 百度地图引擎类
 */

public class BNBaiduMap extends BNMap implements OnGetGeoCoderResultListener{

	/**
	 * Created on each getLocation call and set back to null once the first fix has been delivered.
	 */
	private LocationClient mLocClient;
    private BDLocationListenner bdLocationListener = new BDLocationListenner();
    private GeoCoder mSearch = null; //地理编码对象
    /**
     * Location timeout in milliseconds, passed to setTimeOut.
     */
    private int timeout = 2000;//超时时间

    /**
     * 获取当前位置
     */
    @Override
    public void getLocation(Context context,OnLocationCallBackListener onLocationCallBackListener) {
    	// 设置地位回调监听
    	this.onLocationCallBackListener=onLocationCallBackListener;
    	// A client still waiting for its first fix is stopped before it is replaced.
    	if (this.mLocClient != null) {
    		this.mLocClient.stop();
    	}
    	// 创建百度定位服务对象
    	this.mLocClient = new LocationClient(context);     
        // Coordinates come back in Baidu's bd09ll system. The 1000 ms scan span would repeat
        // fixes, but the listener stops the client after the first answer, so each call
        // delivers one location.
        LocationClientOption option = new LocationClientOption();
        // 打开GPS
        option.setOpenGps(true);
        // 设置坐标类型
        option.setCoorType("bd09ll");
        // 设置定位间隔
        option.setScanSpan(1000);
        // 设置定位超时，单位：ms
        option.setTimeOut(timeout);
        mLocClient.setLocOption(option);
        // 设置定位监听
        mLocClient.registerLocationListener( bdLocationListener );    
        mLocClient.start();  
        // 发起定位请求
        mLocClient.requestLocation();     
    }

 // 定位结果回调，重写onReceiveLocation方法
    private class BDLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A failed fix (no location, or neither a GPS nor a network fix) reaches the caller as
            // null, so its failure branch runs; either way the client stops after the first answer.
            BNLocation bnlocation = null;
            if (location != null && (location.getLocType() == BDLocation.TypeGpsLocation
                    || location.getLocType() == BDLocation.TypeNetWorkLocation)) {
                bnlocation = new BNLocation();
                bnlocation.setLatitude(location.getLatitude());
                bnlocation.setLongitude(location.getLongitude());
            }
    		// 调用地图定位回调方法得到当前位置坐标对象
            if (BNBaiduMap.this.onLocationCallBackListener!=null){
            	// Only latitude and longitude are copied into BNLocation.
            	BNBaiduMap.this.onLocationCallBackListener.onLocationCallBack(bnlocation);
            }
            
    		// 判断百度定位服务是否已启动
            if(BNBaiduMap.this.mLocClient!=null&&BNBaiduMap.this.mLocClient.isStarted()){
            	// 停止百度定位服务类
            	BNBaiduMap.this.mLocClient.stop();
            	// 销毁百度定位服务类对象
            	BNBaiduMap.this.mLocClient=null;
            }
            
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }
	
	/**
	 * Only one address listener is held at a time, so the result goes to the listener from the
	 * latest call. A new GeoCoder is made per call and destroyed after its single result, or when
	 * the next call replaces it before that result.
	 */
	@Override
	public void getAddressByLocation(Context context,BNLocation location,
			OnGetAddressCallBackListener onGetAddressCallBackListener) {
		// 设置地址回调监听
		this.onGetAddressCallBackListener=onGetAddressCallBackListener;
		if (mSearch != null) {
			mSearch.destroy();
		}
		// 初始化地理编辑类对象
		mSearch = GeoCoder.newInstance();
		// 设置地理编辑检索监听
		mSearch.setOnGetGeoCodeResultListener(this);
		// 获取当前经纬对象
		LatLng ptCenter = new LatLng(location.getLatitude(), location.getLongitude());
		// 调用地理编辑检索
		mSearch.reverseGeoCode(new ReverseGeoCodeOption()
				.location(ptCenter));
	}
	
	// 正向地理编码结果回调，未使用
	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		
	}
	
	// 获得地址编码后的返回结果
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// 0 means success. 1 means a null result or any search error. With a non-null failed
		// result the address is still read from it, so callers must check errorCode before using
		// the address.
		int errorCode=0;
		// 判断反编码信息是否正确
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {
			// 设置获取地址错误节点
			errorCode=1;
		}
		// 判断获取地址信息的回调对象是否为空
		if(this.onGetAddressCallBackListener!=null){
			// 获取地址信息的回调
			this.onGetAddressCallBackListener.onGetAddressCallBack(result == null ? null : result
					.getAddress(), errorCode);
		}
		// 销毁地理编辑对象
		mSearch.destroy();
		mSearch = null;
	}
}
