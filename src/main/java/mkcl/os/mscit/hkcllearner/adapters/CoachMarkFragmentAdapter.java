/*
 * Pager adapter that builds a new fragment for each image resource ID, with the page count equal
 * to the array length. Each fragment keeps its ID in its arguments bundle and shows it in a plain
 * ImageView.
 */
package mkcl.os.mscit.hkcllearner.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * One coach mark page per image.
 */
public class CoachMarkFragmentAdapter extends android.support.v4.app.FragmentPagerAdapter {
    private int[] images;

    public CoachMarkFragmentAdapter(Context context, FragmentManager fm, int[] images) {
        super(fm);
        // The array is kept by reference, so later changes to it affect getItem and getCount.
        this.images = images;
    }

    @Override
    public Fragment getItem(int position) {
        return CoachMarkFragment.newInstance(images[position]);
    }

    @Override
    public int getCount() {
        return images.length;
    }

    public static class CoachMarkFragment extends Fragment {

        public static CoachMarkFragment newInstance(int image) {
            CoachMarkFragment fragment = new CoachMarkFragment();
            Bundle args = new Bundle();
            // Keeping the ID in the arguments rather than in a field lets it survive when the
            // framework recreates the fragment through its no-argument constructor.
            args.putInt("image", image);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            ImageView imageView = new ImageView(getActivity());
            imageView.setImageResource(getArguments().getInt("image"));
            return imageView;
        }
    }
}
