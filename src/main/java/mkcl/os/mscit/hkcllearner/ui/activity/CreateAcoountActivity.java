/*
 * Collects a new learner's details, checks them and sends them to the create-account REST call.
 * onCreate binds the views and makes this activity the click listener for the register button and
 * the calendar row. Register runs isValidData, and only when that passes does it call
 * sendDataToServer. sendDataToServer packs the fields into a LoginModel, shows a progress dialog
 * and posts the request. The callback dismisses the dialog and either shows a message here or,
 * when the account is created, fills LoginActivity's username and password fields and closes. The
 * calendar row opens LearnerDateTimePicker, and the chosen date arrives through setDate.
 */
package mkcl.os.mscit.hkcllearner.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import mkcl.os.mscit.hkcllearner.R;
import mkcl.os.mscit.hkcllearner.application.LearnerApplication;
import mkcl.os.mscit.hkcllearner.interfaces.IDateTimePicker;
import mkcl.os.mscit.hkcllearner.rest.models.response.LoginModel;
import mkcl.os.mscit.hkcllearner.ui.widgets.progressbar.CustomProgressBar;
import mkcl.os.mscit.hkcllearner.utils.LearnerDateTimePicker;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * <p>
 * CreateAccountActivity is new learner can create account with help of this
 * class.
 */
