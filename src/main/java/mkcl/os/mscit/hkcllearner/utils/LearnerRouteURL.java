/*
 * Holds the learner server's base URL, which a JVM system property can override.
 */
package mkcl.os.mscit.hkcllearner.utils;

public class LearnerRouteURL {
	/**
	 * The default URL applies only when the "learner.server.url" system property is unset.
	 */
	public static final String SERVER_URL = System.getProperty("learner.server.url", "http://learner.example/LearnerApp/server/learner");
}
