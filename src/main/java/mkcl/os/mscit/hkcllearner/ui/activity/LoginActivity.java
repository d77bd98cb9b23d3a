/*
 * Acts as the app's entry screen: on launch it either shows a username and password form or, when
 * a session is already stored in shared preferences, registers for GCM push if needed and jumps
 * straight to the verification or dashboard screen. A login sends the credentials through Retrofit
 * and takes the JWT from the response's Authorization header. It then persists the profile, center
 * and verification fields and downloads the profile image on a background task. Only after that
 * download finishes does it register for push and choose the next screen. One static progress
 * dialog, created when the request starts, is shared across the Retrofit callbacks and the image
 * task, and one of them must dismiss it.
 */
package mkcl.os.mscit.hkcllearner.ui.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gcm.GCMRegistrar;

import java.util.List;

import mkcl.os.mscit.hkcllearner.R;
import mkcl.os.mscit.hkcllearner.application.LearnerApplication;
import mkcl.os.mscit.hkcllearner.common.ImageOperation;
import mkcl.os.mscit.hkcllearner.common.Network;
import mkcl.os.mscit.hkcllearner.pushnotification.CommonUtilities;
import mkcl.os.mscit.hkcllearner.pushnotification.ConnectionDetector;
import mkcl.os.mscit.hkcllearner.pushnotification.ServerUtilities;
import mkcl.os.mscit.hkcllearner.pushnotification.WakeLocker;
import mkcl.os.mscit.hkcllearner.rest.models.request.LoginParameter;
import mkcl.os.mscit.hkcllearner.rest.models.response.LoginModel;
import mkcl.os.mscit.hkcllearner.ui.widgets.progressbar.CustomProgressBar;
import mkcl.os.mscit.hkcllearner.utils.LearnerSharedPreference;

import retrofit.RetrofitError;
import retrofit.client.Header;
import retrofit.client.Response;

