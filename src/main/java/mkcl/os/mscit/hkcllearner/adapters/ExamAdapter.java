/*
 * Binds ExamModel items to rows of item_exam_preparation_list. Each row shows a title, a subtitle,
 * a completed count and an "/out of" total, with the exam photo loaded by Glide and scaled to fit.
 * Tapping a row opens a popup menu anchored on the completed count, and picking any entry
 * dismisses it and shows a "feature coming soon" snackbar. Rows use the theme's selectable-item
 * background, resolved once in the constructor.
 */
package mkcl.os.mscit.hkcllearner.adapters;

import android.content.Context;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import mkcl.os.mscit.hkcllearner.R;
import mkcl.os.mscit.hkcllearner.rest.models.response.ExamModel;

public class ExamAdapter extends RecyclerView.Adapter<ExamAdapter.ViewHolder> {

    private Context context;
    private List<ExamModel> arrayList;
    private int mBackground;

    public ExamAdapter(Context context, List<ExamModel> arrayList) {
        TypedValue mTypedValue = new TypedValue();
        // resolveRefs true follows the attribute to its drawable, so resourceId can go straight
        // into setBackgroundResource.
        context.getTheme().resolveAttribute(R.attr.selectableItemBackground, mTypedValue, true);
        mBackground = mTypedValue.resourceId;
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_exam_preparation_list, parent, false);
        view.setBackgroundResource(mBackground);
        view.setTag(view);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // position is valid from 0 to arrayList.size() - 1.
        ExamModel examModel = arrayList.get(position);
        holder.txtExamTitle.setText(examModel.getExamTitle());
        holder.txtExamSubtitle.setText(examModel.getExamSubTitle());
        // Concatenating with "" turns the value into a String, so setText shows it as text rather
        // than looking it up as a resource id. With 3 completed out of 10, the row reads "3" and
        // "/10".
        holder.txtExamCompleted.setText("" + examModel.getExamCompleted());
        holder.txtExamOutOf.setText("/" + examModel.getExamOutOf());
        // A new listener is attached on every bind, replacing the one from the view's previous
        // item, so a tap always refers to the currently bound holder.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh popup is built on each tap and anchored to the completed-count view.
                final PopupMenu popupMenu = new PopupMenu(context, holder.txtExamCompleted);
                popupMenu.getMenuInflater().inflate(R.menu.popup_menu, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        popupMenu.dismiss();
                        // Every menu entry gives this same response.
                        Snackbar.make(holder.mView, R.string.feature_coming_soon, Snackbar.LENGTH_LONG).show();
                        // Returning false reports the menu click as not consumed.
                        return false;
                    }
                });
                popupMenu.show();
            }
        });
        // Loading into a recycled ImageView replaces any earlier Glide request for that view, so a
        // late image from a previous item doesn't appear here.
        Glide.with(holder.imgExamPhoto.getContext())
                .load(examModel.getExamPhoto())
                .fitCenter()
                .into(holder.imgExamPhoto);
    }


    @Override
    public int getItemCount() {
        // The count follows the list's current size, so later changes appear only after the
        // adapter is notified.
        return arrayList.size();
    }

    /**
     * Finds each row's image and four text views once, when the row is created.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final ImageView imgExamPhoto;
        public final TextView txtExamTitle;
        public final TextView txtExamSubtitle;
        public final TextView txtExamCompleted;
        public final TextView txtExamOutOf;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            imgExamPhoto = (ImageView) view.findViewById(R.id.img_exam);
            txtExamTitle = (TextView) view.findViewById(R.id.txt_exam_title);
            txtExamSubtitle = (TextView) view.findViewById(R.id.txt_exam_sub_title);
            txtExamCompleted = (TextView) view.findViewById(R.id.txt_exam_completed);
            txtExamOutOf = (TextView) view.findViewById(R.id.txt_exam_out_of);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + txtExamTitle.getText();
        }
    }
}
