/*
 * Lists one card per wallet (reward type), showing balance, total earned and total redeemed, with
 * a redeem button, an account-details link and an all-transactions link. Binding decides the
 * redeem button's visibility, enabled state and colour from the active currency and whether the
 * wallet is Cash. Click listeners are attached once in the Holder constructor and resolve the
 * wallet through getAdapterPosition at click time. Each listener starts an activity with that
 * wallet passed as the "flyy_specific_wallet_data" extra.
 */
package velnenix.com.flyy.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import velnenix.com.flyy.Flyy;
import velnenix.com.flyy.R;
import velnenix.com.flyy.helpers.FlyyDebouncedOnClickListener;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.model.FlyyCurrency;
import velnenix.com.flyy.model.FlyyWalletData;
import velnenix.com.flyy.views.FlyyAllTransactionActivity;
import velnenix.com.flyy.views.FlyyGiftCardsActivity;
import velnenix.com.flyy.views.FlyyRedemptionActivity;
import velnenix.com.flyy.views.FlyyUpdateAcDetailsActivity;

public class FlyyAdapterWallet extends RecyclerView.Adapter<FlyyAdapterWallet.Holder> {

    public Context context;
    /**
     * When null, non-Cash wallets never show the redeem button. Cash wallets still show it.
     */
    public FlyyCurrency activeCurrency;
    public List<FlyyWalletData> flyyWalletDataList;

    public FlyyAdapterWallet(Context context, List<FlyyWalletData> flyyWalletDataList, FlyyCurrency activeCurrency) {
        this.context = context;
        this.flyyWalletDataList = flyyWalletDataList;
        this.activeCurrency = activeCurrency;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_wallet_flyy, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        FlyyWalletData flyyWalletData = flyyWalletDataList.get(position);
        // An empty or missing icon URL hides the icon instead of loading a blank image.
        if (flyyWalletData.getRewardIcon() != null && flyyWalletData.getRewardIcon().length() > 0) {
            holder.currencyIcon.setVisibility(View.VISIBLE);
            FlyyUtility.setGlide(context, flyyWalletData.getRewardIcon(), holder.currencyIcon);
        } else {
            holder.currencyIcon.setVisibility(View.GONE);
        }
        holder.balance.setText(FlyyUtility.setRewardText(flyyWalletData.getBalance(), flyyWalletData.getRewardType()));
        holder.totalEarned.setText(FlyyUtility.setRewardText(flyyWalletData.getTotalEarned(), flyyWalletData.getRewardType()));
        holder.totalRedeemed.setText(FlyyUtility.setRewardText(flyyWalletData.getTotalRedeemed(), flyyWalletData.getRewardType()));
        // Reset first because holders are recycled. Without this, a button made visible for a
        // previous row could stay visible.
        holder.redeem.setVisibility(View.GONE);
        if (activeCurrency != null) {
            // Redeem is made visible only when the active currency label matches this wallet's
            // reward type, ignoring case. Otherwise it stays hidden.
            if (activeCurrency.getLabel().equalsIgnoreCase(flyyWalletData.getRewardType())) {
                holder.redeem.setVisibility(View.VISIBLE);
            }
        }
        // Cash wallets override the currency check: the message and the redeem button are always
        // shown, and isRedeemable decides whether the button is enabled. A null reward type makes
        // this call throw.
        if (flyyWalletData.getRewardType().equalsIgnoreCase("Cash")) {
            holder.message.setText(flyyWalletData.getWalletMessage());
            holder.message.setVisibility(View.VISIBLE);
            holder.redeem.setVisibility(View.VISIBLE);
            if (flyyWalletData.isRedeemable()) {
                holder.redeem.setEnabled(true);
                FlyyUtility.changeBackgroundThemeColor(holder.redeem);
            } else {
                holder.redeem.setEnabled(false);
                ((GradientDrawable) holder.redeem.getBackground()).setColor(ContextCompat.getColor(this.context, R.color.color_deactivated));
            }
        } else {
            holder.message.setVisibility(View.GONE);
            // Enabled and retinted explicitly, so a holder reused from a disabled Cash row does
            // not keep the greyed-out look.
            holder.redeem.setEnabled(true);
            FlyyUtility.changeBackgroundThemeColor(holder.redeem);
        }
    }

    @Override
    public int getItemCount() {
        return flyyWalletDataList.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        public ImageView currencyIcon;
        public TextView balance, redeem, checkAc, message, totalEarned, totalRedeemed, allTransaction;

        public Holder(@NonNull View itemView) {
            super(itemView);
            currencyIcon = itemView.findViewById(R.id.currency_icon);
            balance = itemView.findViewById(R.id.balance);
            redeem = itemView.findViewById(R.id.redeem);
            checkAc = itemView.findViewById(R.id.check_ac);
            message = itemView.findViewById(R.id.message);
            totalEarned = itemView.findViewById(R.id.total_earned);
            totalRedeemed = itemView.findViewById(R.id.total_redeemed);
            allTransaction = itemView.findViewById(R.id.all_transaction);
            // Applies the theme colour at creation. onBindViewHolder may later swap it for the
            // deactivated colour.
            FlyyUtility.changeBackgroundThemeColor(this.redeem);
            allTransaction.setPaintFlags(allTransaction.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG); //for underline
            allTransaction.setOnClickListener(new FlyyDebouncedOnClickListener(1000) {
                @Override
                public void onDebouncedClick(View v) {
                    Intent intent = new Intent(context, FlyyAllTransactionActivity.class);
                    // getAdapterPosition is read at click time, so a recycled holder opens the
                    // wallet it currently shows.
                    intent.putExtra("flyy_specific_wallet_data", flyyWalletDataList.get(getAdapterPosition()));
                    context.startActivity(intent);
                }
            });
            redeem.setOnClickListener(new FlyyDebouncedOnClickListener(1000) {
                @Override
                public void onDebouncedClick(View v) {
                    // Only an explicit false blocks redemption, and a null KYC status is treated
                    // like completed. When KYC is incomplete and no deeplink is set, the tap does
                    // nothing.
                    if (Flyy.isKYCCompleted != null && !Flyy.isKYCCompleted) {
                        if (Flyy.kycDeeplink != null) {
                            FlyyUtility.openDeeplinkWithWebView(context, Flyy.kycDeeplink);
                        }
                    } else {
                        Intent intent;
                        // Cash wallets go to the redemption screen. Every other reward type goes
                        // to the gift card catalogue.
                        if (getOuterAdapter().flyyWalletDataList.get(getAdapterPosition()).getRewardType().equalsIgnoreCase("Cash")) {
                            intent = new Intent(context, FlyyRedemptionActivity.class);
                        } else {
                            intent = new Intent(context, FlyyGiftCardsActivity.class);
                        }
                        intent.putExtra("flyy_specific_wallet_data", getOuterAdapter().flyyWalletDataList.get(getAdapterPosition()));
                        context.startActivity(intent);
                    }
                }
            });
            checkAc.setOnClickListener(new FlyyDebouncedOnClickListener(1000) {
                @Override
                public void onDebouncedClick(View v) {
                    Intent intent = new Intent(context, FlyyUpdateAcDetailsActivity.class);
                    intent.putExtra("flyy_specific_wallet_data", flyyWalletDataList.get(getAdapterPosition()));
                    context.startActivity(intent);
                }
            });
        }

        private FlyyAdapterWallet getOuterAdapter() {
            // Returns the enclosing adapter instance, which is the same list that the other
            // listeners reach directly.
            return FlyyAdapterWallet.this;
        }
    }
}
