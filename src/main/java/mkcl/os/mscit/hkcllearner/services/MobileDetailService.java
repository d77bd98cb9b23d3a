/*
 * Sends the device's IMEI and email to the server's downloadStatistics endpoint in the background.
 * onHandleIntent copies both extras into fields, and setMobileDetail then sends them, wrapped by
 * getMobileDetrails in a ServiceParameter, through the asynchronous call. A LoginModel result of 1
 * stops the service, and failures are only printed.
 */
package mkcl.os.mscit.hkcllearner.services;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import mkcl.os.mscit.hkcllearner.application.LearnerApplication;
import mkcl.os.mscit.hkcllearner.rest.models.request.ServiceParameter;
import mkcl.os.mscit.hkcllearner.rest.models.response.LoginModel;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MobileDetailService extends IntentService {

	public static final String IMEI = "imei";
	public static final String EMAIL_ID = "email_id";
	private String imei, emailId;

	public MobileDetailService() {
		super(MobileDetailService.class.getName());
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Bundle bundle = intent.getExtras();
		// A missing key leaves the field null, and default Gson then omits it from the request
		// body.
		imei = bundle.getString(IMEI);
		emailId = bundle.getString(EMAIL_ID);

		setMobileDetail(this);

	}

	private void setMobileDetail(final IntentService intentService) {
		try {
			LearnerApplication
					.getRestClient()
					.getInterfaceObj()
					.setMobileDeatilsService(getMobileDetrails(),
							new Callback<LoginModel>() {

								@Override
								public void success(LoginModel loginModel,
										Response response) {
									try {
										// A missing result in the reply makes this unboxing throw
										// into the catch, so the service is not stopped here.
										if (loginModel.getResult() == 1) {
											intentService.stopSelf();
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

	/**
	 * Only imei and emailId are set, and every other ServiceParameter field keeps its default
	 * value.
	 */
	private ServiceParameter getMobileDetrails() {
		ServiceParameter serviceParameter = new ServiceParameter();
		serviceParameter.setImei(imei);
		serviceParameter.setEmailId(emailId);
		return serviceParameter;
	}

}
