// Stand-in for AMap's map data (used by the com.amap.* stand-ins only): reads the small place file
// amap-places.json (stubs/resources, on the class path) with its cities and named places, finds
// the nearest city to a point and measures great-circle distances.
package stubs.amap;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.List;

public final class Places {

	public static final class City {
		public String name, province, cityCode, adCode;
		public double lat, lon;
	}

	public static final class Place {
		public String name, address, cityCode, adCode;
		public double lat, lon;
	}

	private List<City> cities;
	private List<Place> places;

	private static Places data;

	private static synchronized Places data() {
		if (data == null) {
			InputStream in = Places.class.getClassLoader().getResourceAsStream("amap-places.json");
			if (in == null) {
				throw new IllegalStateException("amap-places.json is not on the class path");
			}
			try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
				data = new Gson().fromJson(reader, Places.class);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
		return data;
	}

	public static List<City> cities() {
		return data().cities;
	}

	public static List<Place> places() {
		return data().places;
	}

	/** 城市：名称（带不带"市"都可）、区号或行政区编码；找不到为null */
	public static City city(String key) {
		if (key == null) {
			return null;
		}
		String k = key.trim();
		if (k.endsWith("市")) {
			k = k.substring(0, k.length() - 1);
		}
		for (City c : cities()) {
			if (c.name.equals(k) || c.cityCode.equals(k) || c.adCode.equals(k)) {
				return c;
			}
		}
		return null;
	}

	/** 离该点最近的城市中心 */
	public static City nearestCity(double lat, double lon) {
		City best = null;
		double bestMetres = Double.MAX_VALUE;
		for (City c : cities()) {
			double m = metres(lat, lon, c.lat, c.lon);
			if (m < bestMetres) {
				bestMetres = m;
				best = c;
			}
		}
		return best;
	}

	/** Haversine distance in metres on a sphere of the earth's mean radius. */
	public static double metres(double lat1, double lon1, double lat2, double lon2) {
		double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
		double dp = p2 - p1, dl = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dp / 2) * Math.sin(dp / 2)
				+ Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
		return 2 * 6371008.8 * Math.asin(Math.min(1, Math.sqrt(a)));
	}

	private Places() {
	}
}
