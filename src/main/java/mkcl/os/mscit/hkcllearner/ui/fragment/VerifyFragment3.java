/*
 * Shows the third verification page: the stored center id, name, address and phone in edit fields,
 * with a yes/no pair saved to isCenterValid. onCreateView binds the views, attaches listeners and
 * then loads data, in that order because the later steps read the bound fields. Stored answers are
 * replayed through onClick so the highlight and the flag agree. The center block and its heading
 * are hidden when verificationFlag is stored as false.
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

import mkcl.os.mscit.hkcllearner.R;
import mkcl.os.mscit.hkcllearner.utils.LearnerSharedPreference;

public class VerifyFragment3 extends Fragment implements View.OnClickListener {
    private Button btn_center_yes, btn_center_no;

    private EditText edtCenterName, edtCenterId, edtCenterAddress, edtCenterPhone;
    private LinearLayout lin_center, lin_center_heading;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.verify_page_3, container, false);
        initView(view);
        initlistener();
        initData();
        return view;
    }

    private void initView(View view) {
        btn_center_yes = (Button) view.findViewById(R.id.btn_center_yes);
        btn_center_no = (Button) view.findViewById(R.id.btn_center_no);

        edtCenterName = (EditText) view.findViewById(R.id.edit_centerName);
        edtCenterAddress = (EditText) view.findViewById(R.id.edit_CenterAddress);
        edtCenterId = (EditText) view.findViewById(R.id.edit_centerId);
        edtCenterPhone = (EditText) view.findViewById(R.id.edit_CenterPhone);
        lin_center = (LinearLayout) view.findViewById(R.id.lin_center);
        lin_center_heading = (LinearLayout) view.findViewById(R.id.lin_center_heading);
    }

    private void initlistener() {
        btn_center_yes.setOnClickListener(this);
        btn_center_no.setOnClickListener(this);
    }

    private void initData() {
        // The block and its heading are hidden together so no orphan heading is left.
        if (!(LearnerSharedPreference.getInstance(getActivity()).fetchBooleanPrefernce("verificationFlag", true))) {
            lin_center.setVisibility(View.GONE);
            lin_center_heading.setVisibility(View.GONE);
        }

        // With no stored answer the default true picks yes, and onClick saves it.
        onClick(LearnerSharedPreference.getInstance(getActivity()).fetchBooleanPrefernce("isCenterValid", true) ? btn_center_yes : btn_center_no);
        // Appending an empty string turns the fetched value into a String; a null result would
        // show as the text null instead of throwing.
        edtCenterId.setText(LearnerSharedPreference.getInstance(getActivity()).fetchStringPrefernce("centerId", "") + "");
        edtCenterName.setText(LearnerSharedPreference.getInstance(getActivity()).fetchStringPrefernce("centerName", "") + "");
        edtCenterAddress.setText(LearnerSharedPreference.getInstance(getActivity()).fetchStringPrefernce("centerAddress", "") + "");
        edtCenterPhone.setText(LearnerSharedPreference.getInstance(getActivity()).fetchStringPrefernce("centerPhone", "") + "");

    }

    @Override
    public void onClick(View v) {
        // Each tap highlights one button, clears the other and persists isCenterValid immediately,
        // so the last choice is what stays stored.
        switch (v.getId()) {
            case R.id.btn_center_yes:
                btn_center_yes.setBackgroundResource(R.drawable.bg_yes_btn);
                btn_center_no.setBackgroundColor(Color.TRANSPARENT);
                LearnerSharedPreference.getInstance(getActivity()).saveBooleanPrefernce("isCenterValid", true);
                break;
            case R.id.btn_center_no:
                btn_center_no.setBackgroundResource(R.drawable.bg_no_btn);
                btn_center_yes.setBackgroundColor(Color.TRANSPARENT);
                LearnerSharedPreference.getInstance(getActivity()).saveBooleanPrefernce("isCenterValid", false);
                break;
        }
    }
}
