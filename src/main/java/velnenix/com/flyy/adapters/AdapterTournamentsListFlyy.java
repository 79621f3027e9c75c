/*
 * Lists upcoming and live tournaments with a banner, title, prize and a countdown to the start or
 * end, and opens the tournament screen when a row is tapped. Each bind tags the row's timer view
 * with its tournament and adds the view to a shared list. The first bind starts a single
 * background loop that, once a second, computes the time left for every tagged view and posts the
 * text to the UI thread. The loop stops when the activity is gone or hidden, when an exception
 * occurs, or when the last timer checked has run out, and a later bind can then start it again.
 */
package velnenix.com.flyy.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import velnenix.com.flyy.R;
import velnenix.com.flyy.helpers.FlyyDebouncedOnClickListener;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.model.tournament.FlyyTournamentData;
import velnenix.com.flyy.views.tournaments.FlyyTournamentActivity;
import velnenix.com.flyy.views.tournaments.FlyyTournamentListActivity;

public class AdapterTournamentsListFlyy extends RecyclerView.Adapter<AdapterTournamentsListFlyy.Holder> {

	public Context context;
	public List<FlyyTournamentData> tournamentsList;

	/**
	 * Holds every timer view ever bound. Each view's tag is replaced on rebind, so it always
	 * counts down for the row it currently shows. The countdown reads it off the main thread while
	 * binds add to it.
	 */
	public List<TextView> timerTextViewList = new CopyOnWriteArrayList<>();

	/** True while the one countdown loop of this adapter runs; a bind starts it only when not. */
	private volatile boolean timerRunning;

	public AdapterTournamentsListFlyy(Context context, List<FlyyTournamentData> tournamentsList) {
		this.context = context;
		this.tournamentsList = tournamentsList;
	}

	@NonNull
	@Override
	public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_tournament_list_flyy, parent, false);
		return new Holder(view);
	}

	@Override
	public void onBindViewHolder(@NonNull Holder holder, int position) {
		FlyyTournamentData tournament = tournamentsList.get(position);

		FlyyUtility.setGlideWithCache(context, tournament.getGameBanner(), holder.ivBanner);

		if (tournament.isLive()) {
			// This placeholder stays until the countdown loop's next pass overwrites it.
			holder.tvTimer.setText("Ends: 00h:00m:00s");
		} else {
			holder.tvTimer.setText("Starts: 00h:00m:00s");
		}

		holder.title.setTag(tournament);
		// Both views carry the tournament: the click listener reads it from the title, and the
		// countdown loop reads it from the timer view.
		holder.tvTimer.setTag(tournament);

		// The contains check keeps a rebound holder's timer view from being added a second time.
		if (!timerTextViewList.contains(holder.tvTimer)) {
			timerTextViewList.add(holder.tvTimer);
		}

		// Binds run on the main thread, so only the loop's own reset can race with this check. The
		// volatile field makes that reset visible here.
		if (!timerRunning) {
			timerRunning = true;
			setTimerText();
		}

		holder.prize.setText(FlyyUtility.setRewardTextWithIcon(context, tournament.getTotalPrize(), tournament.getPrizeType(), tournament.getPrizeIconUrl(), holder.ivCurrency));
		holder.title.setText(tournament.getTitle());
	}

	@Override
	public int getItemCount() {
		return tournamentsList.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Using the position as the view type gives each position its own type, so RecyclerView
		// never reuses a holder for a different position.
		return position;
	}

	public class Holder extends RecyclerView.ViewHolder {

		public ImageView ivBanner, ivCurrency;
		public TextView title, prize, tvTimer;
		public LinearLayout llTimer, llPlayFlyy;

		public Holder(@NonNull View view) {
			super(view);
			ivBanner = view.findViewById(R.id.iv_banner);
			ivCurrency = view.findViewById(R.id.iv_currency);
			title = view.findViewById(R.id.title);
			prize = view.findViewById(R.id.prize);
			tvTimer = view.findViewById(R.id.tv_timer);
			llTimer = view.findViewById(R.id.ll_timer);
			llPlayFlyy = view.findViewById(R.id.ll_play_flyy);

			// The theme colour is applied once when the holder is created, not on each bind.
			FlyyUtility.changeBackgroundThemeColor(llPlayFlyy);

			view.setOnClickListener(new FlyyDebouncedOnClickListener() {
				@Override
				public void onDebouncedClick(View v) {
					// The listener is created once, so it reads the currently bound tournament
					// from the title's tag.
					FlyyTournamentData tournament = (FlyyTournamentData) title.getTag();
					Intent tournamentIntent = new Intent(context, FlyyTournamentActivity.class);
					tournamentIntent.putExtra("flyy_game_id", tournament.getGameId());
					tournamentIntent.putExtra("flyy_tournament_id", tournament.getId());
					// An empty user name is sent along with the game, tournament and prize type.
					tournamentIntent.putExtra("flyy_user_name", "");
					tournamentIntent.putExtra("flyy_prize_type", tournament.getPrizeType());
					context.startActivity(tournamentIntent);
				}
			});
		}
	}

	// Updates all countdown texts once a second while the screen is shown
	private void setTimerText() {
		AsyncTask.execute(new Runnable() {
			@Override
			public void run() {
				try {
					// diff is reused across iterations, so after the loop it holds only the last
					// view's remaining time. An empty list leaves it at 0.
					long diff = 0;
					for (TextView view : timerTextViewList) {
						FlyyTournamentData tournament = (FlyyTournamentData) view.getTag();
						if (tournament.isLive()) {
							Date currentDate = new Date();
							// The remaining time in milliseconds is the end time (for a live
							// tournament) or the start time, parsed with the shared inputFormat,
							// minus now. A string that cannot be parsed throws and ends the loop
							// through the catch.
							diff = FlyyUtility.inputFormat.parse(tournament.getEndsAt()).getTime() - currentDate.getTime();
						} else {
							Date currentDate = new Date();
							diff = FlyyUtility.inputFormat.parse(tournament.getStartsAt()).getTime() - currentDate.getTime();
						}
						// The millisecond difference is turned into display text here; a negative
						// value is passed on as it is.
						String dateTimeDiff = FlyyUtility.getDateTimeDifference(diff);

						((Activity) context).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (tournament.isLive()) {
									view.setText("Ends: " + dateTimeDiff);
								} else {
									view.setText("Starts: " + dateTimeDiff);
								}
							}
						});
					}

					// Only the last view's time decides this. At zero or below, or with no views,
					// no next tick is scheduled, and an empty message is sent to the list screen's
					// handler if it exists.
					if (diff <= 0) {
						// Tell the list screen that a countdown has run out
						Handler handler = FlyyTournamentListActivity.handler;
						if (handler != null) {
							handler.sendEmptyMessage(98978);
						}
					} else {
						// The next tick runs as a new task after a one-second sleep, and only
						// while the activity is neither destroyed nor finishing and its window is
						// shown. The return skips the reset below, so timerRunning stays true
						// between ticks.
						Thread.sleep(1000);
						if (!((Activity) context).isDestroyed() && !((Activity) context).isFinishing() && ((Activity) context).getWindow().getDecorView().isShown()) {
							setTimerText();
							return;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Reached whenever the loop stops, including after an exception, so that a later
				// bind can start a new loop.
				timerRunning = false;
			}
		});
	}
}
