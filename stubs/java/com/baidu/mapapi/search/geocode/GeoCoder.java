// Stand-in for com.baidu.mapapi.search.geocode.GeoCoder of the Baidu search SDK (not served by any
// registry). It knows one place, the device's position set by the system properties
// "baidu.location" ("latitude,longitude") and "baidu.location.address": a point within 200 m of
// it has that address, any other point none (RESULT_NOT_FOUND). The result arrives on the main
// thread.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCoder {

	private static final double NEAR_METERS = 200;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener listener;
	private boolean destroyed;

	private GeoCoder() {
	}

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		if (destroyed || option.location == null) {
			return false;
		}
		final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
		result.location = option.location;
		String place = System.getProperty("baidu.location");
		String address = System.getProperty("baidu.location.address");
		result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		if (place != null && place.trim().length() > 0 && address != null) {
			String[] parts = place.split(",");
			LatLng known = new LatLng(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()));
			if (distance(known, option.location) <= NEAR_METERS) {
				result.address = address;
				result.error = SearchResult.ERRORNO.NO_ERROR;
			}
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!destroyed && listener != null) {
					listener.onGetReverseGeoCodeResult(result);
				}
			}
		});
		return true;
	}

	public void destroy() {
		destroyed = true;
	}

	private static double distance(LatLng a, LatLng b) {
		double lat1 = Math.toRadians(a.latitude);
		double lat2 = Math.toRadians(b.latitude);
		double dLat = lat2 - lat1;
		double dLng = Math.toRadians(b.longitude - a.longitude);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}
}
