/*
 * Static helpers over the Baidu map and location SDKs: hiding MapView children, adding icon
 * markers, stepping the zoom, and a location request that reports through LocateListener.
 * locateByBaiduMap creates a new LocationClient on each call and stops it on the first reading it
 * receives. onLocating always comes first. That reading then ends in onLocateSucceed or
 * onLocateFiled, depending on its type.
 */
package com.brivono.map.util;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.brivono.map.domain.LocationBean;

/**
 * 百度地图工具类
 */
public class BaiduMapUtilByRacer {

	/**
	 * onLocating is called synchronously before the client starts; each reading then goes to
	 * onLocateSucceed or onLocateFiled.
	 */
	public interface LocateListener {
		public void onLocating();

		public void onLocateSucceed(LocationBean locationBean);

		public void onLocateFiled();
	}

	/**
	 * 隐藏地图上的百度logo和缩放控件
	 */
	public static void goneMapViewChild(MapView mapView, boolean goneLogo, boolean goneZoomControls) {
		// Only direct children are scanned. Every ImageView child counts as the logo and every
		// ZoomControls child as the zoom control, so each flag hides all children of its kind.
		int count = mapView.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = mapView.getChildAt(i);
			if (child instanceof ImageView && goneLogo) {
				child.setVisibility(View.GONE);
			}
			if (child instanceof ZoomControls && goneZoomControls) {
				child.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 在地图上添加图标覆盖物，isMoveTo为true时地图中心移到该点
	 */
	public static Marker showMarkerByResource(double latitude, double longitude, int resourceId,
			BaiduMap baiduMap, int zIndex, boolean isMoveTo) {
		LatLng latLng = new LatLng(latitude, longitude);
		MarkerOptions options = new MarkerOptions().position(latLng)
				.icon(BitmapDescriptorFactory.fromResource(resourceId)).zIndex(zIndex);
		// addOverlay returns an Overlay; MarkerOptions produce a Marker, which the caller keeps so
		// it can remove it later.
		Marker marker = (Marker) baiduMap.addOverlay(options);
		if (isMoveTo) {
			baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
		}
		return marker;
	}

	public static void zoomInMapView(MapView mapView) {
		// Steps the zoom by one level on the map that belongs to the view.
		mapView.getMap().setMapStatus(MapStatusUpdateFactory.zoomIn());
	}

	public static void zoomOutMapView(MapView mapView) {
		mapView.getMap().setMapStatus(MapStatusUpdateFactory.zoomOut());
	}

	/**
	 * 定位一次，time为定位间隔（毫秒），得到第一个结果后停止定位
	 */
	public static void locateByBaiduMap(Context context, int time, final LocateListener listener) {
		// A fresh client is made for each call; only the listener below keeps a reference to it.
		final LocationClient locationClient = new LocationClient(context);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		// bd09ll coordinates match the Baidu map's LatLng, so a fix can be placed on the map
		// directly.
		option.setCoorType("bd09ll");
		option.setScanSpan(time);
		// Required for getAddrStr to return an address.
		option.setIsNeedAddress(true);
		locationClient.setLocOption(option);
		locationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				// Stopped before the type is checked, so no further readings arrive whether this
				// one is good or bad.
				locationClient.stop();
				// Only GPS and network fixes count; any other type, error codes included, goes to
				// onLocateFiled.
				if (location == null || (location.getLocType() != BDLocation.TypeGpsLocation
						&& location.getLocType() != BDLocation.TypeNetWorkLocation)) {
					listener.onLocateFiled();
					return;
				}
				LocationBean locationBean = new LocationBean();
				locationBean.setLatitude(location.getLatitude());
				locationBean.setLongitude(location.getLongitude());
				locationBean.setAddress(location.getAddrStr());
				listener.onLocateSucceed(locationBean);
			}
		});
		// Called before start so the caller can show loading before any result can arrive.
		listener.onLocating();
		locationClient.start();
	}
}
