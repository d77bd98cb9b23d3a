/*
 * Fixed three-page adapter that creates a new fragment for each requested position.
 */
package mkcl.os.mscit.hkcllearner.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import mkcl.os.mscit.hkcllearner.ui.fragment.HomeFragment;
import mkcl.os.mscit.hkcllearner.ui.fragment.ProfileFragment;
import mkcl.os.mscit.hkcllearner.ui.fragment.WhatsNewFragment;

/**
 * The Dashboard's tabs: home, profile, notifications (DashboardActivity sets the icons).
 */
public class PagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

    public PagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Position 0 gives HomeFragment and 1 gives ProfileFragment. Every other position,
        // including 2, falls through to WhatsNewFragment.
        switch (position) {
            case 0:
                return new HomeFragment();
            case 1:
                return new ProfileFragment();
            default:
                return new WhatsNewFragment();
        }
    }

    @Override
    public int getCount() {
        // Must match the cases above, so changing the set of tabs means changing both.
        return 3;
    }
}
