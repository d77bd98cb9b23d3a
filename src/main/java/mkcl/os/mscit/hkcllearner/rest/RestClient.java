/*
 * Builds one Retrofit adapter over OkHttp, aimed at LearnerRouteURL.SERVER_URL, and exposes the
 * generated ILearnerRetroAPI through getInterfaceObj. The interceptor reads the Authorization
 * token from shared preferences at the time of each request. A token saved after this client is
 * built is therefore sent by later calls without rebuilding the client.
 */
package mkcl.os.mscit.hkcllearner.rest;

import android.content.Context;

import com.squareup.okhttp.OkHttpClient;

import mkcl.os.mscit.hkcllearner.utils.LearnerRouteURL;
import mkcl.os.mscit.hkcllearner.utils.LearnerSharedPreference;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.OkClient;

public class RestClient {
	private ILearnerRetroAPI objILearnerRetroAPI;
	private RestAdapter restAdapter;

	public RestClient(final Context context) {
		RestAdapter.Builder builder = new RestAdapter.Builder()
				.setEndpoint(LearnerRouteURL.SERVER_URL)
				.setClient(new OkClient(new OkHttpClient()))
				.setRequestInterceptor(new RequestInterceptor() {

					@Override
					public void intercept(RequestFacade request) {
						request.addHeader(
								"Authorization",
								LearnerSharedPreference.getInstance(context)
										.fetchStringPrefernce(
												"Authorization",
												""));
					}
				});
		// Headers carry the authorization token, so they are not logged
		builder.setLogLevel(RestAdapter.LogLevel.BASIC);
		restAdapter = builder.build();
		// The API object is created once here and shared by every caller of getInterfaceObj.
		objILearnerRetroAPI = restAdapter.create(ILearnerRetroAPI.class);

	}

	

	public ILearnerRetroAPI getInterfaceObj() {

		return objILearnerRetroAPI;
	}

	
}
