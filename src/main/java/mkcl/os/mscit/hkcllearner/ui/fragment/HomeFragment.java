/*
 * Builds the dashboard screen: onCreateView inflates the layout, finds eight tile containers and
 * registers this fragment as their click listener, so every tap reaches onClick, which dispatches
 * on the view id. Some tiles open other activities with extras. One starts a share flow and then
 * sends an analytics screen-view hit, and four only show a short snackbar. Tiles that need the
 * network first call Network.checkNetworkConncetion and do nothing more when it returns false. A
 * private helper builds a dialog whose WebView loads an embedded video page.
 */
package mkcl.os.mscit.hkcllearner.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.analytics.HitBuilders;

import mkcl.os.mscit.hkcllearner.Books.ui.ActivityList.AboutScreen;
import mkcl.os.mscit.hkcllearner.R;
import mkcl.os.mscit.hkcllearner.application.LearnerApplication;
import mkcl.os.mscit.hkcllearner.common.LearnerShareClass;
import mkcl.os.mscit.hkcllearner.common.Network;
import mkcl.os.mscit.hkcllearner.ui.activity.ProfileActivity;
import mkcl.os.mscit.hkcllearner.ui.activity.TipOfDayActivity;
import mkcl.os.mscit.hkcllearner.ui.activity.WebViewActivity;
import mkcl.os.mscit.hkcllearner.ui.widgets.dialog.LearnerDialog;
import mkcl.os.mscit.hkcllearner.utils.LearnerSharedPreference;

public class HomeFragment extends Fragment implements View.OnClickListener {
    ImageView banner;
    Bitmap bmap;
    /**
     * Tile containers bound in onCreateView; each one shares this fragment as its click listener,
     * so onClick needs a case per tile id.
     */
    private RelativeLayout relMyCourse, relAcademicCalender, relReferFriends, relChallenges, relBecameFaculty, relOfferOfMonth, relExamPreparation, relMKCLCources;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view itself;
        // passing container still lets its layout params apply to the root.
        View rootView = inflater.inflate(R.layout.content_dashboard, container, false);
        relExamPreparation = (RelativeLayout) rootView.findViewById(R.id.rel_exam_preparation);
        relMyCourse = (RelativeLayout) rootView.findViewById(R.id.rel_my_cources);
        relAcademicCalender = (RelativeLayout) rootView.findViewById(R.id.rel_academic_calender);
        relReferFriends = (RelativeLayout) rootView.findViewById(R.id.rel_refer_friend);
        relChallenges = (RelativeLayout) rootView.findViewById(R.id.rel_challenges);
        relBecameFaculty = (RelativeLayout) rootView.findViewById(R.id.rel_become_faculty);
        relOfferOfMonth = (RelativeLayout) rootView.findViewById(R.id.rel_offer_month);
        relMKCLCources = (RelativeLayout) rootView.findViewById(R.id.rel_mkcl_cources);

