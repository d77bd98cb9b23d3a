// Stand-in for the Vuforia SDK's com.vuforia.Trackable (Vuforia is not served): a target known by its name.
package com.vuforia;

public class Trackable {
	private final String name;

	Trackable(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
