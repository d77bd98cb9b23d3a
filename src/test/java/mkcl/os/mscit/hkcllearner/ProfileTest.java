/*
 * Robolectric tests of the verify-details pages and the profile screen's education list, run
 * against the local learner server. The verify tests log in, page through with the Next button and
 * check which answers reach the server and which learner id is saved as verified. The profile
 * tests fill in the add-education dialog, picking items from its drop-down lists through their
 * click listeners. They then read the entries the server stored and the list's item count.
 */
package mkcl.os.mscit.hkcllearner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import mkcl.os.mscit.hkcllearner.ui.activity.DashboardActivity;
import mkcl.os.mscit.hkcllearner.ui.activity.ProfileActivity;
import mkcl.os.mscit.hkcllearner.ui.activity.VerifyDetailsActivity;
import stubs.server.LearnerServer;

public class ProfileTest extends LearnerTestCase {

    /**
     * Launches the verify screen and idles so its pager builds its pages.
     */
    private static VerifyDetailsActivity verify(Intent intent) {
        VerifyDetailsActivity verify = launch(VerifyDetailsActivity.class, intent);
        shadowOf(Looper.getMainLooper()).idle();
        return verify;
    }

    /** Next, Next, Done through the three verify pages. */
    private static void done(VerifyDetailsActivity verify) {
        Button next = (Button) verify.findViewById(R.id.btnGoTOLogin);
        next.performClick();
        next.performClick();
        // The button reads "done" only on the third page.
        assertEquals(verify.getString(R.string.done), next.getText().toString());
        next.performClick();
    }

