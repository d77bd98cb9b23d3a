// Stand-in for the Vuforia SDK's com.vuforia.State (Vuforia is not served): the targets in view
// when Renderer.begin() was called (see Renderer).
package com.vuforia;

public class State {
	private final String[] names;

	State(String[] names) {
		this.names = names;
	}

	public int getNumTrackableResults() {
		return names.length;
	}

	public TrackableResult getTrackableResult(int idx) {
		return new TrackableResult(new Trackable(names[idx]));
	}
}
