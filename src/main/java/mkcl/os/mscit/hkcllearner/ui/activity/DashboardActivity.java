/*
 * Runs the learner's main screen: a three-tab pager under a toolbar, plus a navigation drawer
 * whose header shows the stored learner name, code and photo. onCreate builds the views, then the
 * toolbar, drawer and header data, then the listeners, then the pager, and finally the receiver
 * for update broadcasts. initData must run before initlistener, because it creates the drawer
 * toggle that initlistener attaches. Setup may start CheckUpdateService. While the screen is
 * resumed, a local broadcast with the update-complete action opens an update dialog, and that
 * dialog's callback opens the store link. Drawer items open web pages or settings, share the app,
 * or log out.
 */
package mkcl.os.mscit.hkcllearner.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.text.ParseException;
import java.util.Date;

import mkcl.os.mscit.hkcllearner.R;
import mkcl.os.mscit.hkcllearner.adapters.PagerAdapter;
import mkcl.os.mscit.hkcllearner.common.BroadCastPreferences;
import mkcl.os.mscit.hkcllearner.common.ImageOperation;
import mkcl.os.mscit.hkcllearner.common.LearnerShareClass;
import mkcl.os.mscit.hkcllearner.common.Network;
import mkcl.os.mscit.hkcllearner.interfaces.IDailgoueInterface;
import mkcl.os.mscit.hkcllearner.services.CheckUpdateService;
import mkcl.os.mscit.hkcllearner.ui.widgets.dialog.LearnerDialog;
import mkcl.os.mscit.hkcllearner.utils.LearnerConstant;
import mkcl.os.mscit.hkcllearner.utils.LearnerDateTimePicker;
import mkcl.os.mscit.hkcllearner.utils.LearnerSharedPreference;
import mkcl.os.mscit.hkcllearner.utils.MobileInformation;

/**
 * Serves both as the drawer's item listener and as the IDailgoueInterface callback handed to the
 * update dialog.
 */
