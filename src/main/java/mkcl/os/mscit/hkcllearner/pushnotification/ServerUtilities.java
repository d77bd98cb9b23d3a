/*
 * Registers the device's GCM key with the learner server and reports progress by broadcasting
 * display messages through CommonUtilities. register builds a ServiceParameter from the device
 * email, IMEI, key and learner id. It retries post with exponential back-off until the server
 * accepts the key or the attempts run out. post makes the REST call, stores the key and a
 * registration flag in LearnerSharedPreference on success, and throws otherwise, which drives the
 * retry. unregister only clears the GCMRegistrar server flag and broadcasts the outcome.
 */
package mkcl.os.mscit.hkcllearner.pushnotification;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;

import java.util.Random;

import mkcl.os.mscit.hkcllearner.R;
import mkcl.os.mscit.hkcllearner.application.LearnerApplication;
import mkcl.os.mscit.hkcllearner.rest.models.request.ServiceParameter;
import mkcl.os.mscit.hkcllearner.rest.models.response.LoginModel;
import mkcl.os.mscit.hkcllearner.utils.LearnerSharedPreference;
import mkcl.os.mscit.hkcllearner.utils.MobileInformation;

public final class ServerUtilities {
	/**
	 * Shared source of jitter for the first back-off delay.
	 */
	private static final Random random = new Random();
	private static final int MAX_ATTEMPTS = 5;
	private static final int BACKOFF_MILLI_SECONDS = 2000;
	static SharedPreferences  sharedpreferences;
	public static final String MyPREFERENCES = "MyPrefs" ;
	public static final String flag = "flag";
	static Context mContext;

	/**
	 * Register this account/device pair within the server.
	 */
	public static void register(final Context context, final String regId, final String learnerId, final boolean isRegistered) {
		mContext = context;
		ServiceParameter gcmParamter = new ServiceParameter();
		Log.d("learnerId", "learnerId"+learnerId);
		Log.d("isRegistered", "isRegistered"+isRegistered);

		gcmParamter.setEmailId(MobileInformation.getUserEmail(context));
		gcmParamter.setImei(MobileInformation.getImeiNo(context));
		gcmParamter.setGcmKey(regId);
		gcmParamter.setLearnerId(learnerId);
		gcmParamter.setIsRegistered(isRegistered);
		gcmParamter.setOS_FLAG(1);

		// The first delay falls between 2000 and 2999 ms and doubles after each failure, for
		// example 2500, 5000, 10000, 20000 ms across the five attempts.
		long backoff = BACKOFF_MILLI_SECONDS + random.nextInt(1000);
		for (int i = 1; i <= MAX_ATTEMPTS; i++) {
			try {
				// Broadcasts progress as attempt i of MAX_ATTEMPTS before each try.
				CommonUtilities.displayMessage(mContext.getApplicationContext(), context.getString(R.string.server_registering, i, MAX_ATTEMPTS));
				post(gcmParamter,mContext);
				// Reached only when post returned without throwing, meaning the server reported
				// result 1.
				GCMRegistrar.setRegisteredOnServer(mContext.getApplicationContext(), true);
				String message = context.getString(R.string.server_registered);
				CommonUtilities.displayMessage(mContext, message);
				return;
			} catch (Exception e) {
				// There is no sleep after the last failure; the loop ends and the error message is
				// sent.
				if (i == MAX_ATTEMPTS) {
					break;
				}
				try {
					Thread.sleep(backoff);
				} catch (InterruptedException e1) {
					// Restores the interrupt flag and returns at once, without broadcasting the
					// error message.
					Thread.currentThread().interrupt();
					return;
				}
				backoff *= 2;
			}
		}
		// Sent only after all five attempts have failed.
		String message = context.getString(R.string.server_register_error, MAX_ATTEMPTS);
		CommonUtilities.displayMessage(context, message);
	}

	/**
	 * Marks this device as no longer registered with the server.
	 */
	public static void unregister(final Context context, final String regId) {
		try {

			// Any exception here is reported through the error string together with its message.
			GCMRegistrar.setRegisteredOnServer(context, false);
			String message = context.getString(R.string.server_unregistered);
			CommonUtilities.displayMessage(context, message);
		} catch (Exception e) {
			String message = context.getString(R.string.server_unregister_error, e.getMessage());
			CommonUtilities.displayMessage(context, message);
		}

	}

	/** Posts the key and waits for the answer (callers run off the main thread); throws when it is not saved. */
	private static void post(ServiceParameter paramter, final Context context) {
		LoginModel gcmModels = LearnerApplication.getRestClient().getInterfaceObj().saveGcmApiKey(paramter);
		// Any result other than 1 counts as a failure; a null response fails with an exception
		// that register also retries.
		if (gcmModels.getResult()==1) {

			LearnerSharedPreference.getInstance(context).saveStringPrefernce("gcm_id",paramter.getGcmKey());
			LearnerSharedPreference.getInstance(context).saveBooleanPrefernce("gcm_registration", true);
			Log.d("ServerUtilities", "GCM Key Registered Suceessfully");

		}else{
			throw new IllegalStateException("GCM Key Not Registered Suceessfully");
		}
	}




}
