/*
 * Lists the currently available tournaments, titled from an intent extra or a deep link's title
 * parameter, and lets the user open their tournament history. fetchTournaments requests all
 * tournaments. Each successful response gets a fresh adapter; other outcomes show a no-data or
 * no-internet card. It runs on create, on retry, on return from system settings, and whenever the
 * static handler gets its reload message, which lets other code refresh this screen while it is
 * alive. onResume only redraws the existing adapter.
 */
package velnenix.com.flyy.views.tournaments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import retrofit2.Call;
import retrofit2.Response;

import velnenix.com.flyy.R;
import velnenix.com.flyy.adapters.AdapterTournamentsListFlyy;
import velnenix.com.flyy.helpers.FlyyAPIClient;
import velnenix.com.flyy.helpers.FlyyAPIInterface;
import velnenix.com.flyy.helpers.FlyyDebouncedOnClickListener;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.model.FlyyUIEvent;
import velnenix.com.flyy.model.tournament.FlyyTournament;
import velnenix.com.flyy.views.FlyyBaseActivity;

public class FlyyTournamentListActivity extends FlyyBaseActivity {
    public RecyclerView rvTournaments;
    public Context context = this;
    public AdapterTournamentsListFlyy adapterTournamentsListFlyy;
    public CardView clNoData, clNoInternet;
    public TextView noDataMessage;
    public LinearLayout llSettings, llRetry;

    /**
     * Holds the Handler of the most recently created instance while it is alive. It is set in
     * onCreate on the main thread, so messages are handled there. Message 98978 reloads the list.
     */
    public static Handler handler;
    /**
     * This is the handler this instance created. It is kept so onDestroy clears only its own
     * messages and empties the static field only if no newer instance has replaced it.
     */
    private Handler ownHandler;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flyy_tournament_list);
        rvTournaments = findViewById(R.id.rv_tournaments);
        clNoData = findViewById(R.id.ll_no_data_flyy);
        clNoInternet = findViewById(R.id.cl_no_internet_flyy);
        noDataMessage = findViewById(R.id.no_data_message);
        llRetry = findViewById(R.id.ll_retry_flyy);
        llSettings = findViewById(R.id.ll_settings_flyy);
        // This is the default empty-state text. An unsuccessful server response may overwrite it
        // with its own message, and an HTTP error sets it back.
        noDataMessage.setText("No Tournaments Live!!");
        FlyyUIEvent flyyUIEvent = new FlyyUIEvent("tournament_list_screen_visited");
        flyyUIEvent.sendCallback();
        llRetry.setOnClickListener(new FlyyDebouncedOnClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                fetchTournaments();
            }
        });
        llSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 121);
            }
        });
        String title = getIntent().getStringExtra("flyy_offer_title");
        if (getIntent().getAction() != null) {
            if (getIntent().getAction().equals(Intent.ACTION_VIEW)) {
                Uri data = getIntent().getData();
                if (data != null && data.getQueryParameterNames() != null && data.getQueryParameterNames().contains("title")) {
                    title = data.getQueryParameter("title");
                }
            }
        }
        ((TextView) findViewById(R.id.title)).setText(FlyyUtility.getHtmlString(title).toString());
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back finishes the screen directly, with no debounce, unlike the history button
                // below.
                finish();
            }
        });
        findViewById(R.id.ll_history_flyy).setOnClickListener(new FlyyDebouncedOnClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                Intent intent = new Intent(context, FlyyTournamentHistoryActivity.class);
                startActivity(intent);
            }
        });
        // The handler is assigned only after this call, so other code cannot request a reload
        // until onCreate completes.
        fetchTournaments();
        handler = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                // request to reload the tournament list
                if (msg.what == 98978) {
                    fetchTournaments();
                }
            }
        };
        ownHandler = handler;
    }

    @Override
    public void onDestroy() {
        // This drops pending reload messages so none reaches fetchTournaments after destruction.
        ownHandler.removeCallbacksAndMessages(null);
        // The shared field is cleared only if it still points here; a newer instance created
        // meanwhile keeps its handler.
        if (handler == ownHandler)
            handler = null;
        super.onDestroy();
    }

    private void fetchTournaments() {
        FlyyAPIClient.getClient(context).create(FlyyAPIInterface.class)
                .fetchAllTournaments(FlyyUtility.getPartnerToken(context),
                        "", FlyyUtility.getExtUid(context), FlyyUtility.getUserToken(context)).enqueue(new retrofit2.Callback<FlyyTournament>() {
            @Override
            public void onResponse(Call<FlyyTournament> call, Response<FlyyTournament> response) {
                // Both cards are hidden on any response, including HTTP errors, before the
                // matching state is shown.
                clNoInternet.setVisibility(View.GONE);
                clNoData.setVisibility(View.GONE);
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getSuccess()) {
                        // A successful body with a null list leaves the previous adapter, if any,
                        // in place.
                        if (response.body().getTournamentsList() != null) {
                            // Each response builds a new adapter instead of updating the old one,
                            // so a reload replaces the whole list.
                            adapterTournamentsListFlyy = new AdapterTournamentsListFlyy(context, response.body().getTournamentsList());
                            rvTournaments.setAdapter(adapterTournamentsListFlyy);
                        }
                    } else {
                        // A server message, when present, replaces the empty-state text; otherwise
                        // the text already set remains.
                        if (response.body().getMessage() != null)
                            noDataMessage.setText(response.body().getMessage());
                        clNoData.setVisibility(View.VISIBLE);
                    }
                } else {
                    noDataMessage.setText("No Tournaments Live!!");
                    clNoData.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<FlyyTournament> call, Throwable t) {
                t.printStackTrace();
                // A network failure shows the no-internet card but leaves the current list and the
                // no-data card as they were.
                clNoInternet.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 121: {
                fetchTournaments();
            }
            break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning to this screen, e.g. from history, redraws the existing rows without fetching
        // again.
        if (adapterTournamentsListFlyy != null)
            adapterTournamentsListFlyy.notifyDataSetChanged();
    }
}
