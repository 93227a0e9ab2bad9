// Stand-in for com.baidu.mapapi.map.Projection of the Baidu map SDK (not served by any registry):
// Web Mercator, 256 pixels for the whole world at zoom 0, the map's centre in the middle of the
// view.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Projection {

	private final MapStatus status;
	private final int width;
	private final int height;

	Projection(MapStatus status, int width, int height) {
		this.status = status;
		this.width = width;
		this.height = height;
	}

	static double worldSize(float zoom) {
		return 256 * Math.pow(2, zoom);
	}

	static double worldX(LatLng latLng, float zoom) {
		return (latLng.longitude + 180) / 360 * worldSize(zoom);
	}

	static double worldY(LatLng latLng, float zoom) {
		double lat = Math.toRadians(Math.max(-85, Math.min(85, latLng.latitude)));
		return (1 - Math.log(Math.tan(lat) + 1 / Math.cos(lat)) / Math.PI) / 2 * worldSize(zoom);
	}

	public Point toScreenLocation(LatLng latLng) {
		double x = worldX(latLng, status.zoom) - worldX(status.target, status.zoom) + width / 2.0;
		double y = worldY(latLng, status.zoom) - worldY(status.target, status.zoom) + height / 2.0;
		return new Point((int) Math.round(x), (int) Math.round(y));
	}

	public LatLng fromScreenLocation(Point point) {
		double size = worldSize(status.zoom);
		double x = worldX(status.target, status.zoom) + point.x - width / 2.0;
		double y = worldY(status.target, status.zoom) + point.y - height / 2.0;
		double longitude = x / size * 360 - 180;
		double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / size))));
		return new LatLng(latitude, longitude);
	}
}
