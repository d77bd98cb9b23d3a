/*
 * Application subclass that stores itself in a static field when created, builds one RestClient
 * exposed statically, and creates an analytics tracker lazily.
 */
package mkcl.os.mscit.hkcllearner.application;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import mkcl.os.mscit.hkcllearner.R;
import mkcl.os.mscit.hkcllearner.rest.RestClient;

public class LearnerApplication extends Application {

	private static LearnerApplication mInstance;
	private RestClient mRestClient;
	private Tracker mTracker;

	@Override
	public void onCreate() {
		super.onCreate();
		// getInstance and getRestClient read this field, so they only work after onCreate. Before
		// then getRestClient throws a NullPointerException.
		mInstance = this;
		mRestClient = new RestClient(getApplicationContext());
	}

	public static LearnerApplication getInstance() {
		return mInstance;
	}

	public static RestClient getRestClient() {
		return mInstance.mRestClient;
	}

	/**
	 * Synchronized so that concurrent first calls create one tracker from the ga_trackingId
	 * string.
	 */
	public synchronized Tracker getGoogleAnalyticsTracker() {
		if (mTracker == null) {
			mTracker = GoogleAnalytics.getInstance(this).newTracker(getString(R.string.ga_trackingId));
		}
		return mTracker;
	}
}
