/*
 * Shows the leaderboard for the contest whose bonanza_id comes from the launching intent. onCreate
 * binds the views, sends a UI event and calls fetchContestLeaderBoard, which enqueues a Retrofit
 * request for currentPage. When the response is page 1, it sets the end time, participant count
 * and score label, starts the countdown, and rebuilds viewRankList with the user's own row
 * followed by the leaderboard rows. leaderboardCall and countDownTimer are the shared handles that
 * onDestroy cancels, and the callbacks return early once the call is cancelled. Retry and settings
 * clicks go through onClicked, and a return from settings with request code 121 fetches again.
 */
package velnenix.com.flyy.views.quiz;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import java.text.ParseException;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import velnenix.com.flyy.R;
import velnenix.com.flyy.helpers.FlyyAPIClient;
import velnenix.com.flyy.helpers.FlyyAPIInterface;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.model.FlyyUIEvent;
import velnenix.com.flyy.model.bonanza.FlyyBonanzaUserData;
import velnenix.com.flyy.model.bonanza.FlyyContestLeaderData;
import velnenix.com.flyy.views.FlyyBaseActivity;

public class FlyyContestLeaderboardActivity extends FlyyBaseActivity {
    private Context context = this;
    private NestedScrollView llHistoryDetail;
    private LinearLayout llPlayerRank;
    private LinearLayout rankingsHeader;
    private LinearLayout llTotalPlayers;
    private ImageView ivBackButton;
    private CardView clNoInternet;
    private CardView clNoData;
    private TextView noDataMessage;
    private LinearLayout viewRankList;
    private TextView score_label;
    private TextView screenTitle;
    private TextView tvPlayerSecond;
    private TextView tvPlayerFirst;
    private TextView tvPlayerThird;
    private TextView tvTotalPlayers;
    private TextView no_data_found_message;
    private LinearLayout llXPHistory;
    private ProgressDialog mProgressDialog;
    /**
     * Only the most recent request is kept here, so onDestroy cancels that one.
     */
    private Call<FlyyContestLeaderData> leaderboardCall;

    /**
     * Stays 0 when the intent has no "bonanza_id" extra, and is sent to the server unchanged.
     */
    public int bonanza_id = 0;
    /**
     * Both page fields are overwritten from each successful response, and currentPage == 1 is the
     * test that gates the header setup and the clearing of the list.
     */
    public int currentPage = 1;
    public int totalPages = 1;
    /**
     * Set only from a page-1 response and parsed by setStartEndText with FlyyUtility.inputFormat.
     */
    public String endDateTime;

    /**
     * At most one timer runs at a time: setTimer cancels the old one before it starts a new one.
     */
    private CountDownTimer countDownTimer;
    private TextView tvHour;
    private TextView tvDay;
    private TextView tvMinute;
    private TextView tvSecond;
    private TextView tvParticipants;


