/*
 * Handles Google Cloud Messaging callbacks for the app. On registration it sends the registration
 * id to the server along with the stored learner id and registered flag, and on unregistration it
 * removes that id. Each incoming message and each deleted-messages event is passed to
 * CommonUtilities.displayMessage and also turned into a status-bar notification. That notification
 * uses a custom RemoteViews layout and opens TipOfDayActivity with DashboardActivity's parent
 * chain behind it. A static counter gives each notification a new id, but earlier notifications
 * are cleared first, so only the latest stays visible.
 */
package mkcl.os.mscit.hkcllearner;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.google.android.gcm.GCMBaseIntentService;

import mkcl.os.mscit.hkcllearner.pushnotification.CommonUtilities;
import mkcl.os.mscit.hkcllearner.pushnotification.ServerUtilities;
import mkcl.os.mscit.hkcllearner.ui.activity.DashboardActivity;
import mkcl.os.mscit.hkcllearner.ui.activity.TipOfDayActivity;
import mkcl.os.mscit.hkcllearner.utils.LearnerSharedPreference;

/**
 * Class handling receiving GCM messages.
 */
public class GCMIntentService extends GCMBaseIntentService {
	/**
	 * Incremented before each post, so the first notification gets id 1. It is static, so it
	 * starts again at 0 when the process restarts.
	 */
	private static int Notification_id = 0;

	/**
	 * Registers this service with the configured GCM sender id.
	 */
	public GCMIntentService() {
		super(CommonUtilities.SENDER_ID);
	}

	@Override
	protected void onRegistered(final Context context, String registrationId) {
		CommonUtilities.displayMessage(context, "Your device registred with GCM");
		// Reads the learner id and registration flag from preferences, passing fallback arguments
		// "" and true.
		ServerUtilities.register(context, registrationId, LearnerSharedPreference.getInstance(context).fetchStringPrefernce("LearnerId", ""), LearnerSharedPreference.getInstance(context).fetchBooleanPrefernce("isRegistered", true));
	}

	@Override
	protected void onUnregistered(final Context context, String registrationId) {
		CommonUtilities.displayMessage(context, getString(R.string.gcm_unregistered));
		ServerUtilities.unregister(context, registrationId);
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		try {

			Log.i("message", intent.getExtras().toString());
			Log.i("GCMBaseIntentService", "Received message");
			// Only the "title" extra becomes the notification text. Any exception in this block,
			// such as from missing extras, is printed and the message is dropped without a
			// notification.
			String message = intent.getExtras().getString("title");
			Log.i("message", message);
			CommonUtilities.displayMessage(context, message);
			// notifies user
			generateNotification(context, message);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDeletedMessages(Context context, int total) {
		// The count of messages deleted on the server is formatted into the resource string.
		String message = getString(R.string.gcm_deleted, total);
		CommonUtilities.displayMessage(context, message);
		// notifies user
		generateNotification(context, message);
	}

	@Override
	public void onError(Context context, String errorId) {
		CommonUtilities.displayMessage(context, getString(R.string.gcm_error, errorId));
	}

	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		CommonUtilities.displayMessage(context, getString(R.string.gcm_recoverable_error, errorId));
		// Leaves the retry decision to the base class.
		return super.onRecoverableError(context, errorId);
	}

	/**
	 * Issues a notification to inform the user that server has sent a message.
	 */
	private static void generateNotification(Context context, String message) {
		// Pre-incremented so that successive calls post ids 1, 2, 3 and so on.
		Notification_id++;
		NotificationCompat.Builder builder;
		RemoteViews remoteViews;
		remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_layout_1);

		Intent intent = new Intent(context, TipOfDayActivity.class);
		// Tells the opened activity where it was launched from, using the value 3.
		intent.putExtra("from_which_city", 3);

		TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
		// Places the manifest-declared parent chain of DashboardActivity beneath the tip screen,
		// so Back leads through those screens instead of leaving the app.
		stackBuilder.addParentStack(DashboardActivity.class);
		stackBuilder.addNextIntent(intent);
		// Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
		// PendingIntent, and the extras of the latest one replace the earlier ones.
		PendingIntent pIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
		Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

		// The vibrate pattern {500, 500} means wait 500 ms, then vibrate for 500 ms. remoteViews
		// is filled in on the next lines, before build() runs, so the posted notification still
		// shows the image and text.
		builder = new NotificationCompat.Builder(context).setSmallIcon(R.drawable.logo_with_shadow).setTicker("Study Companion").setAutoCancel(true).setVibrate(new long[] { 500, 500 }).setSound(alarmSound).setContentIntent(pIntent).setContent(remoteViews);

		remoteViews.setImageViewResource(R.id.layout_image, R.drawable.logo_with_shadow);
		remoteViews.setTextViewText(R.id.txt_message, message);
		NotificationManager notificationmanager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Removes all of this app's notifications before posting, so although ids keep rising,
		// only the newest message is shown.
		notificationmanager.cancelAll();
		notificationmanager.notify(Notification_id, builder.build());
	}
}
