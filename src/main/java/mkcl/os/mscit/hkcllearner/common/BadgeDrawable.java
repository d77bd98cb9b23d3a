/*
 * Draws a notification badge: a red filled circle holding a white bold count near the top-right of
 * its bounds. The constructor sorts the display size into one of four classes once. draw picks the
 * circle radius and pixel offsets from that class and from whether the count is above 10. setCount
 * sets the label and the visibility, then asks for a redraw.
 */
package mkcl.os.mscit.hkcllearner.common;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Display;

import mkcl.os.mscit.hkcllearner.R;

public class BadgeDrawable extends Drawable {

	private Paint mBadgePaint;
	private Paint mTextPaint;
	private Rect mTxtRect = new Rect();
	private String mCount = "";
	private boolean mWillDraw = false;
	/**
	 * Bucket 1 to 4, chosen once from the display size in pixels; draw uses it to pick fixed pixel
	 * offsets.
	 */
	private int screenSizeClass;
	/**
	 * The raw count is kept so draw can tell the wider "10+" label (count above 10) apart from
	 * shorter ones.
	 */
	private int countValue;



	public BadgeDrawable(Activity context) {
		Display display = context.getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int width = size.x;
		int height = size.y;
		// Both dimensions must fit a bucket to land in it, so 600x800 misses class 1 (width above
		// 540) and becomes class 2; anything beyond 1080x1920 in either dimension is class 4.
		if (width<=540 && height<=888) {
			screenSizeClass=1;
		}else if (width<=720 && height<=1280) {
			screenSizeClass=2;
		}else if (width<=1080 && height<=1920) {
			screenSizeClass=3;
		}else{
			context.getResources().getDimension(R.dimen.notification_icon_size);
			screenSizeClass=4;
		}
		// Text size comes from the dimension resource and is the same for every class.
		float textSize = context.getResources().getDimension(R.dimen.notification_icon_size);
		mBadgePaint = new Paint();
		mBadgePaint.setColor(Color.RED);
		mBadgePaint.setAntiAlias(true);
		mBadgePaint.setStyle(Paint.Style.FILL);
		mBadgePaint.setTextAlign(Paint.Align.RIGHT);

		mTextPaint = new Paint();
		mTextPaint.setColor(Color.WHITE);
		mTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
		mTextPaint.setTextSize(textSize);
		mTextPaint.setAntiAlias(true);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
	}

	@Override
	public void draw(Canvas canvas) {
		// A count of zero or less leaves mWillDraw false, so nothing is painted.
		if (!mWillDraw) {
			return;
		}
		Rect bounds = getBounds();
		float width = bounds.right - bounds.left;
		float height = bounds.bottom - bounds.top;
		float radius,cx,cy;
		// Example: 100x100 bounds, class 2, count 5: min 100 / 2.5 = 40, minus 1 = 39, minus 9
		// gives radius 30, cx = 100 - 30 - 22 = 48, cy = 30 - 7 = 23.
		if (screenSizeClass==1 || screenSizeClass==4) {
			if (countValue>10) {
			radius = (float) (((Math.min(width, height) / 2.5) - 1) / 1.0)-5;
			cx = width - radius -15;
			cy = radius - 7;
			} else {
			radius = (float) (((Math.min(width, height) / 2.5) - 1) / 1.0)-7;
			cx = width - radius - 15;
			cy = radius - 7;
			}
		} else if (screenSizeClass==2) {
			if (countValue>10) {
			radius = (float) (((Math.min(width, height) / 2.5) - 1) / 1.0)-8;
			cx = width - radius - 22;
			cy = radius - 7;
			}else{
			radius = (float) (((Math.min(width, height) / 2.5) - 1) / 1.0)-9;
			cx = width - radius - 22;
			cy = radius - 7;
			}
		}else{
			if (countValue>10) {
			radius = (float) (((Math.min(width, height) / 2.5) - 1) / 1.0)-12;
			cx = width - radius - 27;
			cy = radius - 13;
			}else{
			radius = (float) (((Math.min(width, height) / 2.5) - 1) / 1.0)-13;
			cx = width - radius - 27;
			cy = radius - 13;
			}
		}

		canvas.drawCircle(cx, cy, radius, mBadgePaint);
		// mTxtRect is reused across draws; its height is the label's ink height.
		mTextPaint.getTextBounds(mCount, 0, mCount.length(), mTxtRect);
		float textHeight = mTxtRect.bottom - mTxtRect.top;
		// The baseline is moved down by half the ink height so the label sits roughly centred on
		// cy.
		float textY = cy + (textHeight / 2.0f);
		canvas.drawText(mCount, cx, textY, mTextPaint);
	}

	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter cf) {

	}

	@Override
	public int getOpacity() {
		return 0;
	}

	public void setCount(int count) {
		countValue = count;
		// For example, 12 shows "10+", while 10 shows "10".
		if (count > 10) {
			mCount = "10+";
		} else {
			mCount = Integer.toString(count);
		}
		mWillDraw = (count > 0);
		// Asks the drawable's callback to repaint with the new label.
		invalidateSelf();
	}
}
