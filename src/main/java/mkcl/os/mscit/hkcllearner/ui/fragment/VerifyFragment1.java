/*
 * Shows the first verification page: the learner's stored name and photo, each with a yes/no pair
 * whose choice is saved at once as a boolean preference. onCreateView runs initView, initlistener
 * and initData in that order, because the later steps use the views bound by the first. initData
 * replays the stored answers through onClick, so the highlighted button and the saved flag agree.
 * When verificationFlag is stored as false, the name and photo rows are hidden.
 */
package mkcl.os.mscit.hkcllearner.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import mkcl.os.mscit.hkcllearner.R;
import mkcl.os.mscit.hkcllearner.common.ImageOperation;
import mkcl.os.mscit.hkcllearner.utils.LearnerSharedPreference;

public class VerifyFragment1 extends Fragment implements View.OnClickListener {
    /**
     * Two yes/no pairs; after initData, each pair has exactly one button with a colored
     * background.
     */
    private Button btn_img_yes, btn_img_no, btn_name_yes, btn_name_no;

    private ImageView imgUserImage;

    private EditText edtName;
    private LinearLayout lin_name, lin_photo;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.verify_page_1, container, false);
        initView(view);
        initlistener();
        initData();
        return view;
    }

    private void initView(View view) {
        btn_img_yes = (Button) view.findViewById(R.id.btn_img_yes);
        btn_img_no = (Button) view.findViewById(R.id.btn_img_no);
        btn_name_yes = (Button) view.findViewById(R.id.btn_name_yes);
        btn_name_no = (Button) view.findViewById(R.id.btn_name_no);
        imgUserImage = (ImageView) view.findViewById(R.id.userImage);
        edtName = (EditText) view.findViewById(R.id.edt_name);
        lin_name = (LinearLayout) view.findViewById(R.id.lin_name);
        lin_photo = (LinearLayout) view.findViewById(R.id.lin_photo);
    }

    private void initlistener() {
        btn_img_yes.setOnClickListener(this);
        btn_img_no.setOnClickListener(this);
        btn_name_yes.setOnClickListener(this);
        btn_name_no.setOnClickListener(this);
    }

    private void initData() {
        // verificationFlag defaults to true, so the rows stay visible unless the flag has been
        // stored as false.
        if (!(LearnerSharedPreference.getInstance(getActivity()).fetchBooleanPrefernce("verificationFlag", true))) {
            lin_name.setVisibility(View.GONE);
            lin_photo.setVisibility(View.GONE);
        }

        // Calling onClick directly reuses the highlight logic and also writes the flag back; with
        // no stored value the default true selects yes and saves true.
        onClick(LearnerSharedPreference.getInstance(getActivity()).fetchBooleanPrefernce("isPhotoValid", true) ? btn_img_yes : btn_img_no);

        onClick(LearnerSharedPreference.getInstance(getActivity()).fetchBooleanPrefernce("isNameValid", true) ? btn_name_yes : btn_name_no);

        edtName.setText(LearnerSharedPreference.getInstance(getActivity()).fetchStringPrefernce("name", ""));

        // The photo path joins the sdcard folder, .Learner/, the stored name and .jpg, so a stored
        // name abc loads .Learner/abc.jpg. When no name is stored the file looked up is image.jpg,
        // while the text field above shows an empty string.
        Glide.with(imgUserImage.getContext())
                .load(ImageOperation.SDCARD + ".Learner/" + LearnerSharedPreference.getInstance(getActivity()).fetchStringPrefernce("name", "image") + ".jpg")
                .fitCenter()
                .into(imgUserImage);


    }


    @Override
    public void onClick(View v) {

        // Each case highlights the chosen button, clears its partner to transparent and persists
        // the answer, so the latest tap always decides the saved flag.
        switch (v.getId()) {
            case R.id.btn_img_yes:
                btn_img_yes.setBackgroundResource(R.drawable.bg_yes_btn);
                btn_img_no.setBackgroundColor(Color.TRANSPARENT);
                LearnerSharedPreference.getInstance(getActivity()).saveBooleanPrefernce("isPhotoValid", true);
                break;
            case R.id.btn_img_no:
                btn_img_no.setBackgroundResource(R.drawable.bg_no_btn);
                btn_img_yes.setBackgroundColor(Color.TRANSPARENT);
                LearnerSharedPreference.getInstance(getActivity()).saveBooleanPrefernce("isPhotoValid", false);
                break;
            case R.id.btn_name_yes:
                btn_name_yes.setBackgroundResource(R.drawable.bg_yes_btn);
                btn_name_no.setBackgroundColor(Color.TRANSPARENT);
                LearnerSharedPreference.getInstance(getActivity()).saveBooleanPrefernce("isNameValid", true);
                break;


            case R.id.btn_name_no:
                btn_name_no.setBackgroundResource(R.drawable.bg_no_btn);
                btn_name_yes.setBackgroundColor(Color.TRANSPARENT);
                LearnerSharedPreference.getInstance(getActivity()).saveBooleanPrefernce("isNameValid", false);
                break;
        }
    }
}
