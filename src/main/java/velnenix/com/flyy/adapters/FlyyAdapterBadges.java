/*
 * Renders a list of referral prize tiers as badge cards in a RecyclerView. The constructor stores
 * the prize list and one currency icon URL and label that every row uses. The Holder looks up each
 * inflated row's views once, and onBindViewHolder fills them from the prize at the bound position.
 * A prize's reward shows as a single amount, a "min to max" range or "Upto max", depending on its
 * minimum and maximum win values.
 */
package velnenix.com.flyy.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import velnenix.com.flyy.R;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.model.FlyyOfferPrizes;

public class FlyyAdapterBadges extends RecyclerView.Adapter<FlyyAdapterBadges.Holder> {
    public Context context;
    public ArrayList<FlyyOfferPrizes> flyyOfferPrizesArrayList;
    /**
     * Shared by every row: the icon URL is loaded into each row's reward icon, and the label
     * becomes each row's currency text.
     */
    public String currencyIconUrl, currencyLabel;

    public FlyyAdapterBadges(Context context, ArrayList<FlyyOfferPrizes> flyyOfferPrizesArrayList, String currencyIconUrl,
                             String currencyLabel) {
        this.context = context;
        this.flyyOfferPrizesArrayList = flyyOfferPrizesArrayList;
        this.currencyIconUrl = currencyIconUrl;
        this.currencyLabel = currencyLabel;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_badges_flyy, parent, false);
        return new Holder(v);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of failing.
        return flyyOfferPrizesArrayList != null ? flyyOfferPrizesArrayList.size() : 0;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        FlyyOfferPrizes flyyReferralPrizes = flyyOfferPrizesArrayList.get(position);

        // A null entry skips binding, so the recycled row keeps the views it was last bound with.
        if (flyyReferralPrizes != null) {

            // The badge image is loaded only for a non-empty URL; otherwise the image view keeps
            // what it last showed.
            if (flyyReferralPrizes.getBadgeUrl() != null && !flyyReferralPrizes.getBadgeUrl().isEmpty()) {
                FlyyUtility.setGlide(context, flyyReferralPrizes.getBadgeUrl(), holder.ivFlyyBadge);
            }

            if (flyyReferralPrizes.getLabel() != null) {
                holder.tvFlyyBadgeTitle.setText(flyyReferralPrizes.getLabel());
            }

            holder.tvFlyyCurrencyLabel.setText(currencyLabel);

            // Example: a minimum referral of 3 and a maximum of 5 gives "For referral 3 to 5".
            holder.tvBadgeDesc.setText("For referral " + flyyReferralPrizes.getMinRef() + " to " + flyyReferralPrizes.getMxRef());

            // GONE rather than INVISIBLE, so a missing icon takes up no space in the row.
            if (currencyIconUrl != null && currencyIconUrl.length() > 0) {
                FlyyUtility.setGlide(context, currencyIconUrl, holder.ivFlyyRewardIcon);
                holder.ivFlyyRewardIcon.setVisibility(View.VISIBLE);
            } else {
                holder.ivFlyyRewardIcon.setVisibility(View.GONE);
            }

            // Picks the reward text, with each amount formatted by FlyyUtility.checkAmount.
            // Example: min 100 and max 100 show only the max amount. Min 50 and max 100 show "50
            // to 100". Min 0 and max 100 show "Upto 100".
            if (flyyReferralPrizes.getMinWin() == flyyReferralPrizes.getMxWin()) {
                if (currencyLabel.equalsIgnoreCase("Cash")) {
                    holder.tvRewardsFlyy.setText(FlyyUtility.checkAmount(flyyReferralPrizes.getMxWin()));
                } else {
                    holder.tvRewardsFlyy.setText(FlyyUtility.checkAmount(flyyReferralPrizes.getMxWin()));
                }
            } else {
                // A minimum of zero or less is not shown; only the maximum appears, after "Upto".
                if (flyyReferralPrizes.getMinWin() > 0) {
                    if (currencyLabel.equalsIgnoreCase("Cash")) {
                        holder.tvRewardsFlyy.setText(FlyyUtility.checkAmount(flyyReferralPrizes.getMinWin()) + " to " + FlyyUtility.checkAmount(flyyReferralPrizes.getMxWin()));
                    } else {
                        holder.tvRewardsFlyy.setText(FlyyUtility.checkAmount(flyyReferralPrizes.getMinWin()) + " to " + FlyyUtility.checkAmount(flyyReferralPrizes.getMxWin()));
                    }
                } else {
                    holder.tvRewardsFlyy.setText("Upto " + FlyyUtility.checkAmount(flyyReferralPrizes.getMxWin()));
                }
            }
        }
    }

    /**
     * Holds one row's views, found once when the row is inflated so that binding does not search
     * the view hierarchy again.
     */
    public class Holder extends RecyclerView.ViewHolder {
        public ImageView ivFlyyBadge, ivFlyyRewardIcon;
        public TextView tvFlyyBadgeTitle, tvBadgeDesc, tvFlyyCurrencyLabel, tvRewardsFlyy;
        public LinearLayout llRewardsFlyy;

        public Holder(View itemView) {
            super(itemView);

            ivFlyyBadge = itemView.findViewById(R.id.iv_flyy_badge);
            tvFlyyBadgeTitle = itemView.findViewById(R.id.tv_flyy_badge_title);
            tvBadgeDesc = itemView.findViewById(R.id.tv_flyy_badge_desc);
            ivFlyyRewardIcon = itemView.findViewById(R.id.iv_flyy_reward_icon);
            tvFlyyCurrencyLabel = itemView.findViewById(R.id.tv_flyy_currency_label);
            tvRewardsFlyy = itemView.findViewById(R.id.tv_rewards_flyy);
            llRewardsFlyy = itemView.findViewById(R.id.ll_rewards_flyy);

            // Applied in the constructor, so the reward container's stroke styling is set once per
            // inflated row rather than on every bind.
            FlyyUtility.changeBackgroundThemeStrokeColor(1, llRewardsFlyy);
        }
    }
}