public class CreateAcoountActivity extends AppCompatActivity implements
		IDateTimePicker, View.OnClickListener {

	/** time picker */
	private LinearLayout linCalender;

	/** TextInputLayout */
	private TextInputLayout tilFname, tilMname, tilLname, tilUserName,
			tilPassword, tilConfirmedPassword, tilLocation, tilDOB,
			tilContactNo, tilEmailId;
	/** Edit text Field */
	private EditText edtFname, edtMname, edtLname, edtUserName, edtPassword,
			edtConfirmedPassword, edtLocation, edtDOB, edtContactNO, edtEmailId;
	/** Radio Group*/
	private RadioGroup sexRadioGroup;
	/**
	 * Radio button
	 */
	private RadioButton radioMale, radioFemale, radioOther;
	/** Button */
	private Button btnRegister;
	/**
	 * Progress Dialog
	 */
	private Dialog mProgressDialog;

	/**
	 * CoordinateLayout instance
	 */
	private CoordinatorLayout mCoordinatorLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_account);
		initViews();
		initListeners();

	}

	/**
	 * This method is use for initialize your UI Item and their inflating.
	 */
	private void initViews() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		// This shows the up arrow, whose android.R.id.home click is handled in
		// onOptionsItemSelected.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// get text input layouts
		tilFname = (TextInputLayout) findViewById(R.id.til_fname);
		tilMname = (TextInputLayout) findViewById(R.id.til_mname);
		tilLname = (TextInputLayout) findViewById(R.id.til_lname);
		tilUserName = (TextInputLayout) findViewById(R.id.til_username);
		tilPassword = (TextInputLayout) findViewById(R.id.til_password);
		tilConfirmedPassword = (TextInputLayout) findViewById(R.id.til_confirm_password);
		tilLocation = (TextInputLayout) findViewById(R.id.til_location);
		tilDOB = (TextInputLayout) findViewById(R.id.til_dob);
		tilContactNo = (TextInputLayout) findViewById(R.id.til_contact_no);
		tilEmailId = (TextInputLayout) findViewById(R.id.til_email);

		// get edit text
		edtFname = (EditText) findViewById(R.id.edit_fname);
		edtMname = (EditText) findViewById(R.id.edit_mname);
		edtLname = (EditText) findViewById(R.id.edit_lname);
		edtUserName = (EditText) findViewById(R.id.edit_username);
		edtPassword = (EditText) findViewById(R.id.edit_password);
		edtConfirmedPassword = (EditText) findViewById(R.id.edit_confirm_password);
		edtLocation = (EditText) findViewById(R.id.edit_location);
		edtDOB = (EditText) findViewById(R.id.edit_dob);
		edtContactNO = (EditText) findViewById(R.id.edit_contact_no);
		edtEmailId = (EditText) findViewById(R.id.edit_email);

		// get sex radio group
		sexRadioGroup = (RadioGroup) findViewById(R.id.sex_radio_group);

		// get radio button
		radioMale = (RadioButton) findViewById(R.id.radio_male);
		radioFemale = (RadioButton) findViewById(R.id.radio_female);
		radioOther = (RadioButton) findViewById(R.id.radio_other);

		// get button
		btnRegister = (Button) findViewById(R.id.btn_register);

		// get date selection layout
		linCalender = (LinearLayout) findViewById(R.id.lin_calender);

		// Snackbars for errors and duplicate users are anchored to this layout.
		mCoordinatorLayout = (CoordinatorLayout) findViewById(R.id.createAccountCoordinatorLayout);
	}

	/**
	 * This method is used to initialize listeners
	 */
	private void initListeners() {
		btnRegister.setOnClickListener(this);
		linCalender.setOnClickListener(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// android.R.id.home is the up arrow enabled in initViews; tapping it behaves like the Back
		// key.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Date selection click event
		case R.id.lin_calender:
			// Any keyboard left open by a text field is hidden before the picker opens.
			// hideSoftKeyboard swallows the error when no view has focus.
			hideSoftKeyboard(this);
			LearnerDateTimePicker.getDate(this, this);
			break;

		// register button click event
		case R.id.btn_register:
			// Nothing is sent unless every field passes; the fields that failed already show their
			// errors.
			if (isValidData()) {
				sendDataToServer();
			}
			break;
		}
	}

	/**
	 * This method is use for call the create account REST API.
	 */
	private void sendDataToServer() {
		try {
			LoginModel.LoginModelNew loginModelNew = new LoginModel.LoginModelNew();
			loginModelNew.setfName(edtFname.getText().toString());
			loginModelNew.setmName(edtMname.getText().toString());
			loginModelNew.setlName(edtLname.getText().toString());
			loginModelNew.setUserName(edtUserName.getText().toString());
			// Email and mobile number are trimmed before sending. Names, username, password,
			// location and date of birth go as typed, so a password with trailing spaces is sent
			// with those spaces.
			loginModelNew.setEmail(edtEmailId.getText().toString().trim());
			loginModelNew.setMobileNo(edtContactNO.getText().toString().trim());
			loginModelNew.setPassword(edtPassword.getText().toString());
			// getCheckedRadioButtonId gives -1 when no button is checked, and getGender then
			// returns an empty string. isValidData does not check gender, so that empty value can
			// be sent.
			loginModelNew.setGender(getGender(sexRadioGroup
					.getCheckedRadioButtonId()));
			loginModelNew.setAddress(edtLocation.getText().toString());
			loginModelNew.setDob(edtDOB.getText().toString());
			loginModelNew
					.setLearnerId("-1");

			LoginModel loginModel = new LoginModel();
			loginModel.setLoginModelNew(loginModelNew);

			// The dialog is created before the request and dismissed in both callbacks and in the
			// catch block below.
			mProgressDialog = CustomProgressBar
					.createProgressDialog(CreateAcoountActivity.this);

			LearnerApplication.getRestClient().getInterfaceObj()
					.createAccount(loginModel, new retrofit.Callback<LoginModel>() {
						@Override
						public void success(LoginModel loginModel,
								Response response) {
							mProgressDialog.dismiss();
							// Result 1 is treated as a reply the server handled, and any other
							// result shows the generic server error. Under result 1, a status
							// other than 3, 4 or 5 shows nothing and leaves the screen open.
							if (loginModel.getResult() == 1) {
								// status 3 or 4: user already present
								if (loginModel.getStatus() == 3
										|| loginModel.getStatus() == 4) {
									Snackbar snackbar = Snackbar
											.make(mCoordinatorLayout,
													getString(R.string.user_already_present_message),
													Snackbar.LENGTH_SHORT);
									snackbar.show();

								} else if (loginModel.getStatus() == 5) {
									// status 5: user created successfully
									Snackbar snackbar = Snackbar
											.make(LoginActivity.relLogin,
													getString(R.string.user_successfully_created_message),
													Snackbar.LENGTH_SHORT);
									// This snackbar is anchored to LoginActivity's static layout
									// rather than this one, so it stays visible after finish
									// closes this screen.
									snackbar.show();
									// Writes the new credentials into LoginActivity's static
									// fields so the login form is prefilled once this activity
									// finishes.
									LoginActivity.edit_username
											.setText(edtUserName.getText()
													.toString());
									LoginActivity.edit_password
											.setText(edtPassword.getText()
													.toString());

									finish();
								}
							} else {
								Snackbar snackbar = Snackbar
										.make(mCoordinatorLayout,
												getString(R.string.server_error),
												Snackbar.LENGTH_SHORT);
								snackbar.show();
							}
						}

						@Override
						public void failure(RetrofitError error) {
							// Network or conversion failures land here and show the same generic
							// server error as a result other than 1.
							mProgressDialog.dismiss();
							Snackbar snackbar = Snackbar.make(
									mCoordinatorLayout,
									getString(R.string.server_error),
									Snackbar.LENGTH_SHORT);
							snackbar.show();
						}
					});

		} catch (Exception e) {
			// Any exception while building or posting the request dismisses the dialog and is only
			// printed, so the user sees no message.
			mProgressDialog.dismiss();
			e.printStackTrace();
		}
	}

	/**
	 * This method is use for validation before call REST API.
	 */
	private boolean isValidData() {
		// Errors from the previous attempt are cleared first, so only the current problems are
		// shown.
		removeAllError();
		// Each check below runs even after an earlier one fails, so every invalid field gets its
		// error in the same pass.
		boolean valid = true;

		if (edtFname.getText().toString().trim().equals("")) {
			valid = false;
			tilFname.setError(getString(R.string.dont_leave_empty));
		}
		if (edtMname.getText().toString().trim().equals("")) {
			valid = false;
			tilMname.setError(getString(R.string.dont_leave_empty));
		}
		if (edtLname.getText().toString().trim().equals("")) {
			valid = false;
			tilLname.setError(getString(R.string.dont_leave_empty));
		}
		if (edtUserName.getText().toString().trim().equals("")) {
			valid = false;
			tilUserName.setError(getString(R.string.dont_leave_empty));
		}

		if (edtEmailId.getText().toString().trim().equals("")) {
			valid = false;
			tilEmailId.setError(getString(R.string.dont_leave_empty));
		}

		else {
			// The format is checked only after the emptiness check passes, so an empty field shows
			// just the empty-field message.
			if (!Patterns.EMAIL_ADDRESS.matcher(
					edtEmailId.getText().toString().trim()).matches()) {
				valid = false;
				tilEmailId.setError(getString(R.string.proper_email_error));
			}
		}

		if (edtContactNO.getText().toString().trim().equals("")) {
			valid = false;
			tilContactNo.setError(getString(R.string.dont_leave_empty));
		} else if (edtContactNO.getText().toString().trim().length() != 10) {
			valid = false;
			tilContactNo.setError(getString(R.string.contact_no_error));
		}

		if (edtPassword.getText().toString().trim().equals("")) {
			valid = false;
			tilPassword.setError(getString(R.string.dont_leave_empty));
		} else if (edtPassword.getText().toString().trim().length() < 6) {
			valid = false;
			tilPassword.setError(getString(R.string.password_6_digit_error));
		}
		if (edtConfirmedPassword.getText().toString().trim().equals("")) {
			valid = false;
			tilConfirmedPassword.setError(getString(R.string.dont_leave_empty));
		} else if (!edtConfirmedPassword.getText().toString()
				.equals(edtPassword.getText().toString())) {
			// The match compares the untrimmed texts, so a trailing space in just one of the two
			// fields counts as a mismatch.
			valid = false;
			tilConfirmedPassword
					.setError(getString(R.string.password_not_match_error));
		}

		if (edtLocation.getText().toString().trim().equals("")) {
			valid = false;
			tilLocation.setError(getString(R.string.dont_leave_empty));
		}

		if (edtDOB.getText().toString().trim().equals("")) {
			valid = false;
			tilDOB.setError(getString(R.string.dont_leave_empty));
		}

		return valid;
	}

	/**
	 * This method is use to clear the error on all items.
	 */
	private void removeAllError() {
		// setErrorEnabled(false) hides the error text that isValidData set through setError on
		// each layout.
		tilFname.setErrorEnabled(false);
		tilMname.setErrorEnabled(false);
		tilLname.setErrorEnabled(false);
		tilUserName.setErrorEnabled(false);
		tilEmailId.setErrorEnabled(false);
		tilContactNo.setErrorEnabled(false);
		tilPassword.setErrorEnabled(false);
		tilConfirmedPassword.setErrorEnabled(false);
		tilLocation.setErrorEnabled(false);
		tilDOB.setErrorEnabled(false);
	}

	/**
	 * This method is use to get the name of selected radio button.
	 * 
	 * @return String of gender like Male, Female and Other.
	 */
	private String getGender(int genderId) {
		// The value starts empty, and that is what is returned for an id matching none of the
		// three buttons.
		String gender = "";
		switch (genderId) {
		case R.id.radio_male:
			gender = "Male";
			break;
		case R.id.radio_female:
			gender = "Female";
			break;
		case R.id.radio_other:
			gender = "Other";
			break;
		}
		return gender;
	}

	@Override
	public void setDate(String date) {
		// Callback of IDateTimePicker. The string is stored as given, then checked by isValidData
		// only for being non-empty and sent unchanged as the date of birth.
		edtDOB.setText(date);
	}

	/**
	 * getCurrentFocus returns null when no view has focus. The resulting exception is caught and
	 * printed, and the keyboard is left as it is.
	 */
	public static void hideSoftKeyboard(Activity activity) {
		try {
			InputMethodManager inputMethodManager = (InputMethodManager) activity
					.getSystemService(Activity.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(activity
					.getCurrentFocus().getWindowToken(), 0);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
