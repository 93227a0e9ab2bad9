// Stand-in for com.baidu.location.LocationClient of the Baidu location SDK (not served by any
// registry). The device's position is a setting: the system property "baidu.location" holds
// "latitude,longitude" (bd09ll) and "baidu.location.address" the address of that place; a test or
// the start command sets them. Without the setting every fix fails (TypeCriteriaException, no
// coordinates), as the SDK reports on a device that cannot locate. Fixes are delivered on the main
// thread: one after start(), then one every scan span (when it is 1000 ms or more) until stop(),
// and one after each requestLocation().
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LocationClient {

	public static final String PROPERTY_LOCATION = "baidu.location";
	public static final String PROPERTY_ADDRESS = "baidu.location.address";

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable deliver = new Runnable() {
		@Override
		public void run() {
			if (!started) {
				return;
			}
			BDLocation location = currentFix(option.isNeedAddress);
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
				if (!started) {
					return;
				}
				listener.onReceiveLocation(location);
			}
			if (started && option.scanSpan >= 1000) {
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void start() {
		if (started) {
			return;
		}
		started = true;
		handler.post(deliver);
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(deliver);
	}

	public boolean isStarted() {
		return started;
	}

	public void requestLocation() {
		if (started) {
			handler.removeCallbacks(deliver);
			handler.post(deliver);
		}
	}

	static BDLocation currentFix(boolean needAddress) {
		BDLocation location = new BDLocation();
		String setting = System.getProperty(PROPERTY_LOCATION);
		if (setting == null || setting.trim().length() == 0) {
			return location;
		}
		String[] parts = setting.split(",");
		location.latitude = Double.parseDouble(parts[0].trim());
		location.longitude = Double.parseDouble(parts[1].trim());
		location.locType = BDLocation.TypeGpsLocation;
		if (needAddress) {
			location.addrStr = System.getProperty(PROPERTY_ADDRESS);
		}
		return location;
	}
}
