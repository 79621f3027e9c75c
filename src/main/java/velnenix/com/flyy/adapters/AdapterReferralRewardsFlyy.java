/*
 * Supplies a RecyclerView with reward rows, each showing an amount next to a currency icon and
 * label. Binding uses fixed values instead of any data passed in, so every row looks the same.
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

import velnenix.com.flyy.R;
import velnenix.com.flyy.helpers.FlyyUtility;

public class AdapterReferralRewardsFlyy extends RecyclerView.Adapter<AdapterReferralRewardsFlyy.Holder> {

	public Context context;
	public AdapterReferralRewardsFlyy(Context context) {
		this.context = context;
	}

	@NonNull
	@Override
	public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_referral_rewards_flyy, parent, false);
		return new Holder(view);
	}

	@Override
	public void onBindViewHolder(@NonNull Holder holder, int position) {
	    // setRewardTextWithIcon is given the icon view so it can load the currency image into it
	    // while returning the amount text. Here every position gets the same amount, 1200, in
	    // Cash.
	    holder.tvAmount.setText(FlyyUtility.setRewardTextWithIcon(context, 1200, "Cash", "https://cdn.example/assets/currency_icons/53/cash.png", holder.ivCurrency));
		holder.currencyLabel.setText("Cash");
	}

	@Override
	public int getItemCount() {
		// The row count is fixed at two and does not depend on any list.
		return 2;
	}

	public static class Holder extends RecyclerView.ViewHolder {

		public ImageView ivCurrency;
		public TextView tvAmount,currencyLabel;

		/**
		 * Looks up the three child views once per inflated row so that each bind can reuse them.
		 */
		public Holder(@NonNull View view) {
			super(view);
			ivCurrency = view.findViewById(R.id.iv_currency);
			tvAmount = view.findViewById(R.id.tv_amount);
			currencyLabel = view.findViewById(R.id.currency_label);
		}
	}

}
