// Stand-in for the AMap map SDK: a camera change for AMap.moveCamera, a new centre and/or zoom.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class CameraUpdate {
	private final LatLng target;
	private final Float zoom;

	CameraUpdate(LatLng target, Float zoom) {
		this.target = target;
		this.zoom = zoom;
	}

	/** 作用到当前位置上；缩放级别限在3到20 */
	CameraPosition applyTo(CameraPosition from) {
		float z = zoom == null ? from.zoom : Math.max(3f, Math.min(20f, zoom));
		return new CameraPosition(target == null ? from.target : target, z);
	}
}
