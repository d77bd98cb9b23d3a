/*
 * Walks the learner through three verification pages in a ViewPager, then either records the
 * result locally or sends it to the server. onCreate reads "from_which_city" with a default of 1.
 * With route 1 the pages are shown only while the "verify_succesful" preference is still true, and
 * otherwise the app goes straight to the dashboard; with route 2 the pages are always shown. One
 * button moves through the pages. On the last page, a false "verificationFlag" saves the current
 * LearnerId as already verified and opens the dashboard without a request. Otherwise
 * sendVerifyDetailToServer posts validity flags read from shared preferences, and on success it
 * clears "verify_succesful" and shows a dialog whose OK button routes the user according to
 * from_which_activity.
 */
package mkcl.os.mscit.hkcllearner.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import mkcl.os.mscit.hkcllearner.R;
import mkcl.os.mscit.hkcllearner.adapters.FragmentPagerAdapter;
import mkcl.os.mscit.hkcllearner.application.LearnerApplication;
import mkcl.os.mscit.hkcllearner.common.Network;
import mkcl.os.mscit.hkcllearner.rest.models.request.VerifyDetailsParameter;
import mkcl.os.mscit.hkcllearner.rest.models.response.LoginModel;
import mkcl.os.mscit.hkcllearner.ui.fragment.VerifyFragment1;
import mkcl.os.mscit.hkcllearner.ui.fragment.VerifyFragment2;
import mkcl.os.mscit.hkcllearner.ui.fragment.VerifyFragment3;
import mkcl.os.mscit.hkcllearner.ui.widgets.circleindicator.CirclePageIndicator;
import mkcl.os.mscit.hkcllearner.ui.widgets.progressbar.CustomProgressBar;
import mkcl.os.mscit.hkcllearner.utils.LearnerSharedPreference;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class VerifyDetailsActivity extends AppCompatActivity implements View.OnClickListener {

    private ViewPager mViewPager;
    private CirclePageIndicator indicator;
    private FragmentPagerAdapter mFragmentPagerAdapter;
    /**
     * Index of the page on screen, kept current by onPageSelected and read by onClick to decide
     * between moving forward and finishing.
     */
    private int mPagerPosition;
    private Button btn_next;
    private Dialog mProgressDialog;
    /**
     * The values 1 and 2 choose the behaviour both in onCreate and in the success dialog's OK
     * handler.
     */
    private int from_which_activity;
    private TextView txtVerifyDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_pager);
        from_which_activity = getIntent().getIntExtra("from_which_city", 1);
        if (from_which_activity == 1) {
            // The default of true lets the first visit show the pages. Once "verify_succesful" has
            // been saved as false, later launches by route 1 go straight to the dashboard.
            if (LearnerSharedPreference.getInstance(VerifyDetailsActivity.this).fetchBooleanPrefernce("verify_succesful", true)) {
                initView();
                initlistener();
                initData();
            } else {
                Intent dashboardIntent = new Intent(VerifyDetailsActivity.this, DashboardActivity.class);
                startActivity(dashboardIntent);
                finishAffinity();
            }
        } else if (from_which_activity == 2) {
            // Route 2 shows the pages whether or not the learner has verified before.
            initView();
            initlistener();
            initData();
        }
    }

    private void initView() {
        mViewPager = (ViewPager) findViewById(R.id.pager);
        indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        btn_next = (Button) findViewById(R.id.btnGoTOLogin);
        txtVerifyDetails=(TextView)findViewById(R.id.txt_verify_details);
    }

    private void initlistener() {
        btn_next.setOnClickListener(this);
    }


    private void initData() {
        // A false flag swaps the heading text; onClick checks the same flag to decide whether to
        // skip the server call.
        if (!LearnerSharedPreference.getInstance(VerifyDetailsActivity.this).fetchBooleanPrefernce("verificationFlag",true)){
            txtVerifyDetails.setText(getString(R.string.your_profile_with_mkcl));
        }

        mPagerPosition = 0;
        mFragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager());
        mFragmentPagerAdapter.addFragment(new VerifyFragment1());
        mFragmentPagerAdapter.addFragment(new VerifyFragment2());
        mFragmentPagerAdapter.addFragment(new VerifyFragment3());
        mViewPager.setAdapter(mFragmentPagerAdapter);
        indicator.setViewPager(mViewPager);
        // The indicator radius is 5 dp converted to pixels; on a screen with density 2.0 that
        // gives 10 px.
        final float density = getResources().getDisplayMetrics().density;
        indicator.setRadius(5 * density);
        indicator.setStrokeColor(Color.WHITE);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mPagerPosition = position;
                // Only the last page (index 2) labels the button "done"; pages 0 and 1 show
                // "next".
                if (position == 0) {
                    btn_next.setText(R.string.next);
                }
                if (position == 1) {
                    btn_next.setText(R.string.next);
                }
                if (position == 2) {
                    btn_next.setText(R.string.done);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnGoTOLogin:

                // Each break inside these ifs leaves the switch after moving the pager one page
                // forward.
                if (mPagerPosition == 0) {
                    mViewPager.setCurrentItem(1, true);
                    break;
                }
                if (mPagerPosition == 1) {
                    mViewPager.setCurrentItem(2, true);
                    break;
                } else {

                    // If the flag is false, verification is finished locally: "verify_succesful"
                    // is turned off and the current LearnerId is stored as already verified, so
                    // onCreate later skips the pages.
                    if (!LearnerSharedPreference.getInstance(VerifyDetailsActivity.this).fetchBooleanPrefernce("verificationFlag", true)){
                        LearnerSharedPreference.getInstance(VerifyDetailsActivity.this).saveBooleanPrefernce("verify_succesful", false);
                        LearnerSharedPreference.getInstance(VerifyDetailsActivity.this).saveStringPrefernce("already_verified_learner_id",
                                LearnerSharedPreference.getInstance(VerifyDetailsActivity.this).fetchStringPrefernce("LearnerId", "12345"));
                        Intent dashboardIntent = new Intent(VerifyDetailsActivity.this, DashboardActivity.class);
                        startActivity(dashboardIntent);
                        finishAffinity();
                    }
                    else {
                        // When offline nothing happens and no message is shown, so the user stays
                        // on the last page.
                        if (Network.checkNetworkConncetion(VerifyDetailsActivity.this)) {
                            sendVerifyDetailToServer();
                        }
                    }
                }
        }
    }

    private void sendVerifyDetailToServer() {
        VerifyDetailsParameter verifyDetailsParameter = new VerifyDetailsParameter();
        // Missing IDs default to empty strings, and each validity flag defaults to true when it
        // has not been stored.
        verifyDetailsParameter.setLearnerId(LearnerSharedPreference.getInstance(VerifyDetailsActivity.this).fetchStringPrefernce("LearnerId", ""));
        verifyDetailsParameter.setLearnerCode(LearnerSharedPreference.getInstance(VerifyDetailsActivity.this).fetchStringPrefernce("LearnerCode", ""));
        verifyDetailsParameter.setIsPhotoValid(LearnerSharedPreference.getInstance(VerifyDetailsActivity.this).fetchBooleanPrefernce("isPhotoValid", true));
        verifyDetailsParameter.setIsNameValid(LearnerSharedPreference.getInstance(VerifyDetailsActivity.this).fetchBooleanPrefernce("isNameValid", true));
        verifyDetailsParameter.setIsDetailValid(LearnerSharedPreference.getInstance(VerifyDetailsActivity.this).fetchBooleanPrefernce("isDetailValid", true));
        verifyDetailsParameter.setIsCenterValid(LearnerSharedPreference.getInstance(VerifyDetailsActivity.this).fetchBooleanPrefernce("isCenterValid", true));

        // The success and failure callbacks dismiss this dialog.
        mProgressDialog = CustomProgressBar.createProgressDialog(this);
        try {
            LearnerApplication.getRestClient().getInterfaceObj().verifyDetails(verifyDetailsParameter, new Callback<LoginModel>() {
                @Override
                public void success(LoginModel loginModel, Response response) {
                    mProgressDialog.dismiss();
                    // A result of 1 means the server recorded the response; any other value shows
                    // the wrong_credential message and leaves the user on the page.
                    if (loginModel.getResult() == 1) {

                        Snackbar.make(mViewPager, getString(R.string.your_query_registered), Snackbar.LENGTH_SHORT).show();
                        // Saving false here makes later launches by route 1 go straight to the
                        // dashboard, as handled in onCreate.
                        LearnerSharedPreference.getInstance(VerifyDetailsActivity.this).saveBooleanPrefernce("verify_succesful", false);
                        AlertDialog.Builder alert = new AlertDialog.Builder(VerifyDetailsActivity.this, R.style.AppCompatAlertDialogStyle);
                        alert.setTitle(getString(R.string.response_recorded));
                        alert.setMessage(getString(R.string.your_query_registered));

                        alert.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                                // Route 1 replaces the task with the dashboard, while route 2 only
                                // finishes this screen and returns to the caller.
                                if (from_which_activity == 1){
                                    LearnerSharedPreference.getInstance(VerifyDetailsActivity.this).saveStringPrefernce("already_verified_learner_id",
                                            LearnerSharedPreference.getInstance(VerifyDetailsActivity.this).fetchStringPrefernce("LearnerId", "12345"));
                                    Intent dashboardIntent = new Intent(VerifyDetailsActivity.this, DashboardActivity.class);
                                    startActivity(dashboardIntent);
                                    finishAffinity();
                                }else if (from_which_activity == 2){
                                    finish();
                                }

                            }
                        });
                        AlertDialog dialog = alert.create();
                        dialog.show();

                    } else {
                        Snackbar.make(mViewPager, getString(R.string.wrong_credential), Snackbar.LENGTH_SHORT).show();
                    }


                }

                @Override
                public void failure(RetrofitError error) {
                    // Any Retrofit failure shows the server error message; pressing the button
                    // again on the last page sends the request again.
                    mProgressDialog.dismiss();
                    Snackbar.make(mViewPager, getString(R.string.server_error), Snackbar.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
