// Stand-in for the AMap map SDK: the map view, a plain FrameLayout (nothing is drawn) holding one
// AMap. It keeps the camera across onSaveInstanceState / onCreate; the other lifecycle calls have
// nothing to render or release.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class MapView extends FrameLayout {
	private final AMap map = new AMap();

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AMap getMap() {
		return map;
	}

	public void onCreate(Bundle savedInstanceState) {
		if (savedInstanceState != null && savedInstanceState.containsKey("amap.camera")) {
			double[] c = savedInstanceState.getDoubleArray("amap.camera");
			map.restoreCamera(new CameraPosition(new LatLng(c[0], c[1]), (float) c[2]));
		}
	}

	public void onSaveInstanceState(Bundle outState) {
		CameraPosition c = map.getCameraPosition();
		outState.putDoubleArray("amap.camera", new double[]{c.target.latitude, c.target.longitude, c.zoom});
	}

	/**
	 * Empty in this stub, unlike AMap's MapView, whose onResume and onPause resume and pause map
	 * rendering.
	 */
	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
		map.clear();
	}
}
