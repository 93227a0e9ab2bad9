// Stand-in for com.baidu.location.BDLocation of the Baidu location SDK (not served by any
// registry): one location fix as LocationClient reports it.
package com.baidu.location;

public class BDLocation {

	public static final int TypeGpsLocation = 61;
	public static final int TypeCriteriaException = 62;
	public static final int TypeNetWorkLocation = 161;

	double latitude = Double.MIN_VALUE;
	double longitude = Double.MIN_VALUE;
	int locType = TypeCriteriaException;
	String addrStr;

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public int getLocType() {
		return locType;
	}

	public String getAddrStr() {
		return addrStr;
	}
}
