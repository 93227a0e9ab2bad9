// Stand-in for com.baidu.mapapi.map.Overlay of the Baidu map SDK (not served by any registry).
package com.baidu.mapapi.map;

public abstract class Overlay {

	BaiduMap map;
	int zIndex;

	public void remove() {
		if (map != null) {
			map.removeOverlay(this);
			map = null;
		}
	}
}
