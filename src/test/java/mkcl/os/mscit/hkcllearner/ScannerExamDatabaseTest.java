/*
 * Robolectric tests that drive the app through its book scanner, the exam list, the local database
 * helper and the verification-date REST call. Each test launches the screen or helper it checks
 * and asserts on views, toasts, started intents or returned rows. The scanner test puts names into
 * Renderer's static target list, and every begin() reports all names in that list. clearTargets
 * after each test therefore empties the list, so a target put in view by one test never reaches
 * the next.
 */
package mkcl.os.mscit.hkcllearner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.vuforia.Renderer;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import mkcl.os.mscit.hkcllearner.Books.app.Books.Books;
import mkcl.os.mscit.hkcllearner.Books.app.Books.BooksRenderer;
import mkcl.os.mscit.hkcllearner.Books.ui.ActivityList.AboutScreen;
import mkcl.os.mscit.hkcllearner.application.LearnerApplication;
import mkcl.os.mscit.hkcllearner.common.ImageOperation;
import mkcl.os.mscit.hkcllearner.database.LearnerDatabaseHelper;
import mkcl.os.mscit.hkcllearner.rest.models.request.VerificationDateParameter;
import mkcl.os.mscit.hkcllearner.rest.models.response.VerificationDateModel;
import mkcl.os.mscit.hkcllearner.ui.activity.ExamPreparationActivity;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ScannerExamDatabaseTest extends LearnerTestCase {

    @After
    public void clearTargets() {
        Renderer.clearTargets();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aboutScreenStartsTheScannerWhichShowsTheRecognisedBook() {
        // The extras name the activity the start button should open, the title to show and an HTML
        // asset; the asserts expect the asset's text to begin with "Book scanner" and the button
        // to start Books.
        AboutScreen about = launch(AboutScreen.class, new Intent(app, AboutScreen.class).putExtra("ACTIVITY_TO_LAUNCH", "Books.app.Books.Books")
                .putExtra("ABOUT_TEXT_TITLE", "Study Companion").putExtra("ABOUT_TEXT", "Books/CR_about.html"));
        assertEquals("Study Companion", text(about, R.id.about_text_title));
        assertTrue(text(about, R.id.about_html_text).startsWith("Book scanner"));
        about.findViewById(R.id.button_start).performClick();
        assertEquals(Books.class.getName(), nextStarted().getComponent().getClassName());

        Books books = launch(Books.class);
        View loading = books.findViewById(R.id.loading_layout);
        // The test builds its own renderer and calls onDrawFrame itself; null is passed for the GL
        // argument. With target "2" in view, the book titled Typing Made Easy is expected to
        // appear.
        BooksRenderer renderer = new BooksRenderer(books);
        Renderer.putTargetInView("2");
        renderer.onDrawFrame(null);
        // After one main-looper task the loading layout must be visible, and it must be gone again
        // once the title has arrived.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals(View.VISIBLE, loading.getVisibility());
        waitFor(() -> text(books, R.id.book_title).equals("Typing Made Easy"));
        assertEquals("Lessons and drills for fast, accurate typing.", text(books, R.id.book_description));
        assertEquals(View.GONE, loading.getVisibility());

        // Names pile up in Renderer's list, so "2" is cleared before "99" is put in view;
        // otherwise the next begin() would report both targets.
        Renderer.clearTargets();
        Renderer.putTargetInView("99");
        renderer.onDrawFrame(null);
        // An id with no matching book must end in the identify_failed toast and leave the loading
        // layout hidden.
        waitFor(() -> books.getString(R.string.identify_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, loading.getVisibility());
    }

    @Test
    public void anExamOpensAPopupWhoseItemIsComingSoon() {
        ExamPreparationActivity exams = launch(ExamPreparationActivity.class);
        RecyclerView list = exams.recyclerView;
        // The exam list is expected to hold eight entries. Clicking the first one opens a popup,
        // and choosing that popup's first item must put the coming-soon text on screen.
        assertEquals(8, list.getAdapter().getItemCount());
        list.getChildAt(0).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The item is chosen through the click listener the popup's shadow captured rather than
        // through a view click.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(0));
        waitFor(() -> shows(exams, exams.getString(R.string.feature_coming_soon)));
    }

    @Test
    public void theDatabaseInsertsAndReadsBackRows() {
        // mkdirs creates the .Learner folder under ImageOperation.SDCARD, together with any
        // missing parents, before the helper is built.
        new File(ImageOperation.SDCARD + ".Learner").mkdirs();
        LearnerDatabaseHelper db = new LearnerDatabaseHelper(app);
        // The notes table is made only for this test, and "if not exists" keeps the statement from
        // failing when the table is already there.
        db.getMyWritableDatabase().execSQL("create table if not exists notes (note text)");
        ContentValues row = new ContentValues();
        row.put("note", "Revise chapter 2");
        // A positive result from insertData is taken as a successful insert; the row is then read
        // back through getResult.
        assertTrue(db.insertData("notes", null, row) > 0);
        Cursor c = db.getResult("select note from notes");
        assertTrue(c.moveToFirst());
        assertEquals("Revise chapter 2", c.getString(0));
        db.close();
    }

    /**
     * Calls the verificationDate REST endpoint for one learner and returns the parsed model. The
     * one-slot array gives the anonymous callback somewhere to store the model, because a captured
     * local variable cannot be reassigned. The helper then waits until that slot is filled. A
     * failure rethrows the RetrofitError from inside the callback.
     */
    private VerificationDateModel verificationDate(String learnerId) {
        VerificationDateModel[] got = new VerificationDateModel[1];
        LearnerApplication.getRestClient().getInterfaceObj().verificationDate(new VerificationDateParameter(learnerId), new Callback<VerificationDateModel>() {
            public void success(VerificationDateModel model, Response response) {
                got[0] = model;
            }

            public void failure(RetrofitError error) {
                throw error;
            }
        });
        waitFor(() -> got[0] != null);
        return got[0];
    }

    @Test
    public void verificationDateAnswersTheLearnersFlag() {
        // Learner 101 must answer with result 1 and a set verification flag, and learner 102 must
        // answer with a cleared flag.
        VerificationDateModel asha = verificationDate("101");
        assertEquals(1, asha.getResult());
        assertTrue(asha.isVerificationFlag());
        assertFalse(verificationDate("102").isVerificationFlag());
    }
}
