// Stand-in for the GCM client library's GCMRegistrar (com.google.android.gcm, not served anywhere).
// The push service is not rebuilt: register() makes a new registration id and delivers it to the
// app's GCMIntentService as the REGISTRATION intent, as the real service would. State is kept in
// the app's SharedPreferences file "com.google.android.gcm".
package com.google.android.gcm;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.util.UUID;

public final class GCMRegistrar {

	private GCMRegistrar() {
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("com.google.android.gcm", Context.MODE_PRIVATE);
	}

	private static ComponentName service(Context context) {
		return new ComponentName(context.getPackageName(), context.getPackageName() + ".GCMIntentService");
	}

	public static void checkManifest(Context context) {
		try {
			context.getPackageManager().getServiceInfo(service(context), 0);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException("Service not declared: " + service(context).getClassName());
		}
	}

	public static String getRegistrationId(Context context) {
		return prefs(context).getString("regId", "");
	}

	public static void setRegistrationId(Context context, String regId) {
		prefs(context).edit().putString("regId", regId).apply();
	}

	public static void register(Context context, String... senderIds) {
		Intent intent = new Intent("com.google.android.c2dm.intent.REGISTRATION");
		intent.setComponent(service(context));
		intent.putExtra("registration_id", UUID.randomUUID().toString());
		context.startService(intent);
	}

	public static boolean isRegisteredOnServer(Context context) {
		return prefs(context).getBoolean("onServer", false);
	}

	public static void setRegisteredOnServer(Context context, boolean flag) {
		prefs(context).edit().putBoolean("onServer", flag).apply();
	}

	public static void onDestroy(Context context) {
		// the real library unregisters its retry receiver here; the stand-in has none
	}
}
