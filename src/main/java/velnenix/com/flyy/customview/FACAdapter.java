/*
 * Binds a list of milestones to RecyclerView rows, one row per day, showing "Day" plus the
 * milestone value, its max price and optional reward and currency icons. Rows up to the streak are
 * drawn at full opacity on the layout's own background, and later rows are dimmed and given a
 * dotted border. The holder caches its views and the row's original background once. Each bind
 * then rewrites alpha, background and icon state, so a reused holder does not keep the look of the
 * row it showed before.
 */
package velnenix.com.flyy.customview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import velnenix.com.flyy.R;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.model.FlyyOfferMilestones;

public class FACAdapter extends RecyclerView.Adapter<FACAdapter.FACViewHolder>
{
    public String currencyIconURL;
    public Context context;
    public int streak;
    public int titleColor;
    public boolean checkedIn;
    public List<FlyyOfferMilestones> facDataList;
    public Drawable rewardIcon;

    public FACAdapter(Context context , List<FlyyOfferMilestones> facDataList, int streak, int titleColor, Drawable rewardIcon, String currencyIconURL,boolean checkedIn) {
        this.context = context;
        this.facDataList = facDataList;
        // The streak is clamped to at least 1, so with a streak of 0 or a negative one the first
        // row still counts as reached.
        this.streak = Math.max(streak, 1);
        this.titleColor = titleColor;
        this.rewardIcon = rewardIcon;
        this.currencyIconURL = currencyIconURL;
        this.checkedIn = checkedIn;
    }

    @Override
    public void onBindViewHolder(FACViewHolder holder, final int position) {
        holder.tv_facReward.setText(String.format("Day %s",facDataList.get(position).getValue()));
        holder.tv_facRewardVal.setText(String.valueOf(facDataList.get(position).getMaxPrice()));
        holder.tv_facReward.setTextColor(titleColor);
        holder.lv_Rewrad.setVisibility(View.VISIBLE);
        // -1 is the int colour 0xFFFFFFFF, opaque white.
        holder.lv_Rewrad.setColorFilter(-1);
        holder.im_facReward.setVisibility(View.VISIBLE);
        if(currencyIconURL!=null){
            FlyyUtility.setGlide(context,currencyIconURL,holder.im_facRewardVal);
            holder.im_facRewardVal.setVisibility(View.VISIBLE);
        }
        if (rewardIcon != null) {
            holder.im_facReward.setVisibility(View.VISIBLE);
            holder.im_facReward.setImageDrawable(rewardIcon);
        } else {
            holder.im_facReward.setVisibility(View.GONE);
        }
        // Positions are 0-based and the streak counts days from 1, so position + 1 is the day
        // number. With streak 3, days 1 and 2 get the fac_fa image, day 3 gets it only if
        // checkedIn is true and otherwise keeps rewardIcon, and days 4 onward take the dimmed
        // branch.
        if((position + 1) <= streak) {
            holder.im_facReward.setImageAlpha(255);
            holder.lv_Rewrad.setImageAlpha(255);
            holder.tv_facReward.setAlpha(1f);
            holder.tv_facRewardVal.setAlpha(1f);
            holder.im_facRewardVal.setImageAlpha(255);
            // Restores the background captured in the holder, undoing a dotted border set when
            // this holder last showed a later day.
            holder.layout_facRV.setBackground(holder.defaultBackground);
            if ((position + 1) < streak) {
                // Made visible even when rewardIcon is null, because the rewardIcon branch above
                // may have hidden it.
                holder.im_facReward.setVisibility(View.VISIBLE);
                holder.im_facReward.setImageResource(R.drawable.fac_fa);
            } else {
                if (checkedIn) {
                    holder.im_facReward.setVisibility(View.VISIBLE);
                    holder.im_facReward.setImageResource(R.drawable.fac_fa);
                }
            }
        } else {
            // Dimmed values are image alpha 90 and 50 out of 255 and text alpha 0.5.
            holder.im_facReward.setImageAlpha(90);
            holder.lv_Rewrad.setImageAlpha(50);
            holder.tv_facReward.setAlpha((float) 0.5);
            holder.tv_facRewardVal.setAlpha((float) 0.5);
            holder.im_facRewardVal.setImageAlpha(90);
            holder.layout_facRV.setBackground(ContextCompat.getDrawable(context,R.drawable.fac_dottedborder));
        }
        // Only the last row hides lv_Rewrad; every bind sets it visible again above, so a recycled
        // holder regains it.
        if(position == facDataList.size() -1)
            holder.lv_Rewrad.setVisibility(View.GONE);
    }

    @Override
    public FACViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fac_item_rv, parent, false);
        return new FACViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list would make this throw, so the list passed in must not be null.
        return this.facDataList.size();
    }


    public class FACViewHolder extends RecyclerView.ViewHolder {
        public ImageView lv_Rewrad;
        public LinearLayout layout_facRV;
        private Drawable defaultBackground;
        public ImageView im_facReward;
        public ImageView im_facRewardVal;
        public TextView tv_facReward;
        public TextView tv_facRewardVal;

        public FACViewHolder(View itemView) {
            super(itemView);
            this.tv_facReward = itemView.findViewById(R.id.tv_facrv_reward);
            this.im_facReward = itemView.findViewById(R.id.iv_facrv_reward);
            this.lv_Rewrad = itemView.findViewById(R.id.lv_facrv_reward);
            this.tv_facRewardVal = itemView.findViewById(R.id.tv_facrv_rewardVal);
            this.im_facRewardVal = itemView.findViewById(R.id.iv_facrv_rewardVal);
            this.layout_facRV = itemView.findViewById(R.id.layout_facRV);
            // Captured before any bind changes it; onBindViewHolder puts it back on reached days.
            this.defaultBackground = layout_facRV.getBackground();
        }
    }
}
