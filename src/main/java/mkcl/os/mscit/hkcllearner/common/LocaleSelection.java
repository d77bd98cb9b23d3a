/*
 * Switches the app language: sets the JVM default locale, updates the configuration of both the
 * given context's resources and the application's, and stores the code under "language" in shared
 * preferences.
 */
package mkcl.os.mscit.hkcllearner.common;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

import mkcl.os.mscit.hkcllearner.utils.LearnerSharedPreference;

public class LocaleSelection {

	public static void setLocale(Context context, String language) {
		Locale locale = new Locale(language);
		Locale.setDefault(locale);
		updateConfiguration(context.getResources(), locale);
		// Both are updated because an activity's Resources and the application's can be separate
		// objects.
		updateConfiguration(context.getApplicationContext().getResources(), locale);
		LearnerSharedPreference.getInstance(context).saveStringPrefernce("language", language);
	}

	private static void updateConfiguration(Resources resources, Locale locale) {
		// Copies the current configuration so that only the locale changes.
		Configuration configuration = new Configuration(resources.getConfiguration());
		configuration.locale = locale;
		resources.updateConfiguration(configuration, resources.getDisplayMetrics());
	}
}
