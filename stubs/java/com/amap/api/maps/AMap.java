// Stand-in for the AMap map SDK: the map of a MapView. It draws nothing; it keeps the markers and
// the camera, and fires the app's listeners: moveCamera changes the camera and calls
// onCameraChange then onCameraChangeFinish. Test hooks (stand-in only): panTo plays the user's
// drag, clickMarker the user's tap on a marker; getCameraPosition and getMapScreenMarkers read
// the state.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

public class AMap {
	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);

		void onCameraChangeFinish(CameraPosition position);
	}

	private final UiSettings uiSettings = new UiSettings();
	private final List<Marker> markers = new ArrayList<Marker>();
	// 未移动前的默认视野：北京，缩放10级
	private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10f);
	private OnCameraChangeListener cameraListener;
	private OnMarkerClickListener markerListener;
	private MyLocationStyle myLocationStyle;

	AMap() {
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setOnCameraChangeListener(OnCameraChangeListener listener) {
		cameraListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerListener = listener;
	}

	public void setMyLocationStyle(MyLocationStyle style) {
		myLocationStyle = style;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(markers, options);
		markers.add(marker);
		return marker;
	}

	/** moveToCenter: 把视野中心移到这些标记的中心 */
	public ArrayList<Marker> addMarkers(ArrayList<MarkerOptions> options, boolean moveToCenter) {
		ArrayList<Marker> added = new ArrayList<Marker>();
		double lat = 0, lon = 0;
		for (MarkerOptions o : options) {
			Marker marker = addMarker(o);
			added.add(marker);
			lat += marker.getPosition().latitude;
			lon += marker.getPosition().longitude;
		}
		if (moveToCenter && !added.isEmpty()) {
			moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(lat / added.size(), lon / added.size())));
		}
		return added;
	}

	/** Removes every marker. */
	public void clear() {
		markers.clear();
	}

	/** The my-location layer is not a marker here, so keeping it or not removes the same markers. */
	public void clear(boolean keepMyLocationOverlay) {
		clear();
	}

	/**
	 * Both callbacks run at once on the calling thread in this stub, before moveCamera returns,
	 * unlike AMap, which reports camera changes from its map rendering.
	 */
	public void moveCamera(CameraUpdate update) {
		camera = update.applyTo(camera);
		if (cameraListener != null) {
			cameraListener.onCameraChange(camera);
			cameraListener.onCameraChangeFinish(camera);
		}
	}

	void restoreCamera(CameraPosition position) {
		camera = position;
	}

	public CameraPosition getCameraPosition() {
		return camera;
	}

	/** Stand-in test hook: the markers on the map, in the order they were added. */
	public List<Marker> getMapScreenMarkers() {
		return new ArrayList<Marker>(markers);
	}

	/** Stand-in test hook: the user drags the map so that target is the centre (zoom kept). */
	public void panTo(LatLng target) {
		moveCamera(CameraUpdateFactory.changeLatLng(target));
	}

	/**
	 * Stand-in test hook: the user taps a marker on the map. Returns what the click listener
	 * returns (true = consumed); false when the marker is not on the map or no listener is set.
	 */
	public boolean clickMarker(Marker marker) {
		if (!markers.contains(marker) || markerListener == null) {
			return false;
		}
		return markerListener.onMarkerClick(marker);
	}
}