    /**
     * Shows the blocking dialog before enqueueing, and each callback dismisses it.
     */
    private void fetchContestLeaderBoard(int bonanza_id) {
        showProgressDialog();
        FlyyAPIInterface apiInterface = FlyyAPIClient.getClient(context).create(FlyyAPIInterface.class);
        Call<FlyyContestLeaderData> call = apiInterface.fetchContestLeader(bonanza_id, currentPage);
        leaderboardCall = call;
        call.enqueue(new Callback<FlyyContestLeaderData>() {
            @Override
            public void onResponse(Call<FlyyContestLeaderData> call, Response<FlyyContestLeaderData> response) {
                // onDestroy cancels the call, so this early return keeps the callback away from
                // the views of a finished activity.
                if (call.isCanceled()) {
                    return;
                }
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                // Both error cards are hidden first, so only the state chosen below stays visible.
                clNoInternet.setVisibility(View.GONE);
                clNoData.setVisibility(View.GONE);
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getSuccess()) {
                        currentPage = response.body().getCurrentPage();
                        totalPages = response.body().getTotalPages();
                        // For example, a count of 25 shows "+25 more players", underlined.
                        // setPaintFlags replaces the view's existing paint flags with the
                        // underline flag alone.
                        if (response.body().getTotalPlayers() > 0) {
                            llTotalPlayers.setVisibility(View.VISIBLE);
                            tvTotalPlayers.setText("+" + response.body().getTotalPlayers() + " more players");
                            tvTotalPlayers.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
                        } else {
                            llTotalPlayers.setVisibility(View.GONE);
                        }

                        // Header data is set only from the first page, so a later page does not
                        // reset the countdown or the labels.
                        if (currentPage == 1) {
                            endDateTime = response.body().getEndsAt();
                            tvParticipants.setText(String.valueOf(response.body().getPlayers()));
                            llHistoryDetail.setVisibility(View.VISIBLE);
                            score_label.setText(response.body().getRewardType());
                            setStartEndText();
                        }
                        if (response.body().getLeaderboard() != null && response.body().getLeaderboard().size() > 0) {
                            no_data_found_message.setVisibility(View.GONE);
                            rankingsHeader.setVisibility(View.VISIBLE);
                            // The user's own row is passed only on page 1, so it appears once, at
                            // the top of the list.
                            if (currentPage == 1) {
                                setRankView(response.body().getLeaderboard(), response.body().getUser_data());
                            } else {
                                setRankView(response.body().getLeaderboard(), null);
                            }
                        } else if (currentPage == 1) {
                            if (response.body().getMessage() != null) {
                                no_data_found_message.setText(response.body().getMessage());
                            } else {
                                no_data_found_message.setText("No Participants Yet");
                            }
                            rankingsHeader.setVisibility(View.GONE);
                            no_data_found_message.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (response.body().getMessage() != null) {
                            noDataMessage.setText(response.body().getMessage());
                        } else {
                            noDataMessage.setText("No Data Found!!");
                        }
                        clNoData.setVisibility(View.VISIBLE);
                    }
                } else {
                    noDataMessage.setText("No Contest Found!!");
                    clNoData.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<FlyyContestLeaderData> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                t.printStackTrace();
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                // A network failure hides the details so that only the no-internet card shows.
                llHistoryDetail.setVisibility(View.GONE);
                clNoData.setVisibility(View.GONE);
                clNoInternet.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Renders one page of entries. On page 1 it fills the three podium names only when at least
     * three entries exist, and it clears viewRankList so a refetch after retry or settings does
     * not duplicate rows. It then adds the user row, without the white background, followed by
     * every entry in list order. The top three therefore appear both on the podium and in the
     * list.
     */
    private void setRankView(List<FlyyBonanzaUserData> topThree, FlyyBonanzaUserData user_data) {
        if (currentPage == 1) {
            if (topThree.size() >= 3) {
                llPlayerRank.setVisibility(View.VISIBLE);
                tvPlayerFirst.setText(topThree.get(0).getUserName());
                tvPlayerSecond.setText(topThree.get(1).getUserName());
                tvPlayerThird.setText(topThree.get(2).getUserName());
            }
            if (viewRankList != null) {
                viewRankList.removeAllViews();
            }
        }

        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (user_data != null) {
            addDataToView(inflater, user_data, false);
        }
        for (int i = 0; i < topThree.size(); i++) {
            addDataToView(inflater, topThree.get(i), true);
        }
    }

    /**
     * Starts the countdown only while the end time is in the future. For example, an end time 90
     * minutes ahead gives diff = 5,400,000 ms. If the end has passed or the text fails to parse,
     * no timer starts and the countdown views keep their current text.
     */
    private void setStartEndText() {
        try {
            Date currDate = new Date();
            Date endDate = FlyyUtility.inputFormat.parse(endDateTime);
            long diff = endDate.getTime() - currDate.getTime();
            if (diff > 0) {
                setTimer(diff);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Ticks once per second until diff runs out. Each tick splits the utility's formatted
     * remainder on ":".
     */
    private void setTimer(long diff) {
        if (countDownTimer != null)
            countDownTimer.cancel();
        countDownTimer = new CountDownTimer(diff, 1000) {

            public void onTick(long millisUntilFinished) {

                String timeDiff = FlyyUtility.getDateTimeDifferenceWithoutText(millisUntilFinished);
                String[] arrTimeDiff = timeDiff.split(":");

                // With four or more parts, the day box is shown and the first four parts fill day,
                // hour, minute and second in that order. With exactly three parts, the day box is
                // hidden and the parts fill hour, minute and second. Any other split leaves the
                // views unchanged.
                if (arrTimeDiff.length > 3) {
                    findViewById(R.id.day_time).setVisibility(View.VISIBLE);
                    tvDay.setText(arrTimeDiff[0]);
                    tvHour.setText(arrTimeDiff[1]);
                    tvMinute.setText(arrTimeDiff[2]);
                    tvSecond.setText(arrTimeDiff[3]);
                } else if (arrTimeDiff.length == 3) {
                    findViewById(R.id.day_time).setVisibility(View.GONE);
                    tvHour.setText(arrTimeDiff[0]);
                    tvMinute.setText(arrTimeDiff[1]);
                    tvSecond.setText(arrTimeDiff[2]);
                }
            }

            // The text from the last tick stays on screen after the timer finishes.
            public void onFinish() {
                countDownTimer.cancel();
            }
        }.start();
    }

    /**
     * Inflates one rank row and appends it to viewRankList, and skips a null entry. The white
     * background marks leaderboard rows, while the user's own row keeps the layout colour.
     */
    public void addDataToView(LayoutInflater inflater, FlyyBonanzaUserData rank_list, boolean whiteBg) {
        if (rank_list != null) {
            View view = inflater.inflate(R.layout.item_contest_rank_list_flyy, null);
            LinearLayout llTopData = (LinearLayout) view.findViewById(R.id.llTopData);
            if (whiteBg) {
                llTopData.setBackgroundColor(ContextCompat.getColor(context, R.color.whiteFlyy));
            }
            TextView tvRank = (TextView) view.findViewById(R.id.tvRank);
            TextView tvName = (TextView) view.findViewById(R.id.tvName);
            TextView tvNumber = (TextView) view.findViewById(R.id.tvNumber);
            // A rank of 4 becomes "#4", formatted in the default locale.
            tvRank.setText(String.format(Locale.getDefault(), "#%d", rank_list.getRank()));
            tvName.setText(rank_list.getUserName());
            tvNumber.setText(String.valueOf(rank_list.getScore()));
            viewRankList.addView(view);
        }
    }

    /**
     * Every view is bound before fetchContestLeaderBoard runs, because the callbacks use them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flyy_contest_leader_board);

        new FlyyUIEvent("leaderboard_all_users_scores_screen_visited").sendCallback();

        bonanza_id = getIntent().getIntExtra("bonanza_id", 0);

        llHistoryDetail = findViewById(R.id.llHistoryDetail);
        llPlayerRank = findViewById(R.id.llPlayerRank);
        clNoData = findViewById(R.id.ll_no_data_flyy);
        clNoInternet = findViewById(R.id.cl_no_internet_flyy);
        ivBackButton = findViewById(R.id.back);
        viewRankList = findViewById(R.id.viewRankList);
        tvPlayerSecond = findViewById(R.id.tvPlayerSecond);
        tvPlayerFirst = findViewById(R.id.tvPlayerFirst);
        tvPlayerThird = findViewById(R.id.tvPlayerThird);
        screenTitle = findViewById(R.id.title);
        noDataMessage = findViewById(R.id.no_data_message);
        llXPHistory = findViewById(R.id.llXPHistory);

        tvHour = findViewById(R.id.tvHour);
        tvMinute = findViewById(R.id.tvMinute);
        tvSecond = findViewById(R.id.tvSecond);
        tvParticipants = findViewById(R.id.tvParticipants);
        score_label = findViewById(R.id.score_label);
        tvDay = findViewById(R.id.tvDay);
        no_data_found_message = findViewById(R.id.no_data_found_message);

        rankingsHeader = findViewById(R.id.rankings_header);
        tvTotalPlayers = findViewById(R.id.tv_total_players);
        llTotalPlayers = findViewById(R.id.ll_total_players);

        ivBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        llXPHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(context, FlyyXPHistoryActivity.class);
                // Passes the same id that the bonanza_id field was read from.
                in.putExtra("bonanza_id", getIntent().getIntExtra("bonanza_id", 0));
                startActivity(in);
            }
        });
        FlyyUtility.setThemeBgColor(findViewById(R.id.ll_flyy_bg));
        FlyyUtility.setThemeBgColor(findViewById(R.id.toolbar_flyy));
        screenTitle.setText("Leaderboard");
        fetchContestLeaderBoard(bonanza_id);
    }

    /**
     * Cancels the timer so no tick touches the views, and cancels the request so its callbacks
     * return early.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (leaderboardCall != null) {
            leaderboardCall.cancel();
        }
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Request code 121 matches the settings launch in onClicked. The fetch repeats on return
     * whatever the result code is.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 121) {
            fetchContestLeaderBoard(bonanza_id);
        }
    }

    /**
     * Both retry ids fetch currentPage again. The settings id opens the system settings with
     * request code 121.
     */
    public void onClicked(View view) {
        int id = view.getId();
        if (id == R.id.ll_retry_call_flyy || id == R.id.ll_retry_flyy) {
            fetchContestLeaderBoard(bonanza_id);
        } else if (id == R.id.ll_settings_flyy) {
            startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 121);
        }
    }

    /**
     * One dialog is reused across calls. It is not cancelable, so it stays up until onResponse,
     * onFailure or onDestroy dismisses it.
     */
    public void showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage("Please Wait..");
            mProgressDialog.setCancelable(false);
            mProgressDialog.setIndeterminate(true);
        }
        mProgressDialog.show();
    }
}
