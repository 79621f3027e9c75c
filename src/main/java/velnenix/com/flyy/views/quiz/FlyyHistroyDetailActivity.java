/*
 * Shows the leaderboard for one finished quiz game, whose id and title arrive as the "game_id" and
 * "game_title" intent extras. onCreate sends a screen-visit event, binds the views and then calls
 * fetchQuizLeaderBoard. That method blocks the screen with a progress dialog and enqueues the
 * fetchLeader request. A usable response is rendered through setRankView and addDataToView, while
 * an empty or bad response shows the no-data card and a network failure shows the no-internet
 * card. The retry and settings views route back into the same fetch, either directly or after
 * returning from system settings with request code 121.
 */
package velnenix.com.flyy.views.quiz;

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
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.NestedScrollView;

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
import velnenix.com.flyy.model.quiz.FlyyLeaderBoardData;
import velnenix.com.flyy.views.FlyyBaseActivity;

public class FlyyHistroyDetailActivity extends FlyyBaseActivity {
    private NestedScrollView llHistoryDetail;
    /**
     * Created lazily by showProgressDialog on the first fetch and reused by later fetches; it
     * stays null until then, which is why every dismiss site checks for null.
     */
    private ProgressDialog mProgressDialog;
    private ImageView ivBackButton;
    /**
     * Captures the activity itself as the Context used for the API client, colors and fonts.
     */
    private Context context = this;
    private LinearLayout viewRankList, llPlayerRank;
    private TextView tvPlayerFirst, tvPlayerSecond, tvPlayerThird, screenTitle, tvQuizTitle, currencyLabel;
    private CardView clNoData, clNoInternet;
    private TextView noDataMessage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flyy_history_detail_activity);

        // A missing "game_id" extra falls back to 0, and the same fallback is used by every fetch
        // call below.
        new FlyyUIEvent(getIntent().getIntExtra("game_id", 0), "quiz_history_details_screen_visited").sendCallback();

        llHistoryDetail = findViewById(R.id.llHistoryDetail);
        llPlayerRank = findViewById(R.id.llPlayerRank);
        ivBackButton = findViewById(R.id.back);
        clNoData = findViewById(R.id.ll_no_data_flyy);
        clNoInternet = findViewById(R.id.cl_no_internet_flyy);
        noDataMessage = findViewById(R.id.no_data_message);
        viewRankList = findViewById(R.id.viewRankList);
        tvPlayerSecond = findViewById(R.id.tvPlayerSecond);
        tvPlayerFirst = findViewById(R.id.tvPlayerFirst);
        tvPlayerThird = findViewById(R.id.tvPlayerThird);
        screenTitle = findViewById(R.id.title);
        tvQuizTitle = findViewById(R.id.tv_quiz_title);
        currencyLabel = findViewById(R.id.currency_label);
        // The list heading is fixed text, while the toolbar title below comes from the
        // "game_title" extra.
        tvQuizTitle.setText("Leaderboard");
        ivBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        FlyyUtility.setThemeBgColor(findViewById(R.id.ll_flyy_bg));
        FlyyUtility.setThemeBgColor(findViewById(R.id.toolbar_flyy));
        screenTitle.setText(getIntent().getStringExtra("game_title"));

        // The fetch runs only after all views are bound, because both callbacks write to those
        // fields.
        fetchQuizLeaderBoard(getIntent().getIntExtra("game_id", 0));

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 121 is the request code passed when opening system settings in onClicked, so coming back
        // from settings retries the fetch; other request codes are ignored.
        if (requestCode == 121) {
            fetchQuizLeaderBoard(getIntent().getIntExtra("game_id", 0));
        }
    }

    public void onClicked(View view) {
        int id = view.getId();
        // Both retry ids lead to the same refetch with the unchanged game id.
        if (id == R.id.ll_retry_flyy || id == R.id.ll_retry_call_flyy) {
            fetchQuizLeaderBoard(getIntent().getIntExtra("game_id",0));
        } else if (id == R.id.ll_settings_flyy) {
            startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 121);
        }
    }

    private void fetchQuizLeaderBoard(int gameId) {
        // The dialog is non-cancelable, so the user stays blocked until onResponse or onFailure
        // dismisses it.
        showProgressDialog();
        FlyyAPIClient.getClient(context).create(FlyyAPIInterface.class).fetchLeader(gameId).enqueue(new Callback<FlyyLeaderBoardData>() {
            @Override
            public void onResponse(Call<FlyyLeaderBoardData> call, Response<FlyyLeaderBoardData> response) {
                if (mProgressDialog != null && mProgressDialog.isShowing())
                    mProgressDialog.dismiss();

                // Both status cards are hidden first so that a retry after an error does not leave
                // a stale card showing.
                clNoInternet.setVisibility(View.GONE);
                clNoData.setVisibility(View.GONE);

                // A non-2xx status or an empty body falls to the else branch with a fixed message.
                if (response.isSuccessful() && response.body() != null) {


                    // A list that is null or has zero entries is treated as no data even when
                    // success is true; the server message is preferred over the fallback text.
                    if (response.body().getSuccess() && response.body().getLeaderboard() != null && response.body().getLeaderboard().size() > 0) {
                        llHistoryDetail.setVisibility(View.VISIBLE);
                        currencyLabel.setText(response.body().getCurrency_label());
                        // The user's own entry is passed separately so that it can be drawn above
                        // the ranked list.
                        setRankView(response.body().getLeaderboard(), response.body().getUser_data());

                    } else {
                        if (response.body().getMessage() != null)
                            noDataMessage.setText(response.body().getMessage());
                        else
                            noDataMessage.setText("No Data Found!!");
                        clNoData.setVisibility(View.VISIBLE);

                    }

                } else {
                    noDataMessage.setText("No History List Found!!");
                    clNoData.setVisibility(View.VISIBLE);
                }
            }


            @Override
            public void onFailure(Call<FlyyLeaderBoardData> call, Throwable t) {
                t.printStackTrace();
                if (mProgressDialog != null && mProgressDialog.isShowing())
                    mProgressDialog.dismiss();

                // The content is hidden along with the no-data card, leaving only the no-internet
                // card with its retry and settings actions.
                llHistoryDetail.setVisibility(View.GONE);
                clNoData.setVisibility(View.GONE);
                clNoInternet.setVisibility(View.VISIBLE);
            }
        });

    }


    /**
     * The three podium names are filled only when there are at least three entries; with two
     * entries the podium keeps its layout visibility. The list is then rebuilt with the user's own
     * row first and each leaderboard entry after it in server order, so 10 entries plus user data
     * give 11 rows.
     */
    private void setRankView(List<FlyyLeaderBoardData.UserData> data, FlyyLeaderBoardData.UserData userData) {
        if (data.size() >= 3) {
            llPlayerRank.setVisibility(View.VISIBLE);
            tvPlayerFirst.setText(data.get(0).getUser_name());
            tvPlayerSecond.setText(data.get(1).getUser_name());
            tvPlayerThird.setText(data.get(2).getUser_name());
        }
        if (viewRankList != null) {
            // Clearing first keeps a refetch from appending a second copy of every row.
            viewRankList.removeAllViews();
        }
        LayoutInflater vi = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Play history view appending ( Our player first)
        addDataToView(vi, userData, false);

        // This is viewing leaderboards
        for (int i = 0; i < data.size(); i++) {
            addDataToView(vi, data.get(i), true);
        }
    }

    /**
     * A null entry, such as absent user data, adds nothing. Ranked rows get a white background
     * while the user's own row keeps the layout default. The rank is formatted with %d in the
     * device locale, so getRank must be an integer type, and %s turns a null prize into the text
     * "null".
     */
    public void addDataToView(LayoutInflater vi, FlyyLeaderBoardData.UserData list, boolean isRank) {
        if (list != null) {
            View v = vi.inflate(R.layout.item_rank_list_flyy, null);
            LinearLayout parent = v.findViewById(R.id.llTopData);
            if (isRank)
                parent.setBackgroundColor(ContextCompat.getColor(context, R.color.whiteFlyy));
            TextView tvRank = v.findViewById(R.id.tvRank);
            TextView tvName = v.findViewById(R.id.tvName);
            TextView tvUserAttribute = v.findViewById(R.id.tv_user_attribute);
            LinearLayout llUserAttribute = v.findViewById(R.id.ll_user_attribute);
            llUserAttribute.setVisibility(View.VISIBLE);
            TextView tvRupee = v.findViewById(R.id.tvRupee);
            tvRank.setText(String.format(Locale.getDefault(), "%d", list.getRank()));
            tvName.setText(list.getUser_name());
            tvUserAttribute.setText(String.valueOf(list.getScore()));
            tvRupee.setText(String.format(Locale.getDefault(), "%s", list.getPrize()));
            tvRank.setTypeface(ResourcesCompat.getFont(context, R.font.montserrat_medium));
            tvName.setTypeface(ResourcesCompat.getFont(context, R.font.montserrat_medium));
            tvUserAttribute.setTypeface(ResourcesCompat.getFont(context, R.font.montserrat_medium));
            tvRupee.setTypeface(ResourcesCompat.getFont(context, R.font.montserrat_medium));
            viewRankList.addView(v);
        }
    }

    @Override
    public void onDestroy() {
        // Dismissing before super keeps a dialog that is still showing during an in-flight request
        // from outliving the activity window.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        super.onDestroy();
    }

    public void showProgressDialog() {
        // The dialog is built once; each later call only shows the existing instance again.
        if (mProgressDialog == null) {
            mProgressDialog=new ProgressDialog(this);
            mProgressDialog.setMessage("Please Wait..");
            mProgressDialog.setCancelable(false);

            mProgressDialog.setIndeterminate(true);
        }
        mProgressDialog.show();
    }
}
