package mkcl.os.mscit.hkcllearner.ui.widgets.circleindicator;

import android.support.v4.view.ViewPager;

/**
 * A PageIndicator is responsible to show an visual indicator on the total views
 * number and the current visible view.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
    /**
     * Set the current page of both the ViewPager and indicator.
     * <p>
     * This <strong>must</strong> be used if you need to set the page before the
     * views are drawn on screen (e.g., default start page).
     */
    public void setCurrentItem(int item);

    /**
     * Set a page change listener which will receive forwarded events.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    /**
     * Notify the indicator that the fragment list has changed.
     */
    public void notifyDataSetChanged();

    /**
     * Attaches this indicator to the pager it reflects.
     */
    public void setViewPager(ViewPager view);

    /**
     * Attaches this indicator to the pager and starts it at initialPosition instead of the default
     * page.
     */
    public void setViewPager(ViewPager view, int initialPosition);
}
