// Stand-in for the AMap map SDK: straight-line (great-circle, haversine) distance in metres.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

import stubs.amap.Places;

public class AMapUtils {
	public static float calculateLineDistance(LatLng a, LatLng b) {
		return (float) Places.metres(a.latitude, a.longitude, b.latitude, b.longitude);
	}
}
