/*
 * Activity that shows a GL surface driven by BooksRenderer and asks the REST client to identify
 * each newly recognised target, then fills the title and description views. On each frame the
 * renderer calls renderFrame on the GL thread. A trackable name that differs from mImageId is
 * recorded, the loading dialog is shown, and identifyObject is posted to the UI thread. The
 * Retrofit callback hides the dialog and either shows the result or shows a toast and clears
 * mImageId so the target is requested again. onResume and onPause forward to the GL view.
 */
package mkcl.os.mscit.hkcllearner.Books.app.Books;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vuforia.State;

import mkcl.os.mscit.hkcllearner.R;
import mkcl.os.mscit.hkcllearner.SampleApplication.SampleAppRendererControl;
import mkcl.os.mscit.hkcllearner.SampleApplication.utils.LoadingDialogHandler;
import mkcl.os.mscit.hkcllearner.application.LearnerApplication;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

// The book scanner: a recognised target is identified by the server and its title and description shown
public class Books extends Activity implements SampleAppRendererControl
{
	private GLSurfaceView mGlView;
	private TextView mBookTitle, mBookDescription;
	// the target shown or being fetched
	private volatile String mImageId;
	/**
	 * Created with this activity; its container view is set in onCreate once the layout exists, so
	 * it must not show anything before that.
	 */
	private LoadingDialogHandler loadingDialogHandler = new LoadingDialogHandler(this);


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_books);
		loadingDialogHandler.mLoadingDialogContainer = findViewById(R.id.loading_layout);
		mBookTitle = (TextView) findViewById(R.id.book_title);
		mBookDescription = (TextView) findViewById(R.id.book_description);

		// The ES 2.0 context version has to be set before setRenderer. This activity serves as the
		// renderer's SampleAppRendererControl, so frames come back to renderFrame.
		mGlView = new GLSurfaceView(this);
		mGlView.setEGLContextClientVersion(2);
		mGlView.setRenderer(new BooksRenderer(this));
		((FrameLayout) findViewById(R.id.books_root)).addView(mGlView, 0);
	}


	// Called on the GL thread for every frame
	@Override
	public void renderFrame(State state, float[] projectionMatrix)
	{
		for (int i = 0; i < state.getNumTrackableResults(); i++)
		{
			final String imageId = state.getTrackableResult(i).getTrackable().getName();
			// Only a change of name starts a request, so a book kept in view is identified once.
			// Calling equals on imageId also works while mImageId is null, at start or after a
			// failure.
			if (!imageId.equals(mImageId))
			{
				// The name is recorded before posting, so the next frames on the GL thread see it
				// and do not queue the same request again.
				mImageId = imageId;
				loadingDialogHandler.sendEmptyMessage(LoadingDialogHandler.SHOW_LOADING_DIALOG);
				runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						identifyObject(imageId);
					}
				});
			}
		}
	}


	/**
	 * Runs on the UI thread. It hands the name to the REST interface and reacts through the
	 * callback instead of returning a value.
	 */
	private void identifyObject(String imageId)
	{
		LearnerApplication.getRestClient().getInterfaceObj().identifyObject(imageId, new Callback<Image>()
		{
			@Override
			public void success(Image image, Response response)
			{
				loadingDialogHandler.sendEmptyMessage(LoadingDialogHandler.HIDE_LOADING_DIALOG);
				mBookTitle.setText(image.getImageTitle());
				mBookDescription.setText(image.getImageDescription());
			}

			@Override
			public void failure(RetrofitError error)
			{
				loadingDialogHandler.sendEmptyMessage(LoadingDialogHandler.HIDE_LOADING_DIALOG);
				Toast.makeText(Books.this, R.string.identify_failed, Toast.LENGTH_SHORT).show();
				// Clearing the name lets a later frame that still shows the same target retry the
				// request.
				mImageId = null;
			}
		});
	}


	@Override
	protected void onResume()
	{
		super.onResume();
		// GLSurfaceView must be told of resume and pause so it can restart and stop its render
		// thread.
		mGlView.onResume();
	}


	@Override
	protected void onPause()
	{
		super.onPause();
		mGlView.onPause();
	}
}
