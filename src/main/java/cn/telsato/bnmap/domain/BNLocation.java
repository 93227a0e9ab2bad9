/*
 * Mutable latitude and longitude pair, both 0.0 until set; BNGoogleMap fills it from a system fix
 * and reads it back for an address lookup.
 */
package cn.telsato.bnmap.domain;

/**
 * 位置坐标
 */
public class BNLocation {

	private double latitude;
	private double longitude;

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
}
