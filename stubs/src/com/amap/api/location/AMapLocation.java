// Stand-in for AMap's AMapLocation: a Location that also carries the address parts (province, city, district, street).
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
	private final String province;
	private final String city;
	private final String district;
	private final String street;

	public AMapLocation(String provider, double latitude, double longitude, String province, String city,
			String district, String street) {
		super(provider);
		setLatitude(latitude);
		setLongitude(longitude);
		this.province = province;
		this.city = city;
		this.district = district;
		this.street = street;
	}

	/** Always error code 0: this stand-in only makes good fixes. */
	public AMapLocException getAMapException() {
		return new AMapLocException(0);
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getStreet() {
		return street;
	}
}
