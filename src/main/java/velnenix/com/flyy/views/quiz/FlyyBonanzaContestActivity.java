/*
 * Shows a bonanza contest screen. On creation it themes the layout, binds its views, wires the
 * back, leaderboard and rules handlers, and then requests contest data through Retrofit. The
 * asynchronous response fills in the prize tiers, scoring events, banner, labels and the user's
 * rank, or it shows a no-data or no-internet panel instead. bonanza_id and bonanzaRules are
 * written by that response and read later by the leaderboard and rules click handlers. Retry
 * buttons and a return from system settings each run the same fetch, which shows a single reused
 * blocking progress dialog.
 */
package velnenix.com.flyy.views.quiz;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import velnenix.com.flyy.R;
import velnenix.com.flyy.helpers.FlyyAPIClient;
import velnenix.com.flyy.helpers.FlyyAPIInterface;
import velnenix.com.flyy.helpers.FlyyDebouncedOnClickListener;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.model.FlyyUIEvent;
import velnenix.com.flyy.model.bonanza.FlyyBonanza;
import velnenix.com.flyy.model.bonanza.FlyyBonanzaContestData;
import velnenix.com.flyy.model.bonanza.FlyyBonanzaEvent;
import velnenix.com.flyy.model.bonanza.FlyyBonanzaPrize;
import velnenix.com.flyy.views.FlyyBaseActivity;

public class FlyyBonanzaContestActivity extends FlyyBaseActivity {

