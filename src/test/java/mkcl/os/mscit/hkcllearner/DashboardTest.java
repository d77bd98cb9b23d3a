/*
 * Robolectric tests of the dashboard: its drawer header, tabs, drawer menu, home tiles, update
 * check, exit prompt, the settings language switch and the badge drawable. Tests launch activities
 * against the local learner server and drive them through clicks, direct menu-item calls and the
 * main looper's clock. They read results from started intents and services, the latest dialog,
 * snackbars and stored preferences. The default locale and the dashboard's language flag are
 * static and outlive any activity, so they are reset after each test.
 */
package mkcl.os.mscit.hkcllearner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.webkit.WebView;
import android.widget.TextView;

import java.time.Duration;
import java.util.Date;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import mkcl.os.mscit.hkcllearner.common.BadgeDrawable;
import mkcl.os.mscit.hkcllearner.services.CheckUpdateService;
import mkcl.os.mscit.hkcllearner.ui.activity.DashboardActivity;
import mkcl.os.mscit.hkcllearner.ui.activity.SettingsActivity;
import mkcl.os.mscit.hkcllearner.ui.activity.WebViewActivity;
import mkcl.os.mscit.hkcllearner.utils.LearnerDateTimePicker;

public class DashboardTest extends LearnerTestCase {

    @After
    public void resetLanguage() {
        Locale.setDefault(Locale.ENGLISH);
        DashboardActivity.didLanguageChange = false;
    }

    /**
     * Runs every main-looper task that is due now, without advancing the clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // the drawer slides as it is drawn: advance the clock, then draw one frame
    private static void settle(DrawerLayout drawer) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        idle();
    }

    /**
     * Null-safe: false when no dialog has been shown yet.
     */
    private static boolean titled(String title) {
        return dialog() != null && title.equals(shadowOf(dialog()).getTitle().toString());
    }

    /**
     * Returns the class name relative to the package, for example ".ui.activity.SettingsActivity".
     */
    private String started() {
        return nextStarted().getComponent().getShortClassName();
    }

    /**
     * Drops started services until the update-check service, runs it, and waits until it saves
     * "chcek_date". It then idles the looper so any dialog the service posts appears, and returns
     * the check intent.
     */
    private Intent runUpdateCheck() {
        Intent check;
        while (!(check = nextService()).getComponent().getClassName().equals(CheckUpdateService.class.getName())) { }
        Robolectric.buildIntentService(CheckUpdateService.class, check).create().startCommand(0, 1);
        waitFor(() -> prefs().fetchStringPrefernce("chcek_date", null) != null);
        idle();
        return check;
    }

