// Stand-in for the AMap location SDK: hands on to Android's LocationManager (GPS provider; the last
// known position first, then updates every option interval, on the main looper), and reports each
// fix as an AMapLocation whose city is the nearest city of the place file. Once mode stops after
// the first fix.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import stubs.amap.Places;

public class AMapLocationClient {
	private final LocationManager manager;
	private final Handler main = new Handler(Looper.getMainLooper());
	private AMapLocationListener listener;
	private AMapLocationClientOption option = new AMapLocationClientOption();
	private boolean started;

	private final LocationListener gps = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			deliver(location);
		}
	};

	public AMapLocationClient(Context context) {
		manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
	}

	public void setLocationListener(AMapLocationListener listener) {
		this.listener = listener;
	}

	public void unRegisterLocationListener(AMapLocationListener listener) {
		if (this.listener == listener) {
			this.listener = null;
		}
	}

	public void setLocationOption(AMapLocationClientOption option) {
		this.option = option;
	}

	public void startLocation() {
		if (started) {
			return;
		}
		started = true;
		try {
			// Only GPS-provider fixes are used in this stub, unlike AMap, which also locates by
			// network.
			final Location last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (last != null) {
				main.post(new Runnable() {
					@Override
					public void run() {
						deliver(last);
					}
				});
				if (option.onceLocation) {
					return;
				}
			}
			manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, option.interval, 0f, gps,
					Looper.getMainLooper());
		} catch (SecurityException e) {
			// 12：缺少定位权限
			started = false;
			final AMapLocation error = new AMapLocation(12, "缺少定位权限");
			main.post(new Runnable() {
				@Override
				public void run() {
					if (listener != null) {
						listener.onLocationChanged(error);
					}
				}
			});
		}
	}

	public void stopLocation() {
		started = false;
		manager.removeUpdates(gps);
	}

	public void onDestroy() {
		stopLocation();
		listener = null;
	}

	private void deliver(Location fix) {
		if (!started) {
			return;
		}
		if (option.onceLocation) {
			stopLocation();
		}
		if (listener != null) {
			listener.onLocationChanged(new AMapLocation(fix, Places.nearestCity(fix.getLatitude(), fix.getLongitude()).name));
		}
	}
}
