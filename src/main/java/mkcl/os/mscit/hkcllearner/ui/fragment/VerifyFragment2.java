/*
 * Shows the second verification page: stored contact, personal and address details go into edit
 * fields and a gender radio choice. One yes/no pair saves its answer to isDetailValid. Setup runs
 * initView, initlistener and then initData, because the later steps use the bound views. initData
 * replays the stored answer through onClick so the highlight matches the saved flag, and it hides
 * the details block when verificationFlag is stored as false.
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
import android.widget.LinearLayout;
import android.widget.RadioButton;

import mkcl.os.mscit.hkcllearner.R;
import mkcl.os.mscit.hkcllearner.utils.LearnerSharedPreference;

public class VerifyFragment2 extends Fragment implements View.OnClickListener {
    private Button btn_detail_yes, btn_detail_no;
    /**
     * Set only from the stored gender string; no listener is attached to them, so this fragment
     * saves no changes made to them.
     */
    private RadioButton radioMale, radioFemale, radioOther;

    private EditText edtContactNo, edtAlternateNo, edtEmailId, edtDOB, edtAddress;
    private LinearLayout lin_details;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.verify_page_2, container, false);
        initView(view);
        initlistener();
        initData();
        return view;
    }

    private void initView(View view) {
        btn_detail_yes = (Button) view.findViewById(R.id.btn_detail_yes);
        btn_detail_no = (Button) view.findViewById(R.id.btn_detail_no);
        radioMale = (RadioButton) view.findViewById(R.id.radio_male);
        radioFemale = (RadioButton) view.findViewById(R.id.radio_female);
        radioOther = (RadioButton) view.findViewById(R.id.radio_other);

        edtContactNo = (EditText) view.findViewById(R.id.edit__contact_no);
        edtAlternateNo = (EditText) view.findViewById(R.id.edit_alternate_no);
        edtEmailId = (EditText) view.findViewById(R.id.edit_email);
        edtDOB = (EditText) view.findViewById(R.id.edit_dob);
        edtAddress = (EditText) view.findViewById(R.id.edit_address);
        lin_details = (LinearLayout) view.findViewById(R.id.lin_details);
    }

    private void initlistener() {
        btn_detail_yes.setOnClickListener(this);
        btn_detail_no.setOnClickListener(this);
    }

    private void initData() {
        // Hiding happens before the data load, but the load below still runs in full, so every
        // view is filled either way.
        if (!(LearnerSharedPreference.getInstance(getActivity()).fetchBooleanPrefernce("verificationFlag", true))) {
            lin_details.setVisibility(View.GONE);

        }
        // The default true means a learner with no stored answer starts on yes, and onClick writes
        // that answer back.
        onClick(LearnerSharedPreference.getInstance(getActivity()).fetchBooleanPrefernce("isDetailValid", true) ? btn_detail_yes : btn_detail_no);

        // Gender falls back to Male when nothing is stored.
        setGender(LearnerSharedPreference.getInstance(getActivity()).fetchStringPrefernce("gender", "Male"));
        edtContactNo.setText(LearnerSharedPreference.getInstance(getActivity()).fetchStringPrefernce("mobileNo", ""));
        edtAlternateNo.setText(LearnerSharedPreference.getInstance(getActivity()).fetchStringPrefernce("alternateMobNo", "").equals("") ? getString(R.string.not_available) : LearnerSharedPreference.getInstance(getActivity()).fetchStringPrefernce("alternateMobNo", ""));
        edtEmailId.setText(LearnerSharedPreference.getInstance(getActivity()).fetchStringPrefernce("email", "").equals("") ? getString(R.string.not_available) : LearnerSharedPreference.getInstance(getActivity()).fetchStringPrefernce("email", ""));
        edtDOB.setText(LearnerSharedPreference.getInstance(getActivity()).fetchStringPrefernce("dob", ""));
        edtAddress.setText(LearnerSharedPreference.getInstance(getActivity()).fetchStringPrefernce("address", ""));
    }

    /**
     * Matching is exact and case-sensitive: Male and Female check their own button and clear the
     * others, and any other string, including male in lower case or an empty one, selects Other. A
     * null argument throws NullPointerException, because a switch on a String calls hashCode.
     */
    private void setGender(String gender) {
        switch (gender) {
            case "Male":
                radioMale.setChecked(true);
                radioFemale.setChecked(false);
                radioOther.setChecked(false);
                break;
            case "Female":
                radioMale.setChecked(false);
                radioFemale.setChecked(true);
                radioOther.setChecked(false);
                break;
            default:
                radioMale.setChecked(false);
                radioFemale.setChecked(false);
                radioOther.setChecked(true);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Highlights the chosen button, clears its partner and persists isDetailValid at once;
        // there is no separate save step.
        switch (v.getId()) {
            case R.id.btn_detail_yes:
                btn_detail_yes.setBackgroundResource(R.drawable.bg_yes_btn);
                btn_detail_no.setBackgroundColor(Color.TRANSPARENT);
                LearnerSharedPreference.getInstance(getActivity()).saveBooleanPrefernce("isDetailValid", true);

                break;
            case R.id.btn_detail_no:
                btn_detail_no.setBackgroundResource(R.drawable.bg_no_btn);
                btn_detail_yes.setBackgroundColor(Color.TRANSPARENT);
                LearnerSharedPreference.getInstance(getActivity()).saveBooleanPrefernce("isDetailValid", false);

                break;
        }
    }
}
