// Stand-in for com.baidu.mapapi.map.UiSettings of the Baidu map SDK (not served by any registry).
package com.baidu.mapapi.map;

public final class UiSettings {

	boolean zoomGesturesEnabled = true;
	boolean scrollGesturesEnabled = true;

	public void setZoomGesturesEnabled(boolean enabled) {
		zoomGesturesEnabled = enabled;
	}
}
