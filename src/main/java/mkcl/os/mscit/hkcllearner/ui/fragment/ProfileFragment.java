/*
 * All values are read from LearnerSharedPreference when the view is created, so changes made
 * elsewhere show only after the view is recreated.
 */
package mkcl.os.mscit.hkcllearner.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import mkcl.os.mscit.hkcllearner.R;
import mkcl.os.mscit.hkcllearner.common.ImageOperation;
import mkcl.os.mscit.hkcllearner.ui.activity.ProfileActivity;
import mkcl.os.mscit.hkcllearner.utils.LearnerSharedPreference;

/**
 * The Dashboard's person tab: the learner's photo, name and code; tapping opens the profile.
 */
public class ProfileFragment extends Fragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.nav_header_dashboard, container, false);
        ImageView imgLearner = (ImageView) rootView.findViewById(R.id.userImage);
        TextView txtName = (TextView) rootView.findViewById(R.id.txt_name);
        TextView txtId = (TextView) rootView.findViewById(R.id.txt_user_id);
        // Only the header container responds to clicks, and a click opens ProfileActivity.
        rootView.findViewById(R.id.lin_header).setOnClickListener(this);

        // When isRegistered is false or unset, the bundled profile_icon is shown. Otherwise the
        // photo is loaded from a .Learner folder under ImageOperation.SDCARD.
        if (LearnerSharedPreference.getInstance(getActivity()).fetchBooleanPrefernce("isRegistered", false)) {
            // The file name is the "name" preference (default "image") plus .jpg. For example, a
            // stored name of Learner1 gives .Learner/Learner1.jpg.
            Glide.with(imgLearner.getContext()).load(ImageOperation.SDCARD + ".Learner/" + LearnerSharedPreference.getInstance(getActivity()).fetchStringPrefernce("name", "image") + ".jpg").fitCenter().into(imgLearner);
        } else {
            Glide.with(imgLearner.getContext()).load(R.drawable.profile_icon).fitCenter().into(imgLearner);
        }
        txtName.setText(LearnerSharedPreference.getInstance(getActivity()).fetchStringPrefernce("name", ""));
        // Shows the learner_code label, a dash and the code, or the not_available string when
        // LearnerCode is absent.
        txtId.setText(getString(R.string.learner_code) + " - " + LearnerSharedPreference.getInstance(getActivity()).fetchStringPrefernce("LearnerCode", getString(R.string.not_available)));
        return rootView;
    }

    @Override
    public void onClick(View v) {
        Intent profileIntent = new Intent(getActivity(), ProfileActivity.class);
        startActivity(profileIntent);
    }
}
