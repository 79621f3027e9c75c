/*
 * Binds a list of stamp rules into rows that show a circular logo, HTML what-to and how-to text, a
 * daily counter and an optional action label. Each row stores its StampRulesObject as the
 * container's tag, and the debounced click listener reads it back to build a dialog with the same
 * details. The dialog's action area opens the stamp's action string as a deeplink and then closes
 * the dialog. The constructor casts the context to OnAnyActionsClicked and keeps it in a static
 * field shared by every instance.
 */
package velnenix.com.flyy.adapters.scratch;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Locale;

import velnenix.com.flyy.R;
import velnenix.com.flyy.helpers.DebouncedOnClickListener;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.helpers.OnAnyActionsClicked;
import velnenix.com.flyy.model.scratch.StampRulesObject;

public class AdapterStampRules extends RecyclerView.Adapter<AdapterStampRules.ViewStampsRulesHolder> {

    public Context                     context;
    public ArrayList<StampRulesObject> stampRules;

    private static ProgressDialog mProgressDialog;
    public static OnAnyActionsClicked onAnyActionsClicked;

    public AdapterStampRules(Context ctx, ArrayList<StampRulesObject> arrStampRules) {
        this.context = ctx;
        this.stampRules = arrStampRules;
        // The context must implement OnAnyActionsClicked, or this cast throws ClassCastException
        // at construction.
        onAnyActionsClicked = (OnAnyActionsClicked) ctx;
    }

    @Override
    public int getItemCount() {
        // A null list counts as 0 rows, so the adapter can be created before data arrives; for
        // three rules it returns 3.
        return (stampRules != null && stampRules.size() > 0) ? stampRules.size() : 0;
    }

    @Override
    public void onBindViewHolder(ViewStampsRulesHolder holder, int position) {
        final StampRulesObject stampRulesObject = stampRules.get(position);
        FlyyUtility.setGlideCircleWithLoader(holder.ivLogo.getContext(), stampRulesObject.getLogo(), holder.ivLogo);
        if (stampRulesObject.getWhatTo() != null) {
            holder.tvWhatTo.setText(FlyyUtility.getHtmlString(stampRulesObject.getWhatTo()));
        }
        if (stampRulesObject.getHowTo() != null) {
            holder.tvHowTo.setText(FlyyUtility.getHtmlString(stampRulesObject.getHowTo()));
        }
        // With 2 earned today and a maximum of 5 this reads "Daily: 2/5", with digits formatted
        // for the device locale.
        holder.tvDailyLimit.setText(String.format(Locale.getDefault(), "Daily: %d/%d", stampRulesObject.getEarnedToday(), stampRulesObject.getMaxCount()));
        // Both branches set visibility, so a recycled row never keeps the label of an earlier
        // binding; an empty string is treated the same as null.
        if (stampRulesObject.getButtonText() != null && (!stampRulesObject.getButtonText().isEmpty())) {
            holder.tvAction.setVisibility(View.VISIBLE);
            holder.tvAction.setText(stampRulesObject.getButtonText());
        } else {
            holder.tvAction.setVisibility(View.GONE);
        }
        // The listener reads the stamp from the view's tag at click time, so it uses the object
        // last bound to this row.
        holder.llMainContainer.setTag(stampRulesObject);
        // Taps pass through DebouncedOnClickListener with an interval of 1000 before a dialog is
        // built.
        holder.llMainContainer.setOnClickListener(new DebouncedOnClickListener(1000) {
            @Override
            public void onDebouncedClick(final View v) {
                final StampRulesObject stamp = (StampRulesObject) v.getTag();
                // The layout is inflated without a parent, and the dialog window's size is set
                // below instead.
                final View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_selected_stamp_with_action_flyy, null, false);
                final Dialog dialog = new Dialog(context);
                dialog.setContentView(dialogView);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                // set views and click listener
                LinearLayout llAction = dialogView.findViewById(R.id.ll_action);
                ImageView ivLogo = dialogView.findViewById(R.id.iv_logo);
                TextView tvTitle = dialogView.findViewById(R.id.tv_title);
                TextView tvDecription = dialogView.findViewById(R.id.tv_decription);
                TextView tvActionName = dialogView.findViewById(R.id.tv_action_name);
                // set glide images
                FlyyUtility.setGlideCircleWithLoader(ivLogo.getContext(), stamp.getLogo(), ivLogo);
                // whatto string
                tvTitle.setText(FlyyUtility.getHtmlString((stamp.getWhatTo())));
                // action button, shown only when there is button text
                if (stamp.getButtonText() != null && (!stamp.getButtonText().isEmpty())) {
                    llAction.setVisibility(View.VISIBLE);
                    tvActionName.setText(stamp.getButtonText());
                } else {
                    llAction.setVisibility(View.GONE);
                }
                tvDecription.setText(FlyyUtility.getHtmlString(stamp.getHowTo()));
                // action listener
                llAction.setOnClickListener(new DebouncedOnClickListener(1000) {
                    @Override
                    public void onDebouncedClick(View v) {
                        try {
                            // Nothing is opened for a null or empty action, but the dialog is
                            // still dismissed.
                            if (stamp.getAction() != null && stamp.getAction().length() > 0) {
                                FlyyUtility.openDeeplink(context, stamp.getAction());
                            }
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                            FlyyUtility.showToast(context, " No action found!");
                        }
                        dialog.dismiss();
                    }
                });
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                // Copying the window's current attributes first keeps its other settings, so only
                // size and gravity change. -1 is MATCH_PARENT and -2 is WRAP_CONTENT, so the
                // dialog spans the screen width and fits its content in height.
                layoutParams.copyFrom(dialog.getWindow().getAttributes());
                layoutParams.width = -1;
                layoutParams.height = -2;
                layoutParams.gravity = Gravity.CENTER;
                dialog.getWindow().setAttributes(layoutParams);
                dialog.show();
            }
        });
    }

    @Override
    public ViewStampsRulesHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_stamp_rules, parent, false);
        return new ViewStampsRulesHolder(view);
    }

    /**
     * Looks up the row's views once per holder and tints the action label with the theme color, so
     * binding only sets content.
     */
    public class ViewStampsRulesHolder extends RecyclerView.ViewHolder {
        public ImageView        ivLogo;
        public TextView         tvWhatTo, tvHowTo, tvDailyLimit;
        public LinearLayout     llMainContainer;
        public TextView         tvAction;

        public ViewStampsRulesHolder(View v) {
            super(v);
            ivLogo = v.findViewById(R.id.iv_logo);
            tvWhatTo = v.findViewById(R.id.tv_what_to);
            tvHowTo = v.findViewById(R.id.tv_how_to);
            tvDailyLimit = v.findViewById(R.id.tv_daily_limit);
            llMainContainer = v.findViewById(R.id.ll_main_container);
            tvAction = v.findViewById(R.id.tv_action);
            FlyyUtility.changeBackgroundThemeColor(tvAction);
        }
    }
}