    @Test
    public void dashboardShowsTheLearnerTabsFollowThePageOffersTheUpdateAndAsksBeforeExit() {
        DashboardActivity dash = launch(DashboardActivity.class, logIn("neha", "neha123"));
        NavigationView nav = (NavigationView) dash.findViewById(R.id.nav_view);
        // The header shows the learner's names, separated as in this string, and the learner code
        // from the login profile.
        assertEquals("Neha   Verma", ((TextView) nav.getHeaderView(0).findViewById(R.id.txt_name)).getText().toString());
        assertEquals(dash.getString(R.string.learner_code) + " - HK103", ((TextView) nav.getHeaderView(0).findViewById(R.id.txt_user_id)).getText().toString());
        TabLayout tabs = (TabLayout) dash.findViewById(R.id.tab_layout);
        assertEquals(3, tabs.getTabCount());
        ((ViewPager) dash.findViewById(R.id.view_pager)).setCurrentItem(1, false);
        idle();
        // Only the selected tab uses its active icon; the first tab goes back to its plain one.
        assertEquals(R.drawable.ic_person_24dp_active, shadowOf(tabs.getTabAt(1).getIcon()).getCreatedFromResId());
        assertEquals(R.drawable.ic_home_24dp, shadowOf(tabs.getTabAt(0).getIcon()).getCreatedFromResId());

        // The check intent carries the app's version code, here 1, and the update dialog follows.
        assertEquals(1, runUpdateCheck().getIntExtra("version_Code", 0));
        assertTrue(titled("Update Available!"));
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent store = nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(dash.getString(R.string.play_store_link), store.getDataString());
        // After the user accepts the update, the next check date is today plus 7 × 86,400,000 ms,
        // that is 604,800,000 ms, formatted with dateFormatter_show.
        assertEquals(LearnerDateTimePicker.dateFormatter_show.format(new Date(System.currentTimeMillis() + 7 * 86400000L)), prefs().fetchStringPrefernce("chcek_date", null));

        DrawerLayout drawer = (DrawerLayout) dash.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START);
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // With the drawer open, Back only closes it and shows no exit dialog.
        dash.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(titled(dash.getString(R.string.exit)));
        // With the drawer closed, Back asks before exiting, and the positive button finishes the
        // dashboard.
        dash.onBackPressed();
        assertTrue(titled(dash.getString(R.string.exit)));
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(dash.isFinishing());
    }

    @Test
    public void updateCheckOnlyOffersANewerVersionAndWaitsForTheSavedDate() {
        // Raises the installed version code to 2, so the check finds no newer version and shows no
        // dialog.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        launch(DashboardActivity.class);
        runUpdateCheck();
        assertNull(dialog());

        // With the saved check date one day ahead (86,400,000 ms), the next launch starts no
        // service at all.
        prefs().saveStringPrefernce("chcek_date", LearnerDateTimePicker.dateFormatter_show.format(new Date(System.currentTimeMillis() + 86400000L)));
        launch(DashboardActivity.class);
        assertNull(nextService());
    }

    /**
     * Calls the menu handler directly with the item, with no drawer clicks in between.
     */
    private static void pick(DashboardActivity dash, int item) {
        dash.onNavigationItemSelected(((NavigationView) dash.findViewById(R.id.nav_view)).getMenu().findItem(item));
    }

    /**
     * Sharing opens a chooser whose wrapped intent carries the store link as its text.
     */
    private void assertShared() {
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(app.getString(R.string.play_store_link), ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void drawerMenuOpensItsScreensAndLogoutKeepsOnlyLanguageAndVerifiedId() {
        DashboardActivity dash = launch(DashboardActivity.class);
        pick(dash, R.id.nav_reminder);
        waitFor(() -> shows(dash, dash.getString(R.string.feature_coming_soon)));

        prefs().saveBooleanPrefernce("isRegistered", true);
        prefs().saveStringPrefernce("LearnerId", "101");
        // The report needs isRegistered; its URL includes the LearnerId and its title extra is 1.
        pick(dash, R.id.nav_my_report);
        Intent report = nextStarted();
        assertEquals(".ui.activity.WebViewActivity", report.getComponent().getShortClassName());
        assertTrue(report.getStringExtra("web_url").contains("/101/"));
        assertEquals(1, report.getIntExtra("title", 0));
        prefs().saveBooleanPrefernce("isRegistered", false);
        // Without registration the report shows the not-registered dialog and starts nothing.
        pick(dash, R.id.nav_my_report);
        assertTrue(titled(dash.getString(R.string.not_registerd)));

        pick(dash, R.id.nav_feedback);
        Intent feedback = nextStarted();
        assertEquals(".ui.activity.WebViewActivity", feedback.getComponent().getShortClassName());
        assertEquals(3, feedback.getIntExtra("title", 0));
        // Launched from the feedback intent, the web screen takes its title from title extra 3 and
        // loads web_url.
        WebViewActivity web = launch(WebViewActivity.class, feedback);
        assertEquals(dash.getString(R.string.feedback), web.getTitle().toString());
        assertEquals(feedback.getStringExtra("web_url"), shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
        pick(dash, R.id.nav_share);
        assertShared();
        pick(dash, R.id.nav_settings);
        assertEquals(".ui.activity.SettingsActivity", started());

        prefs().saveStringPrefernce("language", "hi");
        prefs().saveStringPrefernce("already_verified_learner_id", "101");
        // Logout keeps the language and the verified learner id and removes the learner id.
        pick(dash, R.id.nav_logout);
        assertEquals(".ui.activity.LoginActivity", started());
        assertEquals("hi", prefs().fetchStringPrefernce("language", null));
        assertEquals("101", prefs().fetchStringPrefernce("already_verified_learner_id", null));
        assertNull(prefs().fetchStringPrefernce("LearnerId", null));
        // The fallback is true, so a false here means logout stored false for both flags.
        assertFalse(prefs().fetchBooleanPrefernce("language_selection", true));
        assertFalse(prefs().fetchBooleanPrefernce("coachmark_shared_flag", true));
    }

    @Test
    public void homeTilesOpenTheirScreensOrSayComingSoon() {
        DashboardActivity dash = launch(DashboardActivity.class);
        // The courses tile needs registration just as the report does.
        dash.findViewById(R.id.rel_my_cources).performClick();
        assertTrue(titled(dash.getString(R.string.not_registerd)));
        prefs().saveBooleanPrefernce("isRegistered", true);
        dash.findViewById(R.id.rel_my_cources).performClick();
        assertEquals(".ui.activity.WebViewActivity", started());

        dash.findViewById(R.id.rel_offer_month).performClick();
        Intent tips = nextStarted();
        assertEquals(".ui.activity.TipOfDayActivity", tips.getComponent().getShortClassName());
        // The tips screen is opened with from_which_city 4.
        assertEquals(4, tips.getIntExtra("from_which_city", 0));
        dash.findViewById(R.id.rel_refer_friend).performClick();
        assertShared();
        dash.findViewById(R.id.rel_become_faculty).performClick();
        Intent about = nextStarted();
        assertEquals(".Books.ui.ActivityList.AboutScreen", about.getComponent().getShortClassName());
        assertEquals("Books.app.Books.Books", about.getStringExtra("ACTIVITY_TO_LAUNCH"));
        assertEquals("Books/CR_about.html", about.getStringExtra("ABOUT_TEXT"));

        for (int tile : new int[] {R.id.rel_academic_calender, R.id.rel_challenges, R.id.rel_exam_preparation, R.id.rel_mkcl_cources}) {
            dash = launch(DashboardActivity.class);
            dash.findViewById(tile).performClick();
            // A copy is needed because the lambda needs a variable that is never reassigned, and
            // dash changes on each pass.
            DashboardActivity shown = dash;
            waitFor(() -> shows(shown, shown.getString(R.string.feature_coming_soon)));
            // Lets each snackbar expire before the next tile shows its own.
            letSnackbarsTimeOut();
        }
    }

    @Test
    public void settingsChangeTheLanguageAndTheDashboardRecreatesOnReturn() {
        // The dashboard is paused, as if covered by settings, so that resuming it later shows the
        // effect of the language change.
        ActivityController<DashboardActivity> dash = Robolectric.buildActivity(DashboardActivity.class).setup().pause();
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).setup();
        assertTrue(shows(settings.get(), "English"));
        settings.get().findViewById(R.id.txt_language).performClick();
        // Picks the second language in the dialog; "hi" is saved, the label changes to that
        // language's name and the static flag is set.
        shadowOf(dialog()).clickOnItem(1);
        idle();
        assertEquals("hi", prefs().fetchStringPrefernce("language", null));
        assertTrue(shows(settings.get(), "\u0939\u093f\u0902\u0926\u0940"));
        assertTrue(DashboardActivity.didLanguageChange);

        Activity before = dash.get();
        dash.resume();
        idle();
        // On resume the dashboard is recreated as a new instance, and the flag is cleared.
        assertTrue(before != dash.get());
        assertFalse(DashboardActivity.didLanguageChange);
    }

    @Test
    public void badgeDrawsTheCountTenPlusAboveTenAndNothingAtZero() {
        StringBuilder drawn = new StringBuilder();
        // Records each circle drawn as "o" and each text drawn followed by a space, so the string
        // shows the order of drawing.
        Canvas canvas = new Canvas() {
            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                drawn.append('o');
            }

            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.append(text).append(' ');
            }
        };
        BadgeDrawable badge = new BadgeDrawable(launch(Activity.class));
        badge.setBounds(0, 0, 96, 96);
        // 12 draws a circle and "10+", 7 draws a circle and "7", and 0 draws nothing, giving "o10+
        // o7 ".
        for (int count : new int[] {12, 7, 0}) {
            badge.setCount(count);
            badge.draw(canvas);
        }
        assertEquals("o10+ o7 ", drawn.toString());
    }
}
