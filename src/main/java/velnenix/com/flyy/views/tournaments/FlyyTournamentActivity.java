/*
 * Shows one game's tournament screen, either as a native layout filled from a tournament API call
 * or as a WebView loading a templated URL, depending on a FlyyUtility setting. onCreate takes the
 * game id and user name from intent extras or a VIEW deep link, wires the click listeners, then
 * starts getTournamentData and getWinTexts together. The tournament response fills the views and
 * stores tournamentId, prizeType, the share text and the leaderboard, which the play button,
 * history row and rank popup read later. While the screen is resumed, a background HandlerThread
 * posts getLiveTournamentData to the UI thread every 10 seconds. setStartEndtext and setTimer run
 * a countdown to the start or end, and when it finishes the data is fetched again.
 */
package velnenix.com.flyy.views.tournaments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import velnenix.com.flyy.R;
import velnenix.com.flyy.helpers.FlyyAPIClient;
import velnenix.com.flyy.helpers.FlyyAPIInterface;
import velnenix.com.flyy.helpers.FlyyDebouncedOnClickListener;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.model.FlyyUIEvent;
import velnenix.com.flyy.model.tournament.FlyyGame;
import velnenix.com.flyy.model.tournament.FlyyLeaderboard;
import velnenix.com.flyy.model.tournament.FlyyPlayGame;
import velnenix.com.flyy.model.tournament.FlyyTournament;
import velnenix.com.flyy.model.tournament.FlyyTournamentData;
import velnenix.com.flyy.model.tournament.FlyyWinText;
import velnenix.com.flyy.views.FlyyBaseActivity;

/**
 * The fields below are shared between the Retrofit callbacks, the countdown timer, the periodic
 * refresh and the click listeners, all of which read and write them on the UI thread.
 */
public class FlyyTournamentActivity extends FlyyBaseActivity {

    /**
     * The activity itself, kept as a Context so the anonymous callbacks and listeners can pass it
     * to FlyyUtility, the API client and new intents.
     */
    public Context context = this;

    public TextView tvTotalPrizeFlyy, tvGameEndTime, tvGameEndDate, tvGameStartTime, tvGameStartDate, tvPrizeTypeFlyy, tvWinTexts,
            tvRank, playersJoined, maxPlayers, noDataMessage, tvWinners, tvRules, tvChancesLeft, tvEndsIn;

    public CardView cvNoTournament, cvProgressBar;
    public RecyclerView rvPrizes;
    public LinearLayout llHistoryFlyy, llYourRank, llEndsIn;

    public Button buttonPlay;

    public FlyyTournamentData flyyTournamentData;
    /**
     * Stays -1 until a tournament response sets it; the play button and getLiveTournamentData both
     * treat a value of 0 or less as not loaded and do nothing.
     */
    public int tournamentId = -1;
    public String prizeType;
    public String messageToShare;
    /**
     * With text type 1 this list is replaced, and with any other type the new texts are appended,
     * so the marquee shows everything fetched so far.
     */
    public List<String> winTextsList = new ArrayList<>();

    public int gameId;

    /**
     * The server leaderboard with the user's own entry inserted at index 0; the rank popup passes
     * this list to FlyyUtility.showLeaderboardPopup.
     */
    public List<FlyyLeaderboard> leaderboardList = new ArrayList<>();
    /**
     * The latest result of the 10-second refresh; the rank popup prefers it over
     * flyyTournamentData once it is set.
     */
    public FlyyTournamentData liveTournamentData;

    public String userName;

    public ImageView ivGameBanner;

    /**
     * handler, thread and refreshDataRunnable are created in onResume and stopped in onPause, so
     * each resume builds a fresh set.
     */
    public Handler handler;
    public HandlerThread thread;
    public Runnable refreshDataRunnable;
    public CountDownTimer countDownTimer;
    /**
     * The button's layout text, captured in onCreate before a start countdown overwrites the
     * button text, so it can be put back when the tournament goes live.
     */
    private CharSequence playButtonLabel;

