/*
 * Shows the user's stamps as logos with counts and, in gifting mode, lets a tap on a logo give one
 * copy away. Binding chooses the shown count and the logo's alpha from isDialogShown, loads the
 * logo with Glide and counts finished loads, calling the host's onAllStampsLoaded when the count
 * reaches the list size. A tap follows one of two paths chosen by shareToken: with a non-empty
 * token, sendGiftToUser credits the gift through getCreditSharedData; otherwise
 * sendGiftStampToServer creates a share link and opens the system share chooser. Both keep one
 * non-cancelable progress dialog up until the reply and, on success, send message 123 to the
 * rewards activity's static handler.
 */
package velnenix.com.flyy.adapters.scratch;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import velnenix.com.flyy.R;
import velnenix.com.flyy.helpers.DebouncedOnClickListener;
import velnenix.com.flyy.helpers.FlyyAPIClient;
import velnenix.com.flyy.helpers.FlyyAPIInterface;
import velnenix.com.flyy.helpers.FlyySquareImageView;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.helpers.OnAnyActionsClicked;
import velnenix.com.flyy.model.scratch.GiftBodyParamObject;
import velnenix.com.flyy.model.scratch.GiftPostBodyParam;
import velnenix.com.flyy.model.scratch.GiftSharedDataResponse;
import velnenix.com.flyy.model.scratch.GiftStampResponseData;
import velnenix.com.flyy.model.scratch.StampsObject;
import velnenix.com.flyy.views.scratch.FlyyWinRewardsAndGiftsActivity;

public class AdapterRewardsAndGifts extends RecyclerView.Adapter<AdapterRewardsAndGifts.ViewRewardsAndGifts> {
    private LayoutInflater layoutInflater;
    private ArrayList<StampsObject> stamps;
    private OnAnyActionsClicked onAnyActionsClicked;
    private Context context;
    /**
     * One progress dialog is created on first use and reused for every request of this adapter.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Gifting mode: one copy of each stamp is held back and logos become tappable.
     */
    private boolean isDialogShown;
    private String shareToken;
    /**
     * Number of logo loads finished, successful or failed, since construction; it is never reset.
     */
    private int isLoaded;

    public AdapterRewardsAndGifts(Context context, ArrayList<StampsObject> stamps, boolean isDialogShown, String shareToken) {
        this.layoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.stamps = stamps;
        this.isDialogShown = isDialogShown;
        this.shareToken = shareToken;
        // The context must implement OnAnyActionsClicked; any other context makes this cast throw
        // a ClassCastException at construction.
        this.onAnyActionsClicked = (OnAnyActionsClicked) context;
    }

    private void sendGiftStampToServer(GiftPostBodyParam param) {
        // The dialog is shown before the request and hidden first in both callbacks, so it comes
        // down on any reply or failure.
        showSharePrepareDialog();
        FlyyAPIInterface apiInterface = FlyyAPIClient.getClient(context)
                .create(FlyyAPIInterface.class);
        int liveCampaignId = FlyyUtility.getLiveCampaignIdFromSP(context);
        Call<GiftStampResponseData> giftStampResponseDataCall = apiInterface
                .sendGiftStampToServer(param, liveCampaignId);
        giftStampResponseDataCall.enqueue(new Callback<GiftStampResponseData>() {
            @Override
            public void onResponse(Call<GiftStampResponseData> call, Response<GiftStampResponseData> response) {
                hideSharePrepareDialog();
                if (response.isSuccessful()) {
                    GiftStampResponseData giftStampResponseData = response.body();
                    if (giftStampResponseData != null && giftStampResponseData.isSuccess()) {
                        if (FlyyWinRewardsAndGiftsActivity.handler != null) {
                            FlyyWinRewardsAndGiftsActivity.handler.sendEmptyMessage(123);
                        }
                        // A plain-text ACTION_SEND carries the reply's message as subject and its
                        // share link as text, wrapped in a chooser titled "Share via".
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("text/plain");
                        share.putExtra(Intent.EXTRA_SUBJECT, giftStampResponseData.getMessage());
                        share.putExtra(Intent.EXTRA_TEXT, giftStampResponseData.getShareLink());
                        context.startActivity(Intent.createChooser(share, "Share via"));
                    } else {
                        // Falls back to a fixed text when the body or its message is null.
                        FlyyUtility.showToast(context,
                                giftStampResponseData != null && giftStampResponseData.getMessage() != null ?
                                giftStampResponseData.getMessage() :
                                "Something went wrong, Please try again.");
                    }
                } else {
                    // A non-2xx status gets a generic retry message.
                    FlyyUtility.showToast(context, "Something went wrong. Please try again.");
                }
            }

            @Override
            public void onFailure(Call<GiftStampResponseData> call, Throwable t) {
                hideSharePrepareDialog();
                FlyyUtility.showToast(context, "Unable to connect to the Internet. Please try again.");
            }
        });
    }

