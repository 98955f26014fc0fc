// Stand-in for the AMap map SDK: a marker on the map, made by AMap.addMarker(s) from its options;
// it sits in the map's marker list until removed or the map is cleared.
package com.amap.api.maps.model;

import java.util.List;

public class Marker {
	private final List<Marker> layer;
	private final LatLng position;
	private final String title;
	private final String snippet;
	private BitmapDescriptor icon;

	/** Stand-in internal: made by AMap, which passes its own marker list. */
	public Marker(List<Marker> layer, MarkerOptions options) {
		this.layer = layer;
		this.position = options.position;
		this.title = options.title;
		this.snippet = options.snippet;
		this.icon = options.icon;
	}

	public LatLng getPosition() {
		return position;
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}

	public void setIcon(BitmapDescriptor icon) {
		this.icon = icon;
	}

	public void remove() {
		layer.remove(this);
	}
}