    /**
     * Binds every view field; it must run after setContentView and before any other method touches
     * these fields.
     */
    private void findViews() {
        tvGameStartTime = findViewById(R.id.tv_game_start_time);
        tvGameStartDate = findViewById(R.id.tv_game_start_date);
        tvGameEndTime = findViewById(R.id.tv_game_end_time);
        tvGameEndDate = findViewById(R.id.tv_game_end_date);
        tvTotalPrizeFlyy = findViewById(R.id.tv_total_prize_flyy);
        tvPrizeTypeFlyy = findViewById(R.id.tv_prize_type_flyy);
        playersJoined = findViewById(R.id.players_joined);
        maxPlayers = findViewById(R.id.max_players);
        tvWinTexts = findViewById(R.id.tv_win_texts);
        tvRank = findViewById(R.id.tv_rank);
        tvWinners = findViewById(R.id.tv_winners);
        noDataMessage = findViewById(R.id.no_data_message);
        cvNoTournament = findViewById(R.id.cv_no_tournament);
        cvProgressBar = findViewById(R.id.cv_progress_bar);
        rvPrizes = findViewById(R.id.rv_prizes);
        tvRules = findViewById(R.id.tv_rules);
        ivGameBanner = findViewById(R.id.iv_game_banner);
        llHistoryFlyy = findViewById(R.id.ll_history_flyy);
        llYourRank = findViewById(R.id.ll_your_rank);
        buttonPlay = findViewById(R.id.button_play);
        tvChancesLeft = findViewById(R.id.tv_chances_left);
        tvEndsIn = findViewById(R.id.tv_ends_in);
        llEndsIn = findViewById(R.id.ll_ends_in);
    }

