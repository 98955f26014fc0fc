// Stand-in for the AMap search SDK: one stretch of a walking route, its length in metres and time
// in seconds.
package com.amap.api.services.route;

public class WalkStep {
	private final float distance;
	private final float duration;

	WalkStep(float distance, float duration) {
		this.distance = distance;
		this.duration = duration;
	}

	public float getDistance() {
		return distance;
	}

	public float getDuration() {
		return duration;
	}
}
