// Stand-in for the AMap location SDK: the options AMapLocationClient honours (interval between
// fixes, one fix only).
package com.amap.api.location;

public class AMapLocationClientOption {
	/**
	 * Only Hight_Accuracy here; AMap also has Battery_Saving and Device_Sensors.
	 */
	public enum AMapLocationMode {
		Hight_Accuracy
	}

	long interval = 2000;
	boolean onceLocation;

	/** Only GPS is handed on to, so every mode is high accuracy. */
	public void setLocationMode(AMapLocationMode mode) {
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	public void setOnceLocation(boolean once) {
		this.onceLocation = once;
	}

	/** 单次定位时等最新的位置：这里单次定位总是取最近一次位置，没有可等的wifi刷新 */
	public void setOnceLocationLatest(boolean latest) {
	}
}
