// Stand-in for the AMap location SDK: one fix, an android.location.Location with the city it falls
// in (nearest city of the place file) and an error code (0 = 定位成功).
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
	private final int errorCode;
	private final String errorInfo;
	private String city = "";

	AMapLocation(Location fix, String city) {
		super(fix);
		this.errorCode = 0;
		this.errorInfo = "success";
		this.city = city;
	}

	AMapLocation(int errorCode, String errorInfo) {
		super("lbs");
		this.errorCode = errorCode;
		this.errorInfo = errorInfo;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorInfo() {
		return errorInfo;
	}

	public String getCity() {
		return city;
	}
}
