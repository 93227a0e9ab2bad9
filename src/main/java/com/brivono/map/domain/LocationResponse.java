/*
 * Serializable picker result, returned as an Intent extra. LocationSelectActivity copies into it
 * the selected entry's address and coordinates and the absolute path of the PNG snapshot it saved.
 */
package com.brivono.map.domain;

import java.io.Serializable;

/**
 * 选择位置的结果：地址、经纬度和地图截图文件
 */
public class LocationResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private String address;
	private double latitude;
	private double longitude;
	private String savePath;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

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

	public String getSavePath() {
		return savePath;
	}

	public void setSavePath(String savePath) {
		this.savePath = savePath;
	}

	@Override
	public String toString() {
		return "LocationResponse [address=" + address + ", latitude=" + latitude + ", longitude=" + longitude
				+ ", savePath=" + savePath + "]";
	}
}
