/*
 * Shows wallet balances, one row per FlyyWalletData, and opens a transaction list when a balance
 * is tapped. onBindViewHolder fills each row's label, amount and icon. It then adjusts visibility
 * according to which screen the Context is: the arrow is hidden on the referrals screen, and the
 * label may be hidden on the offers or rewards screens, depending on FlyyUtility settings. The
 * bound FlyyWalletData is stored as the row's view tag, and the click listener set up in Holder
 * reads it to pass the selected wallet to FlyyAllTransactionActivity.
 */
package velnenix.com.flyy.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import velnenix.com.flyy.R;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.model.FlyyWalletData;
import velnenix.com.flyy.views.FlyyAllTransactionActivity;
import velnenix.com.flyy.views.FlyyOffersActivity;
import velnenix.com.flyy.views.FlyyReferralsActivity;
import velnenix.com.flyy.views.FlyyRewardsActivity;

public class FlyyAdapterBalances extends RecyclerView.Adapter<FlyyAdapterBalances.Holder> {

    public Context context;
    public List<FlyyWalletData> flyyBalancesList;
    /**
     * Stays false unless the four-argument constructor sets it; only then can Cash balances get
     * the rupee sign.
     */
    public boolean showCurrencySymbol = false;
    /**
     * When non-null, replaces each row's reward type as its label; the two-argument constructor
     * leaves it null.
     */
    public String currencyLabel;

    public FlyyAdapterBalances(Context context, List<FlyyWalletData> flyyBalancesList) {
        this.context = context;
        this.flyyBalancesList = flyyBalancesList;
    }

    public FlyyAdapterBalances(Context context, List<FlyyWalletData> flyyBalancesList, boolean showCurrencySymbol,
                               String currencyLabel) {
        this.context = context;
        this.flyyBalancesList = flyyBalancesList;
        this.showCurrencySymbol = showCurrencySymbol;
        this.currencyLabel = currencyLabel;
    }

    @Override
    public int getItemCount() {
        return flyyBalancesList != null ? flyyBalancesList.size() : 0;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {

        FlyyWalletData flyyWalletData = flyyBalancesList.get(position);

        String rewardLabel = flyyWalletData.getRewardType();
        String rewardIconUrl = flyyWalletData.getRewardIcon();
        int balanceAmount = flyyWalletData.getBalance();

        // Example: with currencyLabel "Points", every row reads "Points"; with null, a row whose
        // reward type is "Cash" reads "Cash".
        if (currencyLabel != null) {
            holder.currencyLabel.setText(currencyLabel);
        } else {
            holder.currencyLabel.setText(rewardLabel);
        }

        // The rupee sign is added only when enabled and the reward type equals "Cash" exactly
        // (case-sensitive). A balance of 250 then shows "₹250"; otherwise it shows "250".
        if (showCurrencySymbol && flyyWalletData.getRewardType().equals("Cash")) {
            holder.amount.setText(String.valueOf("\u20B9" + balanceAmount));
        } else {
            holder.amount.setText(String.valueOf(balanceAmount));
        }

        if (rewardIconUrl != null && rewardIconUrl.length() > 0) {
            holder.icon.setVisibility(View.VISIBLE);
            FlyyUtility.setGlide(context, rewardIconUrl, holder.icon);
        } else {
            holder.icon.setVisibility(View.GONE);
        }

        // Taps do nothing on this screen (see the click listener), so the arrow is hidden here.
        if (context instanceof FlyyReferralsActivity) {
            holder.arrow.setVisibility(View.GONE);
        }

        // Whether the label shows is decided by a separate stored setting for the offers screen
        // and for the rewards screen; on any other screen the label stays as bound.
        if (context instanceof FlyyOffersActivity) {
            if (!FlyyUtility.getShowCurrencyNameOffers(context)) {
                holder.currencyLabel.setVisibility(View.GONE);
            }
        } else if (context instanceof FlyyRewardsActivity) {
            if (!FlyyUtility.getShowCurrencyNameRewards(context)) {
                holder.currencyLabel.setVisibility(View.GONE);
            }
        }

        // The tag carries the bound wallet to the click listener. That listener is created once
        // per Holder, so it cannot capture each position's data directly.
        holder.itemView.setTag(flyyWalletData);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_balances_flyy, parent, false);
        return new Holder(itemView);
    }

    public class Holder extends RecyclerView.ViewHolder {

        public ImageView icon, arrow;
        public TextView amount, currencyLabel;

        public Holder(View itemView) {
            super(itemView);

            icon = itemView.findViewById(R.id.icon);
            currencyLabel = itemView.findViewById(R.id.currency_label);
            amount = itemView.findViewById(R.id.amount);
            arrow = itemView.findViewById(R.id.arrow);

            // Created once per row and reused across rebinds; it reads the tag when tapped, so it
            // acts on the wallet that is currently bound.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Navigates only when the screen is not the referrals screen and the
                    // rewards-screen button setting is on. The wallet goes in under
                    // "flyy_specific_wallet_data", which needs FlyyWalletData to be Parcelable or
                    // Serializable for this putExtra call to compile.
                    if (!(context instanceof FlyyReferralsActivity) && FlyyUtility.getShowButtonInRewardsScreen(context)) {
                        Intent intent = new Intent(context, FlyyAllTransactionActivity.class);
                        intent.putExtra("flyy_specific_wallet_data", (FlyyWalletData) itemView.getTag());
                        context.startActivity(intent);
                    }
                }
            });
        }
    }
}
