/*
 * Binds a list of offer events to rows of item_offer_event_flyy. The constructor fixes the list,
 * currency icon, label and referee flag for every row. onBindViewHolder fills each row's event
 * text, the referrer amount through range and, when the flag is set, the referee amount.
 */
package velnenix.com.flyy.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import velnenix.com.flyy.R;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.model.FlyyOfferEvent;

/** The events of an invite offer with what the referrer (and, where it applies, the friend) earns. */
public class AdapterOfferEventsFlyy extends RecyclerView.Adapter<AdapterOfferEventsFlyy.Holder> {

    private final Context context;
    private final List<FlyyOfferEvent> events;
    private final String currencyIconUrl;
    private final String currencyLabel;
    private final boolean isRewardReferee;

    public AdapterOfferEventsFlyy(Context context, List<FlyyOfferEvent> events, String currencyIconUrl, String currencyLabel, boolean isRewardReferee) {
        this.context = context;
        // A null list becomes an empty one, so getItemCount returns 0. A non-null list is kept by
        // reference, not copied, so the caller's later changes appear once the caller notifies the
        // adapter.
        this.events = events != null ? events : new ArrayList<>();
        this.currencyIconUrl = currencyIconUrl;
        this.currencyLabel = currencyLabel;
        this.isRewardReferee = isRewardReferee;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_offer_event_flyy, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        FlyyOfferEvent event = events.get(position);
        // The message is used when present and the event name otherwise. Either one goes through
        // FlyyUtility.getHtmlString before display.
        holder.tvEvent.setText(FlyyUtility.getHtmlString(event.getMessage() != null ? event.getMessage() : event.getEventName()));
        holder.tvReferrer.setText(range(event.getMinRewardReferrer(), event.getMaxRewardReferrer()));
        // The flag is the same for every row, so either all rows show the referee amount or all
        // hide it. Both branches set visibility because holders are recycled.
        if (isRewardReferee) {
            holder.tvReferee.setVisibility(View.VISIBLE);
            holder.tvReferee.setText(range(event.getMinRewardReferee(), event.getMaxRewardReferee()));
        } else {
            holder.tvReferee.setVisibility(View.GONE);
        }
        if (currencyIconUrl != null && currencyIconUrl.length() > 0) {
            holder.ivCurrency.setVisibility(View.VISIBLE);
            FlyyUtility.setGlide(context, currencyIconUrl, holder.ivCurrency);
        } else {
            holder.ivCurrency.setVisibility(View.GONE);
        }
    }

    /** "50" for a fixed reward, "10-50" for a range, in the offer's currency. */
    private String range(int min, int max) {
        // When min equals max, or min is 0, one amount is shown: min 0, max 50 gives
        // formatCurrency(50). Min 10, max 50 gives formatCurrency(10) + "-" + formatCurrency(50).
        String amount = min == max || min == 0 ? FlyyUtility.formatCurrency(max)
                : FlyyUtility.formatCurrency(min) + "-" + FlyyUtility.formatCurrency(max);
        // The label is appended only when the icon URL is null. For example, with label "coins", a
        // null URL and plain digits from formatCurrency, the text reads "10-50 coins".
        return currencyLabel != null && currencyIconUrl == null ? amount + " " + currencyLabel : amount;
    }

    @Override
    public int getItemCount() {
        return events.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public TextView tvEvent, tvReferrer, tvReferee;
        public ImageView ivCurrency;

        public Holder(@NonNull View view) {
            super(view);
            tvEvent = view.findViewById(R.id.tv_event_name);
            tvReferrer = view.findViewById(R.id.tv_reward_referrer);
            tvReferee = view.findViewById(R.id.tv_reward_referee);
            ivCurrency = view.findViewById(R.id.iv_currency);
        }
    }
}
