/*
 * Opens the system chooser to share the play_store_link string as plain text.
 */
package mkcl.os.mscit.hkcllearner.common;

import android.content.Context;
import android.content.Intent;

import mkcl.os.mscit.hkcllearner.R;

public class LearnerShareClass {

	public static void shareApp(Context context) {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.play_store_link));
		// createChooser shows the picker every time rather than using a remembered default app.
		context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.share_via)));
	}
}
