// Stand-in for the AMap search SDK: the address a reverse geocode finds, its city and province.
package com.amap.api.services.geocoder;

public class RegeocodeAddress {
	private final String city;
	private final String province;

	RegeocodeAddress(String city, String province) {
		this.city = city;
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public String getProvince() {
		return province;
	}
}
