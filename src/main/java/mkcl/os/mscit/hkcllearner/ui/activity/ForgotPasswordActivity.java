/*
 * Lets a learner recover credentials by entering either an email address or a username. The
 * button's listener classifies the input and calls retriveCredentials, which shows a progress
 * dialog and sends a ForgotPasswordParameter through the app's Retrofit client. The asynchronous
 * callback dismisses that dialog and turns the result code into a dialog or a snackbar. Each
 * dialog gets this activity as its IDailgoueInterface, whose callback is empty here.
 */
package mkcl.os.mscit.hkcllearner.ui.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import mkcl.os.mscit.hkcllearner.R;
import mkcl.os.mscit.hkcllearner.application.LearnerApplication;
import mkcl.os.mscit.hkcllearner.interfaces.IDailgoueInterface;
import mkcl.os.mscit.hkcllearner.rest.models.request.ForgotPasswordParameter;
import mkcl.os.mscit.hkcllearner.rest.models.response.ForgotPasswordModel;
import mkcl.os.mscit.hkcllearner.ui.widgets.dialog.LearnerDialog;
import mkcl.os.mscit.hkcllearner.ui.widgets.progressbar.CustomProgressBar;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ForgotPasswordActivity extends AppCompatActivity implements IDailgoueInterface {

    private LinearLayout lin_forgot_password;
    private TextInputLayout textInputLayoutEmailUsername;
    private EditText edit_emailUsename;
    private Button btnRetriveMyCredentials;
    /**
     * Type codes sent with the request: 1 when the input looks like an email address, 2 otherwise.
     */
    private int TYPE_EMAILID =1;
    private int TYPE_USERNAME =2;
    private IDailgoueInterface iDailgoueInterface;

    /**
     * Static and replaced on every request. Each callback dismisses whatever dialog it holds at
     * the moment it runs.
     */
    public static Dialog mProgressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        initView();
        initlistener();
    }
    private void initView(){
        lin_forgot_password=(LinearLayout) findViewById(R.id.lin_forgot_password);
        edit_emailUsename=(EditText)findViewById(R.id.edit_email_username);
        btnRetriveMyCredentials=(Button)findViewById(R.id.btn_retriveMyCredentials);
        textInputLayoutEmailUsername=(TextInputLayout)findViewById(R.id.til_email_username);
    }
    private void initlistener(){

        iDailgoueInterface = ForgotPasswordActivity.this;
        btnRetriveMyCredentials.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!edit_emailUsename.getText().toString().equals("")){
                    if(Patterns.EMAIL_ADDRESS.matcher(edit_emailUsename.getText().toString().trim()).matches())
                        retriveCredentials(TYPE_EMAILID);
                    else

                        retriveCredentials(TYPE_USERNAME);
                }else
                {
                    // Only empty input reaches here; the error is shown on the input layout and no
                    // request is sent.
                    textInputLayoutEmailUsername.setError("Please enter proper Username");
                }
            }
        });

    }

    /**
     * The call returns at once, and success or failure runs later as a callback. Each callback
     * dismisses the progress dialog before showing anything.
     */
    private void retriveCredentials(final int type) {

            try {
                mProgressDialog = CustomProgressBar.createProgressDialog(ForgotPasswordActivity.this);
                LearnerApplication.getRestClient().getInterfaceObj().forgotPassword(
                        new ForgotPasswordParameter(edit_emailUsename.getText().toString(),type),
                        new Callback<ForgotPasswordModel>() {
                            @Override
                            public void success(ForgotPasswordModel forgotPasswordModel, Response response) {
                                mProgressDialog.dismiss();
                                // Results 1 and 2 both offer a login button. Result 3 reports a
                                // wrong username with a single Exit button (the second label is
                                // empty). Result 0 shows a server-error snackbar, and any other
                                // code only dismisses the progress dialog.
                                if (forgotPasswordModel.getResult() == 1) {


                                    LearnerDialog.showCustomDialog(ForgotPasswordActivity.this,getString(R.string.thank_you),
                                            getString(R.string.please_login_message),
                                            getString(R.string.login),"Exit",iDailgoueInterface);

                                } else if (forgotPasswordModel.getResult() == 2) {

                                    LearnerDialog.showCustomDialog(ForgotPasswordActivity.this,getString(R.string.thank_you),
                                            getString(R.string.not_registered_email_message),
                                            getString(R.string.login),"Exit",iDailgoueInterface);

                                } else if (forgotPasswordModel.getResult() == 3) {

                                    LearnerDialog.showCustomDialog(ForgotPasswordActivity.this, "Wrong Username",
                                            getString(R.string.wrong_username),"Exit","",iDailgoueInterface);

                                } else if (forgotPasswordModel.getResult() == 0) {
                                    Snackbar.make(lin_forgot_password, getString(R.string.server_error), Snackbar.LENGTH_SHORT).show();

                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                mProgressDialog.dismiss();
                                Snackbar.make(lin_forgot_password, getString(R.string.server_error), Snackbar.LENGTH_SHORT).show();

                            }
                        });

            } catch (Exception e) {
                // Only exceptions raised while starting the request land here; network errors
                // arrive in failure instead.
                e.printStackTrace();
            }
    }

    /**
     * Empty, so button presses in the dialogs opened by this screen trigger nothing in this
     * activity.
     */
    @Override
    public void customDailgoue() {

    }
}
