/*
 * Binds a list of SentToObject entries into rows that show a round profile image, an optional name
 * and an optional shared count, and lets a tap on a row claim a gift. The row's click listener
 * looks up the tapped entry, takes the first id from its stamp transfer id list and passes it to
 * startClaim. startClaim sends a claimSurprise request with that id and the live campaign id read
 * through FlyyUtility. On a reply that is successful and flagged as success, it sends message 123
 * to the rewards activity's static handler and opens a dialog built from the reply; a body not
 * flagged as success shows its message in a toast.
 */
package velnenix.com.flyy.adapters.scratch;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import velnenix.com.flyy.R;
import velnenix.com.flyy.helpers.FlyyAPIClient;
import velnenix.com.flyy.helpers.FlyyAPIInterface;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.model.scratch.GiftSharedDataResponse;
import velnenix.com.flyy.model.scratch.SentToObject;
import velnenix.com.flyy.views.scratch.FlyyWinRewardsAndGiftsActivity;

public class AdapterGiftSentTo extends RecyclerView.Adapter<AdapterGiftSentTo.ViewStampsRulesHolder> {

    public Context context;
    public ArrayList<SentToObject> sentToObjectArrayList;

    public AdapterGiftSentTo(Context context, ArrayList<SentToObject> sentToObjectArrayList) {
        this.context = context;
        this.sentToObjectArrayList = sentToObjectArrayList;
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null or empty list, so the RecyclerView shows no rows instead of failing
        // on a null list.
        return (sentToObjectArrayList != null && sentToObjectArrayList.size() > 0) ?
                sentToObjectArrayList.size() : 0;
    }

    @Override
    public void onBindViewHolder(ViewStampsRulesHolder holder, int position) {
        SentToObject sentToObject = sentToObjectArrayList.get(position);

        FlyyUtility.setGlideCircleWithLoaderForProfile(
                holder.ivUserIcon.getContext(),
                sentToObject.getLogo(),
                holder.ivUserIcon
        );
        // Both branches set visibility because holders are recycled; without the VISIBLE branch a
        // row reused after a nameless entry would keep its name hidden.
        if (sentToObject.getName() != null) {
            holder.tvUserName.setVisibility(View.VISIBLE);
            holder.tvUserName.setText(sentToObject.getName());
        } else {
            holder.tvUserName.setVisibility(View.GONE);
        }
        // The count box appears only for a positive count; a count of 3 shows "3", and 0 or less
        // hides the whole box.
        if (sentToObject.getSharedNumbers() > 0) {
            holder.llCount.setVisibility(View.VISIBLE);
            holder.tvCount.setText(String.valueOf(sentToObject.getSharedNumbers()));
        } else {
            holder.llCount.setVisibility(View.GONE);
        }
    }

    @Override
    public ViewStampsRulesHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View viewItem = LayoutInflater
                .from(context)
                .inflate(R.layout.item_gift_board_stamps_sent_to, parent, false);
        return new ViewStampsRulesHolder(viewItem);
    }

    public class ViewStampsRulesHolder extends RecyclerView.ViewHolder {

        public ImageView ivUserIcon;
        public TextView tvUserName;
        public TextView tvCount;
        public LinearLayout llCount;

        public ViewStampsRulesHolder(View itemView) {
            super(itemView);
            ivUserIcon = (ImageView) itemView.findViewById(R.id.iv_user_icon);
            tvUserName = (TextView) itemView.findViewById(R.id.tv_user_name);
            tvCount = (TextView) itemView.findViewById(R.id.tv_count);
            llCount = (LinearLayout) itemView.findViewById(R.id.ll_count);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition() is -1 while a layout is pending or the row has been
                    // removed, and the list may have shrunk, so out-of-range taps are ignored.
                    if (getAdapterPosition() >= 0 && getAdapterPosition() < sentToObjectArrayList.size()) {
                        AdapterGiftSentTo adapter = getOuterAdapter();
                        SentToObject sentToObject = adapter.sentToObjectArrayList.get(getAdapterPosition());
                        // Only the first transfer id is claimed per tap; an entry with an empty id
                        // list makes the tap do nothing.
                        if (sentToObject.getStampTransferIdsList().size() > 0) {
                            startClaim(sentToObject.getStampTransferIdsList().get(0));
                        }
                    }
                }
            });
        }

        /**
         * Builds and shows a dialog from the claim reply, using the outer adapter's context; the
         * layout is inflated with a null root because the dialog supplies its own window.
         */
        private void showGiftClaimedDialog(GiftSharedDataResponse responseBody) {
            View viewPopup = LayoutInflater
                    .from(context)
                    .inflate(R.layout.dialog_gift_claimed_flyy, null);
            Dialog dlgPopup = new Dialog(context);
            dlgPopup.setContentView(viewPopup);
            dlgPopup.setCancelable(true);
            dlgPopup.setCanceledOnTouchOutside(true);

            TextView tvName = (TextView) viewPopup.findViewById(R.id.tv_name);
            TextView tvDateTime = (TextView) viewPopup.findViewById(R.id.tv_date_time);
            ImageView ivLogo = (ImageView) viewPopup.findViewById(R.id.iv_logo);
            // A null message leaves the layout's default text in place.
            if (responseBody.getMessage()!=null) {
                tvName.setText(responseBody.getMessage());
            }
            FlyyUtility.setGlideCircleWithLoader(
                    ivLogo.getContext(),
                    responseBody.getStampObject().getLogo(),
                    ivLogo
            );

            // The date line is filled only when a creation time exists, formatted through
            // FlyyUtility.
            if (responseBody.getStampObject().getCreatedAt() != null) {
                tvDateTime.setText(
                        FlyyUtility.getDateAndTimeFromStringObj(responseBody.getStampObject().getCreatedAt())
                );
            }

            // Copies the window's current attributes first so that only width, height and gravity
            // change and the rest of the dialog's window settings are kept.
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(dlgPopup.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;

            dlgPopup.getWindow().setAttributes(lp);
            dlgPopup.show();
        }

        private void startClaim(Integer stampTransferId) {
            FlyyAPIInterface apiInterface = FlyyAPIClient
                    .getClient(context)
                    .create(FlyyAPIInterface.class);
            Call<GiftSharedDataResponse> claimSurpriseCall = apiInterface.claimSurprise(
                    stampTransferId,
                    FlyyUtility.getLiveCampaignIdFromSP(context)
            );
            claimSurpriseCall.enqueue(new Callback<GiftSharedDataResponse>() {
                @Override
                public void onResponse(Call<GiftSharedDataResponse> call, Response<GiftSharedDataResponse> response) {
                    if (response.isSuccessful()) {
                        if ((response.body() != null) && response.body().isSuccess()) {
                            // The handler is a static field on the rewards activity and can be
                            // null when that screen is not alive, so the message is sent only when
                            // it exists.
                            if (FlyyWinRewardsAndGiftsActivity.handler != null) {
                                FlyyWinRewardsAndGiftsActivity.handler.sendEmptyMessage(123);
                            }
                            showGiftClaimedDialog(response.body());
                        } else if (response.body() != null) {
                            Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<GiftSharedDataResponse> call, Throwable t) {
                    // Network failures are only logged to the stack trace, with no message to the
                    // user.
                    t.printStackTrace();
                }
            });
        }

        /**
         * Returns the enclosing adapter instance so the click listener can read that adapter's
         * list.
         */
        final AdapterGiftSentTo getOuterAdapter() {
            return AdapterGiftSentTo.this;
        }
    }
}
