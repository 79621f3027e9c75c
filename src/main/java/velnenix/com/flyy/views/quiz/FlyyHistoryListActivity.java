/*
 * Shows the quiz history as a list that loads more pages as the user scrolls. onCreate places the
 * RecyclerView inside a NestedScrollView and fetches page 1. The scroll listener then asks
 * fetchAllQuiz for the next page once the bottom is reached near the end of the list. Page 1
 * replaces tournamentDataList and sets a new adapter, and later pages are appended to the list
 * followed by notifyDataSetChanged. currPage advances before each request and moves back when that
 * page fails. apiResponseSuccess, taken from the last body of a successful HTTP response, gates
 * whether scrolling may load more.
 */
package velnenix.com.flyy.views.quiz;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import velnenix.com.flyy.R;
import velnenix.com.flyy.adapters.quiz.AdapterQuizHistoryFlyy;
import velnenix.com.flyy.helpers.FlyyAPIClient;
import velnenix.com.flyy.helpers.FlyyAPIInterface;
import velnenix.com.flyy.helpers.FlyyItemDecorationWithoutLastDivider;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.model.FlyyUIEvent;
import velnenix.com.flyy.model.quiz.FlyyHistoryListData;
import velnenix.com.flyy.views.FlyyBaseActivity;

public class FlyyHistoryListActivity extends FlyyBaseActivity {
    private Context context = this;
    private RecyclerView rvHistory;
    private CardView clNoInternet;
    private CardView clNoData;
    private TextView screenTitle;
    private ImageView ivBackButton;
    private TextView noDataMessage;
    private ProgressDialog mProgressDialog;
    public LinearLayoutManager linearLayoutManager;
    private NestedScrollView nestedScrollView;
    private AdapterQuizHistoryFlyy quizHistoryFlyy;
    /**
     * This is the last page requested, not the last page loaded.
     */
    public int currPage = 1;
    /**
     * Becomes false once the server reports failure, and that stops scroll-triggered loading.
     */
    public boolean apiResponseSuccess = true;
    /**
     * These three values are scratch values that the scroll listener writes before each threshold
     * check.
     */
    public int visibleItemCount;
    public int totalItemCount;
    public int pastVisiblesItems;
    public List<FlyyHistoryListData.TournamentData> tournamentDataList = new ArrayList<>();

    /**
     * curPage is the page this call asked for. The callbacks compare it with currPage, which may
     * have moved on while the request was in flight.
     */
    private void fetchAllQuiz(final int curPage) {
        showProgressDialog();
        FlyyAPIInterface apiInterface = FlyyAPIClient.getClient(context).create(FlyyAPIInterface.class);
        Call<FlyyHistoryListData> call = apiInterface.fetchQuizHistory(curPage);
        call.enqueue(new Callback<FlyyHistoryListData>() {
            @Override
            public void onResponse(Call<FlyyHistoryListData> call, Response<FlyyHistoryListData> response) {
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                clNoInternet.setVisibility(View.GONE);
                clNoData.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    apiResponseSuccess = response.body().getSuccess();
                    if (response.body().getSuccess()) {
                        // A null tournament list changes nothing, but apiResponseSuccess stays
                        // true, so loading can continue.
                        if (response.body().getTournaments() != null) {
                            if (curPage == 1) {
                                tournamentDataList = response.body().getTournaments();
                                quizHistoryFlyy = new AdapterQuizHistoryFlyy(context, tournamentDataList);
                                rvHistory.setAdapter(quizHistoryFlyy);
                            } else {
                                tournamentDataList.addAll(response.body().getTournaments());
                                quizHistoryFlyy.notifyDataSetChanged();
                            }
                        }
                    } else {
                        // A server failure on a later page shows nothing. apiResponseSuccess is
                        // now false, which stops further loading.
                        if (curPage == 1) {
                            if (response.body().getMessage() != null) {
                                noDataMessage.setText(response.body().getMessage());
                            }
                            clNoData.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    if (curPage == 1) {
                        noDataMessage.setText("No Quiz List Found!!");
                        clNoData.setVisibility(View.VISIBLE);
                    } else if (currPage == curPage) {
                        currPage = curPage - 1;
                    }
                }
            }

            @Override
            public void onFailure(Call<FlyyHistoryListData> call, Throwable t) {
                t.printStackTrace();
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                // Only a first-page failure shows the no-internet card. Later failures just move
                // the page number back.
                if (curPage == 1) {
                    clNoData.setVisibility(View.GONE);
                    clNoInternet.setVisibility(View.VISIBLE);
                } else if (currPage == curPage) {
                    currPage = curPage - 1;
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_flyy_history_list);

        new FlyyUIEvent("quiz_history_list_screen_visited").sendCallback();

        clNoData = findViewById(R.id.ll_no_data_flyy);
        clNoInternet = findViewById(R.id.cl_no_internet_flyy);
        noDataMessage = findViewById(R.id.no_data_message);
        nestedScrollView = findViewById(R.id.ns_flyy_offers);
        rvHistory = findViewById(R.id.rvHistory);
        // With nested scrolling disabled, the NestedScrollView does the scrolling, so the paging
        // check listens to it rather than to the RecyclerView.
        rvHistory.setNestedScrollingEnabled(false);
        linearLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        rvHistory.setLayoutManager(linearLayoutManager);
        rvHistory.addItemDecoration(new FlyyItemDecorationWithoutLastDivider(context, R.drawable.flyy_divider, 10));

        FlyyUtility.setThemeBgColor(findViewById(R.id.ll_flyy_bg));
        FlyyUtility.setThemeBgColor(findViewById(R.id.toolbar_flyy));

        screenTitle = findViewById(R.id.title);
        ivBackButton = findViewById(R.id.back);

        ivBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        screenTitle.setText("Leaderboard");
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Load the next page once scrolled down to the bottom of the content
                if (v.getChildAt(v.getChildCount() - 1) != null) {
                    // Fires when scrolled down to the last child's bottom edge. For example, with
                    // content 3000 px tall and a 1200 px viewport, it fires at scrollY of 1800 or
                    // more.
                    if ((scrollY >= (v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight())) &&
                            scrollY > oldScrollY) {

                        visibleItemCount = linearLayoutManager.getChildCount();
                        totalItemCount = linearLayoutManager.getItemCount();
                        pastVisiblesItems = linearLayoutManager.findFirstVisibleItemPosition();

                        if (apiResponseSuccess) {
                            // For example, with 20 items, the first visible at position 5 and 6
                            // visible, 11 >= 10, so the next page loads.
                            if ((visibleItemCount + pastVisiblesItems) >= (totalItemCount - 10)) {
                                // The page number advances before the request and is moved back
                                // if a later page fails, so the next scroll requests it again.
                                currPage = currPage + 1;
                                fetchAllQuiz(currPage);
                            }
                        }
                    }
                }
            }
        });
        // Loads page 1, because currPage starts at 1.
        fetchAllQuiz(currPage);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 121) {
            // Fetches currPage, which is 1 after a first-page failure. If currPage is higher, the
            // result is appended rather than replacing the list.
            fetchAllQuiz(currPage);
        }
    }

    /**
     * Both retry ids fetch currPage again. The settings id opens the system settings with request
     * code 121, which onActivityResult handles.
     */
    public void onClicked(View view) {
        int id = view.getId();
        if (id == R.id.ll_retry_call_flyy || id == R.id.ll_retry_flyy) {
            fetchAllQuiz(currPage);
        } else if (id == R.id.ll_settings_flyy) {
            startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 121);
        }
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed before super.onDestroy. The pending request is not cancelled
        // here.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        super.onDestroy();
    }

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
