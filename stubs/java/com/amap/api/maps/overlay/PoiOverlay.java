// Stand-in for the AMap map SDK's PoiOverlay: puts one marker per POI (title = POI name, snippet =
// address) on the map, takes them off again, and fits the camera to them.
package com.amap.api.maps.overlay;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

import stubs.amap.Places;

public class PoiOverlay {
	private final AMap map;
	private final List<PoiItem> pois;
	private final List<Marker> markers = new ArrayList<Marker>();

	public PoiOverlay(AMap map, List<PoiItem> pois) {
		this.map = map;
		this.pois = pois;
	}

	public void addToMap() {
		for (PoiItem poi : pois) {
			markers.add(map.addMarker(new MarkerOptions()
					.position(new LatLng(poi.getLatLonPoint().getLatitude(), poi.getLatLonPoint().getLongitude()))
					.title(poi.getTitle())
					.snippet(poi.getSnippet())));
		}
	}

	public void removeFromMap() {
		for (Marker marker : markers) {
			marker.remove();
		}
		markers.clear();
	}

	/** Centre on the POIs' bounding box, at the largest zoom that still shows its diagonal. */
	public void zoomToSpan() {
		if (pois.isEmpty()) {
			return;
		}
		double south = 90, north = -90, west = 180, east = -180;
		for (PoiItem poi : pois) {
			south = Math.min(south, poi.getLatLonPoint().getLatitude());
			north = Math.max(north, poi.getLatLonPoint().getLatitude());
			west = Math.min(west, poi.getLatLonPoint().getLongitude());
			east = Math.max(east, poi.getLatLonPoint().getLongitude());
		}
		map.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng((south + north) / 2, (west + east) / 2)));
		// 缩放18级时一屏约宽500米，每小一级宽度加倍
		double span = Math.max(Places.metres(south, west, north, east), 1);
		map.moveCamera(CameraUpdateFactory.zoomTo((float) Math.floor(18 - Math.log(span / 500) / Math.log(2))));
	}
}