/**
 * Views and dialogs are kept in public static fields, so the anonymous Retrofit callback reaches
 * the Snackbar anchor as LoginActivity.relLogin rather than through this instance.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    private Button btn_login;
    private TextView txt_forgot_password, txt_call_support, txt_create_account, txt_mail, txt_website, txt_call_queries;
    private TextInputLayout til_username, til_password;
    public static EditText edit_username, edit_password;
    private Intent intentAction;
    public static RelativeLayout relLogin;
    public static Dialog mProgressDialog;

    ConnectionDetector cd;

    public static Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // The "login_succesful" flag has an inverted sense: true, which is also the default when
        // the key is absent, means no stored session, so the form is shown; setProfileData writes
        // false after a successful login, and later launches skip the form.
        if (LearnerSharedPreference.getInstance(this).fetchBooleanPrefernce("login_succesful", true)) {
            initView();
            initlistener();
        } else {

            Log.d("Login Activity","GCM REGISTRTION="+LearnerSharedPreference.getInstance(this).fetchBooleanPrefernce("gcm_registration",false));

            // Push registration is attempted here only while "gcm_registration" is absent or
            // false.
            if(!LearnerSharedPreference.getInstance(this).fetchBooleanPrefernce("gcm_registration",false)) {
                registerForPushNotification();
            }

            // finishAffinity in both branches clears this activity and those beneath it in the
            // task, so Back cannot return to the login screen.
            if(LearnerSharedPreference.getInstance(this).fetchBooleanPrefernce("isRegistered",false))
            {
                Intent verifyDetailIntent=new Intent(this, VerifyDetailsActivity.class);
                startActivity(verifyDetailIntent);
                finishAffinity();

            }
            else
            {

                Intent dashboardIntent=new Intent(this, DashboardActivity.class);
                startActivity(dashboardIntent);
                finishAffinity();
            }
        }
    }

    /**
     * Runs only on the form branch of onCreate; initlistener, verifyCredentials and checkLogin all
     * dereference these fields, so it must run before them.
     */
    private void initView() {

        btn_login = (Button) findViewById(R.id.btn_login);
        edit_username = (EditText) findViewById(R.id.edit_username);
        edit_password = (EditText) findViewById(R.id.edit_password);
        til_username = (TextInputLayout) findViewById(R.id.til_username);
        til_password = (TextInputLayout) findViewById(R.id.til_password);
        relLogin = (RelativeLayout) findViewById(R.id.rel_Login);
        txt_forgot_password = (TextView) findViewById(R.id.txt_forgot_passwordt);
        txt_create_account = (TextView) findViewById(R.id.txt_create_account);

    }

    private void initlistener()
    {
        btn_login.setOnClickListener(this);
        txt_forgot_password.setOnClickListener(this);
        txt_create_account.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:

                // A request is sent only when the network check passes and both fields are
                // non-blank; otherwise this branch just returns.
                if (Network.checkNetworkConncetion(this)) {
                    if (verifyCredentials()) {
                        checkLogin();
                    }
                }
                break;

            case R.id.txt_forgot_passwordt:
                intentAction = new Intent(this, ForgotPasswordActivity.class);
                startActivity(intentAction);
                break;

            case R.id.txt_create_account:
                intentAction = new Intent(this, CreateAcoountActivity.class);
                startActivity(intentAction);
                break;
        }
    }


    /*
    * Checking for validation
    * */
    private boolean verifyCredentials() {

        // Old errors are cleared first, so a field fixed since the last attempt loses its message;
        // both fields are then checked independently, so both errors can show at once.
        removeAllError();

        boolean validlogin = true;

        // Trimming makes whitespace-only input count as empty, although checkLogin later sends the
        // untrimmed text.
        if (edit_username.getText().toString().trim().equals("")) {
            validlogin = false;
            til_username.setError(getString(R.string.username_error));

        }

        if (edit_password.getText().toString().trim().equals("")) {
            validlogin = false;
            til_password.setError(getString(R.string.password_error));

        }

        return validlogin;
    }

    private void removeAllError() {
        til_username.setErrorEnabled(false);
        til_password.setErrorEnabled(false);
    }


    /**
     * Sends credentials asynchronously; the progress dialog stays up until success, failure or the
     * image task dismisses it.
     */
    private void checkLogin() {

        LoginParameter loginParameter = new LoginParameter();
        loginParameter.setUserName(edit_username.getText().toString());
        loginParameter.setPassword(edit_password.getText().toString());

        mProgressDialog = CustomProgressBar.createProgressDialog(this);

        try {
            LearnerApplication.getRestClient().getInterfaceObj().authenticateUser(loginParameter, new retrofit.Callback<LoginModel>() {
                @Override
                public void success(LoginModel loginModel, Response response) {

                    // Stays null unless some response header is named Authorization, matched
                    // case-insensitively; the first match wins.
                    String jwt= null;
                    List<Header> headerList=response.getHeaders();

                    for(Header header : headerList) {
                        if(header.getName().equalsIgnoreCase("Authorization")){
                            jwt =header.getValue();
                            break;
                        }
                    }


                    // Result 1 means accepted, 2 means wrong credentials, and any other value is a
                    // server error. For example, result 1 with no Authorization header shows
                    // server_error and stores nothing.
                    if (loginModel.getResult() == 1) {

                        if(jwt!=null &&!jwt.isEmpty()) {
                            LearnerSharedPreference.getInstance(LoginActivity.this).saveStringPrefernce("Authorization", jwt);
                            // setProfileData starts the image task, whose onPostExecute does the
                            // navigation; the dialog dismissed just below is dismissed again
                            // there.
                            setProfileData(loginModel.getLoginModelNew() ,loginModel.getCenter(),loginModel.getVerification());
                        }else {
                            Snackbar.make(LoginActivity.relLogin, getString(R.string.server_error), Snackbar.LENGTH_SHORT).show();

                        }
                        mProgressDialog.dismiss();

                    } else if (loginModel.getResult() == 2) {

                        mProgressDialog.dismiss();

                        Snackbar.make(LoginActivity.relLogin, getString(R.string.wrong_credential), Snackbar.LENGTH_SHORT).show();
                    } else {

                        mProgressDialog.dismiss();

                        Snackbar.make(LoginActivity.relLogin, getString(R.string.server_error), Snackbar.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void failure(RetrofitError error) {

                    mProgressDialog.dismiss();

                    Snackbar.make(LoginActivity.relLogin, getString(R.string.server_error), Snackbar.LENGTH_SHORT).show();

                }
            });

        }catch (Exception e)
        {
            mProgressDialog.dismiss();
            e.printStackTrace();
        }
    }


    /**
     * Copies the login response into shared preferences, then starts the image download that leads
     * to the next screen.
     */
    private void setProfileData(LoginModel.LoginModelNew loginModel ,LoginModel.Center center,LoginModel.Verification verification) {


        LearnerSharedPreference.getInstance(this).saveStringPrefernce("LearnerId", loginModel.getLearnerId());

        LearnerSharedPreference.getInstance(this).saveStringPrefernce("LearnerCode", loginModel.getLearnerCode());

        // A null, empty or literal "null" (any case) middle or last name becomes a single space.
        // For example, fName "X", mName null and lName "Z" give "X" + " " + " " + " " + "Z", which
        // is "X   Z" with three spaces.
        if(loginModel.getmName() == null || loginModel.getmName().equalsIgnoreCase("") || loginModel.getmName().equalsIgnoreCase("null"))
        {
            loginModel.setmName(" ");
        }

        if(loginModel.getlName() == null || loginModel.getlName().equalsIgnoreCase("") || loginModel.getlName().equalsIgnoreCase("null"))
        {
            loginModel.setlName(" ");
        }

        LearnerSharedPreference.getInstance(this).saveStringPrefernce("name", loginModel.getfName() + " " + loginModel.getmName() + " " + loginModel.getlName());

        LearnerSharedPreference.getInstance(this).saveStringPrefernce("image", loginModel.getImage());

        LearnerSharedPreference.getInstance(this).saveStringPrefernce("gender", loginModel.getGender());

        LearnerSharedPreference.getInstance(this).saveStringPrefernce("mobileNo", loginModel.getMobileNo());

        LearnerSharedPreference.getInstance(this).saveStringPrefernce("alternateMobNo", loginModel.getAlternateMobNo());

        LearnerSharedPreference.getInstance(this).saveStringPrefernce("email", loginModel.getEmail());

        LearnerSharedPreference.getInstance(this).saveStringPrefernce("dob", loginModel.getDob());

        LearnerSharedPreference.getInstance(this).saveStringPrefernce("address", loginModel.getAddress());

        // Marks the session as stored, so the next onCreate skips the form.
        LearnerSharedPreference.getInstance(this).saveBooleanPrefernce("login_succesful", false);

        LearnerSharedPreference.getInstance(this).saveBooleanPrefernce("isRegistered",loginModel.isRegistered());

        LearnerSharedPreference.getInstance(this).saveStringPrefernce("batchId", loginModel.getBatchId());

        LearnerSharedPreference.getInstance(LoginActivity.this).saveBooleanPrefernce("verificationFlag",verification.isVerificationFlag());

        // courseName is written only when the flag is true; otherwise any earlier value stays.
        if(verification.isVerificationFlag())
        {
            LearnerSharedPreference.getInstance(LoginActivity.this).saveStringPrefernce("courseName",verification.getCourseName());
        }

        Log.d("Batch Id","Batch Id="+loginModel.getBatchId());

        // Center fields are read, and center is dereferenced, only for registered learners.
        if(loginModel.isRegistered()) {


            LearnerSharedPreference.getInstance(this).saveStringPrefernce("centerId", center.getCenterId());

            LearnerSharedPreference.getInstance(this).saveStringPrefernce("centerName", center.getCenterName());

            LearnerSharedPreference.getInstance(this).saveStringPrefernce("centerPhone", center.getCenterMobile());

            // Address lines are joined with newlines, and the second line is skipped when null.
            // For example, "A1", null and "C" give "A1\nC".
            LearnerSharedPreference.getInstance(this).saveStringPrefernce("centerAddress", center.getCenterAddress1() + (center.getCenterAddress2() == null ? "" : "\n" + center.getCenterAddress2()) + "\n" + center.getCenterCity());

        }

        try {
            // The target file name is the stored "name" value plus ".jpg"; "name" was written
            // above, so the "image" fallback applies only if that write did not take effect.
            new ImageDownloadAsyncTask(loginModel.isRegistered()).execute(loginModel.getImage(), LearnerSharedPreference.getInstance(this).fetchStringPrefernce("name", "image") + ".jpg");
        }catch (Exception e){
        e.printStackTrace();
        }


    }



    /**
     * Downloads the profile image off the main thread; its completion is what moves the user on
     * from this screen.
     */
    private class ImageDownloadAsyncTask extends AsyncTask<String,String,String>
    {
        private boolean isRegistered;
        public ImageDownloadAsyncTask(Boolean isRegistered)
        {
            this.isRegistered = isRegistered;
        }

        @Override
        protected String doInBackground(String... params) {


            // params[0] is the image value from the response and params[1] is the file name built
            // in setProfileData.
            ImageOperation.downLoadImage(params[0], params[1]);

            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            registerForPushNotification();

             Intent verifyDetailIntent;

                 // The verification screen opens only for a registered learner whose LearnerId
                 // differs from "already_verified_learner_id". For example, a stored id "L1" with
                 // a current id "L2" opens VerifyDetailsActivity; a match or an unregistered
                 // learner goes to DashboardActivity. Both reads default to "12345", so two absent
                 // keys compare equal.
                 if(isRegistered && !LearnerSharedPreference.getInstance(LoginActivity.this).fetchStringPrefernce("already_verified_learner_id","12345").equals(LearnerSharedPreference.getInstance(LoginActivity.this).fetchStringPrefernce("LearnerId", "12345"))) {

                     verifyDetailIntent = new Intent(LoginActivity.this, VerifyDetailsActivity.class);
                     verifyDetailIntent.putExtra("from_which_city",1);


                 }

             else
                 {
                 // Before the dashboard is opened, "verify_succesful" is set to false.
                 LearnerSharedPreference.getInstance(LoginActivity.this).saveBooleanPrefernce("verify_succesful", false);
                 verifyDetailIntent=new Intent(LoginActivity.this, DashboardActivity.class);
                 }


                // The shared dialog must be closed before finishAffinity tears down this activity.
                mProgressDialog.dismiss();

                startActivity(verifyDetailIntent);
                finishAffinity();



        }
    }

    /*Register For GCM to receive push notifications*/

    public void registerForPushNotification() {

        // Uses a dialog separate from mProgressDialog, stored in the static dialog field.
        dialog = CustomProgressBar.createProgressDialog(this);

        cd = new ConnectionDetector(getApplicationContext());

        // Nothing is registered when offline. Otherwise the receiver is registered on each call,
        // and onDestroy unregisters it.
        if (cd.isConnectingToInternet()) {
            GCMRegistrar.checkManifest(this);
            registerReceiver(mHandleMessageReceiver, new IntentFilter(CommonUtilities.DISPLAY_MESSAGE_ACTION));
            final String regId = GCMRegistrar.getRegistrationId(this);
            // An empty ID means the device has no GCM registration yet, so one is requested with
            // the sender ID. A stored ID is sent to the app server together with the LearnerId
            // (default "") and the isRegistered flag (default true).
            if (regId.equals("")) {
                GCMRegistrar.register(this, CommonUtilities.SENDER_ID);
            } else {
                /* ServerUtilities.register waits for the server and retries, so it runs off the main thread */
                final Context context = getApplicationContext();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (GCMRegistrar.isRegisteredOnServer(context)) {

                                ServerUtilities.register(context, regId,LearnerSharedPreference.getInstance(context).fetchStringPrefernce("LearnerId",""),LearnerSharedPreference.getInstance(context).fetchBooleanPrefernce("isRegistered",true));

                        } else {

                            ServerUtilities.register(context, regId,LearnerSharedPreference.getInstance(context).fetchStringPrefernce("LearnerId",""),LearnerSharedPreference.getInstance(context).fetchBooleanPrefernce("isRegistered",true));

                        }
                    }
                }).start();
            }
        }

    }

    /*Push Notification BroadCast Receiver*/
    private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getExtras().getString("message");

            WakeLocker.acquire(getApplicationContext());
            WakeLocker.release();


        }
    };

    @Override
    protected void onDestroy() {
        // unregisterReceiver throws when the receiver was never registered, as happens when only
        // the form branch ran or the device was offline, so exceptions here are swallowed and
        // super.onDestroy still runs.
        try {
            GCMRegistrar.onDestroy(this);
            unregisterReceiver(mHandleMessageReceiver);
        } catch (Exception e) {

        }
        super.onDestroy();
    }

}
