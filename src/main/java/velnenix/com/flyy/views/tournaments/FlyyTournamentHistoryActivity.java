/*
 * Shows the user's tournament history in a live list and a completed list, filtered by an optional
 * prize type taken from an intent extra or a deep link parameter. getTournamentHistory requests
 * one page at a time. The first non-empty page for each list builds its adapter, and later pages
 * append to the same list. A scroll listener on the outer NestedScrollView asks for the next page
 * at the bottom, guarded by the loading flag and the last response's success. Failed later pages
 * roll the page number back; on the first page, failures show the no-data or no-internet card
 * instead.
 */
package velnenix.com.flyy.views.tournaments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import velnenix.com.flyy.R;
import velnenix.com.flyy.adapters.AdapterTournamentHistoryFlyy;
import velnenix.com.flyy.helpers.FlyyAPIClient;
import velnenix.com.flyy.helpers.FlyyAPIInterface;
import velnenix.com.flyy.helpers.FlyyDebouncedOnClickListener;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.model.FlyyUIEvent;
import velnenix.com.flyy.model.tournament.FlyyTournamentData;
import velnenix.com.flyy.model.tournament.FlyyTournamentHistory;
import velnenix.com.flyy.views.FlyyBaseActivity;

public class FlyyTournamentHistoryActivity extends FlyyBaseActivity {
    public Context context = this;
    public RecyclerView rvLive, rvCompleted;
    public CardView llNoData, clNoInternet, cvLive, cvCompleted;
    public LinearLayout llRetry, llSettings;
    public String prizeType;

    public AdapterTournamentHistoryFlyy adapterCompletedTournament, adapterLiveTournament;

    public List<FlyyTournamentData> liveTournamentList, completedTournamentList;

    public NestedScrollView nestedScrollView;
    /**
     * This holds the most recent request. The scroll listener pages only once it is non-null and
     * executed, so no paging happens before the first request is sent.
     */
    public Call<FlyyTournamentHistory> call;
    /**
     * This is true from enqueue until either callback runs, which stops the scroll listener from
     * starting an overlapping request.
     */
    private boolean loading;