    /**
     * Waits for the response_recorded dialog, confirms it, then runs what the click posted.
     */
    private void confirmRecorded() {
        waitFor(() -> dialog() != null && app.getString(R.string.response_recorded).equals(shadowOf(dialog()).getTitle().toString()));
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void verifyDetailsSendsTheAnswersThenOpensTheDashboard() {
        VerifyDetailsActivity verify = verify(logIn("asha", "asha123"));
        // Answers "no" on the first page.
        verify.findViewById(R.id.btn_img_no).performClick();
        ViewPager pager = (ViewPager) verify.findViewById(R.id.pager);
        // With ViewPager's default offscreen limit of one, moving to page 2 drops page 0, so going
        // back rebuilds it.
        pager.setCurrentItem(2, false);
        pager.setCurrentItem(0, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("the page made again shows the no", Color.TRANSPARENT, ((ColorDrawable) verify.findViewById(R.id.btn_img_yes).getBackground()).getColor());
        done(verify);
        confirmRecorded();
        assertEquals(DashboardActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The "no" on the photo page is stored as isPhotoValid false; the center answer stays
        // valid.
        assertFalse(server.verifyAnswers.get("101").isPhotoValid);
        assertTrue(server.verifyAnswers.get("101").isCenterValid);
        assertEquals("101", prefs().fetchStringPrefernce("already_verified_learner_id", ""));
    }

    @Test
    public void verifyDetailsWithVerificationOffHidesThePagesAndSendsNothing() {
        // This learner's login has verification off.
        VerifyDetailsActivity verify = verify(logIn("ravi", "ravi123"));
        assertEquals(View.GONE, verify.findViewById(R.id.lin_name).getVisibility());
        assertEquals(verify.getString(R.string.your_profile_with_mkcl), ((TextView) verify.findViewById(R.id.txt_verify_details)).getText().toString());
        done(verify);
        assertEquals(DashboardActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Even with verification off, the learner id is saved as verified, but no answers are
        // sent.
        assertTrue(server.verifyAnswers.isEmpty());
        assertEquals("102", prefs().fetchStringPrefernce("already_verified_learner_id", ""));
    }

    private static AlertDialog openAddEducation(ProfileActivity profile) {
        profile.findViewById(R.id.fab_add_education).performClick();
        return dialog();
    }

    /**
     * Picks a drop-down item by calling the view's item listener directly. The listener gets a
     * parent ListView backed by the same adapter, with position used as both position and id.
     */
    private static void choose(AlertDialog dialog, int spinner, int position) {
        AutoCompleteTextView view = (AutoCompleteTextView) dialog.findViewById(spinner);
        ListView parent = new ListView(dialog.getContext());
        parent.setAdapter((ListAdapter) view.getAdapter());
        view.getOnItemClickListener().onItemClick(parent, null, position, position);
    }

    @Test
    public void profileShowsTheLearnerAndTheirEducationAndAddsMore() {
        logIn("asha", "asha123");
        LearnerServer.Education ssc = new LearnerServer.Education();
        ssc.education = "SSC";
        // Seeds one SSC entry for learner 101 before the profile loads, so the list starts with
        // one row.
        server.education.put("101", new ArrayList<>(List.of(ssc)));
        ProfileActivity profile = launch(ProfileActivity.class);
        assertTrue(shows(profile, prefs().fetchStringPrefernce("name", "-")));
        RecyclerView list = (RecyclerView) profile.findViewById(R.id.education_details_list);
        waitFor(() -> list.getAdapter().getItemCount() == 1);

        AlertDialog add = openAddEducation(profile);
        // Type 3 and name 1 are stored as "Degree" and "BCom".
        choose(add, R.id.spnr_education_type, 3);
        choose(add, R.id.spnr_name_education, 1);
        ((TextView) add.findViewById(R.id.edt_board)).setText("MDU");
        ((TextView) add.findViewById(R.id.edt_percentage)).setText("72.5");
        add.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> server.education.get("101").size() == 2);
        LearnerServer.Education degree = server.education.get("101").get(1);
        assertEquals("Degree BCom MDU 72.5", degree.education + " " + degree.name + " " + degree.board + " " + degree.percentage);
        assertEquals(2, list.getAdapter().getItemCount());
        add = openAddEducation(profile);
        choose(add, R.id.spnr_education_type, 3);
        choose(add, R.id.spnr_name_education, 1);
        // Changing the type afterwards resets the name to the first one for that type, here "Arts"
        // under HSSC.
        choose(add, R.id.spnr_education_type, 1);
        assertEquals("Arts", ((TextView) add.findViewById(R.id.spnr_name_education)).getText().toString());
        ((TextView) add.findViewById(R.id.edt_board)).setText("HBSE");
        ((TextView) add.findViewById(R.id.edt_percentage)).setText("60");
        add.findViewById(R.id.btn_submit).performClick();
        // This dialog's lists are left untouched, so it saves SSC for both fields and passing year
        // 2006.
        add = openAddEducation(profile);
        ((TextView) add.findViewById(R.id.edt_board)).setText("HBSE");
        ((TextView) add.findViewById(R.id.edt_percentage)).setText("55");
        add.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> server.education.get("101").size() == 4);
        LearnerServer.Education hssc = server.education.get("101").get(2), untouched = server.education.get("101").get(3);
        assertEquals("HSSC Arts SSC SSC 2006", hssc.education + " " + hssc.name + " " + untouched.education + " " + untouched.name + " " + untouched.passingYear);

        profile.findViewById(R.id.fab_verify_details).performClick();
        Intent fromProfile = nextStarted();
        // Opened from the profile, the verify screen gets from_which_city 2 and finishes after
        // confirming, starting nothing.
        assertEquals(2, fromProfile.getIntExtra("from_which_city", 0));
        VerifyDetailsActivity verify = verify(fromProfile);
        done(verify);
        confirmRecorded();
        assertTrue(verify.isFinishing());
    }

    @Test
    public void addEducationNeedsABoardAndAProperPercentage() {
        logIn("asha", "asha123");
        ProfileActivity profile = launch(ProfileActivity.class);
        AlertDialog add = openAddEducation(profile);
        TextView percentage = (TextView) add.findViewById(R.id.edt_percentage);
        percentage.setText("72.5");
        add.findViewById(R.id.btn_submit).performClick();
        // An empty board is rejected before any percentage check.
        assertEquals(profile.getString(R.string.dont_leave_empty), ((TextInputLayout) add.findViewById(R.id.til_board)).getError());
        ((TextView) add.findViewById(R.id.edt_board)).setText("HBSE");
        // Three decimal places and 100 are both rejected as improper percentages.
        for (String wrong : new String[] {"7.255", "100"}) {
            percentage.setText(wrong);
            add.findViewById(R.id.btn_submit).performClick();
            // The rejected value serves as the assertion's failure message.
            assertEquals(wrong, profile.getString(R.string.percentage_not_proper), ((TextInputLayout) add.findViewById(R.id.til_percentage)).getError());
        }
        assertTrue(add.isShowing());
        // Nothing was submitted, so the list stays empty.
        assertEquals(0, ((RecyclerView) profile.findViewById(R.id.education_details_list)).getAdapter().getItemCount());
    }
}
