/*
 * Shows referral history. Each row names a referred user and shows the total won with its currency
 * label and optional icon, a nested list of that referral's offer events, and a remind button.
 * Each bind works out whether every offer event is completed and uses that to grey out or enable
 * the remind button. The enabled button carries the referral as its tag. The click listener, set
 * up once per holder, reads that tag back and reminds the referred user about the first unfinished
 * event.
 */
package velnenix.com.flyy.adapters;

import android.content.Context;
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

import velnenix.com.flyy.R;
import velnenix.com.flyy.helpers.FlyyDebouncedOnClickListener;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.model.FlyyOfferEvent;
import velnenix.com.flyy.model.FlyyReferralHistoryData;

public class AdapterReferralsFlyy extends RecyclerView.Adapter<AdapterReferralsFlyy.Holder> {

	public Context context;
	public List<FlyyReferralHistoryData> referrals;

	public AdapterReferralsFlyy(Context context, List<FlyyReferralHistoryData> referrals) {
		this.context = context;
		this.referrals = referrals;
	}

	@NonNull
	@Override
	public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_referral_flyy, parent, false);
		return new Holder(view);
	}

	@Override
	public void onBindViewHolder(@NonNull Holder holder, int position) {
		FlyyReferralHistoryData referral = referrals.get(position);

		// This starts as true, so a referral with no offer events counts as fully completed. For
		// events [done, not done, done], the flag turns false on the second event and the loop
		// breaks on the third pass.
		boolean allEventsCompleted = true;
		for (FlyyOfferEvent event : referral.getOfferEvents()) {
			if (allEventsCompleted) {
				if (!event.isCompleted()) {
					allEventsCompleted = false;
				}
			} else {
				break;
			}
		}

		if (referral.isRemindUser()) {
			holder.remind.setVisibility(View.VISIBLE);
			if (allEventsCompleted) {
				// With nothing left to remind about, the button is disabled and its background
				// recoloured. The cast assumes the remind view's background is a GradientDrawable.
				holder.remind.setEnabled(false);
				GradientDrawable gradientDrawable = (GradientDrawable) holder.remind.getBackground();
				gradientDrawable.setColor(ContextCompat.getColor(context, R.color.color_deactivated));
			} else {
				// The tag hands the referral to the click listener, which is created once per
				// holder and so cannot capture the bound item directly.
				holder.remind.setTag(referral);
				holder.remind.setEnabled(true);
				// Reapplies the theme colour, which an earlier bind of this recycled view may have
				// replaced with the deactivated colour.
				FlyyUtility.changeBackgroundThemeColor(holder.remind);
			}
		} else {
			holder.remind.setVisibility(View.GONE);
		}

		holder.total_amount.setText(String.valueOf(referral.getTotalAmountWon()));
		holder.currency.setText(referral.getCurrencyLabel());

		holder.tvUserName.setText(referral.getUserName());

		// The icon is shown only for a non-null, non-empty URL. Otherwise it is hidden, so a
		// recycled row does not keep showing an old image.
		if (referral.getCurrencyIconUrl() != null && referral.getCurrencyIconUrl().length() > 0) {
			holder.currencyIcon.setVisibility(View.VISIBLE);
			FlyyUtility.setGlide(context, referral.getCurrencyIconUrl(), holder.currencyIcon);
		} else {
			holder.currencyIcon.setVisibility(View.GONE);
		}

		// A new nested adapter is built on every bind. It receives this referral's events and the
		// same currency icon URL as the row.
		holder.rvEvents.setAdapter(new AdapterReferralEventsFlyy(context, referral.getOfferEvents(), referral.getCurrencyIconUrl()));
	}

	@Override
	public int getItemCount() {
		return referrals.size();
	}

	/**
	 * The holder is an inner (non-static) class so that its click listener can reach the adapter's
	 * context.
	 */
	public class Holder extends RecyclerView.ViewHolder {

		public TextView tvUserName, total_amount, currency, remind;
		public RecyclerView rvEvents;
		public ImageView currencyIcon;

		public Holder(@NonNull View view) {
			super(view);
			tvUserName = view.findViewById(R.id.tv_user_name);
			total_amount = view.findViewById(R.id.total_amount);
			currency = view.findViewById(R.id.currency);
			remind = view.findViewById(R.id.remind);
			rvEvents = view.findViewById(R.id.rv_events);
			currencyIcon = view.findViewById(R.id.currency_icon);

			remind.setOnClickListener(new FlyyDebouncedOnClickListener() {
				@Override
				public void onDebouncedClick(View v) {
					FlyyReferralHistoryData referral = (FlyyReferralHistoryData) v.getTag();
					// Remind about the first event that is not completed yet
					int eventId = 0;
					for (FlyyOfferEvent event : referral.getOfferEvents()) {
						if (!event.isCompleted()) {
							eventId = event.getEventId();
							break;
						}
					}
					FlyyUtility.remindUser(context, referral.getUserId(), eventId, referral.getOfferId());
				}
			});

		}
	}

}
