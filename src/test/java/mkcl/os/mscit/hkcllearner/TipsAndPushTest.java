/*
 * Robolectric tests of the tip-of-the-day list, the dashboard's What's New tab and GCM push
 * handling. The tips and What's New tests count the adapter's items after paging, refreshing and
 * going offline. The push tests hand intents straight to GCMIntentService. They read what the app
 * broadcast, stored and posted as notifications. In this GCMRegistrar, register sends the service
 * a REGISTRATION intent with a fresh random id, and the registration state is kept in shared
 * preferences.
 */
package mkcl.os.mscit.hkcllearner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.google.android.gcm.GCMRegistrar;

import java.net.URI;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;

import mkcl.os.mscit.hkcllearner.pushnotification.CommonUtilities;
import mkcl.os.mscit.hkcllearner.pushnotification.ServerUtilities;
import mkcl.os.mscit.hkcllearner.ui.activity.DashboardActivity;
import mkcl.os.mscit.hkcllearner.ui.activity.TipOfDayActivity;
import mkcl.os.mscit.hkcllearner.ui.fragment.WhatsNewFragment;
import mkcl.os.mscit.hkcllearner.utils.LearnerRouteURL;

public class TipsAndPushTest extends LearnerTestCase {

    /**
     * GCMBaseIntentService dispatches on these two actions. REGISTRATION carries a
     * registration_id, an error or an unregistered extra, and RECEIVE carries a message or a
     * deleted_messages notice.
     */
    private static final String REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION", RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

    /**
     * from_which_city decides where back leads. The tests show that 4 just closes the screen,
     * while 3 returns to the dashboard and is the value a push notification sends.
     */
    private TipOfDayActivity tips(int from) {
        return launch(TipOfDayActivity.class, new Intent(app, TipOfDayActivity.class).putExtra("from_which_city", from));
    }

