/*
 * Lists tips of the day. Each row renders the tip's HTML with tappable links and a relative time
 * such as "5 minutes ago". That time is computed by parsing the tip's date string as epoch
 * milliseconds and comparing it with LearnerDateTimePicker's current time. Rows use the theme's
 * selectable-item background, resolved once in the constructor.
 */
package mkcl.os.mscit.hkcllearner.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.format.DateUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import mkcl.os.mscit.hkcllearner.R;
import mkcl.os.mscit.hkcllearner.rest.models.response.TipOfDayModel;
import mkcl.os.mscit.hkcllearner.utils.LearnerDateTimePicker;

public class TipOfDayAdapter extends RecyclerView.Adapter<TipOfDayAdapter.ViewHolder> {

    private List<TipOfDayModel.Tips> mTips;
    private Context mContext;
    private int mBackground;

    public TipOfDayAdapter(List<TipOfDayModel.Tips> tips, Context context) {
        mTips = tips;
        mContext = context;
        TypedValue mTypedValue = new TypedValue();
        // resourceId then holds the background drawable id that every inflated row reuses.
        context.getTheme().resolveAttribute(R.attr.selectableItemBackground, mTypedValue, true);
        mBackground = mTypedValue.resourceId;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_tip_of_the_day_list, parent, false);
        view.setBackgroundResource(mBackground);
        view.setTag(view);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        try {
            TipOfDayModel.Tips tips = mTips.get(position);
            // Html.fromHtml turns the markup into styled text, and any links work because the
            // holder set LinkMovementMethod on this view.
            holder.txtTip.setText(Html.fromHtml(tips.getTip()));
            // The date must be a decimal millisecond string. For example, a tip 300000 ms older
            // than now, at SECOND_IN_MILLIS resolution, reads "5 minutes ago". If parsing fails,
            // the exception is only printed and the date view keeps whatever text it had before.
            holder.txtDateTime.setText(DateUtils.getRelativeTimeSpanString(
                    Long.parseLong(tips.getDate()),
                    LearnerDateTimePicker.getCurruntTimeInMillis(),
                    DateUtils.SECOND_IN_MILLIS));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        // The row count always follows the tips list's current size.
        return mTips.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView txtTip;
        public final TextView txtDateTime;
        public final View mView;
        public String mBoundString;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            txtTip = (TextView) view.findViewById(R.id.txt_tip_title);
            // Set once per holder, so links in the tip text respond to taps on every bind.
            txtTip.setMovementMethod(LinkMovementMethod.getInstance());
            txtDateTime = (TextView) view.findViewById(R.id.txt_tip_date);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + txtTip.getText();
        }
    }
}
