/*
 * Stand-in for the Baidu location host service (not served by any registry): one location fix, as
 * LocationClient reads it from its setting.
 */
package com.baidu.location;

public class BDLocation {
	private final double mLatitude;
	private final double mLongitude;
	private final String mCityCode;
	private final String mCity;
	private final String mAddrStr;

	BDLocation(double latitude, double longitude, String cityCode, String city, String addrStr) {
		mLatitude = latitude;
		mLongitude = longitude;
		mCityCode = cityCode;
		mCity = city;
		mAddrStr = addrStr;
	}

	public double getLatitude() {
		return mLatitude;
	}

	public double getLongitude() {
		return mLongitude;
	}

	public String getCityCode() {
		return mCityCode;
	}

	public String getCity() {
		return mCity;
	}

	/** The address, or null when the options did not ask for one. */
	public String getAddrStr() {
		return mAddrStr;
	}
}
