/*
 * Robolectric tests of the app's first screens: the splash screen's language choice on a first
 * run, the saved language on later runs, and the coach-mark pager that hands over to login. The
 * splash tests advance the main looper by two seconds so the splash screen moves on. They then
 * check the started activity, the stored preferences and the locale of the resources.
 */
package mkcl.os.mscit.hkcllearner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import java.time.Duration;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;

import mkcl.os.mscit.hkcllearner.services.MobileDetailService;
import mkcl.os.mscit.hkcllearner.ui.activity.CoachMarkActivity;
import mkcl.os.mscit.hkcllearner.ui.activity.LoginActivity;
import mkcl.os.mscit.hkcllearner.ui.activity.SplashScreenActivity;

public class StartTest extends LearnerTestCase {

    @Test
    public void firstRunAsksTheLanguageSendsTheMobileDetailsAndOpensTheCoachMarks() {
        // A device id is set on the telephony shadow so that the mobile details sent later carry a
        // known value, which is asserted at the end.
        shadowOf(app.getSystemService(android.telephony.TelephonyManager.class)).setDeviceId("356938035643809");
        // The test starts from the package's launch intent, which must name the splash screen.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashScreenActivity.class.getName(), launcher.getComponent().getClassName());
        launch(SplashScreenActivity.class, launcher);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AlertDialog languages = dialog();
        // This line only prints the dialog's title and its first two language items; nothing here
        // is asserted.
        System.out.println("First screen: " + shadowOf(languages).getTitle() + " " + String.join(" / ", shadowOf(languages).getItems()[0], shadowOf(languages).getItems()[1]));

        // Choosing item 1 must store "hi" as the language, clear the language_selection flag and
        // switch the app's locale before the coach marks start.
        shadowOf(languages).clickOnItem(1);
        assertEquals(CoachMarkActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("hi", prefs().fetchStringPrefernce("language", ""));
        assertFalse(prefs().fetchBooleanPrefernce("language_selection", true));
        assertEquals("hi", app.getResources().getConfiguration().locale.getLanguage());

        // Robolectric only records started services, so the queued service intent is run by hand.
        // The server must then hold exactly one set of mobile details, carrying the device id set
        // above.
        Robolectric.buildIntentService(MobileDetailService.class, nextService()).create().startCommand(0, 1);
        waitFor(() -> server.mobileDetails.size() == 1);
        assertEquals("356938035643809", server.mobileDetails.get(0).imei);
    }

    @Test
    public void laterRunsApplyTheSavedLanguageAndOpenTheCoachMarks() {
        // A cleared language_selection flag and a saved "hi" mark the language as already chosen,
        // so the coach marks are expected to open with no dialog.
        prefs().saveBooleanPrefernce("language_selection", false);
        prefs().saveStringPrefernce("language", "hi");
        launch(SplashScreenActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(CoachMarkActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(new Locale("hi"), app.getResources().getConfiguration().locale);
        // Locale.setDefault is JVM-wide, so it is reset to English so that later tests don't
        // inherit Hindi.
        Locale.setDefault(Locale.ENGLISH);
    }

    @Test
    public void coachMarksFollowThePageThenGoToLoginForGood() {
        CoachMarkActivity coachMark = launch(CoachMarkActivity.class);
        ViewPager pager = (ViewPager) coachMark.findViewById(R.id.pager);
        // The pager has five pages. Index 3 is the fourth page, so its description must be
        // txt_coachmark_pager_4. Idling the looper lets the page change reach the description
        // text.
        assertEquals(5, pager.getAdapter().getCount());
        pager.setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(coachMark.getString(R.string.txt_coachmark_pager_4), ((TextView) coachMark.findViewById(R.id.txtDescriptionOfPage)).getText().toString());

        coachMark.findViewById(R.id.btnGoTOLogin).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(coachMark.isFinishing());

        // A second launch of the coach marks must go straight to login and finish, so the first
        // trip to login is remembered.
        CoachMarkActivity again = launch(CoachMarkActivity.class);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }
}
