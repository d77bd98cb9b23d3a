/*
 * Wraps one private SharedPreferences file for reading and writing string and boolean settings.
 * Each write is committed at once.
 */
package mkcl.os.mscit.hkcllearner.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class LearnerSharedPreference {

	private static final String PREFERENCE_NAME = "learner_preferences";
	private SharedPreferences mSharedPreferences;

	/**
	 * The application context is used rather than the caller's, so an Activity passed in is not
	 * retained.
	 */
	private LearnerSharedPreference(Context context) {
		mSharedPreferences = context.getApplicationContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Each call builds a new wrapper, but all wrappers open the same named file and so see the
	 * same data.
	 */
	public static LearnerSharedPreference getInstance(Context context) {
		return new LearnerSharedPreference(context);
	}

	public String fetchStringPrefernce(String key, String defaultValue) {
		return mSharedPreferences.getString(key, defaultValue);
	}

	public void saveStringPrefernce(String key, String value) {
		// commit() writes synchronously on the calling thread, and its success result is
		// discarded.
		mSharedPreferences.edit().putString(key, value).commit();
	}

	public boolean fetchBooleanPrefernce(String key, boolean defaultValue) {
		return mSharedPreferences.getBoolean(key, defaultValue);
	}

	public void saveBooleanPrefernce(String key, boolean value) {
		mSharedPreferences.edit().putBoolean(key, value).commit();
	}

	public void clearAllData() {
		// Removes every key in this preferences file.
		mSharedPreferences.edit().clear().commit();
	}
}