    /**
     * Holds the rules text from the last successful response. The rules dialog reads it at click
     * time, so it stays null until the data has loaded.
     */
    public String bonanzaRules = null;
    /**
     * Holds the bonanza id from the last successful response and is passed to the leaderboard
     * screen. If the leaderboard is opened before any successful load, the value sent is 0.
     */
    public int bonanza_id = 0;
    private TextView tvTitle,
            tvTotalPrize,
            tvParticipated,
            tvNumberXP,
            tvYourRank,
            tvDescriptionFlyy,
            tvViewFull,
            howToIncrease,
            currencyLabel,
            scoreLabel,
            noDataMessage,
            screenTitle;
    private ImageView ivBackButton, banner, currencyIcon, bonanzaIcon;
    private LinearLayout llRankXP, llContestRankList, llEventsList, llRules;
    private CardView clNoInternet, clNoData;
    private ProgressDialog mProgressDialog;
    /**
     * Set to this activity when the instance is constructed. The inflaters, dialogs, image loads
     * and intents below all use it.
     */
    private Context context = FlyyBonanzaContestActivity.this;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flyy_quiz_bonanza_contest);
        FlyyUtility.changeBackgroundThemeColor(findViewById(R.id.ll_flyy_bg));
        FlyyUtility.setThemeBgColor(findViewById(R.id.ll_flyy_bg));
        FlyyUtility.setThemeBgColor(findViewById(R.id.toolbar_flyy));
        bonanzaIcon = findViewById(R.id.iv_vector_icon);
        bonanzaIcon.setTag(R.drawable.ic_leaderboard_flyy);
        FlyyUtility.setVectorColor((Activity) context, bonanzaIcon);

        // Must run before the two theme calls that follow, because tvViewFull and tvNumberXP stay
        // null until initializeUiElements assigns them.
        initializeUiElements();
        FlyyUtility.setThemeBgColor(tvViewFull);
        FlyyUtility.setThemeTextColor(tvNumberXP);
    }

    private void initializeUiElements() {
        tvTitle = findViewById(R.id.tvTitle);
        tvTotalPrize = findViewById(R.id.tvTotalPrize);
        tvParticipated = findViewById(R.id.tvParticipated);
        tvNumberXP = findViewById(R.id.tvNumberXP);
        tvYourRank = findViewById(R.id.tvYourRank);
        tvDescriptionFlyy = findViewById(R.id.tvDescriptionFlyy);
        llContestRankList = findViewById(R.id.llContestRankList);
        llEventsList = findViewById(R.id.llEventsList);
        llRankXP = findViewById(R.id.llRankXP);
        ivBackButton = findViewById(R.id.back);
        clNoData = findViewById(R.id.ll_no_data_flyy);
        clNoInternet = findViewById(R.id.cl_no_internet_flyy);
        noDataMessage = findViewById(R.id.no_data_message);
        screenTitle = findViewById(R.id.title);
        tvViewFull = findViewById(R.id.tvViewFull);
        llRules = findViewById(R.id.llRules);
        currencyIcon = findViewById(R.id.currency_icon);
        currencyLabel = findViewById(R.id.currency_label);
        howToIncrease = findViewById(R.id.how_to_increase);
        scoreLabel = findViewById(R.id.score_label);
        banner = findViewById(R.id.banner);


        // The back arrow closes the screen directly. onClicked also handles the same id by calling
        // onBackPressed.
        ivBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        tvViewFull.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the current bonanza_id as the "bonanza_id" extra. The value is read when
                // the click happens, not when the listener is set up.
                Intent intent = new Intent(context, FlyyContestLeaderboardActivity.class);
                intent.putExtra("bonanza_id", bonanza_id);
                startActivity(intent);
            }
        });

        llRules.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a new dialog on every tap, so each one shows whatever bonanzaRules holds
                // at that moment. The cross icon cancels that particular dialog.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                View view = LayoutInflater.from(context)
                        .inflate(R.layout.dialog_rule_contest_bonanza_flyy, null);

                ImageView crossDialog = view.findViewById(R.id.cross);

                TextView tv_rules = view.findViewById(R.id.tv_rules);
                tv_rules.setText(FlyyUtility.getHtmlString(bonanzaRules));
                alertDialogBuilder.setView(view);
                final AlertDialog alertDialog = alertDialogBuilder.create();
                crossDialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.cancel();
                    }
                });
                alertDialog.show();
            }
        });

        // The first fetch starts only after every view has been bound and every listener attached.
        // The response callback writes into these fields, so this order matters.
        fetchBonanzaContest();

    }

    private void fetchBonanzaContest() {
        // Shows the blocking dialog before the request is queued. Both callbacks dismiss it.
        showProgressDialog();
        FlyyAPIInterface apiInterface = FlyyAPIClient.getClient(context).create(FlyyAPIInterface.class);
        Call<FlyyBonanzaContestData> contestCall = apiInterface.fetchBonanzaContestLeader();

        contestCall.enqueue(new Callback<FlyyBonanzaContestData>() {
            @Override
            public void onResponse(Call<FlyyBonanzaContestData> call, Response<FlyyBonanzaContestData> response) {
                // Hides the progress dialog and both error panels before reading the body. This
                // clears whatever state an earlier failed attempt left behind when a retry
                // succeeds.
                if (mProgressDialog != null && mProgressDialog.isShowing())
                    mProgressDialog.dismiss();
                clNoInternet.setVisibility(View.GONE);
                clNoData.setVisibility(View.GONE);
                if (response.isSuccessful() && response.body() != null) {

                    FlyyBonanza bonanza = response.body().getBonanza();
                    // The title is set even when the contest turns out to be empty. If the server
                    // sends a null or empty title, it falls back to "Contest".
                    screenTitle.setText((response.body().getScreenTitle() != null && response.body().getScreenTitle().length() > 0) ? response.body().getScreenTitle() : "Contest");
                    // Content is shown only when the success flag is true, a bonanza is present
                    // and it has at least one prize tier. Any other case goes to the no-data
                    // panel.
                    if (response.body().getSuccess() && bonanza != null && bonanza.getPrizes() != null && bonanza.getPrizes().size() > 0) {
                        setRankView(bonanza.getPrizes());
                        setChallengeView(bonanza.getEvents());
                        bonanza_id = bonanza.getId();
                        // Reports the screen visit with the bonanza id and title. The
                        // empty-content branch below reports the same event name without them.
                        new FlyyUIEvent(bonanza_id, bonanza.getTitle(), "leaderboard_screen_visited").sendCallback();
                        bonanzaRules = bonanza.getRules();

                        // Once the rules row is hidden, nothing in this class makes it visible
                        // again, even if a later load returns rules.
                        if (bonanzaRules == null || bonanzaRules.length() == 0) {
                            llRules.setVisibility(View.GONE);
                        }
                        if (bonanza.getBannerUrl() != null && bonanza.getBannerUrl().length() > 0) {
                            FlyyUtility.setGlide(context, bonanza.getBannerUrl(), banner);
                        }

                        FlyyUtility.setGlide(context, bonanza.getCurrencyIcon(), currencyIcon);
                        currencyLabel.setText(bonanza.getCurrencyLabel());

                        scoreLabel.setText(bonanza.getScoreLabel());

                        // Uses the server's prizes title when it is non-empty. Otherwise it
                        // formats the total prize, for example a total of 5000 gives "Total Prize
                        // to be WON 5000".
                        if (bonanza.getPrizesTitle() != null && bonanza.getPrizesTitle().length() > 0) {
                            tvTotalPrize.setText(bonanza.getPrizesTitle());
                        } else {
                            tvTotalPrize.setText(String.format(Locale.getDefault(), "Total Prize to be WON %d", bonanza.getTotalPrize()));
                        }
                        if (bonanza.getEventsTitle() != null && bonanza.getEventsTitle().length() > 0) {
                            howToIncrease.setText(bonanza.getEventsTitle());
                        } else {
                            // Falls back to text built from the score label; a label of "XP" gives
                            // "How to increase XP".
                            howToIncrease.setText(String.format(Locale.getDefault(), "How to increase %s", bonanza.getScoreLabel()));
                        }

                        tvDescriptionFlyy.setText(String.format(Locale.getDefault(), "%s", bonanza.getDescription()));
                        tvTitle.setText(String.format(Locale.getDefault(), "%s", bonanza.getTitle()));

                        // The rank and score block appears only when user data exists with a score
                        // above zero. For example, rank 3 with score 120 and label "XP" shows
                        // "Your Rank #3" and "120 XP". A score of 0, or no user data at all, shows
                        // the participation view instead.
                        if (bonanza.getUserData() != null && bonanza.getUserData().getScore() > 0) {
                            llRankXP.setVisibility(View.VISIBLE);
                            tvParticipated.setVisibility(View.GONE);
                            tvYourRank.setText(String.format(Locale.getDefault(), "Your Rank #%d", bonanza.getUserData().getRank()));
                            tvNumberXP.setText(String.format(Locale.getDefault(), "%d %s", bonanza.getUserData().getScore(), bonanza.getScoreLabel()));
                        } else {
                            llRankXP.setVisibility(View.GONE);
                            tvParticipated.setVisibility(View.VISIBLE);
                        }

                    } else {
                        // Shows the server's message when one is present, and otherwise a fixed
                        // fallback.
                        if (response.body().getMessage() != null) {
                            noDataMessage.setText(response.body().getMessage());
                        } else {
                            noDataMessage.setText("No Data Found!!");
                        }
                        clNoData.setVisibility(View.VISIBLE);
                        new FlyyUIEvent("leaderboard_screen_visited").sendCallback();
                    }
                } else {
                    // Covers a non-2xx HTTP response or a missing body. This path sends no UI
                    // event.
                    noDataMessage.setText("No Contest Found!!");
                    clNoData.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<FlyyBonanzaContestData> call, Throwable t) {
                // Network or parsing failures land here. The no-data panel is hidden first so that
                // only the no-internet panel is showing.
                t.printStackTrace();
                if (mProgressDialog != null && mProgressDialog.isShowing())
                    mProgressDialog.dismiss();
                clNoData.setVisibility(View.GONE);
                clNoInternet.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * Rebuilds the scoring-event rows from scratch. Clearing first keeps rows from piling up when
     * a retry loads the data again.
     */
    private void setChallengeView(final List<FlyyBonanzaEvent> events) {
        if (context != null) {
            llEventsList.removeAllViews();
            final LayoutInflater inflater = LayoutInflater.from(context);
            View view = null;
            for (int i = 0; i < events.size(); i++) {
                view = inflater.inflate(R.layout.item_challenge_list_flyy, null);
                TextView tvLabel = view.findViewById(R.id.tvLabel);
                final TextView tvPrize = view.findViewById(R.id.tvPrize);
                LinearLayout ll_challenge_list = view.findViewById(R.id.ll_challenge_list);
                // Copies the loop index into a final local so the anonymous listener can capture
                // it.
                final int cur_item = i;

                // Clicks are debounced with 1000 passed to FlyyDebouncedOnClickListener. The deep
                // link is read from the list when the click happens, and a row whose link is null
                // does nothing.
                ll_challenge_list.setOnClickListener(new FlyyDebouncedOnClickListener(1000) {
                    @Override
                    public void onDebouncedClick(View v) {
                        if (events.get(cur_item).getDeepLink() != null) {
                            FlyyUtility.openDeeplink(context, events.get(cur_item).getDeepLink());
                        }
                    }
                });

                tvLabel.setText(String.format(Locale.getDefault(), "%s", events.get(i).getLabel()));
                // The event's score is formatted with %d, so it shows as a plain integer.
                tvPrize.setText(String.format(Locale.getDefault(), "%d", events.get(i).getScore()));
                llEventsList.addView(view);
            }
        }

    }

    /**
     * Rebuilds the prize-tier rows, clearing the container first for the same reason as the event
     * list.
     */
    private void setRankView(final List<FlyyBonanzaPrize> prizes) {
        if (context != null) {
            llContestRankList.removeAllViews();
            final LayoutInflater inflater = LayoutInflater.from(context);
            View view = null;
            for (int i = 0; i < prizes.size(); i++) {
                view = inflater.inflate(R.layout.item_prize_rank_list_flyy, null, false);
                TextView tvRankRange = view.findViewById(R.id.tvRankRange);
                TextView tvPrizeRange = view.findViewById(R.id.tvPrizeRange);
                View viewLine = view.findViewById(R.id.viewLine);

                // When a tier covers a single rank it shows one number, for example 1 to 1 gives
                // "1". Otherwise it shows a span, for example 4 to 10 gives "4 to 10".
                if (prizes.get(i).getFromRank() == prizes.get(i).getToRank()) {
                    tvRankRange.setText(String.format("%s", prizes.get(i).getFromRank()));
                } else {
                    tvRankRange.setText(String.format("%s to %s", prizes.get(i).getFromRank(), prizes.get(i).getToRank()));
                }
                // A starting prize of 0 is shown as "Upto" followed by the formatted top prize.
                // Equal bounds show a single amount, and anything else shows "from - to", with
                // each amount passed through checkAmount.
                if (prizes.get(i).getFromPrize() == 0) {
                    tvPrizeRange.setText(String.format("Upto %s", FlyyUtility.checkAmount(prizes.get(i).getToPrize())));
                } else {
                    if (prizes.get(i).getFromPrize() == prizes.get(i).getToPrize()) {
                        tvPrizeRange.setText(String.format("%s", FlyyUtility.checkAmount(prizes.get(i).getToPrize())));
                    } else {
                        tvPrizeRange.setText(String.format("%s - %s", FlyyUtility.checkAmount(prizes.get(i).getFromPrize()), FlyyUtility.checkAmount(prizes.get(i).getToPrize())));
                    }

                }
                // Hides the divider on the last row only, so that no separator trails the list.
                if (prizes.size() - 1 == i) {
                    viewLine.setVisibility(View.GONE);
                }

                llContestRankList.addView(view);
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // returning from the system settings screen
        if (requestCode == 121) {
            fetchBonanzaContest();
        }
    }

    /**
     * Routes clicks by view id. Both retry ids fetch again, the settings id opens the system
     * settings with request code 121, and back goes through onBackPressed.
     */
    public void onClicked(View view) {
        int id = view.getId();
        if (id == R.id.ll_retry_flyy || id == R.id.ll_retry_call_flyy) {
            fetchBonanzaContest();
        } else if (id == R.id.ll_settings_flyy) {
            startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 121);
        } else if (id == R.id.back) {
            onBackPressed();
        }

    }

    @Override
    public void onDestroy() {
        // Dismisses a dialog that is still showing before the activity is torn down, so its window
        // does not outlive the activity.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        super.onDestroy();
    }

    public void showProgressDialog() {
        // The dialog is created once and reused, so repeated fetches never stack several dialogs.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage("Please Wait..");
            // The dialog cannot be cancelled, so the screen stays blocked until a callback
            // or destroy dismisses it.
            mProgressDialog.setCancelable(false);
            mProgressDialog.setIndeterminate(true);
        }
        // Skips show() while the activity is finishing, since showing a dialog on a closing
        // activity can fail.
        if (!isFinishing()) {
            mProgressDialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