    /**
     * This mirrors the success flag of the last parsed body. Once a page comes back unsuccessful
     * or with no body, scrolling stops requesting further pages until a later success sets it
     * again.
     */
    public boolean responseSuccess = true;
    /**
     * Pages are 1-based. The first page with rows builds each adapter and later pages append to it.
     */
    public int page = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flyy_tournament_history);
        prizeType = getIntent().getStringExtra("flyy_prize_type");
        if (getIntent().getAction() != null) {
            if (getIntent().getAction().equals(Intent.ACTION_VIEW)) {
                Uri data = getIntent().getData();
                // The deep link's prizeType parameter overrides the extra only when the parameter
                // is present.
                if (data != null && data.getQueryParameterNames() != null && data.getQueryParameterNames().contains("prizeType")) {
                    prizeType = data.getQueryParameter("prizeType");
                }
            }
        }
        if (prizeType != null && prizeType.length() > 0) {
            ((TextView) findViewById(R.id.title)).setText(prizeType + " Tournament History");
        } else {
            ((TextView) findViewById(R.id.title)).setText("Tournament History");
        }
        findViewById(R.id.back).setOnClickListener(new FlyyDebouncedOnClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                onBackPressed();
            }
        });
        FlyyUIEvent flyyUIEvent = new FlyyUIEvent("tournament_history_list_screen_visited");
        flyyUIEvent.sendCallback();
        findOtherViews();
        rvLive = findViewById(R.id.rv_live);
        rvCompleted = findViewById(R.id.rv_completed);
        cvLive = findViewById(R.id.cv_live);
        cvCompleted = findViewById(R.id.cv_completed);
        nestedScrollView = findViewById(R.id.nested_scroll_view);
        rvLive.setNestedScrollingEnabled(false);
        rvCompleted.setNestedScrollingEnabled(false);
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // This is the pixel gap between the last child's bottom and the visible bottom.
                // For example, child bottom 2400, height 1800 and scrollY 600 give 0, the end of
                // the content.
                int diff = (nestedScrollView.getChildAt(nestedScrollView.getChildCount() - 1).getBottom() - (nestedScrollView.getHeight() + nestedScrollView.getScrollY()));

                // scrolled to the bottom: load the next page
                if (diff == 0) {
                    if (responseSuccess) {
                        if (call != null && call.isExecuted() && !loading) {
                            // The page is advanced before the request; the callbacks step it back
                            // when a later page fails.
                            page++;
                            getTournamentHistory();
                        }
                    }
                }
            }
        });
        getTournamentHistory();
    }

    private void getTournamentHistory() {
        call = FlyyAPIClient.getClient(context)
                .create(FlyyAPIInterface.class)
                .getTournamentHistory(FlyyUtility.getPartnerToken(context),
                        FlyyUtility.getExtUid(context),
                        prizeType, page, FlyyUtility.getUserToken(context));
        // The flag is set before enqueue, so the listener sees the request as in flight straight
        // away.
        loading = true;
        call.enqueue(new Callback<FlyyTournamentHistory>() {
            @Override
            public void onResponse(Call<FlyyTournamentHistory> call, Response<FlyyTournamentHistory> response) {
                loading = false;

                if (response.isSuccessful()) {
                    clNoInternet.setVisibility(View.GONE);
                    llNoData.setVisibility(View.GONE);
                    FlyyTournamentHistory tournamentHistory = response.body();
                    if (tournamentHistory != null) {
                        responseSuccess = tournamentHistory.isSuccess();
                        if (tournamentHistory.isSuccess()) {
                            if (tournamentHistory.getLive() != null && tournamentHistory.getLive().size() > 0) {
                                // Later pages add to the list the adapter has held since it was
                                // created, then refresh the whole adapter.
                                cvLive.setVisibility(View.VISIBLE);
                                // A null list marks the first page that has live rows.
                                if (liveTournamentList == null) {
                                    liveTournamentList = tournamentHistory.getLive();
                                    adapterLiveTournament = new AdapterTournamentHistoryFlyy(context, liveTournamentList, true, tournamentHistory.getShareText());
                                    rvLive.setAdapter(adapterLiveTournament);
                                } else {
                                    liveTournamentList.addAll(tournamentHistory.getLive());
                                    adapterLiveTournament.notifyDataSetChanged();
                                }
                            }
                            // Completed rows follow the same build-then-append rule as live rows.
                            // Each list starts on the first page where it has rows, so one may
                            // start on a later page than the other.
                            if (tournamentHistory.getCompleted() != null && tournamentHistory.getCompleted().size() > 0) {
                                cvCompleted.setVisibility(View.VISIBLE);
                                if (completedTournamentList == null) {
                                    completedTournamentList = tournamentHistory.getCompleted();
                                    adapterCompletedTournament = new AdapterTournamentHistoryFlyy(context, completedTournamentList, false, tournamentHistory.getShareText());
                                    rvCompleted.setAdapter(adapterCompletedTournament);
                                } else {
                                    completedTournamentList.addAll(tournamentHistory.getCompleted());
                                    adapterCompletedTournament.notifyDataSetChanged();
                                }
                            }
                        } else {
                            // An unsuccessful body shows the no-data card only for the first page.
                            // On later pages the lists already shown stay, and responseSuccess
                            // stops further paging.
                            if (page == 1)
                                llNoData.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // A missing body is treated like an unsuccessful one and also ends paging.
                        responseSuccess = false;
                        if (page == 1)
                            llNoData.setVisibility(View.VISIBLE);
                    }
                } else if (page > 1) {
                    // An HTTP error on page 1 changes no view. On a later page the number is
                    // stepped back so the next scroll to the bottom asks for the same page again.
                    page--;
                }
            }

            @Override
            public void onFailure(Call<FlyyTournamentHistory> call, Throwable t) {
                loading = false;
                // On page 1 the no-internet card offers retry and settings; later pages only step
                // the number back.
                if (page == 1)
                    clNoInternet.setVisibility(View.VISIBLE);
                else
                    page--;
            }
        });

    }

    private void findOtherViews() {
        llNoData = findViewById(R.id.ll_no_data_flyy);
        llRetry = findViewById(R.id.ll_retry_flyy);
        llSettings = findViewById(R.id.ll_settings_flyy);
        clNoInternet = findViewById(R.id.cl_no_internet_flyy);
        FlyyUtility.changeBackgroundThemeColor(findViewById(R.id.no_data_button));
        ((TextView) findViewById(R.id.no_data_message)).setText("You haven't Played any Game yet!");
        llRetry.setOnClickListener(new FlyyDebouncedOnClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                // Retry requests the current page number again without clearing the lists.
                getTournamentHistory();
            }
        });
        llSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 121 is matched in onActivityResult to reload after the user returns
                // from system settings.
                startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 121);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is ignored, so returning from settings by back also reloads.
        switch (requestCode) {
            case 121: {
                getTournamentHistory();
            }
            break;
        }
    }
}