    private static int count(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    /**
     * The tests expect that reaching the last item and idling the looper asks for the next page,
     * until the screen reports that there is no more data.
     */
    private static void toEnd(RecyclerView list) {
        list.scrollToPosition(count(list) - 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static WhatsNewFragment whatsNew(DashboardActivity dashboard) {
        for (Fragment fragment : dashboard.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof WhatsNewFragment) {
                return (WhatsNewFragment) fragment;
            }
        }
        return null;
    }

    /**
     * A fresh service is built and created on each call. Tests call onHandleIntent on it directly,
     * so no IntentService worker thread is involved.
     */
    private GCMIntentService gcm() {
        return Robolectric.buildService(GCMIntentService.class).create().get();
    }

    /** The message last broadcast to the UI. */
    private String told() {
        // Fails when the latest broadcast has any action other than DISPLAY_MESSAGE_ACTION. An
        // empty broadcast list makes get(-1) throw IndexOutOfBoundsException.
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent last = sent.get(sent.size() - 1);
        assertEquals(CommonUtilities.DISPLAY_MESSAGE_ACTION, last.getAction());
        return last.getStringExtra(CommonUtilities.EXTRA_MESSAGE);
    }

    @Test
    public void tipsComeInPagesOfTwentyUntilNoDataAndRefreshStartsOver() {
        // Opened from origin 4, the list is expected to load 20 tips first. Reaching the end
        // brings the total to 27, and reaching the end again shows No Data while the count stays
        // at 27.
        TipOfDayActivity tips = tips(4);
        RecyclerView list = tips.recyclerView;
        waitFor(() -> count(list) == 20);
        toEnd(list);
        waitFor(() -> count(list) == 27);
        toEnd(list);
        waitFor(() -> shows(tips, "No Data"));
        assertEquals(27, count(list));
        int requests = ShadowDialog.getShownDialogs().size(); // each request shows a progress dialog
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        toEnd(list);
        // Scrolling back up and down again after No Data must not send another request, so the
        // number of shown dialogs stays unchanged.
        assertEquals("no request after the last page", requests, ShadowDialog.getShownDialogs().size());
        // A refresh starts again from the first page, so the list drops back to 20 items instead
        // of growing past 27.
        tips.onRefresh();
        waitFor(() -> count(list) == 20);

        // The dashboard's What's New tab is expected to load the same first page of 20 items.
        DashboardActivity dashboard = launch(DashboardActivity.class);
        waitFor(() -> count(whatsNew(dashboard).recyclerView) == 20);
    }

    @Test
    public void offlineTipsStopTheirProgressAndTheNotificationsTabLoadsOnceBackOnline() {
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        ShadowConnectivityManager network = shadowOf(connectivity);
        // The active network is kept before being removed so that it can be restored later in the
        // test.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        network.setActiveNetworkInfo(null);
        TipOfDayActivity tips = tips(4);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) tips.findViewById(R.id.swipe_refresh);
        // The swipe indicator is switched on first so the test can see that an offline refresh
        // turns it off and leaves no progress dialog showing.
        swipe.setRefreshing(true);
        tips.onRefresh();
        assertFalse(swipe.isRefreshing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        DashboardActivity dashboard = launch(DashboardActivity.class);
        // Connectivity comes back only after the dashboard launched offline, so the list loads on
        // the explicit onRefresh. The adapter may still be null until then, which is why the
        // condition checks for it first.
        network.setActiveNetworkInfo(online);
        whatsNew(dashboard).onRefresh();
        waitFor(() -> whatsNew(dashboard).recyclerView.getAdapter() != null && count(whatsNew(dashboard).recyclerView) == 20);
    }

    @Test
    public void backFromANotificationGoesToTheDashboardFromHomeJustCloses() {
        // Opened with origin 4, back only finishes the screen and starts nothing; opened with
        // origin 3, back starts the dashboard.
        TipOfDayActivity fromHome = tips(4);
        fromHome.onBackPressed();
        assertTrue(fromHome.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());

        tips(3).onBackPressed();
        assertEquals(DashboardActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void registrationSavesTheKeyAndAMessageOpensTheTipsAboveTheDashboard() {
        // The learner id and the registered flag are stored up front. The server must later record
        // the key together with learner id 101.
        prefs().saveStringPrefernce("LearnerId", "101");
        prefs().saveBooleanPrefernce("isRegistered", true);
        // register starts GCMIntentService with a REGISTRATION intent that holds a random UUID.
        // The test takes that intent from the service queue and handles it itself.
        GCMRegistrar.register(app, "sender");
        Intent registration = nextService();
        assertEquals(GCMIntentService.class.getName(), registration.getComponent().getClassName());
        GCMIntentService gcm = gcm();
        gcm.onHandleIntent(registration);
        waitFor(() -> prefs().fetchBooleanPrefernce("gcm_registration", false));
        // The expected id is read from the same intent, because each register call makes a new
        // random one.
        String key = registration.getStringExtra("registration_id");
        assertEquals(key, prefs().fetchStringPrefernce("gcm_id", ""));
        assertEquals(key, server.gcmKeys.get(0).gcmKey);
        assertEquals("101", server.gcmKeys.get(0).learnerId);

        // A RECEIVE intent without a message_type goes to onMessage. Its title must be broadcast,
        // and a notification must be posted whose content intent opens the tips screen with origin
        // 3.
        gcm.onHandleIntent(new Intent(RECEIVE).putExtra("title", "A new tip"));
        assertEquals("A new tip", told());
        // The pending intent can hold several intents. The last saved one is the screen opened on
        // top, here the tips screen.
        Intent[] opens = shadowOf(shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0).contentIntent).getSavedIntents();
        Intent tips = opens[opens.length - 1];
        assertEquals(TipOfDayActivity.class.getName(), tips.getComponent().getClassName());
        assertEquals(3, tips.getIntExtra("from_which_city", 0));
    }

    @Test
    public void registrationRetriesUntilTheServerTakesTheKey() throws Exception {
        // The server is down when register starts, and a second thread restarts it on the same
        // port after half a second. register must therefore keep trying until the key gets
        // through, and it must then mark the app as registered on the server.
        server.stop();
        Thread backOnline = new Thread(() -> {
            try {
                Thread.sleep(500);
                server.start(URI.create(LearnerRouteURL.SERVER_URL).getPort());
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        backOnline.start();
        ServerUtilities.register(app, "key-1", "101", true);
        // Waiting for the thread makes sure the server has been restarted before the recorded key
        // is checked.
        backOnline.join();
        assertEquals("key-1", server.gcmKeys.get(0).gcmKey);
        assertTrue(GCMRegistrar.isRegisteredOnServer(app));
        assertEquals(app.getString(R.string.server_registered), told());
    }

    @Test
    public void deletedMessagesErrorsAndUnregisteringAreToldToTheUi() {
        GCMIntentService gcm = gcm();
        // total_deleted is parsed with Integer.parseInt, so "3" becomes 3 in the gcm_deleted
        // message, and exactly one notification must be posted.
        gcm.onHandleIntent(new Intent(RECEIVE).putExtra("message_type", "deleted_messages").putExtra("total_deleted", "3"));
        assertEquals(app.getString(R.string.gcm_deleted, 3), told());
        assertEquals(1, shadowOf(app.getSystemService(NotificationManager.class)).size());

        // An error other than SERVICE_NOT_AVAILABLE reaches onError and is broadcast through
        // gcm_error; SERVICE_NOT_AVAILABLE would go to onRecoverableError instead.
        gcm.onHandleIntent(new Intent(REGISTRATION).putExtra("error", "ACCOUNT_MISSING"));
        assertEquals(app.getString(R.string.gcm_error, "ACCOUNT_MISSING"), told());

        // The on-server flag is set first so the test can see the unregistered path clear it.
        GCMRegistrar.setRegisteredOnServer(app, true);
        gcm.onHandleIntent(new Intent(REGISTRATION).putExtra("unregistered", "app"));
        assertEquals(app.getString(R.string.server_unregistered), told());
        assertFalse(GCMRegistrar.isRegisteredOnServer(app));
    }
}
