/*
 * Lists referral reward entries from a FlyyReferralData list, one row per entry. Each row shows a
 * sentence built around the prize type and the total value formatted for that type. The list is
 * kept by reference, so its size and items are read from it at the time of each bind.
 */
package velnenix.com.flyy.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import velnenix.com.flyy.R;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.model.FlyyReferralData;

public class AdapterReferralTextsFlyy extends RecyclerView.Adapter<AdapterReferralTextsFlyy.Holder> {

	public Context context;
	public List<FlyyReferralData> flyyReferralDataList;

	public AdapterReferralTextsFlyy(Context context, List<FlyyReferralData> flyyReferralDataList) {
		this.context = context;
		this.flyyReferralDataList = flyyReferralDataList;
	}

	@NonNull
	@Override
	public AdapterReferralTextsFlyy.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_referral_text_flyy, parent, false);
		return new AdapterReferralTextsFlyy.Holder(view);
	}

	@Override
	public void onBindViewHolder(@NonNull AdapterReferralTextsFlyy.Holder holder, int position) {
		// The prize type is passed to the referral_text string resource as its format argument, so
		// the resource decides where it appears in the sentence.
		holder.prizeType.setText(context.getString(R.string.referral_text, flyyReferralDataList.get(position).getPrizeType()));
		// setRewardText gets both the value and the prize type so that the amount can be formatted
		// according to its type.
		holder.totalValue.setText(FlyyUtility.setRewardText(flyyReferralDataList.get(position).getTotalValue(), flyyReferralDataList.get(position).getPrizeType()));
	}

	@Override
	public int getItemCount() {
		// An empty list shows no rows. A null list would throw here because it is never checked.
		return flyyReferralDataList.size();
	}

	public static class Holder extends RecyclerView.ViewHolder {

		public TextView prizeType, totalValue;

		public Holder(@NonNull View view) {
			super(view);
			prizeType = view.findViewById(R.id.text);
			totalValue = view.findViewById(R.id.total_value);
		}
	}

}