public class DashboardActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener
, IDailgoueInterface{
    private Toolbar toolbar;
    private DrawerLayout drawer;
    private ActionBarDrawerToggle toggle;
    private NavigationView navigationView;
    private View header;
    private LinearLayout lin_header;
    private ImageView imgLearner;
    private TextView txtName,txtId;
    private BroadcastReceiver mUpdateBroadcastReceiver;
    /**
     * Static, so it outlives this instance. onResume checks it, recreates the activity once and
     * clears it, so setting it to true makes the next resume reload the screen.
     */
    public static boolean didLanguageChange = false;

    ViewPager pager;
    PagerAdapter adapter;
    TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        initView();
        initData();
        initlistener();
        setupViewPager();
        // This receiver is built after initData, which may already have started the update
        // service. It only starts receiving once onResume registers it, and onResume runs after
        // onCreate returns.
        mUpdateBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                openCustomDialgoue();

            }
        };

    }


    private void setupViewPager() {

        pager=(ViewPager)findViewById(R.id.view_pager);
        tabLayout=(TabLayout)findViewById(R.id.tab_layout);

        // Keeps up to three pages on each side of the current one alive, so with three tabs no
        // page is destroyed when switching.
        pager.setOffscreenPageLimit(3);

        adapter=new PagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);

        // Links the tabs to the pager, so tapping a tab changes the page and the tabs are filled
        // from the adapter. The text and icons set further down replace what the adapter supplies.
        tabLayout.setupWithViewPager(pager);
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        final int[] ICONS = new int[]{
                R.drawable.ic_home_24dp,
                R.drawable.ic_person_24dp,
                R.drawable.ic_notifications_on_24dp

        };

        // setupWithViewPager rebuilds the tabs from the adapter, so icons and text must be set
        // after this last call or they would be lost.
        tabLayout.setupWithViewPager(pager);
        // Indexes 0 to 2 assume the adapter supplies at least three pages. With fewer, getTabAt
        // returns null and these calls throw.
        tabLayout.getTabAt(0).setIcon(ICONS[0]);
        tabLayout.getTabAt(1).setIcon(ICONS[1]);
        tabLayout.getTabAt(2).setIcon(ICONS[2]);
        tabLayout.getTabAt(0).setText(R.string.tab_home);
        tabLayout.getTabAt(1).setText(R.string.tab_profile);
        tabLayout.getTabAt(2).setText(R.string.tab_notifications);


        // Parallel to ICONS: index i in both arrays belongs to tab i, the active version being
        // used for the current page.
        final int[] ACTIVE_ICONS = new int[]{
                R.drawable.ic_home_24dp_active,
                R.drawable.ic_person_24dp_active,
                R.drawable.ic_notifications_on_24dp_active

        };
        // setOnPageChangeListener keeps a single listener apart from the one added with
        // addOnPageChangeListener above, so both run. Icons are swapped in onPageScrolled, which
        // fires repeatedly during a drag, and position there is the leftmost visible page. For
        // example, dragging from tab 0 towards tab 1 keeps position at 0 until tab 1 settles.
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                if(position == 0)
                {
                    tabLayout.getTabAt(0).setIcon(ACTIVE_ICONS[0]);
                    tabLayout.getTabAt(1).setIcon(ICONS[1]);
                    tabLayout.getTabAt(2).setIcon(ICONS[2]);
                }
                else if(position == 1)
                {
                    tabLayout.getTabAt(0).setIcon(ICONS[0]);
                    tabLayout.getTabAt(1).setIcon(ACTIVE_ICONS[1]);
                    tabLayout.getTabAt(2).setIcon(ICONS[2]);

                }
                else
                {
                    tabLayout.getTabAt(0).setIcon(ICONS[0]);
                    tabLayout.getTabAt(1).setIcon(ICONS[1]);
                    tabLayout.getTabAt(2).setIcon(ACTIVE_ICONS[2]);

                }

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigationView = (NavigationView) findViewById(R.id.nav_view);
    }
    private void initlistener(){
        // toggle is created in initData, so this must run after it. Once attached, the toggle
        // follows the drawer opening and closing to update the toolbar icon.
        drawer.setDrawerListener(toggle);


        navigationView.setNavigationItemSelectedListener(this);
    }
    private void initData() {
        // The toolbar has to become the action bar before getSupportActionBar is read; otherwise
        // ab would be null.
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        // Inflated without a parent and then added through addHeaderView, so the views looked up
        // in it are the ones that appear in the drawer.
        header = LayoutInflater.from(this).inflate(R.layout.nav_header_dashboard, null);


        toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // Matches the toolbar icon to the drawer's current open or closed state.
        toggle.syncState();

        lin_header=(LinearLayout)header.findViewById(R.id.lin_header);
        imgLearner = (ImageView)header.findViewById(R.id.userImage);

        txtName = (TextView)header.findViewById(R.id.txt_name);
        txtId = (TextView)header.findViewById(R.id.txt_user_id);
        navigationView.addHeaderView(header);
        setTitle(getString(R.string.title_activity_dashboard));
        // Registered learners get a photo file under ImageOperation.SDCARD in the .Learner folder,
        // named after the stored name. A name saved as X loads .Learner/X.jpg, and with no name
        // saved it falls back to .Learner/image.jpg. Unregistered learners see the bundled profile
        // icon.
        if(LearnerSharedPreference.getInstance(this).fetchBooleanPrefernce("isRegistered", false)){
            Glide.with(imgLearner.getContext()).load(ImageOperation.SDCARD+".Learner/"+LearnerSharedPreference.getInstance(this).fetchStringPrefernce("name","image")+".jpg").fitCenter().into(imgLearner);
        }else {
            Glide.with(imgLearner.getContext()).load(R.drawable.profile_icon).fitCenter().into(imgLearner);
        }
        txtName.setText(LearnerSharedPreference.getInstance(this).fetchStringPrefernce("name", ""));
        // Displays the learner_code string, then " - ", then the stored code, or the not_available
        // string when no code is stored.
        txtId.setText(getString(R.string.learner_code)+" - "+LearnerSharedPreference.getInstance(this).fetchStringPrefernce("LearnerCode", getString(R.string.not_available)));
        // Runs on every creation, including a recreate after a language change.
        checkUpdateAPP();
    }

    private void openCustomDialgoue() {
        LearnerDialog.showCustomDialog(DashboardActivity.this,"Update Available!",getResources().getString(R.string.update_msg),getResources().getString(R.string.update_btnName),getResources().getString(R.string.later_btnName),DashboardActivity.this);
    }

    /**
     * Starts CheckUpdateService, passing the installed version, when today is on or after the
     * stored check date. The current date is formatted and parsed back through the same formatter,
     * so both dates are compared at that pattern's precision. With no date stored, the default is
     * today's own string, so the dates are equal and the check runs. A stored date later than
     * today skips it, and an unparsable one is logged with no check.
     */
    private void checkUpdateAPP() {
        try {
            String date = LearnerDateTimePicker.dateFormatter_show.format(new Date());
            Date system_date=LearnerDateTimePicker.dateFormatter_show.parse(date);
            Date server_date=LearnerDateTimePicker.dateFormatter_show.parse(LearnerSharedPreference.getInstance(DashboardActivity.this).fetchStringPrefernce(CheckUpdateService.UPDATE_CHCEK_DATE, date));
            if(system_date.equals(server_date) || system_date.after(server_date)) {

                Log.d("checkUpdateAPP", " In checkUpdateAPP");

                Intent intentChcekUpdate = new Intent(DashboardActivity.this, CheckUpdateService.class);
                intentChcekUpdate.putExtra(CheckUpdateService.VERSION_CODE, MobileInformation.getAppVersion(DashboardActivity.this));
                startService(intentChcekUpdate);

            }


        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {

        // Back closes an open drawer first. Only when the drawer is already closed does it ask for
        // exit confirmation instead of finishing straight away.
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            LearnerDialog.confirmationDialog(this,getString(R.string.exit),getString(R.string.do_yo_really_want));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the toolbar gets no options items.
        return true;
    }

    /**
     * Every branch ends by closing the drawer and returning true, which marks the item as handled.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        switch (item.getItemId()){
            case R.id.nav_reminder:
                Snackbar.make(drawer, getString(R.string.feature_coming_soon), Snackbar.LENGTH_SHORT).show();
                break;
            // Needs both a network connection and a registered learner. The report address is
            // built from the stored LearnerId, Authorization and language values, using -1,
            // learner and en when any is missing. If the network check fails, nothing is opened
            // here.
            case R.id.nav_my_report:
                if(Network.checkNetworkConncetion(this)) {
                    if (LearnerSharedPreference.getInstance(this).fetchBooleanPrefernce("isRegistered", false)) {
                        Intent courseIntent = new Intent(this, WebViewActivity.class);
                        courseIntent.putExtra("web_url", "https://learnerportal.example/LearnerApp/#!/learner/"
                                + LearnerSharedPreference.getInstance(this).fetchStringPrefernce("LearnerId", "-1")
                                + "/"
                                + LearnerSharedPreference.getInstance(this).fetchStringPrefernce("Authorization", "learner")
                                + "/"
                                + LearnerSharedPreference.getInstance(this).fetchStringPrefernce("language", "en")
                        );
                        courseIntent.putExtra("title", 1);
                        startActivity(courseIntent);
                    }
                    else {
                        LearnerDialog.popUpDialog(this, getString(R.string.not_registerd), getString(R.string.not_registered_with_any_mkcl_cources));
                    }
                }
                break;
            case R.id.nav_feedback:
                // The feedback form opens in WebViewActivity with title extra 3, and only when the
                // network check passes.
                if(Network.checkNetworkConncetion(this)){
                    Intent feedbackIntent = new Intent(this,WebViewActivity.class);
                    feedbackIntent.putExtra("web_url","https://docs.google.com/forms/d/FEEDBACK_FORM_ID/edit");
                    feedbackIntent.putExtra("title",3);
                    startActivity(feedbackIntent);
                }
                break;
            case R.id.nav_share:
                LearnerShareClass.shareApp(this);

                break;
            case R.id.nav_settings:
                Intent settingIntent = new Intent(this,SettingsActivity.class);
                startActivity(settingIntent);
                break;
            case R.id.nav_logout:

                doLogout();

                break;
            default:
                break;
        }

        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    private void doLogout(){
        // The verified learner id and the language are read before clearAllData, because clearing
        // first would lose them. They are then written back so they survive logout.
        String LEARNER_ID=LearnerSharedPreference.getInstance(DashboardActivity.this).fetchStringPrefernce("already_verified_learner_id","12345");

        String language=LearnerSharedPreference.getInstance(DashboardActivity.this).fetchStringPrefernce("language",LearnerConstant.Languages_pr[0]);
        LearnerSharedPreference.getInstance(this).clearAllData();
        LearnerSharedPreference.getInstance(DashboardActivity.this).saveStringPrefernce("language",language);//language is not cleared while logged out
        // Resets the language_selection flag to false after the wipe.
        LearnerSharedPreference.getInstance(DashboardActivity.this).saveBooleanPrefernce("language_selection", false);


        LearnerSharedPreference.getInstance(DashboardActivity.this).saveStringPrefernce("already_verified_learner_id",LEARNER_ID);//learner id is not cleared while logged out from app
        // Resets the coachmark_shared_flag to false after the wipe.
        LearnerSharedPreference.getInstance(DashboardActivity.this).saveBooleanPrefernce("coachmark_shared_flag",false);

        Intent loginIntent=new Intent(this,LoginActivity.class);
        startActivity(loginIntent);

        // finishAffinity closes every activity in this task, so Back from LoginActivity cannot
        // return to the dashboard.
        finishAffinity();
    }
    @Override
    protected void onResume() {
        // Registered on each resume and unregistered in onPause, so the update dialog can only
        // appear while this screen is in front.
        registerReceiver();
        if(didLanguageChange){
            // recreate reloads the screen so strings follow the new language. The flag is cleared
            // straight after, so the next resume does not recreate again.
            recreate();
            didLanguageChange=false;
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mUpdateBroadcastReceiver);
        super.onPause();
    }

    /**
     * Runs from the update dialog and opens the store link string with ACTION_VIEW. If no app can
     * handle the link, the exception is caught and logged instead of crashing the screen.
     */
    @Override
    public void customDailgoue() {

        try {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(getString(R.string.play_store_link)));
            startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void registerReceiver(){
        // Listens only for the CHECKUPDATE_COMPLETE action on the app-local broadcast channel.
        LocalBroadcastManager.getInstance(this).registerReceiver(mUpdateBroadcastReceiver,
                new IntentFilter(BroadCastPreferences.CHECKUPDATE_COMPLETE));
    }
}
