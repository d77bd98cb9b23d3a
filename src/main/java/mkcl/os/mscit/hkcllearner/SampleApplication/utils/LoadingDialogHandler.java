/*
 * Shows or hides a loading-dialog view in response to Handler messages: SHOW_LOADING_DIALOG makes
 * mLoadingDialogContainer visible, HIDE_LOADING_DIALOG sets it GONE, and other codes are ignored.
 * The activity is held only weakly, so messages handled after it is collected do nothing.
 */
package mkcl.os.mscit.hkcllearner.SampleApplication.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.lang.ref.WeakReference;

// Handler for the loading dialog
public final class LoadingDialogHandler extends Handler
{
	private final WeakReference<Activity> mActivity;
	
	/**
	 * The owner must assign this before any show or hide message is handled.
	 */
	public View mLoadingDialogContainer;
	

	// Constants for Hiding/Showing Loading dialog
	public static final int HIDE_LOADING_DIALOG = 0;
	public static final int SHOW_LOADING_DIALOG = 1;
	

	public LoadingDialogHandler(Activity activity)
	{
		mActivity = new WeakReference<Activity>(activity);
	}


	public void handleMessage(Message msg)
	{
		Activity activity = mActivity.get();
		if (activity == null)
		{
			return;
		}
		
		if (msg.what == SHOW_LOADING_DIALOG)
		{
			mLoadingDialogContainer.setVisibility(View.VISIBLE);

		} else if (msg.what == HIDE_LOADING_DIALOG)
		{
			mLoadingDialogContainer.setVisibility(View.GONE);
		}
	}
}
