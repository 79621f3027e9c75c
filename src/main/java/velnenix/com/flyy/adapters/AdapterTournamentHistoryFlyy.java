/*
 * Lists tournaments a user has taken part in. Each row shows a thumbnail, title, date range, total
 * prize, entry fee and the user's rank. Tapping the rank area opens a leaderboard popup with the
 * user's own entry placed first, together with the adapter's message template filled in with that
 * user's score, rank and prize. The isLive flag, fixed at construction, decides for all rows
 * whether the last badge reads LIVE in the theme colour or shows the prize won on a ticket
 * background.
 */
package velnenix.com.flyy.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import velnenix.com.flyy.R;
import velnenix.com.flyy.helpers.FlyyDebouncedOnClickListener;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.model.tournament.FlyyLeaderboard;
import velnenix.com.flyy.model.tournament.FlyyTournamentData;

public class AdapterTournamentHistoryFlyy extends RecyclerView.Adapter<AdapterTournamentHistoryFlyy.Holder> {

	public Context context;
	public List<FlyyTournamentData> tournamentList;
	public boolean isLive;
	/**
	 * This is a template in which the click handler replaces {score}, {rank}, {prize} and
	 * {prize_type} with the tapped tournament's values.
	 */
	public String message;

	public AdapterTournamentHistoryFlyy(Context context, List<FlyyTournamentData> tournamentList, boolean isLive, String message) {
		this.context = context;
		this.tournamentList = tournamentList;
		this.isLive = isLive;
		this.message = message;
	}

	@NonNull
	@Override
	public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_tournament_history_flyy, parent, false);
		return new Holder(view);
	}

	@Override
	public void onBindViewHolder(@NonNull Holder holder, int position) {
		FlyyTournamentData tournament = tournamentList.get(position);

		FlyyUtility.setGlide(context, tournament.getGameThumbUrl(), holder.ivThumb);
		holder.tvTitle.setText(tournament.getTitle());
		holder.tvDateTime.setText(FlyyUtility.getFormattedDateTime(tournament.getStartsAt(), tournament.getEndsAt()));
		holder.tvTotalPrize.setText(FlyyUtility.setRewardText(tournament.getTotalPrize(), tournament.getPrizeType()));
		// An entry fee of exactly 0 shows FREE. Any other fee is formatted with its own fee type,
		// which may differ from the prize type.
		holder.tvEntryFee.setText(tournament.getEntryFee() == 0 ? "FREE" : FlyyUtility.setRewardText(tournament.getEntryFee(), tournament.getEntryFeeType()));
		holder.tvRank.setText("#" + tournament.getYourRank());
		// OR-ing the underline bit into the current flags keeps any other paint flags. Rebinding
		// just sets the same bit again.
		holder.tvRank.setPaintFlags(holder.tvRank.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		// The listener reads the tournament from this tag at click time, not from the variable
		// bound here.
		holder.llRank.setTag(tournament);

		// A new listener replaces the previous one on every bind.
		holder.llRank.setOnClickListener(new FlyyDebouncedOnClickListener() {
			@Override
			public void onDebouncedClick(View v) {
				FlyyTournamentData tournament = (FlyyTournamentData) v.getTag();
				// The user's own entry is shown on top of the leaderboard
				ArrayList<FlyyLeaderboard> leaderboard = new ArrayList<>(tournament.getLeaderboardData());
				leaderboard.add(0, new FlyyLeaderboard(tournament.getYourName(),
						tournament.getYourContactNumber(), tournament.getYourScore(), tournament.getYourRank(),
						tournament.getYourPrize(), tournament.getYourPrizeType()));
				// The placeholders are replaced one after another. For example, with score 40 and
				// rank 3, "Score {score}, rank #{rank}" becomes "Score 40, rank #3". A null
				// message or prize type throws here.
				FlyyUtility.showLeaderboardPopup(context, leaderboard,
						message.replace("{score}", String.valueOf(tournament.getYourScore())).replace("{rank}", String.valueOf(tournament.getYourRank()))
								.replace("{prize}", String.valueOf(tournament.getYourPrize())).replace("{prize_type}", tournament.getYourPrizeType()));
			}
		});

		if (isLive) {
			holder.tvWon.setText("LIVE");
			holder.tvWon.setTextColor(Color.WHITE);
			// The theme colour arrives as a string that Color.parseColor must accept; an
			// unparsable value throws.
			holder.tvWon.setBackgroundColor(Color.parseColor(FlyyUtility.getThemeColor(context)));
		} else {
			// Past tournaments show the prize amount as plain text on the ticket drawable.
			holder.tvWon.setText(String.valueOf(tournament.getYourPrize()));
			holder.tvWon.setBackgroundResource(R.drawable.ic_ticket_white_flyy);
		}
	}

	@Override
	public int getItemCount() {
		return tournamentList.size();
	}

	public class Holder extends RecyclerView.ViewHolder {

		public ImageView ivThumb;
		public TextView tvTitle, tvTotalPrize, tvEntryFee, tvRank, tvWon, tvDateTime;
		public LinearLayout llRank;

		public Holder(@NonNull View view) {
			super(view);
			ivThumb = view.findViewById(R.id.iv_thumb);
			tvTitle = view.findViewById(R.id.tv_title);
			tvDateTime = view.findViewById(R.id.tv_date_time);
			tvTotalPrize = view.findViewById(R.id.tv_total_prize);
			tvEntryFee = view.findViewById(R.id.tv_entry_free);
			tvRank = view.findViewById(R.id.tv_rank);
			tvWon = view.findViewById(R.id.tv_won);
			llRank = view.findViewById(R.id.ll_rank);
		}
	}
}
