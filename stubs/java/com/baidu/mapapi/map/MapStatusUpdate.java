// Stand-in for com.baidu.mapapi.map.MapStatusUpdate of the Baidu map SDK (not served by any
// registry): a change of centre and/or zoom, made by MapStatusUpdateFactory.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdate {

	final LatLng target;
	final float zoom;
	final float zoomBy;

	MapStatusUpdate(LatLng target, float zoom, float zoomBy) {
		this.target = target;
		this.zoom = zoom;
		this.zoomBy = zoomBy;
	}

	MapStatus apply(MapStatus status) {
		float newZoom = Float.isNaN(zoom) ? status.zoom + zoomBy : zoom;
		newZoom = Math.max(BaiduMap.MIN_ZOOM, Math.min(BaiduMap.MAX_ZOOM, newZoom));
		return new MapStatus(target == null ? status.target : target, newZoom);
	}
}
