// Stand-in for the AMap search SDK's route search, walking only: with no road data, the one path
// is a single step of 1.2 times the straight-line (haversine) distance in metres, walked at
// 1.2 m/s (duration in seconds). The answer comes back on the main thread with rCode 1000.
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.util.Collections;

import stubs.amap.Places;

public class RouteSearch {
	/** 步行默认模式 */
	public static final int WalkDefault = 0;

	public interface OnRouteSearchListener {
		void onBusRouteSearched(BusRouteResult result, int rCode);

		void onDriveRouteSearched(DriveRouteResult result, int rCode);

		void onWalkRouteSearched(WalkRouteResult result, int rCode);

		void onRideRouteSearched(RideRouteResult result, int rCode);
	}

	public static class FromAndTo {
		final LatLonPoint from;
		final LatLonPoint to;

		public FromAndTo(LatLonPoint from, LatLonPoint to) {
			this.from = from;
			this.to = to;
		}
	}

	public static class WalkRouteQuery {
		final FromAndTo fromAndTo;

		/** mode: 步行只有默认模式 WalkDefault */
		public WalkRouteQuery(FromAndTo fromAndTo, int mode) {
			this.fromAndTo = fromAndTo;
		}
	}

	private OnRouteSearchListener listener;

	public RouteSearch(Context context) {
	}

	public void setRouteSearchListener(OnRouteSearchListener listener) {
		this.listener = listener;
	}

	public void calculateWalkRouteAsyn(WalkRouteQuery query) {
		LatLonPoint from = query.fromAndTo.from, to = query.fromAndTo.to;
		float distance = (float) (1.2 * Places.metres(from.getLatitude(), from.getLongitude(),
				to.getLatitude(), to.getLongitude()));
		WalkPath path = new WalkPath(Collections.singletonList(new WalkStep(distance, distance / 1.2f)));
		final WalkRouteResult result = new WalkRouteResult(Collections.singletonList(path));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onWalkRouteSearched(result, AMapException.CODE_AMAP_SUCCESS);
				}
			}
		});
	}
}
