/*
 * Builds and shows an alert dialog for entering one education record (type, name, passing year,
 * board, percentage) and passes the finished record to an IEducationAdd callback. All state is
 * kept in static fields, so each EduacationAdd call resets the selection defaults and rebinds the
 * views, and isValidData always reads the dialog opened most recently. Picking an education type
 * fills the name spinner from the matching EducationMaster list. Submit validates the text fields,
 * builds the model from the current selections, notifies the callback and dismisses the dialog.
 */
package mkcl.os.mscit.hkcllearner.ui.widgets.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.support.design.widget.TextInputLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;

import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import mkcl.os.mscit.hkcllearner.R;
import mkcl.os.mscit.hkcllearner.interfaces.IEducationAdd;
import mkcl.os.mscit.hkcllearner.rest.models.response.EducationDetailModel;
import mkcl.os.mscit.hkcllearner.utils.EducationMaster;

public class EducationAddDialog {
    /**
     * Used by isValidData to load error strings, so it must be set by EduacationAdd before
     * validation runs.
     */
    private static Context mContext;
    private static EditText edtBoard, edtPercentage;
    private static Button btnSubmit;
    private static MaterialBetterSpinner spnrEducationType, spnrNameOfEducation, spnrPassingYear;
    private static ArrayAdapter<String> degreeAdapter;
    private static String[] nameOfDegree;
    /**
     * Used with matches(), so the whole text must fit: up to two digits, an optional dot, then one
     * or two digits. "85.5" and ".5" pass, "12.345" fails, and "123" passes but is then rejected
     * by the > 99.99 check.
     */
    private static String percentPattern = "^[0-9]{0,2}[.]{0,1}[0-9]{1,2}";
    private static TextInputLayout tilBoard, tilPercentage;
    /**
     * These values are submitted when the user never touches the spinners.
     */
    private static String selectedEducationType = "SSC", selectedPassingYear = "2006", selectedNameOfEducation = "SSC";

    public static void EduacationAdd(final Context context, final IEducationAdd iEducationAdd) {
        mContext = context;
        // Static fields keep the last dialog's choices, so they are reset for each new dialog.
        selectedEducationType = "SSC"; selectedPassingYear = "2006"; selectedNameOfEducation = "SSC";
        LayoutInflater inflater = LayoutInflater.from(context);
        final View alertLayout = inflater.inflate(R.layout.add_education_dialog, null);
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setView(alertLayout);
        final AlertDialog dialog = alert.create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        // Sizes the dialog window to wrap its content once it is showing.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        spnrEducationType = (MaterialBetterSpinner) alertLayout.findViewById(R.id.spnr_education_type);
        spnrNameOfEducation = (MaterialBetterSpinner) alertLayout.findViewById(R.id.spnr_name_education);
        spnrPassingYear = (MaterialBetterSpinner) alertLayout.findViewById(R.id.spnr_passing_year);
        tilBoard = (TextInputLayout) alertLayout.findViewById(R.id.til_board);
        tilPercentage = (TextInputLayout) alertLayout.findViewById(R.id.til_percentage);
        edtBoard = (EditText) alertLayout.findViewById(R.id.edt_board);
        edtPercentage = (EditText) alertLayout.findViewById(R.id.edt_percentage);
        btnSubmit = (Button) alertLayout.findViewById(R.id.btn_submit);
        // The order of EducationMaster.education determines the positions 0 to 3 that the switch
        // below uses.
        ArrayAdapter<String> educationTypeAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line,
                EducationMaster.education);
        spnrEducationType.setAdapter(educationTypeAdapter);
        spnrEducationType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                selectedEducationType = parent.getItemAtPosition(
                        position).toString();
                spnrNameOfEducation.setVisibility(View.VISIBLE);
                // For SSC and HSSC the displayed and stored names come from the same array. For
                // diploma and degree the spinner shows the full-name array, while the stored name
                // is taken from the short array at the same index.
                switch (position) {
                    case 0:
                        degreeAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, EducationMaster.SSC);
                        nameOfDegree = EducationMaster.SSC;
                        break;
                    case 1:
                        degreeAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, EducationMaster.HSSC);
                        nameOfDegree = EducationMaster.HSSC;
                        break;
                    case 2:
                        degreeAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, EducationMaster.diploma);
                        nameOfDegree = EducationMaster.diplomaShort;
                        break;
                    case 3:
                        degreeAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, EducationMaster.degree);
                        nameOfDegree = EducationMaster.degreeShort;
                        break;
                }
                spnrNameOfEducation.setAdapter(degreeAdapter);
                // Preselects the first name and stores it, so a type change alone still yields a
                // name that matches the shown text.
                spnrNameOfEducation.setText(degreeAdapter.getItem(0));
                selectedNameOfEducation = nameOfDegree[0];
            }
        });
        spnrNameOfEducation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                try {
                    // Indexes the array chosen in the type listener. An exception is printed and
                    // the previous name is kept.
                    selectedNameOfEducation = nameOfDegree[position];
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        ArrayAdapter<String> passingYearAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line,
                EducationMaster.passingYear);
        spnrPassingYear.setAdapter(passingYearAdapter);
        spnrPassingYear.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                selectedPassingYear = parent.getItemAtPosition(position).toString();
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On invalid input the errors are shown on the fields and the dialog stays open.
                if (isValidData()) {
                    EducationDetailModel.EducationDetails.Education education = new EducationDetailModel.EducationDetails.Education();
                    education.setEducation(selectedEducationType);
                    education.setName(selectedNameOfEducation);
                    education.setPassingYear(selectedPassingYear);
                    // Board and percentage are stored as typed, without the trimming that
                    // validation applies.
                    education.setBoard(edtBoard.getText().toString());
                    education.setPercentage(edtPercentage.getText().toString());
                    iEducationAdd.afterEducationAdd(education);
                    dialog.dismiss();
                }
            }
        });
    }


    /**
     * Checks both fields without returning early, so both errors can appear at once. Returns true
     * only if neither check fails.
     */
    public static boolean isValidData() {
        boolean valid = true;
        if (edtBoard.getText().toString().trim().equals("")) {
            valid = false;
            tilBoard.setError(mContext.getString(R.string.dont_leave_empty));
        }
        if (edtPercentage.getText().toString().trim().equals("")) {
            valid = false;
            tilPercentage.setError(mContext.getString(R.string.dont_leave_empty));
        } else if (!edtPercentage.getText().toString().trim().matches(percentPattern) || Float.parseFloat(edtPercentage.getText().toString().trim()) > 99.99) {
            valid = false;
            tilPercentage.setError(mContext.getString(R.string.percentage_not_proper));
        }
        return valid;
    }
}
