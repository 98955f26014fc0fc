// Stand-in for the AMap search SDK: a reverse-geocode request for a point. The radius (metres) and
// coordinate type (GeocodeSearch.AMAP) do not change which city the place file gives.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
	final LatLonPoint point;

	public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
		this.point = point;
	}
}
