// Stand-in for the Vuforia SDK's com.vuforia.TrackableResult (Vuforia is not served).
package com.vuforia;

public class TrackableResult {
	private final Trackable trackable;

	TrackableResult(Trackable trackable) {
		this.trackable = trackable;
	}

	public Trackable getTrackable() {
		return trackable;
	}
}
