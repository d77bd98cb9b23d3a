/*
 * Checks in the background for a newer app build. The caller passes the installed version code as
 * an intent extra, and the service then calls the updateApp endpoint asynchronously. On a result
 * of 1 it saves the returned date under UPDATE_CHCEK_DATE. If the server's versionCode is greater
 * than the installed one, it sends a local CHECKUPDATE_COMPLETE broadcast that only receivers in
 * this app get. Errors are only printed.
 */
package mkcl.os.mscit.hkcllearner.services;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import mkcl.os.mscit.hkcllearner.application.LearnerApplication;
import mkcl.os.mscit.hkcllearner.common.BroadCastPreferences;
import mkcl.os.mscit.hkcllearner.rest.models.response.CheckUpdateModel;
import mkcl.os.mscit.hkcllearner.utils.LearnerSharedPreference;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CheckUpdateService extends IntentService {

	public static final String VERSION_CODE = "version_Code";
	public static final String UPDATE_CHCEK_DATE = "chcek_date";

	public CheckUpdateService() {
		super(CheckUpdateService.class.getName());
	}

	@Override
	protected void onHandleIntent(Intent intent) {

		try {
			// A missing extra gives 0, so any server version above 0 counts as newer.
			final int version_code = intent.getIntExtra(VERSION_CODE, 0);

			LearnerApplication.getRestClient().getInterfaceObj()
					.checkUpdate(new Callback<CheckUpdateModel>() {

						@Override
						public void success(CheckUpdateModel serviceModel,
								Response response) {
							try {

								// Unboxes the Integer, so a missing result throws into the catch
								// below and nothing is saved or broadcast.
								if (serviceModel.getResult() == 1) {

									stopSelf();

									LearnerSharedPreference
											.getInstance(getBaseContext())
											.saveStringPrefernce(
													UPDATE_CHCEK_DATE,
													serviceModel.getDate());
									Log.d("VERSION_CODE"," In VERSION_CODE="+serviceModel.getVersioncode());
									// A missing versionCode throws here after the date is saved.
									// Example: installed 12 and server 14 sends the broadcast,
									// while server 12 sends nothing.
									if (serviceModel.getVersioncode() > version_code) {
										Log.d("checkUpdateAPP"," In checkUpdateAPP");
								
										
										Log.d("yes version code++", "match");
										Intent checkUpdateComplete = new Intent(
												BroadCastPreferences.CHECKUPDATE_COMPLETE);
										LocalBroadcastManager.getInstance(
												getBaseContext())
												.sendBroadcast(
														checkUpdateComplete);
										
									}

								}

							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void failure(RetrofitError error) {
							error.printStackTrace();
						}
					});

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
