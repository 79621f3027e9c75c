/*
 * Fills item_referral_event_flyy rows from a list of offer events. Each row shows the event name,
 * the formatted reward value and a status icon chosen by isCompleted. The currency icon also
 * appears when the shared URL is non-empty.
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

/** The events a referred friend has to reach, each marked done or pending, with its reward. */
public class AdapterReferralEventsFlyy extends RecyclerView.Adapter<AdapterReferralEventsFlyy.Holder> {

    private final Context context;
    private final List<FlyyOfferEvent> events;
    private final String currencyIconUrl;

    public AdapterReferralEventsFlyy(Context context, List<FlyyOfferEvent> events, String currencyIconUrl) {
        this.context = context;
        // A null list is replaced by an empty one, so no rows show and nothing throws. A given
        // list is used as is, not copied.
        this.events = events != null ? events : new ArrayList<>();
        this.currencyIconUrl = currencyIconUrl;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_referral_event_flyy, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        FlyyOfferEvent event = events.get(position);
        holder.tvEvent.setText(event.getEventName());
        // Only getRewardValue is shown, with no label appended and no min-max range as in the
        // offer rows.
        holder.tvReward.setText(FlyyUtility.formatCurrency(event.getRewardValue()));
        // A completed event gets ic_rite_flyy and any other event gets the sand clock. The image
        // is set on every bind, so a recycled holder never keeps the previous row's status.
        holder.ivStatus.setImageResource(event.isCompleted() ? R.drawable.ic_rite_flyy : R.drawable.ic_timer_sandclock_flyy);
        // A null or empty URL hides the icon. Both branches set visibility so that a recycled
        // holder never carries over the last state.
        if (currencyIconUrl != null && currencyIconUrl.length() > 0) {
            holder.ivCurrency.setVisibility(View.VISIBLE);
            FlyyUtility.setGlide(context, currencyIconUrl, holder.ivCurrency);
        } else {
            holder.ivCurrency.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return events.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public TextView tvEvent, tvReward;
        public ImageView ivStatus, ivCurrency;

        public Holder(@NonNull View view) {
            super(view);
            tvEvent = view.findViewById(R.id.tv_event_name);
            tvReward = view.findViewById(R.id.tv_event_reward);
            ivStatus = view.findViewById(R.id.iv_event_status);
            ivCurrency = view.findViewById(R.id.iv_currency);
        }
    }
}
