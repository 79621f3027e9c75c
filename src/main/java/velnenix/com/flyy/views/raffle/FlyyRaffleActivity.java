/*
 * Builds the raffle details screen from three independent requests fired in onCreate: the raffle
 * itself, its leaderboard with the user's own tickets and rank, and the past draws. Their replies
 * may arrive in any order, so currencyLabel and historyData are shared state: the history adapter
 * is built when history arrives and rebuilt by showRaffle once the currency label is known. The
 * raffle id comes from a parcelled offer when one is passed, otherwise from an int extra. Event
 * rows with a deeplink open it when tapped.
 */
package velnenix.com.flyy.views.raffle;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import velnenix.com.flyy.R;
import velnenix.com.flyy.helpers.FlyyAPIClient;
import velnenix.com.flyy.helpers.FlyyAPIInterface;
import velnenix.com.flyy.helpers.FlyyDebouncedOnClickListener;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.model.FlyyOffers;
import velnenix.com.flyy.model.FlyyUIEvent;
import velnenix.com.flyy.model.raffle.FlyyRaffleData;
import velnenix.com.flyy.model.raffle.FlyyRaffleEvents;
import velnenix.com.flyy.model.raffle.FlyyRaffleHistoryListData;
import velnenix.com.flyy.model.raffle.FlyyRaffleInfoData;
import velnenix.com.flyy.model.raffle.FlyyRaffleLeaderBoardData;
import velnenix.com.flyy.model.raffle.FlyyRaffleLeaderboard;
import velnenix.com.flyy.views.FlyyBaseActivity;

/**
 * A raffle ("flyy_raffle_id", or the offer in "flyy_offer_data"): its banner, prizes, the actions
 * that earn tickets, the user's tickets and rank, and the past draws.
 */
public class FlyyRaffleActivity extends FlyyBaseActivity {

