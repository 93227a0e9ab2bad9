/*
 * Gets the device position from the platform LocationManager and turns coordinates into an address
 * with the platform Geocoder. Both results go through listener fields inherited from BNMap. Each
 * call stores its listener there before any work starts, and each callback reads the field only
 * when it fires, so the listener from the latest call receives the result. Fixes arrive on the
 * main looper. The address lookup runs on a new thread and posts its result back to the main
 * thread.
 */
package cn.telsato.bnmap.impl;

import java.util.List;

import android.content.Context;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import cn.telsato.bnmap.domain.BNLocation;

/**
 * 
 *@description 谷歌地图引擎类，使用系统定位服务和系统地理编码
 */
public class BNGoogleMap extends BNMap {

	/**
	 * 获取当前位置
	 */
	@Override
	public void getLocation(Context context, OnLocationCallBackListener onLocationCallBackListener) {
		// Stored before the provider check, so even a call that finds no provider replaces the
		// previous listener.
		this.onLocationCallBackListener = onLocationCallBackListener;
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		// The second argument, true, limits the choice to enabled providers; the result is null
		// when none is enabled.
		String provider = locationManager.getBestProvider(criteria, true);
		if (provider == null) {
			// With no provider there is no request and no callback, so the listener never hears
			// back from this call.
			return;
		}
		// requestSingleUpdate delivers one fix and then drops the listener; passing the main
		// looper makes onLocationChanged run on the main thread.
		locationManager.requestSingleUpdate(provider, new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				BNLocation bnlocation = new BNLocation();
				bnlocation.setLatitude(location.getLatitude());
				bnlocation.setLongitude(location.getLongitude());
				if (BNGoogleMap.this.onLocationCallBackListener != null) {
					BNGoogleMap.this.onLocationCallBackListener.onLocationCallBack(bnlocation);
				}
			}

			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {
			}

			@Override
			public void onProviderEnabled(String provider) {
			}

			@Override
			public void onProviderDisabled(String provider) {
			}
		}, Looper.getMainLooper());
	}

	/**
	 * 通过坐标获取地址，在后台线程查询，结果回到主线程
	 */
	@Override
	public void getAddressByLocation(final Context context, final BNLocation location,
			OnGetAddressCallBackListener onGetAddressCallBackListener) {
		this.onGetAddressCallBackListener = onGetAddressCallBackListener;
		// Created here on the main looper so the worker thread below can post the result back to
		// it.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				String address = null;
				try {
					// getFromLocation blocks during the lookup, which is why it runs on the worker
					// thread; the 1 caps the list at one address.
					List<Address> addresses = new Geocoder(context).getFromLocation(location.getLatitude(),
							location.getLongitude(), 1);
					if (addresses != null && !addresses.isEmpty()) {
						Address result = addresses.get(0);
						StringBuilder builder = new StringBuilder();
						// getMaxAddressLineIndex is the last index, not a count, hence <=; it is
						// -1 when there are no lines, giving an empty address. Lines are joined
						// with no separator, so lines A and B give AB.
						for (int i = 0; i <= result.getMaxAddressLineIndex(); i++) {
							builder.append(result.getAddressLine(i));
						}
						address = builder.toString();
					}
				} catch (Exception e) {
					// A failing lookup leaves address null, which is reported below as status 1.
					e.printStackTrace();
				}
				final String resultAddress = address;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (BNGoogleMap.this.onGetAddressCallBackListener != null) {
							// Status is 0 for any non-null address, even an empty one, and 1 when
							// nothing was found or the lookup failed.
							BNGoogleMap.this.onGetAddressCallBackListener.onGetAddressCallBack(resultAddress,
									resultAddress == null ? 1 : 0);
						}
					}
				});
			}
		}.start();
	}
}
