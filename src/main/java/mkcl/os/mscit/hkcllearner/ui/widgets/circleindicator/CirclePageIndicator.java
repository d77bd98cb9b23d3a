/*
 * Registers as a page-change listener on the pager, tracks the selected page in currentPage and
 * repaints when it changes. Every pager callback is passed on to an optional listener. Its size
 * comes from the adapter count and the radius. With no pager or no adapter it measures and draws
 * zero circles. setCurrentItem and the two-argument setViewPager need a pager to have been set
 * first.
 */
package mkcl.os.mscit.hkcllearner.ui.widgets.circleindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws one circle per page of the ViewPager, the current page's circle filled.
 */
public class CirclePageIndicator extends View implements PageIndicator {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * In pixels, default 3. It sets both the circle size and the spacing.
     */
    private float radius = 3;
    private ViewPager viewPager;
    /**
     * Pager callbacks received by this view are passed on to this listener when one is set.
     */
    private ViewPager.OnPageChangeListener listener;
    private int currentPage;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(1);
    }

    public void setRadius(float radius) {
        this.radius = radius;
        requestLayout();
        invalidate();
    }

    public void setStrokeColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    private int getCount() {
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    /**
     * Example: 4 pages, radius 3 and no padding give (4*3-1)*3+2 = 35 px wide and 2*3+2 = 8 px
     * high. resolveSize then fits these to the parent's measure specs.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // circles of diameter 2r with a gap of r between them
        int width = (int) Math.ceil(getPaddingLeft() + getPaddingRight() + Math.max(0, getCount() * 3 - 1) * radius + 2);
        int height = (int) Math.ceil(getPaddingTop() + getPaddingBottom() + 2 * radius + 2);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        // Centres the row. With width 35, 4 pages and radius 3, left = (35-33)/2+3 = 4, the centre
        // of the first circle, and the later centres follow 3r = 9 apart at 13, 22 and 31.
        float left = (getWidth() - (count * 3 - 1) * radius) / 2 + radius;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            // Filled for the current page and outline only for the others. The style is set for
            // each circle because all of them share one Paint.
            paint.setStyle(i == currentPage ? Paint.Style.FILL_AND_STROKE : Paint.Style.STROKE);
            canvas.drawCircle(left + i * 3 * radius, cy, radius, paint);
        }
    }

    @Override
    public void setViewPager(ViewPager view) {
        viewPager = view;
        // Registering lets onPageSelected keep currentPage in step with swipes.
        viewPager.addOnPageChangeListener(this);
        currentPage = viewPager.getCurrentItem();
        requestLayout();
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        // Needs a pager set earlier, otherwise this throws a NullPointerException.
        viewPager.setCurrentItem(item);
        currentPage = item;
        invalidate();
    }

    @Override
    public void notifyDataSetChanged() {
        // Call after the adapter's count changes so the width is measured again.
        requestLayout();
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Updated before forwarding, so the external listener sees the indicator already on the
        // new page.
        currentPage = position;
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