    private void sendGiftToUser(GiftBodyParamObject param) {
        showSharePrepareDialog();
        FlyyAPIInterface apiInterface = FlyyAPIClient.getClient(context).create(FlyyAPIInterface.class);
        int liveCampaignId = FlyyUtility.getLiveCampaignIdFromSP(context);
        // The share token and stamp id are sent as separate arguments with the campaign id rather
        // than as the body object used on the share-link path.
        Call<GiftSharedDataResponse> giftStampResponseDataResponseCall = apiInterface
                .getCreditSharedData(
                        param.getShareToken(),
                        param.getId(),
                        liveCampaignId
                );
        giftStampResponseDataResponseCall.enqueue(new Callback<GiftSharedDataResponse>() {
            @Override
            public void onResponse(Call<GiftSharedDataResponse> call, Response<GiftSharedDataResponse> response) {
                hideSharePrepareDialog();
                if (response.isSuccessful()) {
                    GiftSharedDataResponse giftSharedDataResponse = response.body();
                    if (giftSharedDataResponse != null && giftSharedDataResponse.isSuccess()) {
                        if (FlyyWinRewardsAndGiftsActivity.handler != null) {
                            FlyyWinRewardsAndGiftsActivity.handler.sendEmptyMessage(123);
                        }
                        // Shows the server's message on success, or "Success" when it is null.
                        FlyyUtility.showToast(context, giftSharedDataResponse.getMessage() != null ?
                                giftSharedDataResponse.getMessage() : "Success");
                    } else {
                        FlyyUtility.showToast(context,
                                giftSharedDataResponse != null && giftSharedDataResponse.getMessage() != null ?
                                giftSharedDataResponse.getMessage() :
                                "Something went wrong, Please try again.");
                    }
                } else {
                    FlyyUtility.showToast(context, "Something went wrong. Please try again.");
                }
            }

            // As on the share-link path, a network failure here shows the user a message.
            @Override
            public void onFailure(Call<GiftSharedDataResponse> call, Throwable t) {
                hideSharePrepareDialog();
                t.printStackTrace();
                FlyyUtility.showToast(context, "Unable to connect to the Internet. Please try again.");
            }
        });
    }

    @Override
    public int getItemCount() {
        return (stamps != null && stamps.size() > 0) ? stamps.size() : 0;
    }

