/*
 * RecyclerView adapter that shows one row per FlyyRafflePrize, with its rank text and prize value,
 * inflated from item_raffle_prizes. Each holder looks up its views once, and binding only sets the
 * two texts.
 */
package velnenix.com.flyy.views.raffle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import velnenix.com.flyy.R;
import velnenix.com.flyy.model.raffle.FlyyRafflePrize;

public class AdapterRafflePrizesFlyy extends RecyclerView.Adapter<AdapterRafflePrizesFlyy.Holder> {
    public Context context;
    public List<FlyyRafflePrize> prizesList;

    public AdapterRafflePrizesFlyy(Context context, List<FlyyRafflePrize> prizesList) {
        this.context = context;
        this.prizesList = prizesList;
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        FlyyRafflePrize item = prizesList.get(position);
        // String.valueOf turns a null value into the visible text "null".
        holder.tvRank.setText(String.valueOf(item.getRankText()));
        holder.tvPrize.setText(String.valueOf(item.getPrize()));
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_raffle_prizes, parent, false);
        return new Holder(view);
    }

    @Override
    public int getItemCount() {
        // Unlike the history adapter, there is no null check here, so the list passed in must not
        // be null.
        return prizesList.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public TextView tvRank;
        public TextView tvPrize;
        public TextView tvPrizeType;

        public Holder(@NonNull View itemView) {
            super(itemView);
            tvRank = itemView.findViewById(R.id.tv_rank);
            tvPrize = itemView.findViewById(R.id.tv_prize);
            tvPrizeType = itemView.findViewById(R.id.tv_prize_type);
        }
    }
}
