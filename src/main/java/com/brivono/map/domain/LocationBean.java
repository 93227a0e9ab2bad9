/*
 * Mutable position with latitude, longitude and an address string. BaiduMapUtilByRacer fills it
 * from a fix, and LocationSelectActivity fills it from a reverse geocode.
 */
package com.brivono.map.domain;

/**
 * 定位得到的位置
 */
public class LocationBean {

	private double latitude;
	private double longitude;
	private String address;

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

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
