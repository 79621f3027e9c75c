/*
 * Shows a paged score history for one bonanza id read from the launching intent. onCreate inflates
 * the layout and calls initializeUiElements, which binds the views, spaces the list, starts the
 * first fetchXPHistory and adds a scroll listener that asks for the next page at the bottom.
 * fetchXPHistory shows a blocking progress dialog, calls the API through Retrofit with bonanza_id
 * and currentPage, then updates the page counters, the list through setAdapter and the score
 * header. A failed call shows the no-internet card. The retry buttons, and returning from system
 * settings with request code 121, fetch the current page again.
 */
package velnenix.com.flyy.views.quiz;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import velnenix.com.flyy.R;
import velnenix.com.flyy.adapters.quiz.AdapterXPHistoryFlyy;
import velnenix.com.flyy.helpers.FlyyAPIClient;
import velnenix.com.flyy.helpers.FlyyAPIInterface;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.model.FlyyUIEvent;
import velnenix.com.flyy.model.bonanza.FlyyBonanzaScoreHistory;
import velnenix.com.flyy.model.bonanza.FlyyXPHistoryData;
import velnenix.com.flyy.views.FlyyBaseActivity;

public class FlyyXPHistoryActivity extends FlyyBaseActivity {
    private Context context = this;

    /**
     * One-based page number sent with each request; the scroll listener raises it before fetching,
     * and each successful response overwrites it with the server's value.
     */
    public int currentPage = 1;
    /**
     * Starts at 1, so no further page is requested until a response reports more pages.
     */
    public int totalPages = 1;
    public int bonanza_id = 0;

    /**
     * Replaced by the first page's list and appended to for later pages; the adapter is built on
     * this same list.
     */
    public List<FlyyBonanzaScoreHistory> historyList = new ArrayList<>();
    private TextView noDataMessage;
    private LinearLayout llRetry;
    private LinearLayout llSettings;
    private CardView clNoData;
    private CardView clNoInternet;
    private ProgressDialog mProgressDialog;
    private TextView tvScore;
    private TextView noDataFoundMessage;
    private AdapterXPHistoryFlyy adapterXPHistoryFlyy;
    private RecyclerView rvXPHistory;
    private NestedScrollView nestedScrollView;
    private LinearLayout ll_flyy_bg;
    private ImageView ivBackButton;
    private TextView screenTitle;

