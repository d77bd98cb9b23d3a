package mkcl.os.mscit.hkcllearner;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.net.URI;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import mkcl.os.mscit.hkcllearner.ui.activity.LoginActivity;
import mkcl.os.mscit.hkcllearner.utils.LearnerRouteURL;
import mkcl.os.mscit.hkcllearner.utils.LearnerSharedPreference;
import stubs.server.LearnerServer;

/** Runs each test against a fresh learner server stand-in on the SERVER_URL setting's port. */
@RunWith(RobolectricTestRunner.class)
public abstract class LearnerTestCase {
    protected LearnerServer server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new LearnerServer();
        // The port comes from SERVER_URL, so the app's requests reach this server.
        server.start(URI.create(LearnerRouteURL.SERVER_URL).getPort());
    }

    @After
    public void stopServer() {
        // Snackbars are left to time out before the server stops, so none carries over into the
        // next test.
        letSnackbarsTimeOut();
        server.stop();
    }

    /**
     * Lets a shown snackbar time out (the looper's reset between tests would keep it current). A snackbar shown
     * while another is current waits for it, held only weakly, and a garbage collection meanwhile loses it.
     */
    protected static void letSnackbarsTimeOut() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    }

    protected LearnerSharedPreference prefs() {
        return LearnerSharedPreference.getInstance(app);
    }

    /** Runs the main looper, its clock following real time, until done (REST callbacks are posted to it). */
    protected static void waitFor(BooleanSupplier done) {
        // Each round sleeps 10 ms of real time and advances the looper 10 ms, so callbacks posted
        // from network threads get to run; after 10 s the test fails.
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static <T extends Activity> T launch(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /** The next activity the app started, waiting for it. */
    protected Intent nextStarted() {
        Intent[] next = new Intent[1];
        // A one-element array lets the lambda keep the intent it found.
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    protected Intent nextService() {
        // Unlike nextStarted, this does not wait and returns null when no service is queued.
        return shadowOf(app).getNextStartedService();
    }

    protected static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Whether the activity's window shows a text view (a snackbar, a label) with this text. */
    protected static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    protected static boolean shows(View view, String text) {
        // The search goes depth first over the whole tree and does not check visibility.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Logs in through the login screen and returns the screen it opened. */
    protected Intent logIn(String userName, String password) {
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.edit_username, userName);
        type(login, R.id.edit_password, password);
        login.findViewById(R.id.btn_login).performClick();
        // The login reply arrives asynchronously, so this waits for the next activity.
        return nextStarted();
    }
}
