// Stand-in for the AMap map SDK: the look of the my-location layer (circle colours, icon). The
// stand-in map draws nothing, so it only keeps them.
package com.amap.api.maps.model;

public class MyLocationStyle {
	private int strokeColor;
	private int radiusFillColor;
	private BitmapDescriptor myLocationIcon;

	public MyLocationStyle strokeColor(int color) {
		strokeColor = color;
		return this;
	}

	public MyLocationStyle radiusFillColor(int color) {
		radiusFillColor = color;
		return this;
	}

	public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
		myLocationIcon = icon;
		return this;
	}
}
