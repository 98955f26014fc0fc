// Stand-in for the AMap search SDK's POI search over the place file: the places whose name holds
// the keyword, in the query's city (name, city code or adcode; empty = whole country), one page
// (0-based) of pageSize; when the city has none, the other cities that have some are suggested.
// The result comes back on the main thread with rCode 1000.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;

import java.util.ArrayList;
import java.util.List;

import stubs.amap.Places;

public class PoiSearch {
	public interface OnPoiSearchListener {
		void onPoiSearched(PoiResult result, int rCode);

		void onPoiItemSearched(PoiItem item, int rCode);
	}

	public static class Query {
		private final String keyword;
		private final String city;
		private int pageSize = 20;
		private int pageNum;

		/** type: POI类别，地点文件不分类，故不参与筛选 */
		public Query(String keyword, String type, String city) {
			this.keyword = keyword == null ? "" : keyword;
			this.city = city == null ? "" : city;
		}

		public void setPageSize(int pageSize) {
			this.pageSize = pageSize;
		}

		public void setPageNum(int pageNum) {
			this.pageNum = pageNum;
		}
	}

	private final Query query;
	private OnPoiSearchListener listener;

	public PoiSearch(Context context, Query query) {
		this.query = query;
	}

	public void setOnPoiSearchListener(OnPoiSearchListener listener) {
		this.listener = listener;
	}

	public void searchPOIAsyn() {
		final PoiResult result = search();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onPoiSearched(result, AMapException.CODE_AMAP_SUCCESS);
				}
			}
		});
	}

	private PoiResult search() {
		Places.City city = Places.city(query.city);
		List<Places.Place> found = new ArrayList<Places.Place>();
		for (Places.Place p : Places.places()) {
			if (p.name.contains(query.keyword)
					&& (query.city.isEmpty() || (city != null && city.cityCode.equals(p.cityCode)))) {
				found.add(p);
			}
		}
		List<SuggestionCity> suggestions = new ArrayList<SuggestionCity>();
		if (found.isEmpty() && !query.city.isEmpty()) {
			for (Places.City c : Places.cities()) {
				for (Places.Place p : Places.places()) {
					if (p.cityCode.equals(c.cityCode) && p.name.contains(query.keyword)) {
						suggestions.add(new SuggestionCity(c.name, c.cityCode, c.adCode));
						break;
					}
				}
			}
		}
		int size = query.pageSize > 0 ? query.pageSize : 20;
		ArrayList<PoiItem> page = new ArrayList<PoiItem>();
		for (int i = Math.max(query.pageNum, 0) * size; i < found.size() && page.size() < size; i++) {
			Places.Place p = found.get(i);
			page.add(new PoiItem(new LatLonPoint(p.lat, p.lon), p.name, p.address));
		}
		return new PoiResult(query, page, (found.size() + size - 1) / size, suggestions);
	}
}
