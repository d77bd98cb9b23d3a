/*
 * Binds a list of education entries to a RecyclerView. Each row inflates education_list_item,
 * takes the theme's selectable-item background and caches its five text views in a ViewHolder.
 * Binding copies the entry's education, name, percentage, board and passing year into them. The
 * list is kept by reference, so the caller's changes appear only after the adapter is notified.
 */
package mkcl.os.mscit.hkcllearner.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import mkcl.os.mscit.hkcllearner.R;
import mkcl.os.mscit.hkcllearner.rest.models.response.EducationDetailModel;

public class EducationDetailAdapter extends RecyclerView.Adapter<EducationDetailAdapter.ViewHolder> {

    private static LayoutInflater inflater = null;
    private List<EducationDetailModel.EducationDetails.Education> arrayList;
    private Context context;
    private int mBackground;

    public EducationDetailAdapter(List<EducationDetailModel.EducationDetails.Education> arrayList, Context context) {
        // Resolves the theme attribute once here; with resolveRefs true, resourceId becomes the
        // background drawable id reused for every row.
        TypedValue mTypedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.selectableItemBackground, mTypedValue, true);
        mBackground = mTypedValue.resourceId;
        this.arrayList = arrayList;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.education_list_item, parent, false);
        // Each row gets its own copy of the background drawable, so press states don't leak
        // between rows.
        view.setBackgroundResource(mBackground);
        view.setTag(view);
        return new EducationDetailAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // position runs from 0 to getItemCount() - 1, taken straight from the backing list.
        EducationDetailModel.EducationDetails.Education education = arrayList.get(position);
        holder.txtEducation.setText(education.getEducation());
        holder.txtName.setText(education.getName());
        holder.txtPercentage.setText(education.getPercentage());
        holder.txtBoard.setText(education.getBoard());
        holder.txtPassingYear.setText(education.getPassingYear());
    }

    @Override
    public int getItemCount() {
        // The row count always follows the backing list's current size.
        return arrayList.size();
    }

    /**
     * Looks up each row's views once at creation, so binding a recycled row needs no findViewById
     * calls.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView txtEducation;
        public final TextView txtName;
        public final TextView txtPercentage;
        public final TextView txtBoard;
        public final TextView txtPassingYear;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            txtEducation = (TextView) view.findViewById(R.id.txtEducation);
            txtBoard = (TextView) view.findViewById(R.id.txtBoard);
            // txtName maps to the view id txtEducationName, not txtName.
            txtName = (TextView) view.findViewById(R.id.txtEducationName);
            txtPercentage = (TextView) view.findViewById(R.id.txtPercentage);
            txtPassingYear = (TextView) view.findViewById(R.id.txtPassingYear);
        }

        @Override
        public String toString() {
            // Debug text that adds the education label to the default holder description.
            return super.toString() + " '" + txtEducation.getText();
        }
    }
}
