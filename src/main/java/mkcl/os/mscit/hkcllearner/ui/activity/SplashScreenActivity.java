/*
 * Shows a splash layout for two seconds, then either asks for a language on first run or applies
 * the saved language and opens the coach mark screen. The delayed step runs in a static runnable
 * that holds only a weak reference to the activity, and the activity registers itself in the
 * static iLanguage field so the language dialog can call afterLanguageSelect. onDestroy drops
 * pending callbacks and clears both the handler and the static listener.
 */
package mkcl.os.mscit.hkcllearner.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import java.lang.ref.WeakReference;

import mkcl.os.mscit.hkcllearner.R;
import mkcl.os.mscit.hkcllearner.common.LocaleSelection;
import mkcl.os.mscit.hkcllearner.interfaces.ILanguage;
import mkcl.os.mscit.hkcllearner.services.MobileDetailService;
import mkcl.os.mscit.hkcllearner.ui.widgets.dialog.LearnerDialog;
import mkcl.os.mscit.hkcllearner.utils.LearnerConstant;
import mkcl.os.mscit.hkcllearner.utils.LearnerSharedPreference;
import mkcl.os.mscit.hkcllearner.utils.MobileInformation;

public class SplashScreenActivity extends AppCompatActivity implements ILanguage {

    /**
     * Static so the runnable, which has no outer instance, can hand it to the dialog; set in
     * initData and cleared in onDestroy.
     */
    private static ILanguage iLanguage;
    /**
     * Delay in milliseconds before the runnable runs.
     */
    private final int SPLASH_TIME_OUT = 2000;
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spalsh_screen);
        initData();
    }

    private void initData(){

        iLanguage = SplashScreenActivity.this;
        mHandler.postDelayed(new StartMainActivityRunnable(this), SPLASH_TIME_OUT);
    }

    /**
     * Static so it holds no implicit reference to the activity; the activity is reachable only
     * through the weak reference.
     */
    private static class StartMainActivityRunnable implements Runnable {
        private WeakReference<Activity> mActivity;
        private StartMainActivityRunnable(Activity activity){
            mActivity = new WeakReference<Activity>(activity);
        }

        @Override
        public void run() {

            // If the activity has already been collected, the delayed step does nothing.
            if (mActivity.get() != null) {
                Activity activity = mActivity.get();

                //If no language has been chosen yet the language dialog is shown, otherwise the coach mark activity.
                if (LearnerSharedPreference.getInstance(activity).fetchBooleanPrefernce("language_selection", true)) {

                    // The flag defaults to true, so a first run with nothing stored shows the
                    // dialog; the chosen language comes back through iLanguage.
                    LearnerDialog.showLanguageDialog(activity, iLanguage);
                } else {

                    // Falls back to the first entry of LearnerConstant.Languages_pr when no
                    // language is stored.
                    String language = LearnerSharedPreference.getInstance(activity).fetchStringPrefernce("language", LearnerConstant.Languages_pr[0]);
                    LocaleSelection.setLocale(activity, language);

                    Intent coachMarkIntent = new Intent(activity, CoachMarkActivity.class);
                    activity.startActivity(coachMarkIntent);
                    // Finishing removes the splash from the back stack, so back from the coach
                    // mark screen does not return here.
                    activity.finish();
                }
            }
        }
    }

    /**
     * Called only from afterLanguageSelect, so the service is started on the language-choosing
     * path, not on launches that skip the dialog.
     */
    private void sendMobileDetails() {
        Intent mobileDetailsIntent = new Intent(this, MobileDetailService.class);
        Bundle bundle = new Bundle();

        bundle.putString(MobileDetailService.IMEI, MobileInformation.getImeiNo(this));
        bundle.putString(MobileDetailService.EMAIL_ID, MobileInformation.getUserEmail(this));
        mobileDetailsIntent.putExtras(bundle);
        startService(mobileDetailsIntent);
    }

    @Override
    public void afterLanguageSelect(String language) {

        sendMobileDetails();
        LocaleSelection.setLocale(SplashScreenActivity.this, language);
        // Stored as false so later launches skip the dialog and take the saved-language path in
        // the runnable.
        LearnerSharedPreference.getInstance(SplashScreenActivity.this).saveBooleanPrefernce("language_selection", false);
        Intent coachMarkIntent = new Intent(SplashScreenActivity.this, CoachMarkActivity.class);
        startActivity(coachMarkIntent);
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the pending runnable so it cannot open the next screen after this activity is
        // destroyed.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
        iLanguage = null;
    }
}
