/*
 * Lists score history entries, one text-only row each, with no click handling. Each row shows the
 * event title, a reference number, the score gained with a leading plus sign, and how long ago it
 * was earned. Each position gets its own view type.
 */
package velnenix.com.flyy.adapters.quiz;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Locale;

import velnenix.com.flyy.R;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.model.bonanza.FlyyBonanzaScoreHistory;

public class AdapterXPHistoryFlyy extends RecyclerView.Adapter<AdapterXPHistoryFlyy.Holder> {

    public Context context;
    public List<FlyyBonanzaScoreHistory> historyList;

    public AdapterXPHistoryFlyy(Context mContext, List<FlyyBonanzaScoreHistory> historyList) {
        this.context = mContext;
        this.historyList = historyList;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_xp_history_flyy, viewGroup, false);
        return new Holder(v);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final FlyyBonanzaScoreHistory scoreHistory = historyList.get(position);
        // String.valueOf turns each value into text; a null object prints as "null" rather than
        // throwing.
        holder.tvType.setText(String.valueOf(scoreHistory.getEventTitle()));
        holder.tvRank.setText(String.valueOf(scoreHistory.getRefNum()));
        // Locale.US fixes the formatting whatever the device locale; a score of 50 displays as
        // +50.
        holder.tvNumberXP.setText(String.format(Locale.US, "+%s", scoreHistory.getScore()));
        // FlyyUtility.getTimeAgoString turns the created timestamp into the relative time text.
        holder.tvTime.setText(FlyyUtility.getTimeAgoString(scoreHistory.getCreatedAt()));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if (historyList != null)
            return historyList.size();
        else
            return 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * With the position as view type, each row gets its own holder, which is never reused for
     * another position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public TextView tvType;
        public TextView tvRank;
        public TextView tvNumberXP;
        public TextView tvTime;

        public Holder(View itemView) {
            super(itemView);

            tvType = itemView.findViewById(R.id.tvType);
            tvRank = itemView.findViewById(R.id.tvRank);
            tvNumberXP = itemView.findViewById(R.id.tvNumberXP);
            tvTime = itemView.findViewById(R.id.tvTime);
        }
    }
}
