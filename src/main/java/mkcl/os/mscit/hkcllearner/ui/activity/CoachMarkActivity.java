/*
 * Shows a five-page swipeable introduction the first time the app is used, then hands over to
 * LoginActivity. onCreate reads the boolean preference coachmark_shared_flag, which defaults to
 * true, and starts login straight away when the stored value is false. Otherwise a
 * CoachMarkFragmentAdapter built from offerImages feeds the ViewPager. A CirclePageIndicator bound
 * to that pager relays scroll events that swap the description text. The go-to-login button stores
 * false in the flag, so later launches skip the pager.
 */
package mkcl.os.mscit.hkcllearner.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import mkcl.os.mscit.hkcllearner.R;
import mkcl.os.mscit.hkcllearner.adapters.CoachMarkFragmentAdapter;
import mkcl.os.mscit.hkcllearner.ui.widgets.circleindicator.CirclePageIndicator;
import mkcl.os.mscit.hkcllearner.ui.widgets.circleindicator.PageIndicator;
import mkcl.os.mscit.hkcllearner.utils.LearnerSharedPreference;

/**
 * <p>
 * CoachMarkActivity will create for first time and show welcome product style
 * demo pager to learner and after completion this pager it display login view.
 */
public class CoachMarkActivity extends FragmentActivity {

	/**
	 * CoachMarkFragmentAdapter Object
	 */
	CoachMarkFragmentAdapter mAdapter;
	/** 
	 * ViewPager object
	 */
	ViewPager mPager;
	/** 
	 * PageIndicator object
	 */
	PageIndicator mIndicator;
	/** 
	 * TextView object which is use as pager description
	 */
	private TextView txtPagerDescription;
	/**
	 * Button Go to login
	 */
	Button btnGoToLogin;

	/**
	 * Integer Array which contain image icon for pager
	 */
	private int[] offerImages = { R.drawable.demo_images_1,
			R.drawable.demo_images_2, R.drawable.demo_images_3,
			R.drawable.demo_images_4, R.drawable.demo_images_5 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The default of true means a fresh install with no saved value shows the pager; only a
		// stored false sends the learner straight to login.
		if (!LearnerSharedPreference.getInstance(this).fetchBooleanPrefernce(
				"coachmark_shared_flag", true)) {
			Intent intlogin = new Intent(CoachMarkActivity.this,
					LoginActivity.class);
			startActivity(intlogin);
			finish();
		}
		setContentView(R.layout.activity_coachmark_pager);

		txtPagerDescription = (TextView) findViewById(R.id.txtDescriptionOfPage);
		btnGoToLogin = (Button) findViewById(R.id.btnGoTOLogin);
		// The text for page 0 is set up front so it matches the first image before any scroll
		// event arrives.
		txtPagerDescription.setText(R.string.txt_coachmark_pager_1);

		mAdapter = new CoachMarkFragmentAdapter(this,
				getSupportFragmentManager(), offerImages);

		mPager = (ViewPager) findViewById(R.id.pager);
		mPager.setAdapter(mAdapter);

		CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.indicator);
		mIndicator = indicator;
		indicator.setViewPager(mPager);

		final float density = getResources().getDisplayMetrics().density;
		// The radius is given in pixels, so 5 dp is scaled by screen density; at density 2.0 this
		// gives a dot radius of 10 pixels.
		indicator.setRadius(5 * density);
		indicator.setStrokeColor(Color.WHITE);
		// The page listener is registered on the indicator, which was bound to mPager just above.
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

				// position is the index of the leftmost page currently visible, so the text
				// changes while a swipe is still under way. Cases 0 to 4 match the five entries of
				// offerImages, and any other index leaves the text unchanged.
				switch (position) {
				case 0:
					txtPagerDescription
							.setText(R.string.txt_coachmark_pager_1);
					break;
				case 1:
					txtPagerDescription
							.setText(R.string.txt_coachmark_pager_2);
					break;
				case 2:
					txtPagerDescription
							.setText(R.string.txt_coachmark_pager_3);
					break;
				case 3:
					txtPagerDescription
							.setText(R.string.txt_coachmark_pager_4);
					break;
				case 4:
					txtPagerDescription
							.setText(R.string.txt_coachmark_pager_5);
					break;
				default:
					break;
				}

			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}

		});

		btnGoToLogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Storing false here is what makes the check in onCreate skip the pager on every
				// later launch.
				LearnerSharedPreference.getInstance(CoachMarkActivity.this)
						.saveBooleanPrefernce("coachmark_shared_flag",
								false);
				Intent intlogin = new Intent(CoachMarkActivity.this,
						LoginActivity.class);
				startActivity(intlogin);
				// Finishing takes the pager off the back stack, so pressing Back on the login
				// screen does not return to it.
				finish();
			}
		});

	}
}
