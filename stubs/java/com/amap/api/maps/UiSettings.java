// Stand-in for the AMap map SDK: the map's on-screen controls. The stand-in map draws none, so it
// only keeps the setting.
package com.amap.api.maps;

public class UiSettings {
	private boolean myLocationButtonEnabled;

	public void setMyLocationButtonEnabled(boolean enabled) {
		myLocationButtonEnabled = enabled;
	}
}
