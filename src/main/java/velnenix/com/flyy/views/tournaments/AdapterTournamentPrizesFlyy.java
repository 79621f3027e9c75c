/*
 * Binds tournament prize rows into a RecyclerView, one inflated item per list entry.
 * onCreateViewHolder inflates the item layout and keeps its three text views in a Holder.
 * onBindViewHolder fills those views from the prize at that position, showing either a single rank
 * or a rank range.
 */
package velnenix.com.flyy.views.tournaments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import velnenix.com.flyy.R;
import velnenix.com.flyy.model.tournament.FlyyTournamentPrize;

class AdapterTournamentPrizesFlyy extends RecyclerView.Adapter {
    public Context context;
    public List<FlyyTournamentPrize> prizes;

    public AdapterTournamentPrizesFlyy(Context context, List<FlyyTournamentPrize> prizes) {
        this.context = context;
        this.prizes = prizes;
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        Holder h = (Holder) holder;
        FlyyTournamentPrize prize = prizes.get(position);
        // Equal bounds show one rank, e.g. from 3 to 3 gives "3", while from 4 to 10 gives "4 to
        // 10".
        if (prize.getFromRank() == prize.getToRank()) {
            h.tvRank.setText(String.valueOf(prize.getToRank()));
        } else {
            h.tvRank.setText(prize.getFromRank() + " to " + prize.getToRank());
        }
        h.tvPrize.setText(String.valueOf(prize.getPrize()));
        h.tvPrizeType.setText(prize.getPrizeType());
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets the RecyclerView attach the row itself, while the
        // parent still supplies its layout params.
        View v = LayoutInflater.from(context).inflate(R.layout.item_tournament_prize_flyy, parent, false);
        return new Holder(v);
    }

    @Override
    public final int getItemCount() {
        // The count is read from the constructor's list on each call, so rows added to that list
        // appear after a notify.
        return prizes.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public TextView tvRank, tvPrize, tvPrizeType;

        public Holder(@NonNull View itemView) {
            super(itemView);
            tvRank = itemView.findViewById(R.id.tv_rank);
            tvPrize = itemView.findViewById(R.id.tv_prize);
            tvPrizeType = itemView.findViewById(R.id.tv_prize_type);
        }
    }
}
