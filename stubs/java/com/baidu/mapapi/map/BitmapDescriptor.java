// Stand-in for com.baidu.mapapi.map.BitmapDescriptor of the Baidu map SDK (not served by any
// registry): a marker icon, here a drawable resource that the MapView loads.
package com.baidu.mapapi.map;

public final class BitmapDescriptor {

	final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}
}
