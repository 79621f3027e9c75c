/*
 * Shows the gift cards a user can buy and reacts to a purchase and to the wallet refresh that
 * follows it. Each row shows the card image, an optional rupee value, the active currency icon and
 * the token cost. A buy tap checks the wallet balance and then opens the buy form through
 * FlyyUtility, passing this adapter as both the purchase callback and the network callback.
 * onGiftCardBought closes the dialogs and sends the tokens used to the gift cards screen.
 * onSuccess replaces flyyWalletData with the refreshed entry of the same reward type before
 * opening the transactions screen.
 */
package velnenix.com.flyy.adapters;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import retrofit2.Response;

import velnenix.com.flyy.R;
import velnenix.com.flyy.helpers.FlyyOnFlyyGiftCardBought;
import velnenix.com.flyy.helpers.FlyyOnNetworkCallCompleted;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.model.FlyyGiftCardData;
import velnenix.com.flyy.model.FlyyGiftCardOrder;
import velnenix.com.flyy.model.FlyyWalletData;
import velnenix.com.flyy.model.FlyyWalletModel;
import velnenix.com.flyy.views.FlyyAllTransactionActivity;
import velnenix.com.flyy.views.FlyyGiftCardDetailsActivity;
import velnenix.com.flyy.views.FlyyGiftCardsActivity;

