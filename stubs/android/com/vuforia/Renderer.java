// Stand-in for the Vuforia SDK's com.vuforia.Renderer (Vuforia is not served). There is no camera:
// putTargetInView(name) puts an image target in view (clearTargets() takes them all away), and every
// begin() returns a State holding a TrackableResult for each target in view.
package com.vuforia;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Renderer {
	private static final Renderer INSTANCE = new Renderer();
	private static final List<String> targets = new CopyOnWriteArrayList<String>();

	public static Renderer getInstance() {
		return INSTANCE;
	}

	public static void putTargetInView(String name) {
		targets.add(name);
	}

	public static void clearTargets() {
		targets.clear();
	}

	public State begin() {
		return new State(targets.toArray(new String[0]));
	}

	public void end() {
	}
}
