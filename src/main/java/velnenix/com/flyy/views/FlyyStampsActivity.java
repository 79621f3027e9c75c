/*
 * Loads the user's live stamp campaign and fills three lists from one reply: collected stamps in a
 * 3-column grid, earning actions in a list and won scratch cards in a 2-column grid. The campaign
 * id saved in shared preferences goes out with the request, and the id in the reply is saved back,
 * so later loads ask for the same campaign. The static handler, set in onCreate and cleared in
 * onDestroy, lets other code ask for a reload while this screen exists.
 */
package velnenix.com.flyy.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import velnenix.com.flyy.R;
import velnenix.com.flyy.adapters.stamps.AdapterStampActions;
import velnenix.com.flyy.adapters.stamps.AdapterStampsFlyy;
import velnenix.com.flyy.adapters.stamps.FlyyAdapterStampScratchCards;
import velnenix.com.flyy.helpers.FlyyAPIClient;
import velnenix.com.flyy.helpers.FlyyAPIInterface;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.helpers.OnAnyActionsClicked;
import velnenix.com.flyy.model.FlyyUIEvent;
import velnenix.com.flyy.model.scratch.UserStampsResponse;

/**
 * The stamp campaign (first version): the stamps collected, the actions that earn them and the
 * scratch cards won. Message 132654 on the static handler (a card was scratched) reloads it.
 */
public class FlyyStampsActivity extends FlyyBaseActivity implements OnAnyActionsClicked {

    /**
     * Static so code elsewhere can post to it without a reference to this activity; null before
     * the first onCreate and after onDestroy, so senders must check it.
     */
    public static Handler handler;
    public Context context = this;
    private RecyclerView rvStamps, rvActions, rvScratchCards;
    private TextView tvGridTitle, tvListTitle;
    private View llNoData;
    private String shareLink;

    @SuppressLint("HandlerLeak")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flyy_stamps);
        new FlyyUIEvent("stamp_campaign_screen_visited").sendCallback();

        ((TextView) findViewById(R.id.title)).setText("Stamps");
        findViewById(R.id.back).setOnClickListener(v -> finish());
        rvStamps = findViewById(R.id.rv_stamps);
        rvActions = findViewById(R.id.rv_stamp_actions);
        rvScratchCards = findViewById(R.id.rv_stamp_scratch_cards);
        tvGridTitle = findViewById(R.id.tv_stamps_grid_title);
        tvListTitle = findViewById(R.id.tv_stamps_sc_list_title);
        llNoData = findViewById(R.id.ll_no_data_flyy);
        rvStamps.setLayoutManager(new GridLayoutManager(context, 3));
        rvActions.setLayoutManager(new LinearLayoutManager(context));
        rvScratchCards.setLayoutManager(new GridLayoutManager(context, 2));

        // The launching intent can override both titles; a missing extra falls back to the default
        // text.
        String gridTitle = getIntent().getStringExtra("flyy_stamps_grid_title");
        String listTitle = getIntent().getStringExtra("flyy_stamp_rewards_sc_list_title");
        tvGridTitle.setText(gridTitle != null ? gridTitle : "Your stamps");
        tvListTitle.setText(listTitle != null ? listTitle : "Your rewards");

        // Created on the main thread with no looper given, so it binds to the main looper and
        // fetchStamps runs there.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Any other message code is ignored.
                if (msg.what == 132654) {
                    fetchStamps();
                }
            }
        };
        fetchStamps();
    }

    private void fetchStamps() {
        // Each call builds a fresh client and replaces the adapters, so a reload rebuilds the
        // lists from the new reply.
        FlyyAPIInterface apiInterface = FlyyAPIClient.getClient(context).create(FlyyAPIInterface.class);
        apiInterface.fetchUserStamps(FlyyUtility.getLiveCampaignIdFromSP(context)).enqueue(new Callback<UserStampsResponse>() {
            @Override
            public void onResponse(Call<UserStampsResponse> call, Response<UserStampsResponse> response) {
                UserStampsResponse body = response.body();
                // A finishing activity, an empty body or success=false all show the no-data view
                // and leave any existing adapters in place.
                if (isFinishing() || body == null || !body.isSuccess()) {
                    llNoData.setVisibility(View.VISIBLE);
                    return;
                }
                // Saves the id from the reply so the next fetch, including reloads through the
                // handler, asks for this campaign.
                FlyyUtility.saveLiveCampaignIdToSP(context, body.getId());
                llNoData.setVisibility(View.GONE);
                if (body.getName() != null) {
                    ((TextView) findViewById(R.id.title)).setText(body.getName());
                }
                // Each list is replaced only when its part of the reply is present; a missing part
                // keeps the previous adapter.
                if (body.getStampsObjectArrayList() != null) {
                    rvStamps.setAdapter(new AdapterStampsFlyy(context, body.getStampsObjectArrayList()));
                }
                if (body.getStampRulesObjectArrayList() != null) {
                    rvActions.setAdapter(new AdapterStampActions(context, body.getStampRulesObjectArrayList()));
                }
                if (body.getFlyyUserOffers() != null) {
                    rvScratchCards.setAdapter(new FlyyAdapterStampScratchCards(context, body.getFlyyUserOffers()));
                }
            }

            @Override
            public void onFailure(Call<UserStampsResponse> call, Throwable t) {
                llNoData.setVisibility(View.VISIBLE);
            }
        });
    }

    /** The stamp grid tells when its images are in; the grid is then complete. */
    @Override
    public void onAllStampsLoaded() {
        // Only hides the no-data view; the lists themselves are left as they are.
        llNoData.setVisibility(View.GONE);
    }

    @Override
    public void onLinkSuccess(String shareLink, String shareMessage) {
        this.shareLink = shareLink;
    }

    @Override
    public void onDestroy() {
        // Cleared before super so later senders find no handler to post to.
        handler = null;
        super.onDestroy();
    }
}