    /**
     * The parameter shadows the field of the same name, while the page number always comes from
     * the currentPage field.
     */
    private void fetchXPHistory(int bonanza_id) {
        showProgressDialog();
        FlyyAPIClient.getClient(context)
                .create(FlyyAPIInterface.class)
                .fetchXPHistory(bonanza_id, currentPage)
                .enqueue(new Callback<FlyyXPHistoryData>() {
                    @Override
                    public void onResponse(@NonNull Call<FlyyXPHistoryData> call, @NonNull Response<FlyyXPHistoryData> response) {
                        if (mProgressDialog != null && mProgressDialog.isShowing())
                            mProgressDialog.dismiss();
                        // Both error cards are hidden first, so a card left over from an earlier
                        // call does not stay on screen.
                        clNoInternet.setVisibility(View.GONE);
                        clNoData.setVisibility(View.GONE);

                        // An HTTP error or an empty body shows the no-data card with a fixed text,
                        // replacing the one set in initializeUiElements.
                        if (!response.isSuccessful() || response.body() == null) {
                            noDataMessage.setText("No History Found!!");
                            clNoData.setVisibility(View.VISIBLE);
                        } else {
                            if (response.body().getSuccess()) {
                                // The server's counters replace the local ones; for example, after
                                // scrolling sets page 2, a reply of page 2 with 3 total pages
                                // still allows one more load.
                                currentPage = response.body().getCurrentPage();
                                totalPages = response.body().getTotalPages();

                                if (response.body().getHistory() != null && response.body().getHistory().size() > 0) {
                                    noDataFoundMessage.setVisibility(View.GONE);
                                    setAdapter(response.body().getHistory());
                                } else {
                                    if (currentPage == 1) {
                                        if (response.body().getMessage() != null)
                                            noDataFoundMessage.setText(response.body().getMessage());
                                        else
                                            noDataFoundMessage.setText("Nothing to show.");
                                        noDataFoundMessage.setVisibility(View.VISIBLE);
                                    }
                                }
                                if (currentPage == 1) {
                                    // The header is filled only from page 1, e.g. score 120 with
                                    // reward type "coins" gives "120 coins"; Locale.US keeps the
                                    // digits in ASCII.
                                    tvScore.setText(String.format(Locale.US, "%d %s", response.body().getScore(), response.body().getRewardType()));
                                }
                            } else {
                                // Without a server message the card keeps whatever text it had
                                // before.
                                if (response.body().getMessage() != null)
                                    noDataMessage.setText(response.body().getMessage());
                                clNoData.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<FlyyXPHistoryData> call, @NonNull Throwable t) {
                        t.printStackTrace();
                        if (mProgressDialog != null && mProgressDialog.isShowing())
                            mProgressDialog.dismiss();
                        // currentPage is not rolled back here, so a retry asks for the same page
                        // that failed.
                        clNoInternet.setVisibility(View.VISIBLE);
                    }
                });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flyy_xp_history);
        // Defaults to 0 when the intent has no "bonanza_id" extra.
        bonanza_id = getIntent().getIntExtra("bonanza_id", 0);
        initializeUiElements();
        // A UI event is sent each time the screen is created.
        new FlyyUIEvent("leaderboard_user_score_history_screen_visited").sendCallback();
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed before the activity is torn down so its window is not left
        // attached to a finished activity.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * The dialog is created once and reused. It is not cancelable, so it stays up until a callback
     * or destroy dismisses it.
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

    private void initializeUiElements() {
        clNoData = findViewById(R.id.ll_no_data_flyy);
        clNoInternet = findViewById(R.id.cl_no_internet_flyy);
        noDataMessage = findViewById(R.id.no_data_message);
        llRetry = findViewById(R.id.ll_retry_flyy);
        llSettings = findViewById(R.id.ll_settings_flyy);
        rvXPHistory = findViewById(R.id.rvXPHistory);
        tvScore = findViewById(R.id.tv_score);
        noDataFoundMessage = findViewById(R.id.no_data_found_message);
        nestedScrollView = findViewById(R.id.nested_scroll_view);
        ll_flyy_bg = findViewById(R.id.ll_flyy_bg);
        screenTitle = findViewById(R.id.title);
        ivBackButton = findViewById(R.id.back);

        ivBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        screenTitle.setText("Score History");
        noDataMessage.setText("No Score History Found!");
        // With nested scrolling off, the list scrolls as part of the NestedScrollView, whose
        // scroll position drives paging.
        rvXPHistory.setNestedScrollingEnabled(false);
        rvXPHistory.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // An 8 dp gap goes below every item and above the first only, so neighbouring
                // items are 8 dp apart rather than 16.
                int padding = FlyyUtility.dpToPx(8);
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.top = padding;
                }
                outRect.bottom = padding;
            }
        });
        FlyyUtility.changeBackgroundThemeColor(ll_flyy_bg);
        FlyyUtility.setThemeBgColor(findViewById(R.id.toolbar_flyy));
        // The first page is requested before the scroll listener is attached.
        fetchXPHistory(bonanza_id);

        // Load the next page once the scroll view reaches the bottom
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The bottom is reached when the offset equals content height minus viewport
                // height, e.g. 2000 px content in an 800 px view gives scrollY 1200.
                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                    if (currentPage < totalPages) {
                        // The counter is raised before the call because fetchXPHistory reads the
                        // field for the page to request.
                        currentPage += 1;
                        fetchXPHistory(bonanza_id);
                    }
                }
            }
        });
    }

    /**
     * Dispatches by view id: both retry ids refetch, and the settings id opens system settings.
     */
    public void onClicked(View view) {
        final int id = view.getId();
        if (id == R.id.ll_retry_flyy || id == R.id.ll_retry_call_flyy) {
            fetchXPHistory(bonanza_id);
        } else if (id == R.id.ll_settings_flyy) {
            // Request code 121 is matched in onActivityResult, so coming back from settings
            // triggers a refetch.
            startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 121);
        }
    }

    private void setAdapter(List<FlyyBonanzaScoreHistory> list) {
        // Page 1 swaps in a new list and adapter; later pages append to that list and notify the
        // existing adapter.
        if (currentPage == 1) {
            historyList = list;
            adapterXPHistoryFlyy = new AdapterXPHistoryFlyy(context, historyList);
            rvXPHistory.setAdapter(adapterXPHistoryFlyy);
        } else {
            historyList.addAll(list);
            if (adapterXPHistoryFlyy != null) adapterXPHistoryFlyy.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 121) {
            fetchXPHistory(bonanza_id);
        }
    }
}
