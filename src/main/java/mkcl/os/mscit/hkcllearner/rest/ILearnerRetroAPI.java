/*
 * Declares the learner server's HTTP endpoints as a Retrofit interface, and RestClient builds its
 * implementation against one server URL. Each void method with a trailing Callback returns at once
 * and later hands the decoded response, or a RetrofitError, to that callback. The one method that
 * returns a value instead blocks the calling thread. Each @Body argument is converted to the JSON
 * request body by Retrofit's default Gson converter, and each response is converted back into the
 * named model.
 */
package mkcl.os.mscit.hkcllearner.rest;

import mkcl.os.mscit.hkcllearner.Books.app.Books.Image;
import mkcl.os.mscit.hkcllearner.rest.models.request.ForgotPasswordParameter;
import mkcl.os.mscit.hkcllearner.rest.models.request.LoginParameter;
import mkcl.os.mscit.hkcllearner.rest.models.request.ServiceParameter;
import mkcl.os.mscit.hkcllearner.rest.models.request.TipOfDayParameter;
import mkcl.os.mscit.hkcllearner.rest.models.request.VerificationDateParameter;
import mkcl.os.mscit.hkcllearner.rest.models.request.VerifyDetailsParameter;
import mkcl.os.mscit.hkcllearner.rest.models.response.CheckUpdateModel;
import mkcl.os.mscit.hkcllearner.rest.models.response.EducationDetailModel;
import mkcl.os.mscit.hkcllearner.rest.models.response.ForgotPasswordModel;
import mkcl.os.mscit.hkcllearner.rest.models.response.LoginModel;
import mkcl.os.mscit.hkcllearner.rest.models.response.TipOfDayModel;
import mkcl.os.mscit.hkcllearner.rest.models.response.VerificationDateModel;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.Path;

public interface ILearnerRetroAPI {

	/**
	 * Code for Authenticating the User
	 * **/

	@Headers({ "Content-type:application/json", "Accept:application/json" })
	@POST("/authenticate")
	public void authenticateUser(@Body LoginParameter loginParameter,
			Callback<LoginModel> getLoginStatus);

	/**
	 * Unlike authenticateUser, no Accept or Content-type headers are declared here; only the
	 * Authorization header from RestClient's interceptor is added.
	 */
	@POST("/tipOfDay")
	public void getTipOfDay(@Body TipOfDayParameter tipOfDayParamterer,
			Callback<TipOfDayModel> gettipOfDayStatus);

	/**
	 * The validity flags go out as body fields, and the reply is decoded into the same LoginModel
	 * type that login uses.
	 */
	@POST("/verifyDetails")
	public void verifyDetails(@Body VerifyDetailsParameter verifyDetailsParameter,
			Callback<LoginModel> callback);

	@POST("/verificationDate")
	public void verificationDate(@Body VerificationDateParameter verificationDateParameter,
			Callback<VerificationDateModel> callback);
	/**
	 * Object recognition service call
	 * **/

	@GET("/identifyObject/{imageId}")
	public void identifyObject(@Path("imageId") String imageId,
			Callback<Image> callback);
	
	
	/**
	 * Takes no request body; CheckUpdateService compares the returned versionCode with the
	 * installed one.
	 */
	@GET("/updateApp")
	public void checkUpdate(Callback<CheckUpdateModel> callback);
	
	/**
	 * For add user 
	 */
	
	@POST("/addNewUser")
	public void createAccount(@Body LoginModel loginModel, Callback<LoginModel> callback);
	
	@POST("/addEducationDetails")
	public void addEducationDetails(@Body EducationDetailModel educationDetailModel, Callback<LoginModel> callback);
	
	/**
	 * Only the nested Learner object is sent, while the full EducationDetailModel comes back.
	 */
	@POST("/getEducationDetails")
	public void getEducationDetails(@Body EducationDetailModel.EducationDetails.Learner learner, Callback<EducationDetailModel> callback);
	
	/**
	 * method contains webservice code for forgot password.
	 * 
	 **/
	@POST("/forgotPassword")
	public void forgotPassword(
			@Body ForgotPasswordParameter forgotPasswordParameter,
			Callback<ForgotPasswordModel> forgotPasswordCallback);
	/**
	 * The body is the ServiceParameter that MobileDetailService fills with only IMEI and email.
	 */
	@POST("/downloadStatistics")
	public void setMobileDeatilsService(@Body ServiceParameter serviceParameter, Callback<LoginModel> callback);
	
	/**
	 * Same path as the overload below, but delivered asynchronously through the callback.
	 */
	@POST("/saveGcmApiKey")
	public void saveGcmApiKey(@Body ServiceParameter serviceParameter, Callback<LoginModel> callback);

	/**
	 * Synchronous form: Retrofit runs the request on the calling thread and returns the decoded
	 * LoginModel, so it cannot be called from the Android main thread, which forbids network
	 * access.
	 */
	@POST("/saveGcmApiKey")
	public LoginModel saveGcmApiKey(@Body ServiceParameter serviceParameter);
	
}