public class FlyyAdapterGiftCardsFlyy extends RecyclerView.Adapter<FlyyAdapterGiftCardsFlyy.Holder>
        implements FlyyOnFlyyGiftCardBought, FlyyOnNetworkCallCompleted {

    public Context context;
    public List<FlyyGiftCardData> giftCardDataList;
    public Dialog buyFormDialog;
    /**
     * The wallet entry for the reward type on this screen. onSuccess replaces it with a fresh
     * entry, so later detail and transaction launches carry the updated data.
     */
    public FlyyWalletData flyyWalletData;
    public ProgressDialog progressDialog;

    public FlyyAdapterGiftCardsFlyy(Context context, List<FlyyGiftCardData> giftCardDataList, FlyyWalletData flyyWalletData) {
        this.context = context;
        this.giftCardDataList = giftCardDataList;
        this.flyyWalletData = flyyWalletData;
        // The dialog is non-cancelable, so the user cannot dismiss it. Within this class it is
        // only cancelled, in onGiftCardBought.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(context.getString(R.string.please_wait_flyy));
        progressDialog.setTitle(context.getString(R.string.processing_flyy));
        progressDialog.setCancelable(false);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.flyy_item_gift_card, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        FlyyGiftCardData giftCardData = giftCardDataList.get(position);
        FlyyUtility.setGlide(context, giftCardData.getImageUrl(), holder.image);
        // GONE rather than INVISIBLE, so a hidden rupee row takes up no space in the item.
        if (giftCardData.isShowRupeeValue()) {
            holder.llValue.setVisibility(View.VISIBLE);
        } else {
            holder.llValue.setVisibility(View.GONE);
        }
        holder.title.setText(giftCardData.getName());
        holder.value.setText("₹" + giftCardData.getValue());
        // Index 1 of the returned array is the icon link. The icon is shown only when that link is
        // non-null and non-empty, and is set GONE otherwise.
        String[] curLabelAndIconLink = FlyyUtility.getActiveCurrencyLabelAndIcon(context);
        if ((curLabelAndIconLink[1] != null) && (curLabelAndIconLink[1].length() > 0)) {
            holder.icon.setVisibility(View.VISIBLE);
            FlyyUtility.setGlide(context, curLabelAndIconLink[1], holder.icon);
        } else {
            holder.icon.setVisibility(View.GONE);
        }
        holder.tokens.setText(String.valueOf(giftCardData.getCurrencyReq()));
        // The listener reads the card from the view's tag rather than capturing the position.
        // Recycled holders are re-tagged on every bind, so a tap always acts on the card currently
        // shown.
        holder.buy.setTag(giftCardData);
        holder.buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlyyGiftCardData giftCardData = (FlyyGiftCardData) v.getTag();
                // Both wallet data and enough balance are required. Equal is enough: a cost of 100
                // with a balance of 100 opens the form, while a cost of 101 shows the toast
                // instead.
                if ((FlyyUtility.getWalletData(context) != null) && (giftCardData.getCurrencyReq() <=
                        FlyyUtility.getActiveCurrencyBalance(context))) { //If okay with tokens available
                    FlyyUtility.showBuyForm(context, giftCardData, buyFormDialog, FlyyAdapterGiftCardsFlyy
                            .this, FlyyAdapterGiftCardsFlyy.this);
                } else {
                    FlyyUtility.showToast(context, context.getString(R.string.not_enough_tokens_flyy));
                }
            }
        });
        // A tap anywhere else on the row opens the details screen for the tagged card, together
        // with the current wallet entry.
        holder.itemView.setTag(giftCardData);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, FlyyGiftCardDetailsActivity.class);
                intent.putExtra("gift_card", (FlyyGiftCardData) v.getTag());
                intent.putExtra("flyy_specific_wallet_data", flyyWalletData);
                context.startActivity(intent);
            }
        });
        FlyyUtility.setTextInsideLLTouchListener(context, holder.buy, holder.tokens);
    }

    @Override
    public int getItemCount() {
        return giftCardDataList.size();
    }

    @Override
    public void onGiftCardBought(FlyyGiftCardOrder giftCardOrder) {
        // Any exception thrown while handling the order is printed and swallowed. In that case the
        // toast after it may not appear.
        try {
            if (progressDialog != null) {
                progressDialog.cancel();
            }
            // On a failed order the buy form stays open and only the message toast is shown.
            if (giftCardOrder.getSuccess()) {
                if (buyFormDialog != null) {
                    buyFormDialog.dismiss();
                }
                if (FlyyGiftCardsActivity.handler != null) {
                    if (giftCardOrder.getGiftCardOrder() != null) {
                        // The tokens used travel as the message's what code to the gift cards
                        // screen's static handler. Nothing is sent when that handler or the order
                        // details are null.
                        FlyyGiftCardsActivity.handler.sendEmptyMessage(
                                giftCardOrder.getGiftCardOrder().getTokensUsed());
                    }
                }
            }
            // Runs for both success and failure, so the server's message is always shown.
            FlyyUtility.showToast(context, giftCardOrder.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(Response response) {
        // The response body is expected to be a FlyyWalletModel. A null body does nothing at all.
        FlyyWalletModel walletModel = (FlyyWalletModel) response.body();
        if (walletModel != null) {
            if (walletModel.isSuccess()) {
                //Move to my gift cards
                for (FlyyWalletData walletData : walletModel.getFlyyWalletData()) {
                    if ((walletData != null) && (flyyWalletData != null)
                            && (walletData.getRewardType().equalsIgnoreCase(flyyWalletData.getRewardType()))) {
                        flyyWalletData = walletData;
                        break;
                    }
                }
                // The transactions screen opens even when no matching entry was found. It is asked
                // to show the last bought card.
                Intent intent = new Intent(context, FlyyAllTransactionActivity.class);
                intent.putExtra("flyy_show_last_bought_gift_card", true);
                intent.putExtra("flyy_specific_wallet_data", flyyWalletData);
                context.startActivity(intent);
            } else {
                FlyyUtility.showToast(context, walletModel.getMessage());
            }
        }
    }

    @Override
    public void onFailure(Throwable t) {
        // A network failure shows the throwable's message as it is.
        FlyyUtility.showToast(context, t.getMessage());
    }

    public class Holder extends RecyclerView.ViewHolder {
        public ImageView image;
        public ImageView icon;
        public LinearLayout buy;
        public TextView title;
        public TextView value;
        public TextView tokens;
        public LinearLayout llValue;

        public Holder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            icon = itemView.findViewById(R.id.iv_icon);
            buy = itemView.findViewById(R.id.buy);
            title = itemView.findViewById(R.id.title);
            value = itemView.findViewById(R.id.value);
            tokens = itemView.findViewById(R.id.tokens);
            llValue = itemView.findViewById(R.id.ll_value);
            // The theme stroke is applied once, when the holder is created, not on each bind.
            FlyyUtility.changeBackgroundThemeStrokeColor(1, buy);
        }
    }
}
