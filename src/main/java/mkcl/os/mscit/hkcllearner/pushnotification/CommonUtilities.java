package mkcl.os.mscit.hkcllearner.pushnotification;

import android.content.Context;
import android.content.Intent;

public final class CommonUtilities {

	public static final String SENDER_ID = "YOUR_GCM_SENDER_ID"; // Place here your Google project id

	/**
	 * Intent used to display a message in the screen.
	 */
	public static final String DISPLAY_MESSAGE_ACTION = "mkcl.os.mscit.okcllearner";

	/**
	 * Intent's extra that contains the message to be displayed.
	 */
	public static final String EXTRA_MESSAGE = "message";

	/**
	 * Notifies UI to display a message.
	 *
	 * @param context application's context.
	 * @param message message to be displayed.
	 */
	public static void displayMessage(Context context, String message) {
		// The intent carries only an action, so every receiver registered for
		// DISPLAY_MESSAGE_ACTION gets the text under EXTRA_MESSAGE.
		Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
		intent.putExtra(EXTRA_MESSAGE, message);
		context.sendBroadcast(intent);
	}

}