        // Registering this instance routes all eight tiles into the one onClick; an id with no
        // matching case falls out of the switch and the tap is ignored.
        relExamPreparation.setOnClickListener(this);
        relMyCourse.setOnClickListener(this);
        relAcademicCalender.setOnClickListener(this);
        relReferFriends.setOnClickListener(this);
        relChallenges.setOnClickListener(this);
        relBecameFaculty.setOnClickListener(this);
        relOfferOfMonth.setOnClickListener(this);
        relMKCLCources.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Tiles are told apart only by the layout id of the tapped view, so changing an id in the
        // layout means changing the case here too.
        switch (v.getId()) {
            case R.id.lin_header:
                Intent profileIntent = new Intent(getActivity(), ProfileActivity.class);
                startActivity(profileIntent);
                break;

            // This tile and three others share the same placeholder behavior: a short snackbar
            // anchored to the tapped view that shows the coming-soon string.
            case R.id.rel_academic_calender:
                Snackbar.make(v, getString(R.string.feature_coming_soon), Snackbar.LENGTH_SHORT).show();
                break;

            case R.id.rel_become_faculty:
                // The three string extras are read by the receiving activity under these exact
                // keys, so the key names must stay in step with it.
                Intent intent = new Intent(getActivity(), AboutScreen.class);
                intent.putExtra("ACTIVITY_TO_LAUNCH", "Books.app.Books.Books");
                intent.putExtra("ABOUT_TEXT_TITLE", getString(R.string.mkcl_learner_app));
                intent.putExtra("ABOUT_TEXT", "Books/CR_about.html");
                startActivity(intent);
                break;

            case R.id.rel_challenges:
                Snackbar.make(v, getString(R.string.feature_coming_soon), Snackbar.LENGTH_SHORT).show();
                break;

            case R.id.rel_exam_preparation:
                Snackbar.make(v, getString(R.string.feature_coming_soon), Snackbar.LENGTH_SHORT).show();
                break;

            case R.id.rel_mkcl_cources:
                Snackbar.make(v, getString(R.string.feature_coming_soon), Snackbar.LENGTH_SHORT).show();
                break;

            case R.id.rel_offer_month:
                // With no connection the check returns false and the tap does nothing here;
                // otherwise the tip screen opens with the integer extra 4 under from_which_city.
                if (Network.checkNetworkConncetion(getActivity())) {
                    Intent tipOfDayIntent = new Intent(getActivity(), TipOfDayActivity.class);
                    tipOfDayIntent.putExtra("from_which_city", 4);
                    startActivity(tipOfDayIntent);
                }
                break;

            case R.id.rel_refer_friend:
                // The screen name is set on the shared tracker before the hit is built and sent,
                // so the hit carries ReferFriend; reversing the two calls would report the
                // previous screen name.
                LearnerShareClass.shareApp(getActivity());
                LearnerApplication.getInstance().getGoogleAnalyticsTracker().setScreenName("ReferFriend"); //setting screen name
                LearnerApplication.getInstance().getGoogleAnalyticsTracker().send(new HitBuilders.ScreenViewBuilder().build());
                break;

            case R.id.rel_my_cources:
                // There are two gates, network first and then the isRegistered preference; its
                // default is false, so a learner with no stored flag counts as unregistered and
                // sees the dialog.
                if (Network.checkNetworkConncetion(getActivity())) {
                    if (LearnerSharedPreference.getInstance(getActivity()).fetchBooleanPrefernce("isRegistered", false)) {
                        Intent courseIntent = new Intent(getActivity(), WebViewActivity.class);
                        // The course address appends three stored values as path segments in this
                        // order: learner id (default -1), the Authorization value (default
                        // learner) and language (default en); for example id 42, value abc and
                        // language en end the path with learner/42/abc/en.
                        courseIntent.putExtra("web_url", "http://portal.example/app/#!/learner/" + LearnerSharedPreference.getInstance(getActivity()).fetchStringPrefernce("LearnerId", "-1")
                                + "/" + LearnerSharedPreference.getInstance(getActivity()).fetchStringPrefernce("Authorization", "learner")
                                + "/" + LearnerSharedPreference.getInstance(getActivity()).fetchStringPrefernce("language", "en"));
                        // title is passed as an int, so the receiving side has to read it as an
                        // int extra, not a string.
                        courseIntent.putExtra("title", 1);
                        startActivity(courseIntent);
                    } else {
                        LearnerDialog.popUpDialog(getActivity(), getString(R.string.not_registerd), getString(R.string.not_registered_with_any_mkcl_cources));
                    }
                }
                break;
        }
    }

    /**
     * Shows a title-less dialog with a transparent background, wires its close button, then loads
     * a video page into the dialog's WebView. setContentView must run before the findViewById
     * calls, because they search the dialog's content.
     */
    private void showAdds() {

        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.adds_dialog);
        // Touches outside the dialog don't close it, so the user has to use the close button or
        // back.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowmanager = (WindowManager) getActivity().getSystemService(android.content.Context.WINDOW_SERVICE);
        windowmanager.getDefaultDisplay().getMetrics(displayMetrics);
        int deviceWidth = displayMetrics.widthPixels;
        int heightPixels = displayMetrics.heightPixels;
        Button button_close = (Button) dialog.findViewById(R.id.button_close);
        button_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hide() only makes the dialog invisible, so the same dialog and its WebView stay
                // alive.
                dialog.hide();
            }
        });

        // Markup for a black page with a little top padding and a full-width iframe, so the player
        // scales to the dialog's width.
        String frameVideo = "<html " +
                "><body style=\"background-color:#000000;padding-left:0;margin:0;padding-top:10px;\"><center>" +
                "<iframe style=\"width:100%\" " +
                "src=\"https://www.youtube.com/embed/aS_R4H_Wbyg\" " +
                " frameborder=\"0\" allowfullscreen></iframe></center></body></html>";

        System.out.print("width:" + deviceWidth + frameVideo);

        WebView webView = (WebView) dialog.findViewById(R.id.mWebView1);
        // Returning false lets this WebView load each navigation itself instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });
        WebSettings webSettings = webView.getSettings();
        // JavaScript must be enabled for the embedded player in the iframe to run.
        webSettings.setJavaScriptEnabled(true);

        // loadData takes the markup itself rather than a URL; the MIME type and encoding tell the
        // WebView how to parse the string.
        webView.loadData(frameVideo, "text/html", "utf-8");
    }

}