    /**
     * @param isShowPB set true if want to show Loading Screen
     */
    private void getTournamentData(boolean isShowPB) {
        // Only the first load shows the progress overlay; reloads after a countdown or on resume
        // pass false so the visible screen is not covered.
        if (isShowPB)
            cvProgressBar.setVisibility(View.VISIBLE);

        // Fetches the game and its tournament for gameId and userName along with the stored
        // partner and user credentials; Retrofit on Android delivers this callback on the main
        // thread, so the views can be set directly.
        FlyyAPIClient.getClient(context).create(FlyyAPIInterface.class)
                .getTournament(FlyyUtility.getPartnerToken(context),
                        gameId,
                        userName,
                        FlyyUtility.getExtUid(context),
                        FlyyUtility.getUserToken(context))
                .enqueue(new Callback<FlyyTournament>() {
                    @Override
                    public void onResponse(Call<FlyyTournament> call, Response<FlyyTournament> response) {
                        // The overlay is hidden before any branch, so it never stays up after a
                        // response.
                        cvProgressBar.setVisibility(View.GONE);
                        if (response.isSuccessful()) {
                            FlyyTournament flyyTournament = response.body();
                            if (flyyTournament != null && flyyTournament.getSuccess()) {
                                messageToShare = flyyTournament.getShareText();
                                FlyyGame flyyGame = flyyTournament.getGame();
                                if (flyyGame != null) {

                                    ((TextView) findViewById(R.id.title)).setText(flyyGame.getName());
                                    FlyyUtility.setGlideWithCache(context, flyyGame.getWallUrl(), ivGameBanner);

                                    // If the game carries no tournament, only the title and banner
                                    // are set and tournamentId keeps its previous value.
                                    flyyTournamentData = flyyGame.getTournament();

                                    if (flyyTournamentData != null) {
                                        tournamentId = flyyTournamentData.getId();
                                        prizeType = flyyTournamentData.getPrizeType();
                                        FlyyUtility.setTournamentDateTime(tvGameStartTime, tvGameStartDate, flyyTournamentData.getStartsAt());
                                        FlyyUtility.setTournamentDateTime(tvGameEndTime, tvGameEndDate, flyyTournamentData.getEndsAt());
                                        tvTotalPrizeFlyy.setText(String.valueOf(flyyTournamentData.getTotalPrize()));
                                        tvPrizeTypeFlyy.setText(flyyTournamentData.getPrizeType());

                                        // The rank row is only made visible here and never hidden,
                                        // so once shown it stays shown.
                                        if (flyyTournamentData.isJoined()) {
                                            tvRank.setText(getString(R.string.flyy_your_rank, String.valueOf(flyyTournamentData.getYourRank())));
                                            llYourRank.setVisibility(View.VISIBLE);
                                        }
                                        playersJoined.setText(String.valueOf(flyyTournamentData.getLivePlayers()));
                                        maxPlayers.setText(String.valueOf(flyyTournamentData.getMaxPlayers()));
                                        // The percentage is glued to a fixed suffix; for example,
                                        // a value of 20 shows "20% Winners".
                                        tvWinners.setText(flyyTournamentData.getWinnerPercent() + "% Winners");
                                        rvPrizes.setAdapter(new AdapterTournamentPrizesFlyy(context, flyyTournamentData.getPrizes()));
                                        tvRules.setText(FlyyUtility.getHtmlString(flyyTournamentData.getRules()));

                                        // Replaces the previous list with this response's
                                        // leaderboard, then inserts the user's own name, contact,
                                        // score, rank and prize at the top so the popup lists the
                                        // user first.
                                        leaderboardList = flyyTournamentData.getLeaderboardData();
                                        leaderboardList.add(0, new FlyyLeaderboard(flyyTournamentData.getYourName(),
                                                flyyTournamentData.getYourContactNumber(),
                                                flyyTournamentData.getYourScore(),
                                                flyyTournamentData.getYourRank(),
                                                flyyTournamentData.getYourPrize(),
                                                flyyTournamentData.getYourPrizeType()));

                                        // A value of 0 still shows the label; a negative value
                                        // leaves the label as it already was.
                                        if (flyyTournamentData.getPlaysLeft() >= 0) {
                                            tvChancesLeft.setText(getString(R.string.chance_s_left, String.valueOf(flyyTournamentData.getPlaysLeft())));
                                            tvChancesLeft.setVisibility(View.VISIBLE);
                                        }
                                        // Chooses between an end countdown with an active button
                                        // and a start countdown on a disabled button.
                                        setStartEndtext(flyyTournamentData.getStartsAt(), flyyTournamentData.getEndsAt(),
                                                flyyTournamentData.isLive(), buttonPlay, tvEndsIn);
                                    }
                                }

                            } else {
                                // When the server reports no success, its message is shown if
                                // there is a body, and the no-tournament card is shown either way.
                                if (flyyTournament != null)
                                    noDataMessage.setText(flyyTournament.getMessage());
                                cvNoTournament.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // A non-2xx HTTP response shows a fixed message instead of the server
                            // text.
                            noDataMessage.setText("Something went wrong");
                            cvNoTournament.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(Call<FlyyTournament> call, Throwable t) {
                        cvProgressBar.setVisibility(View.GONE);
                        // Network or parse failures show the exception's localized message on the
                        // no-tournament card.
                        noDataMessage.setText(t.getLocalizedMessage());
                        cvNoTournament.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * Loads the scrolling win texts for this game; textType 1 is the first load that replaces the
     * list and shows the view, and only that type hides the view on an empty, failed or error
     * response, so other types keep whatever was already shown.
     */
    private void getWinTexts(final int textType) {
        FlyyAPIClient.getClient(context).create(FlyyAPIInterface.class)
                .getWinTexts(FlyyUtility.getPartnerToken(context), textType, gameId)
                .enqueue(new Callback<FlyyWinText>() {
                    @Override
                    public void onResponse(Call<FlyyWinText> call, Response<FlyyWinText> response) {
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess()) {
                                if (response.body().getTexts().size() > 0) {
                                    if (textType == 1) {
                                        winTextsList = response.body().getTexts();
                                        // Entries are joined with three tabs; for example, ["A",
                                        // "B"] becomes "A\t\t\tB".
                                        tvWinTexts.setText(TextUtils.join("\t\t\t", winTextsList));
                                        tvWinTexts.setVisibility(View.VISIBLE);
                                        // Selecting the TextView is what lets a marquee-style
                                        // TextView start scrolling.
                                        tvWinTexts.setSelected(true);
                                    } else {
                                        winTextsList.addAll(response.body().getTexts());
                                        tvWinTexts.setText(TextUtils.join("\t\t\t", winTextsList));
                                    }
                                } else {
                                    if (textType == 1)
                                        tvWinTexts.setVisibility(View.GONE);
                                }
                            } else {
                                if (textType == 1)
                                    tvWinTexts.setVisibility(View.GONE);
                            }
                        } else {
                            if (textType == 1)
                                tvWinTexts.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(Call<FlyyWinText> call, Throwable t) {
                        if (textType == 1)
                            tvWinTexts.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Asks the server to start a play in the current tournament behind a progress dialog and, on
     * success, opens FlyyPlayGameActivity with the game URL, remaining seconds, orientation flag
     * and tournament id.
     */
    private void redirectToGame() {
        FlyyUtility.showProgressDialog(context, "Loading Game...");
        FlyyAPIClient.getClient(context).create(FlyyAPIInterface.class)
                .playGame(FlyyUtility.getPartnerToken(context),
                        tournamentId,
                        FlyyUtility.getExtUid(context),
                        FlyyUtility.getUserToken(context))
                .enqueue(new Callback<FlyyPlayGame>() {
                    @Override
                    public void onResponse(Call<FlyyPlayGame> call, Response<FlyyPlayGame> response) {
                        // The dialog is hidden first on every response, so an HTTP error only
                        // dismisses it without a message.
                        FlyyUtility.hideProgressDialog();
                        if (response.isSuccessful()) {
                            if (response.body().isSuccess()) {
                                Intent intent = new Intent(context, FlyyPlayGameActivity.class);
                                intent.putExtra("flyy_play_game_url", response.body().getFullURLToOpen());
                                intent.putExtra("flyy_play_game_seconds_remaining", response.body().getSecRemaining());
                                intent.putExtra("flyy_game_is_landscape", response.body().isLandscape());
                                intent.putExtra("flyy_tournament_id", tournamentId);

                                startActivity(intent);
                            } else {
                                // A refusal from the server, such as having no plays left, is
                                // shown as a toast with its message.
                                FlyyUtility.showToast(context, response.body().getMessage());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<FlyyPlayGame> call, Throwable t) {
                        FlyyUtility.hideProgressDialog();
                        FlyyUtility.showToast(context, "Something went wrong");
                        t.printStackTrace();
                    }
                });
    }


    /**
     * For a live tournament, counts down to endsAt in tvEndsIn and enables the button with its
     * original label and the theme colour; otherwise it hides the ends-in row, counts down to
     * startsAt on the button text and disables and greys the button. A timer only starts for a
     * positive difference: ends at 10:05:00 with the clock at 10:00:00 gives diff = 300000 ms, a
     * five-minute countdown.
     */
    private void setStartEndtext(String startsAt, String endsAt, boolean isLive, Button buttonPlay, TextView tvEndsIn) {
        try {
            if (isLive) {

                Date date = new Date();
                // If the end time has already passed, no timer starts but the button is still
                // enabled because the server still reports the tournament as live.
                long diff = FlyyUtility.inputFormat.parse(endsAt).getTime() - date.getTime();
                if (diff > 0) {
                    setTimer(tvEndsIn, diff, null);
                }

                llEndsIn.setVisibility(View.VISIBLE);
                buttonPlay.setEnabled(true);
                buttonPlay.setText(playButtonLabel);
                // The theme colour string is parsed with Color.parseColor, so it must be a format
                // that method accepts, such as "#RRGGBB".
                buttonPlay.setBackgroundColor(Color.parseColor(FlyyUtility.getThemeColor(context)));
            } else {

                llEndsIn.setVisibility(View.GONE);
                Date date = new Date();
                // A parse failure in this branch is caught below after the ends-in row has already
                // been hidden, so the button keeps its previous state.
                long diff = FlyyUtility.inputFormat.parse(startsAt).getTime() - date.getTime();
                if (diff > 0) {
                    setTimer(null, diff, buttonPlay);
                }
                buttonPlay.setEnabled(false);
                buttonPlay.setAllCaps(false);
                buttonPlay.setBackgroundColor(ContextCompat.getColor(context, R.color.color_deactivated));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Callers pass exactly one of tvEndsIn or buttonPlay: a text view means an end countdown, and
     * a null text view sends a "starts in" text to the button instead. Any earlier timer is
     * cancelled first so only one countdown updates the screen.
     */
    private void setTimer(final TextView tvEndsIn, long diff, final Button buttonPlay) {
        if (countDownTimer != null)
            countDownTimer.cancel();
        countDownTimer = new CountDownTimer(diff, 1000) {

            // Ticks every 1000 ms with the remaining time, which FlyyUtility formats into a
            // readable difference.
            public void onTick(long millisUntilFinished) {
                String dateTimeDifference = FlyyUtility.getDateTimeDifference(millisUntilFinished);
                if (tvEndsIn != null) {
                    tvEndsIn.setText(dateTimeDifference);
                } else {
                    buttonPlay.setText(getString(R.string.starts_in, dateTimeDifference));
                }
            }

            // When the countdown ends, the tournament is fetched again without the overlay, so a
            // starting tournament switches to its live state and an ending one shows the server's
            // new state.
            public void onFinish() {
                countDownTimer.cancel();
                getTournamentData(false);
            }

        }.start();
    }

    /**
     * A lighter refresh keyed by tournamentId that updates the rank, joined count, leaderboard and
     * chances left; failures are ignored because the next 10-second tick tries again.
     */
    public void getLiveTournamentData() {
        // On first open this returns without a request until the first tournament response has set
        // the id.
        if (tournamentId <= 0)
            return;

        FlyyAPIClient.getClient(context).create(FlyyAPIInterface.class)
                .getLiveTournamentData(FlyyUtility.getPartnerToken(context),
                        tournamentId,
                        FlyyUtility.getExtUid(context),
                        FlyyUtility.getUserToken(context))
                .enqueue(new Callback<FlyyTournament>() {
                    @Override
                    public void onResponse(Call<FlyyTournament> call, Response<FlyyTournament> response) {
                        if (response.isSuccessful() && response.body().getSuccess()) {
                            FlyyTournamentData tournamentData = response.body().getTournament();
                            // Stored so the rank popup's share text uses the newest score, rank
                            // and prize.
                            liveTournamentData = tournamentData;
                            if (tournamentData.isJoined()) {
                                tvRank.setText(getString(R.string.flyy_your_rank, String.valueOf(tournamentData.getYourRank())));
                                llYourRank.setVisibility(View.VISIBLE);
                            }
                            playersJoined.setText(String.valueOf(tournamentData.getLivePlayers()));

                            leaderboardList = tournamentData.getLeaderboardData();
                            leaderboardList.add(0, new FlyyLeaderboard(tournamentData.getYourName(),
                                    tournamentData.getYourContactNumber(),
                                    tournamentData.getYourScore(),
                                    tournamentData.getYourRank(),
                                    tournamentData.getYourPrize(),
                                    tournamentData.getYourPrizeType()));

                            // Unlike the first load, a negative plays-left value hides the label
                            // here.
                            if (tournamentData.getPlaysLeft() >= 0) {
                                tvChancesLeft.setText(getString(R.string.chance_s_left, String.valueOf(tournamentData.getPlaysLeft())));
                                tvChancesLeft.setVisibility(View.VISIBLE);
                            } else {
                                tvChancesLeft.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<FlyyTournament> call, Throwable t) {

                    }
                });
    }

    /**
     * Resolves the game, sends a visit event and builds either the native screen or the web
     * screen; the native path starts the two data loads at the end, after every listener is in
     * place.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // A missing extra gives 0, which the native path treats as missing data below.
        gameId = getIntent().getIntExtra("flyy_game_id", 0);
        userName = getIntent().getStringExtra("flyy_user_name");

        // The visit event is sent before choosing a layout, so both the native and web screens
        // report it.
        new FlyyUIEvent(gameId, "tournament_details_screen_visited").sendCallback();

        if (FlyyUtility.showNativeTournamentScreen(context)) {

            setContentView(R.layout.activity_flyy_tournament);

            // A VIEW deep link overrides the extras: gameId only when the query value is numeric,
            // userName whenever the key is present, even with an empty value.
            if (getIntent().getAction() != null && getIntent().getAction().equals(Intent.ACTION_VIEW)) {
                Uri uri = getIntent().getData();
                if (uri != null && uri.getQueryParameterNames() != null && uri.getQueryParameterNames().contains("gameId") && uri.getQueryParameter("gameId") != null && FlyyUtility.isNumericString(uri.getQueryParameter("gameId"))) {
                    gameId = Integer.parseInt(uri.getQueryParameter("gameId"));
                }

                if (uri != null && uri.getQueryParameterNames() != null && uri.getQueryParameterNames().contains("userName")) {
                    userName = uri.getQueryParameter("userName");
                }
            }

            // Checked after the deep link, so a link can supply a game the extras lacked; with no
            // game the screen closes at once.
            if (gameId == 0) {
                FlyyUtility.showToast(getApplicationContext(), "Data Missing");
                finish();
                return;
            }

            FlyyUtility.changeBackgroundThemeColor(findViewById(R.id.ll_flyy_bg));

            findViews();
            // Read right after findViews, before any countdown can change the button text.
            playButtonLabel = buttonPlay.getText();

            tvRank.setPaintFlags(tvRank.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

            // Opens the leaderboard popup with the share text's {score}, {rank}, {prize} and
            // {prize_type} placeholders filled from the live data when present, otherwise from the
            // first load.
            llYourRank.setOnClickListener(new FlyyDebouncedOnClickListener() {
                @Override
                public void onDebouncedClick(View view) {
                    if (liveTournamentData != null) {
                        FlyyUtility.showLeaderboardPopup(context, leaderboardList,
                                messageToShare
                                        .replace("{score}", String.valueOf(liveTournamentData.getYourScore()))
                                        .replace("{rank}", String.valueOf(liveTournamentData.getYourRank()))
                                        .replace("{prize}", String.valueOf(liveTournamentData.getYourPrize()))
                                        .replace("{prize_type}", liveTournamentData.getYourPrizeType()));
                    } else {
                        FlyyUtility.showLeaderboardPopup(context, leaderboardList,
                                messageToShare
                                        .replace("{score}", String.valueOf(flyyTournamentData.getYourScore()))
                                        .replace("{rank}", String.valueOf(flyyTournamentData.getYourRank()))
                                        .replace("{prize}", String.valueOf(flyyTournamentData.getYourPrize()))
                                        .replace("{prize_type}", flyyTournamentData.getYourPrizeType()));
                    }
                }
            });

            buttonPlay.setBackgroundColor(Color.parseColor(FlyyUtility.getThemeColor(context)));

            findViewById(R.id.back).setOnClickListener(new FlyyDebouncedOnClickListener() {
                @Override
                public void onDebouncedClick(View view) {
                    onBackPressed();
                }
            });

            llHistoryFlyy.setOnClickListener(new FlyyDebouncedOnClickListener() {
                @Override
                public void onDebouncedClick(View view) {
                    Intent intent = new Intent(context, FlyyTournamentHistoryActivity.class);
                    // The history screen receives the prize type of the current tournament, which
                    // is null until the first response arrives.
                    intent.putExtra("flyy_prize_type", prizeType);
                    startActivity(intent);
                }
            });

            // Turning off nested scrolling makes the prize list scroll along with the page instead
            // of on its own.
            rvPrizes.setNestedScrollingEnabled(false);

            // Both requests run in parallel; either may finish first because they update different
            // views.
            getTournamentData(true);
            getWinTexts(1);

            buttonPlay.setOnClickListener(new FlyyDebouncedOnClickListener() {
                @Override
                public void onDebouncedClick(View view) {
                    // Taps before the tournament has loaded are ignored, so no play request is
                    // sent with the -1 placeholder id.
                    if (tournamentId <= 0)
                        return;
                    redirectToGame();
                }
            });
        } else {

            // The web path fills the URL template's placeholders with the stored credentials, the
            // game id and the stored user name rather than the name from the intent.
            WebView webView = new WebView(context);
            setContentView(webView);

            String url = FlyyUtility.getTournamentWebURL(context);

            // With no configured URL, there is nothing to show, so the screen closes with a toast.
            if (url != null) {
                url = url.replace("{partnerToken}", FlyyUtility.getPartnerToken(context))
                        .replace("{extUid}", FlyyUtility.getExtUid(context))
                        .replace("{userToken}", FlyyUtility.getUserToken(context))
                        .replace("{gameId}", String.valueOf(gameId))
                        .replace("{userName}", FlyyUtility.getUserName(context));

                FlyyUtility.loadWebView(context, webView);
                webView.loadUrl(url);
            } else {
                FlyyUtility.showToast(getApplicationContext(), "Nothing to Open");
                finish();
            }
        }
    }

    /**
     * Stops the countdown and the periodic refresh while the screen is hidden; quitting the thread
     * ends its looper, so onResume builds a new thread and handler.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (countDownTimer != null)
            countDownTimer.cancel();

        handler.removeCallbacks(refreshDataRunnable);
        thread.quit();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Redraws the countdown that onPause cancelled, and reloads an upcoming tournament in case
        // it started while the screen was paused.
        if (flyyTournamentData != null) {
            setStartEndtext(flyyTournamentData.getStartsAt(), flyyTournamentData.getEndsAt(),
                    flyyTournamentData.isLive(), buttonPlay, tvEndsIn);
            if (!flyyTournamentData.isLive())
                getTournamentData(false);
        }

        // A new HandlerThread is needed on each resume because a quit thread cannot be restarted.
        thread = new HandlerThread("FlyyTournamentDataThread");
        thread.start();

        handler = new Handler(thread.getLooper());

        // Refreshes the live tournament data every 10 seconds
        refreshDataRunnable = new Runnable() {
            @Override
            public void run() {
                // The runnable runs on the background thread, but the request and its view updates
                // are posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getLiveTournamentData();
                    }
                });
                // Reschedules itself on the background handler, giving one refresh every 10
                // seconds until onPause removes it.
                handler.postDelayed(this, 10000L);
            }
        };

        // A delay of 0 makes the first refresh run as soon as the screen resumes.
        handler.postDelayed(refreshDataRunnable, 0);
    }
}
