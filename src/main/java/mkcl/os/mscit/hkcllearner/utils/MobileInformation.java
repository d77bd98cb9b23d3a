/*
 * Reads device identity, account and app version details through static helpers on the given
 * Context. Each helper falls back to a default value (the ANDROID_ID, "" or 0) instead of
 * throwing.
 */
package mkcl.os.mscit.hkcllearner.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class MobileInformation {

	public static String getImeiNo(Context context) {
		String imei = null;
		try {
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// Without the phone-state permission this throws SecurityException, which is caught so
			// that the fallback below runs.
			imei = telephonyManager.getDeviceId();
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		// the platform refused the device id: fall back to the ANDROID_ID
		if (imei == null) {
			imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return imei;
	}

	public static String getUserEmail(Context context) {
		Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
		// Returns the name of the first Google account, or "" when the device has none.
		return accounts.length > 0 ? accounts[0].name : "";
	}

	public static int getAppVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// A value of 0 tells the caller that the package lookup failed.
			return 0;
		}
	}
}