    public Context context = this;
    private int raffleId;
    /**
     * Null until the raffle reply arrives, and is set only in showRaffle.
     */
    private String currencyLabel;
    /**
     * Kept so showRaffle can rebuild the history list with the label when the history reply came
     * first.
     */
    private FlyyRaffleHistoryListData historyData;
    private TextView tvTitle, tvDescription, tvEndsAt, tvRules, tvYourTickets;
    private ImageView ivBanner;
    private RecyclerView rvPrizes, rvHistory;
    private LinearLayout llEvents, llLeaderboard;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flyy_raffle);
        FlyyOffers offer = getIntent().getParcelableExtra("flyy_offer_data");
        // The offer wins when both extras are present; with neither, the id is 0.
        raffleId = offer != null ? offer.getId() : getIntent().getIntExtra("flyy_raffle_id", 0);
        new FlyyUIEvent(raffleId, "raffle_details_screen_visited").sendCallback();

        ((TextView) findViewById(R.id.title)).setText("Raffle");
        findViewById(R.id.back).setOnClickListener(v -> finish());
        tvTitle = findViewById(R.id.tv_raffle_title_flyy);
        tvDescription = findViewById(R.id.tv_raffle_description_flyy);
        tvEndsAt = findViewById(R.id.tv_raffle_ends_at);
        tvRules = findViewById(R.id.tv_raffle_rules);
        tvYourTickets = findViewById(R.id.tv_raffle_your_tickets);
        ivBanner = findViewById(R.id.iv_raffle_banner);
        rvPrizes = findViewById(R.id.rv_raffle_prizes);
        rvHistory = findViewById(R.id.rv_raffle_history);
        llEvents = findViewById(R.id.ll_raffle_events);
        llLeaderboard = findViewById(R.id.ll_raffle_leaderboard);
        rvPrizes.setLayoutManager(new LinearLayoutManager(context));
        rvHistory.setLayoutManager(new LinearLayoutManager(context));

        FlyyAPIInterface api = FlyyAPIClient.getClient(context).create(FlyyAPIInterface.class);
        api.fetchRaffleData(raffleId).enqueue(new Callback<FlyyRaffleData>() {
            @Override
            public void onResponse(Call<FlyyRaffleData> call, Response<FlyyRaffleData> response) {
                // Boolean.TRUE.equals treats a null or false success flag as failure; a raffle
                // object is also required before anything is shown.
                if (response.body() != null && Boolean.TRUE.equals(response.body().getSuccess()) && response.body().getRaffle() != null) {
                    showRaffle(response.body().getRaffle());
                } else {
                    FlyyUtility.showToast(context, response.body() != null ? response.body().getMessage() : "Raffle not found");
                }
            }

            @Override
            public void onFailure(Call<FlyyRaffleData> call, Throwable t) {
                FlyyUtility.showToast(context, "No Internet Connection");
            }
        });
        api.fetchRaffleLeaderBoard(raffleId).enqueue(new Callback<FlyyRaffleLeaderBoardData>() {
            @Override
            public void onResponse(Call<FlyyRaffleLeaderBoardData> call, Response<FlyyRaffleLeaderBoardData> response) {
                FlyyRaffleLeaderBoardData body = response.body();
                if (body != null && Boolean.TRUE.equals(body.getSuccess())) {
                    FlyyRaffleLeaderboard user = body.getUserData();
                    // Example: 12 tickets at rank 3 shows "Your tickets: 12  Rank #3"; with no
                    // user entry the screen shows zero tickets and no rank.
                    tvYourTickets.setText(user != null
                            ? String.format(Locale.ENGLISH, "Your tickets: %d  Rank #%d", user.getTickets(), user.getRank())
                            : "Your tickets: 0");
                    // Clears old rows first so repeated rows do not stack up.
                    llLeaderboard.removeAllViews();
                    if (body.getLeaderboard() != null) {
                        for (FlyyRaffleLeaderboard row : body.getLeaderboard()) {
                            addRow(llLeaderboard, String.format(Locale.ENGLISH, "#%d  %s  %d tickets", row.getRank(), row.getUserName(), row.getTickets()));
                        }
                    }
                }
            }

            // A failed leaderboard or history request leaves those sections as laid out, with no
            // message.
            @Override
            public void onFailure(Call<FlyyRaffleLeaderBoardData> call, Throwable t) {
            }
        });
        api.fetchRaffleHistory(1).enqueue(new Callback<FlyyRaffleHistoryListData>() {
            @Override
            public void onResponse(Call<FlyyRaffleHistoryListData> call, Response<FlyyRaffleHistoryListData> response) {
                if (response.body() != null && Boolean.TRUE.equals(response.body().getSuccess())) {
                    historyData = response.body();
                    // currencyLabel may still be null here if the raffle reply has not arrived;
                    // showRaffle then rebuilds this adapter with the label.
                    rvHistory.setAdapter(new AdapterRaffleHistoryFlyy(context, response.body().getHistoryDataList(), currencyLabel));
                }
            }

            @Override
            public void onFailure(Call<FlyyRaffleHistoryListData> call, Throwable t) {
            }
        });
    }

    /**
     * Fills every raffle view from one reply; called only on success with a non-null raffle.
     */
    private void showRaffle(FlyyRaffleInfoData raffle) {
        currencyLabel = raffle.getCurrency_label();
        // Set only when the history reply arrived first; otherwise the history callback itself
        // picks up the label set just above.
        if (historyData != null) {
            rvHistory.setAdapter(new AdapterRaffleHistoryFlyy(context, historyData.getHistoryDataList(), currencyLabel));
        }
        ((TextView) findViewById(R.id.title)).setText(raffle.getTitle());
        // Falls back to the raffle title when there is no reward title; either is rendered as
        // HTML.
        tvTitle.setText(FlyyUtility.getHtmlString(raffle.getRewardTitle() != null ? raffle.getRewardTitle() : raffle.getTitle()));
        tvDescription.setText(FlyyUtility.getHtmlString(raffle.getDescription()));
        // A live raffle shows its draw time from ends_at; any other shows "Starts on" with the
        // formatted starts_at.
        tvEndsAt.setText(raffle.isIs_live() ? "Draw on " + FlyyUtility.getDateTimeForRewards(raffle.getEnds_at()) : "Starts on " + FlyyUtility.getDateTimeForRewards(raffle.getStarts_at()));
        tvRules.setText(FlyyUtility.getHtmlString(raffle.getRules()));
        // A null or empty banner URL skips loading, leaving the image view as the layout set it.
        if (raffle.getBanner_url() != null && raffle.getBanner_url().length() > 0) {
            FlyyUtility.setGlide(context, raffle.getBanner_url(), ivBanner);
        }
        if (raffle.getPrizes() != null) {
            rvPrizes.setAdapter(new AdapterRafflePrizesFlyy(context, raffle.getPrizes()));
        }
        // Cleared before adding so only this reply's events are listed.
        llEvents.removeAllViews();
        if (raffle.getRaffleEvents() != null) {
            for (FlyyRaffleEvents event : raffle.getRaffleEvents()) {
                // Example: an event titled "Share app" worth 5 tickets reads "Share app  +5
                // tickets".
                TextView row = addRow(llEvents, String.format(Locale.ENGLISH, "%s  +%d tickets", event.getTitle(), event.getTickets()));
                // Rows without a deeplink get no click listener and do nothing when tapped.
                if (event.getDeeplink() != null && event.getDeeplink().length() > 0) {
                    row.setOnClickListener(new FlyyDebouncedOnClickListener() {
                        @Override
                        public void onDebouncedClick(View v) {
                            // event is effectively final in the loop, so each listener opens its
                            // own row's link.
                            FlyyUtility.openDeeplink(context, event.getDeeplink());
                        }
                    });
                }
            }
        }
    }

    /**
     * Inflates against parent without attaching so the row gets the parent's layout params, then
     * adds it once and returns it so a listener can be set.
     */
    private TextView addRow(LinearLayout parent, String text) {
        TextView row = (TextView) LayoutInflater.from(context).inflate(R.layout.item_raffle_row_flyy, parent, false);
        row.setText(text);
        parent.addView(row);
        return row;
    }
}
