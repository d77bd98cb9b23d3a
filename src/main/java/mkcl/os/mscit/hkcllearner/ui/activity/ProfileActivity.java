/*
 * Shows the learner's profile, read from shared preferences, and manages the learner's list of
 * education entries. onCreate binds the views, wires the floating menu buttons, then fills the
 * text fields and starts a server request whose entries are appended to arrayList, the list the
 * RecyclerView adapter displays. Adding an entry through the dialog calls back into
 * afterEducationAdd, which shows the entry at once and uploads the whole list, taking the entry
 * out again if the server refuses or the call fails. The floating menu also opens the
 * verify-details screen, gated by two preference flags.
 */
package mkcl.os.mscit.hkcllearner.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import mkcl.os.mscit.hkcllearner.R;
import mkcl.os.mscit.hkcllearner.adapters.EducationDetailAdapter;
import mkcl.os.mscit.hkcllearner.application.LearnerApplication;
import mkcl.os.mscit.hkcllearner.common.ImageOperation;
import mkcl.os.mscit.hkcllearner.common.Network;
import mkcl.os.mscit.hkcllearner.interfaces.IEducationAdd;
import mkcl.os.mscit.hkcllearner.rest.models.response.EducationDetailModel;
import mkcl.os.mscit.hkcllearner.rest.models.response.LoginModel;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import mkcl.os.mscit.hkcllearner.ui.widgets.dialog.EducationAddDialog;
import mkcl.os.mscit.hkcllearner.ui.widgets.progressbar.CustomProgressBar;
import mkcl.os.mscit.hkcllearner.utils.LearnerSharedPreference;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ProfileActivity extends AppCompatActivity implements View.OnClickListener, IEducationAdd {

    /*DEFINING VARIABLES*/
    public RelativeLayout relProfile;
    private LinearLayoutManager linearLayoutManager;
    private ImageView imgUser;
    private TextView txtName;
    private TextView txtCode;
    private TextView txtEmail;
    private TextView txtGender;
    private TextView txtContactNo;
    private TextView txtAlternateNo;
    private TextView txtDOB;
    private TextView txtAddress;
    private RecyclerView recyclerView;
    private FloatingActionMenu fabMenu;
    private FloatingActionButton fabAddEducation;
    private FloatingActionButton fabVerifyDetails;
    private FloatingActionButton editFab;
    EducationDetailAdapter educationDetailAdapter;
    /**
     * Single list shared by the adapter and both network callbacks; it is mutated in place and
     * never replaced after initData, so the adapter keeps seeing the same contents.
     */
    List<EducationDetailModel.EducationDetails.Education> arrayList;

    /**
     * Reassigned by each request, so if two requests overlap only the latest dialog is referenced
     * here.
     */
    private Dialog mProgressDialog;

    /*FOR ACTIVITY MANAGEMENT*/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        // initViews must run first because initListeners and initData use the view fields it
        // assigns.
        initViews();
        initListeners();
        initData();
    }

    /*INITIALIZING VARIABLES*/
    private void initViews(){

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The action bar is non-null here because the toolbar was installed as the support action
        // bar on the line above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        imgUser = (ImageView) findViewById(R.id.userImage);
        txtName = (TextView) findViewById(R.id.txt_name);
        txtCode = (TextView) findViewById(R.id.txt_code);
        txtEmail = (TextView) findViewById(R.id.txt_email_id);
        txtGender = (TextView) findViewById(R.id.txt_gender);
        txtContactNo = (TextView) findViewById(R.id.txt_contact_no);
        txtAlternateNo = (TextView) findViewById(R.id.txt_alternate_no);
        txtDOB = (TextView) findViewById(R.id.txt_dob);
        txtAddress = (TextView) findViewById(R.id.txt_address);
        recyclerView = (RecyclerView) findViewById(R.id.education_details_list);
        fabMenu = (FloatingActionMenu) findViewById(R.id.menu_profile);
        fabAddEducation = (FloatingActionButton) findViewById(R.id.fab_add_education);
        fabVerifyDetails = (FloatingActionButton) findViewById(R.id.fab_verify_details);
        relProfile = (RelativeLayout) findViewById(R.id.rel_profile);
    }

    /*SETTING ALL LISTENER*/
    private void initListeners(){

        fabMenu.setClosedOnTouchOutside(true);
        fabAddEducation.setOnClickListener(this);
        fabVerifyDetails.setOnClickListener(this);
    }

    /*SETTING DATA TO THE VARIABLES*/
    private void initData(){

        // Only a registered learner gets a photo, loaded from the .Learner folder under
        // ImageOperation.SDCARD and named after the stored name; e.g. name "Learner1" gives
        // .Learner/Learner1.jpg, and a missing name falls back to image.jpg.
        if (LearnerSharedPreference.getInstance(ProfileActivity.this).fetchBooleanPrefernce("isRegistered", false)){

            Glide.with(imgUser.getContext())
                    .load(ImageOperation.SDCARD + ".Learner/" + LearnerSharedPreference.getInstance(ProfileActivity.this).fetchStringPrefernce("name", "image") + ".jpg")
                    .fitCenter()
                    .into(imgUser);
        }else{
            Glide.with(imgUser.getContext())
                    .load(R.drawable.profile_icon)
                    .fitCenter()
                    .into(imgUser);
        }


        // Each field falls back to its own default when the preference is absent; some show a
        // placeholder word, others the localised not_available text.
        txtName.setText(LearnerSharedPreference.getInstance(ProfileActivity.this).fetchStringPrefernce("name", "Name"));
        txtCode.setText(getString(R.string.learner_code) + " - " + LearnerSharedPreference.getInstance(ProfileActivity.this).fetchStringPrefernce("LearnerCode", getString(R.string.not_available)));
        // The date of birth is always shown with a leading dash.
        txtDOB.setText("-" + LearnerSharedPreference.getInstance(ProfileActivity.this).fetchStringPrefernce("dob", "DateOFBirth"));
        // A stored empty email is treated like a missing one and shown as not_available; the
        // preference is read twice, once to test and once to display.
        txtEmail.setText(LearnerSharedPreference.getInstance(ProfileActivity.this).fetchStringPrefernce("email","").equals("") ? getString(R.string.not_available) : LearnerSharedPreference.getInstance(ProfileActivity.this).fetchStringPrefernce("email",""));
        txtGender.setText(getGender(LearnerSharedPreference.getInstance(ProfileActivity.this).fetchStringPrefernce("gender", "Gender")));
        txtContactNo.setText(LearnerSharedPreference.getInstance(ProfileActivity.this).fetchStringPrefernce("mobileNo", "MobileNo"));
        txtAlternateNo.setText(LearnerSharedPreference.getInstance(ProfileActivity.this).fetchStringPrefernce("alternateMobNo","").equals("") ? getString(R.string.not_available) : LearnerSharedPreference.getInstance(ProfileActivity.this).fetchStringPrefernce("alternateMobNo",""));

        txtAddress.setText(LearnerSharedPreference.getInstance(ProfileActivity.this).fetchStringPrefernce("address", getString(R.string.not_available)));

        // Created before the request starts so the success callback and the adapter built below
        // work on the same instance.
        arrayList = new ArrayList<>();
        //fetching education list
        if (Network.checkNetworkConncetion(ProfileActivity.this)) {

            EducationDetailModel.EducationDetails.Learner learner = new EducationDetailModel.EducationDetails.Learner();
            learner.setPklLearnerId(LearnerSharedPreference.getInstance(ProfileActivity.this).fetchStringPrefernce("LearnerId", ""));
            learner.setVsLearnerCode(LearnerSharedPreference.getInstance(ProfileActivity.this).fetchStringPrefernce("LearnerCode", ""));
            learner.setVsMobile(LearnerSharedPreference.getInstance(ProfileActivity.this).fetchStringPrefernce("mobileNo", ""));
            learner.setDtDob(LearnerSharedPreference.getInstance(ProfileActivity.this).fetchStringPrefernce("dob", ""));


            // Created before the call so both callbacks and the catch block can dismiss it.
            mProgressDialog = CustomProgressBar.createProgressDialog(ProfileActivity.this);
            try {
                LearnerApplication.getRestClient().getInterfaceObj().getEducationDetails(learner, new Callback<EducationDetailModel>() {
                    @Override
                    public void success(EducationDetailModel educationDetailModel, Response response) {

                        mProgressDialog.dismiss();
                        // A result other than 1 leaves the list unchanged and shows no message;
                        // the dialog is still dismissed.
                        if (educationDetailModel.getResult() == 1) {

                            arrayList.addAll(educationDetailModel.getEducationDetails().getEducation());
                            // The adapter holds a reference to arrayList, so notifying is enough
                            // to show the appended entries.
                            educationDetailAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {

                        mProgressDialog.dismiss();
                        Snackbar.make(relProfile, getString(R.string.server_error), Snackbar.LENGTH_SHORT).show();
                    }
                });

            } catch (Exception e) {
                // Covers exceptions thrown while issuing the call itself; errors during the
                // request arrive in failure instead.
                mProgressDialog.dismiss();
                e.printStackTrace();
            }
        }

        // Built after the request is started but before the method returns, so it exists by the
        // time a callback on the main thread runs.
        educationDetailAdapter = new EducationDetailAdapter(arrayList, ProfileActivity.this);
        linearLayoutManager = new LinearLayoutManager(ProfileActivity.this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(educationDetailAdapter);
    }

    /*FETCHING GENDER STRING AS PER THE LOCALE*/
    private int getGender(String gender) {

        int genderId;
        switch (gender){

            case "Male":
                genderId = R.string.male;
                break;
            case "Female":
                genderId = R.string.female;
                break;
            default:
                genderId = R.string.other;
                break;
        }

        return  genderId;
    }

    /*CALL BACK OVERRIDE METHOD*/
    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.fab_verify_details:

                // Unregistered learners only get a snackbar; the verification screen is reachable
                // just when isRegistered is true.
                if (LearnerSharedPreference.getInstance(ProfileActivity.this).fetchBooleanPrefernce("isRegistered", false)) {

                    // A missing verificationFlag counts as true, so verification is allowed unless
                    // the flag was explicitly stored as false.
                    if (LearnerSharedPreference.getInstance(ProfileActivity.this).fetchBooleanPrefernce("verificationFlag", true)) {

                        Intent verifyDetailIntent = new Intent(ProfileActivity.this, VerifyDetailsActivity.class);
                        verifyDetailIntent.putExtra("from_which_city", 2);
                        startActivity(verifyDetailIntent);

                    } else {

                        Snackbar.make(relProfile, "Your verification date is expired.", Snackbar.LENGTH_SHORT).show();
                    }
                }else {
                    Snackbar.make(relProfile, R.string.not_registered_with_any_mkcl_cources, Snackbar.LENGTH_SHORT).show();
                }
                // The menu is closed whichever branch ran above.
                fabMenu.close(true);
                break;
            case R.id.fab_add_education:

                // The activity is passed both as context and as the IEducationAdd listener, so the
                // dialog reports a new entry through afterEducationAdd.
                EducationAddDialog.EduacationAdd(ProfileActivity.this, ProfileActivity.this);
                fabMenu.close(true);
                break;
        }
    }

    /*MENU OPTIONS HANDLING*/
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's up arrow behaves like the back key, including closing an open floating
        // menu first.
        if (item.getItemId() == android.R.id.home){
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /*ACTIVITY HANDLING METHOD*/
    @Override
    public void onBackPressed() {

        // While the floating menu is open, back only closes it; a second press leaves the
        // activity.
        if (fabMenu.isOpened()){
            fabMenu.close(true);
        }else {
            super.onBackPressed();
        }
    }

    /*INTERFACE METHOD*/
    @Override
    public void afterEducationAdd(EducationDetailModel.EducationDetails.Education education) {

        // The entry is shown immediately, before the server confirms it.
        arrayList.add(education);
        educationDetailAdapter.notifyDataSetChanged();

        // Offline, the entry stays in the local list and is never uploaded.
        if (Network.checkNetworkConncetion(ProfileActivity.this)) {
            EducationDetailModel.EducationDetails.Learner learner = new EducationDetailModel.EducationDetails.Learner();

            EducationDetailModel.EducationDetails educationDetails = new EducationDetailModel.EducationDetails();
            EducationDetailModel educationDetailModel = new EducationDetailModel();

            learner.setPklLearnerId(LearnerSharedPreference.getInstance(ProfileActivity.this).fetchStringPrefernce("LearnerId", ""));
            learner.setVsLearnerCode(LearnerSharedPreference.getInstance(ProfileActivity.this).fetchStringPrefernce("LearnerCode", ""));
            learner.setVsMobile(LearnerSharedPreference.getInstance(ProfileActivity.this).fetchStringPrefernce("mobileNo", ""));
            learner.setDtDob(LearnerSharedPreference.getInstance(ProfileActivity.this).fetchStringPrefernce("dob", ""));

            // The whole list is sent, both entries loaded earlier and the one just added, together
            // with the learner's identifying fields.
            educationDetails.setEducation(arrayList);
            educationDetails.setLearner(learner);

            educationDetailModel.setEducationDetails(educationDetails);

            mProgressDialog = CustomProgressBar.createProgressDialog(ProfileActivity.this);
            try {
                LearnerApplication.getRestClient().getInterfaceObj().addEducationDetails(educationDetailModel, new Callback<LoginModel>() {
                    @Override
                    public void success(LoginModel loginModel, Response response) {

                        mProgressDialog.dismiss();
                        // Any result other than 1 undoes the optimistic add and reports a server
                        // error.
                        if (loginModel.getResult() != 1){
                            // Removes the first element equal to the added entry, so only one copy
                            // goes even if duplicates exist.
                            arrayList.remove(education);
                            educationDetailAdapter.notifyDataSetChanged();
                            Snackbar.make(relProfile, getString(R.string.server_error), Snackbar.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {

                        mProgressDialog.dismiss();
                        // A failed request undoes the optimistic add as well.
                        arrayList.remove(education);
                        educationDetailAdapter.notifyDataSetChanged();
                        Snackbar.make(relProfile, getString(R.string.server_error), Snackbar.LENGTH_SHORT).show();
                    }
                });

            } catch (Exception e) {
                // If issuing the call throws, the dialog is dismissed but the new entry stays in
                // the list.
                mProgressDialog.dismiss();
                e.printStackTrace();
            }
        }
    }
}
