/*
 * Lists daily offers as cards showing a title, description, image, currency and reward amount, and
 * opens an offer's deep link when its reward text is tapped. onBindViewHolder reads each
 * FlyyOffers entry from the data list. It renders the title and description as HTML through
 * FlyyUtility and loads images through Glide. The tap handler is a FlyyDebouncedOnClickListener
 * with a 1000 ms interval.
 */
package velnenix.com.flyy.adapters;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import me.grantland.widget.AutofitTextView;

import velnenix.com.flyy.R;
import velnenix.com.flyy.helpers.FlyyDebouncedOnClickListener;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.model.FlyyOffers;

public class FlyyAdapterDailyOffers extends RecyclerView.Adapter<FlyyAdapterDailyOffers.Holder> {

    public Context context;
    /**
     * Offers in display order; a null list shows no rows.
     */
    public ArrayList<FlyyOffers> data;

    public FlyyAdapterDailyOffers(Context context, ArrayList<FlyyOffers> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_daily_offers_flyy, parent, false);
        return new Holder(v);
    }

    @Override
    public int getItemCount() {
        return data != null ? data.size() : 0;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final FlyyOffers offer = data.get(position);

        if (offer != null) {
            // A null title or description is set to "" so a recycled row does not keep the
            // previous offer's text.
            if (offer.getTitle() != null) {
                holder.tvTitle.setText(FlyyUtility.getHtmlString(offer.getTitle()));
            } else {
                holder.tvTitle.setText("");
            }

            if (offer.getDescription() != null) {
                holder.tvDesc.setText(FlyyUtility.getHtmlString(offer.getDescription()));
            } else {
                holder.tvDesc.setText("");
            }

            // Without an image URL, Glide's clear cancels any pending load and empties the view,
            // so a recycled row does not show another offer's image.
            if (offer.getImageUrl() != null) {
                FlyyUtility.setGlide(context, offer.getImageUrl(), holder.ivIcon);
            } else {
                Glide.with(context).clear(holder.ivIcon);
            }

            // The currency icon is hidden when its URL is null or empty.
            if (offer.getCurrencyIconUrl() != null && offer.getCurrencyIconUrl().length() > 0) {
                FlyyUtility.setGlide(context, offer.getCurrencyIconUrl(), holder.ivFlyyCurrency);

                holder.ivFlyyCurrency.setVisibility(View.VISIBLE);
            } else {
                holder.ivFlyyCurrency.setVisibility(View.GONE);
            }

            holder.tvFlyyCurrency.setText(offer.getCurrencyLabel());

            // Same reward rule as elsewhere, with amounts formatted by checkAmount. Example: min
            // 10 and max 10 show only the amount. Min 10 and max 50 show "10 to 50". Min 0 and max
            // 50 show "Upto 50".
            if (offer.getMinReward() == offer.getMaxReward()) {
                holder.tvTokens.setText(FlyyUtility.checkAmount(offer.getMaxReward()));
            } else {
                if (offer.getMinReward() > 0) {
                    holder.tvTokens.setText(FlyyUtility.checkAmount(offer.getMinReward()) + " to " + FlyyUtility.checkAmount(offer.getMaxReward()));
                } else {
                    holder.tvTokens.setText("Upto " + FlyyUtility.checkAmount(offer.getMaxReward()));
                }
            }

            // A new listener is set on every bind so that it captures the offer at this position;
            // offer is final so the anonymous class can use it.
            holder.tvTokens.setOnClickListener(new FlyyDebouncedOnClickListener(1000L) {
                @Override
                public final void onDebouncedClick(View v) {
                    try {
                        // A missing or empty deep link makes the tap do nothing. If no activity
                        // can handle the link, ActivityNotFoundException is caught and a toast is
                        // shown instead of crashing.
                        if (offer.getDeeplink() != null && offer.getDeeplink().length() > 0) {
                            FlyyUtility.openDeeplink(context, offer.getDeeplink());
                        }
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                        FlyyUtility.showToast(context, " No action found!");
                    }
                }
            });
        }
    }

    public class Holder extends RecyclerView.ViewHolder {
        public AutofitTextView tvTokens;
        public TextView tvTitle, tvDesc, tvFlyyCurrency;
        public ImageView ivIcon, ivFlyyCurrency;
        public CardView llMainRow;

        public Holder(View itemView) {
            super(itemView);
            tvTokens = itemView.findViewById(R.id.tv_tokens_flyy);
            tvTitle = itemView.findViewById(R.id.tv_title_flyy);
            tvDesc = itemView.findViewById(R.id.tv_desc_flyy);
            ivIcon = itemView.findViewById(R.id.iv_icon_flyy);
            llMainRow = itemView.findViewById(R.id.ll_flyy_daily_row);
            ivFlyyCurrency = itemView.findViewById(R.id.iv_flyy_currency);
            tvFlyyCurrency = itemView.findViewById(R.id.tv_flyy_currency);
        }
    }
}
