// Stand-in for the AMap search SDK's reverse geocoder over the place file: a point's city is the
// nearest city centre of the place file. The answer comes back on the main thread with rCode 1000
// (1201 when the query has no point).
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;

import stubs.amap.Places;

public class GeocodeSearch {
	/** 高德（火星）坐标系 */
	public static final String AMAP = "autonavi";

	public interface OnGeocodeSearchListener {
		void onRegeocodeSearched(RegeocodeResult result, int rCode);

		void onGeocodeSearched(GeocodeResult result, int rCode);
	}

	private OnGeocodeSearchListener listener;

	public GeocodeSearch(Context context) {
	}

	public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
		this.listener = listener;
	}

	public void getFromLocationAsyn(RegeocodeQuery query) {
		final RegeocodeResult result;
		final int rCode;
		if (query == null || query.point == null) {
			result = null;
			rCode = 1201; // 缺少必填参数
		} else {
			Places.City city = Places.nearestCity(query.point.getLatitude(), query.point.getLongitude());
			result = new RegeocodeResult(new RegeocodeAddress(city.name, city.province));
			rCode = AMapException.CODE_AMAP_SUCCESS;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onRegeocodeSearched(result, rCode);
				}
			}
		});
	}
}