    /**
     * Does nothing when the dialog was never created or is already dismissed.
     */
    public void hideSharePrepareDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public void showSharePrepareDialog() {
        // setCancelable(false) keeps the user from dismissing the dialog while a request is in
        // flight; only hideSharePrepareDialog closes it.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(context);
            mProgressDialog.setMessage(context.getString(R.string.preparing_to_gift));
            mProgressDialog.setCancelable(false);
            mProgressDialog.setIndeterminate(true);
        }
        mProgressDialog.show();
    }

    /**
     * Adds one to the count of the first stamp whose id matches ignoring case and rebinds only
     * that row; an unknown id or a null or empty list changes nothing.
     */
    public void updateGiftCount(String id) {
        if (stamps != null && stamps.size() > 0) {
            for (int i = 0; i < stamps.size(); i++) {
                if (stamps.get(i).getId().equalsIgnoreCase(id)) {
                    stamps.get(i).setCount(stamps.get(i).getCount() + 1);
                    notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(final AdapterRewardsAndGifts.ViewRewardsAndGifts holder, int position) {
        StampsObject stampsObject = stamps.get(position);
        int giftCount;
        // In gifting mode one copy is held back: a count of 3 shows 2 at full alpha, while a count
        // of 1 shows 0 and is dimmed to alpha 50 of 255.
        if (isDialogShown) {
            giftCount = stampsObject.getCount() - 1;
            if (stampsObject.getCount() > 1) {
                holder.ivLogo.setImageAlpha(255);
            } else {
                holder.ivLogo.setImageAlpha(50);
            }
        } else {
            // Outside gifting mode the full count is shown, dimmed only when it is 0 or less.
            giftCount = stampsObject.getCount();
            if (stampsObject.getCount() > 0) {
                holder.ivLogo.setImageAlpha(255);
            } else {
                holder.ivLogo.setImageAlpha(50);
            }
        }
        // The count box is hidden at zero or below, though its text is still set.
        if (giftCount > 0) {
            holder.llCount.setVisibility(View.VISIBLE);
        } else {
            holder.llCount.setVisibility(View.GONE);
        }
        holder.tvGiftsWon.setText(String.valueOf(giftCount));
        // Both listener methods return false so Glide still updates the target itself; they only
        // count the finished load.
        Glide
                .with(holder.ivLogo.getContext())
                .load(stampsObject.getLogo())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        logoDone();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        logoDone();
                        return false;
                    }
                })
                .into(holder.ivLogo);
        // A logo is tappable only in gifting mode with at least one spare copy, as computed above.
        if (isDialogShown && giftCount > 0) {
            holder.ivLogo.setTag(stampsObject);
            holder.ivLogo.setOnClickListener(new DebouncedOnClickListener(1000L) {
                @Override
                public void onDebouncedClick(View v) {
                    // Reads the stamp from the tag set at the last bind instead of the one
                    // captured when the listener was made.
                    StampsObject stampsObject = (StampsObject) v.getTag();
                    GiftPostBodyParam giftPostBodyParam = new GiftPostBodyParam();
                    GiftBodyParamObject giftBodyParamObject = new GiftBodyParamObject();

                    // Add share token and id
                    giftBodyParamObject.setId(stampsObject.getId());
                    giftBodyParamObject.setShareToken(shareToken);
                    giftPostBodyParam.setGiftBodyParamObject(giftBodyParamObject);

                    // Sharing functionality
                    if (shareToken != null && shareToken.length() != 0) {
                        sendGiftToUser(giftBodyParamObject);
                    } else {
                        sendGiftStampToServer(giftPostBodyParam);
                    }
                }
            });
        } else {
            // A recycled holder must not keep the click action of another stamp
            holder.ivLogo.setOnClickListener(null);
        }
    }

    /** Counts one finished logo load, loaded or failed, and tells the host once all are done. */
    private void logoDone() {
        // Each bind adds one load, including rebinds after scrolling or updateGiftCount, so the
        // host is told only when the count is exactly the list size: with 4 stamps the fourth
        // finished load calls onAllStampsLoaded, and a fifth from a rebind does not call it again.
        isLoaded++;
        if(isLoaded == stamps.size() && onAnyActionsClicked != null) {
            onAnyActionsClicked.onAllStampsLoaded();
        }
    }

    @Override
    public AdapterRewardsAndGifts.ViewRewardsAndGifts onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the inflater built from the constructor's context rather than the parent's.
        View view = layoutInflater.inflate(R.layout.item_win_rewards, parent, false);
        return new ViewRewardsAndGifts(view);
    }

    public class ViewRewardsAndGifts extends RecyclerView.ViewHolder {

        public TextView tvGiftsWon;
        public FlyySquareImageView ivLogo;
        public LinearLayout llCount;

        public ViewRewardsAndGifts(View itemView) {
            super(itemView);
            tvGiftsWon = (TextView) itemView.findViewById(R.id.tv_gifts_won);
            ivLogo = (FlyySquareImageView) itemView.findViewById(R.id.iv_logo);
            llCount = (LinearLayout) itemView.findViewById(R.id.ll_count);
        }
    }
}
