/*
 * Shows an offers screen drawn from cached app info and wallet data. onCreate reads an optional
 * segment id from the launch intent, binds the views, adds spacing to the balances list, installs
 * a Handler, draws the page once and then calls Flyy.checkAppInfo. setOffersPageUI does the
 * drawing and runs again on handler message 120 or on return from the settings screen (request
 * 121). Message 231 rebuilds only the balance list and is sent on every resume, and 19089 replaces
 * the first offer. The handler sits in a public static field, and onDestroy clears its queue and
 * releases the field only if no newer instance has replaced it.
 */
package velnenix.com.flyy.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import velnenix.com.flyy.Flyy;
import velnenix.com.flyy.R;
import velnenix.com.flyy.adapters.FlyyAdapterBalances;
import velnenix.com.flyy.adapters.FlyyAdapterOffers;
import velnenix.com.flyy.helpers.FlyyDebouncedOnClickListener;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.model.FlyyAppInfoData;
import velnenix.com.flyy.model.FlyyOffers;
import velnenix.com.flyy.model.FlyyUIEvent;
import velnenix.com.flyy.model.FlyyWalletData;
import velnenix.com.flyy.model.FlyyWalletModel;

public class FlyyOffersActivity extends FlyyBaseActivity {

    /**
     * Static, so it is shared by every instance and points at the handler of whichever instance
     * last ran setUpHandler.
     */
    public static Handler handler;
    private FlyyAppInfoData flyyAppInfoData;
    public LinearLayoutManager linearLayoutManager;
    /**
     * Taken from the cached app info on each draw and null until offers exist; message 19089
     * writes index 0, so it needs this list non-empty and adapterOffers set.
     */
    public ArrayList<FlyyOffers> flyyOffers;
    public FlyyAdapterOffers adapterOffers;
    public Context context = this;

    public RecyclerView rvOffers, rvBalances;
    public LinearLayout llInvite, llBackground, llWalletReward;
    public LinearLayout llRetry, llRetryCall, llSettings;
    public LinearLayout llBelowAppbar;
    public CardView llNoData, llApiError, clNoInternet;
    public TextView screenTitle, tvInviteMsg, tvUserName, tvOffersTokens;
    public TextView tvLevelBadge, tvLink, tvInviteAndEarnTitle;
    public ImageView ivBackButton, ivLevelBadge, ivLink;
    public LinearLayout llLevel, llReward;
    /**
     * Stays null unless the launch intent carries "flyy_segment_key"; every redraw passes it to
     * the offers adapter.
     */
    public String segmentId = null;
    /**
     * Keeps this instance's own handler so that onDestroy can tell whether the static field has
     * since been taken over by another instance.
     */
    private Handler offersHandler;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flyy_offers);
        FlyyUIEvent pageVisited = new FlyyUIEvent("offers_list_screen_visited");
        pageVisited.sendCallback();
        if (getIntent() != null && getIntent().hasExtra("flyy_segment_key")) {
            segmentId = getIntent().getStringExtra("flyy_segment_key");
        }
        // Both lookups must run before setUiCustomization, setUpHandler and setOffersPageUI,
        // because all of them dereference these view fields.
        initializeUiElements();
        findOtherViews();
        setUiCustomization();
        rvOffers.setNestedScrollingEnabled(false);
        screenTitle.setText("Offers");
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // Gives the balance cards 10 dp gaps. With 3 items, positions 0 and 1 get a right offset
        // and position 2 none, while position 0 also gets a left offset. With 1 item, 0 < 0 fails,
        // so it gets only the left offset.
        rvBalances.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int px10 = FlyyUtility.dpToPx(10);
                if (parent.getChildAdapterPosition(view) < state.getItemCount() - 1) {
                    outRect.right = px10;
                }
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.left = px10;
                }
            }
        });
        // The handler is created before the first draw, and onResume, which runs after onCreate,
        // then finds it non-null and sends 231.
        setUpHandler();
        setOffersPageUI(segmentId);
        // Runs after the page is already drawn from cached data, so the screen shows something
        // before this call returns.
        Flyy.checkAppInfo();
    }

    private void findOtherViews() {
        llBackground = findViewById(R.id.llBackground);
        llNoData = findViewById(R.id.ll_no_data_flyy);
        llApiError = findViewById(R.id.ll_api_error_flyy);
        llRetry = findViewById(R.id.ll_retry_flyy);
        llSettings = findViewById(R.id.ll_settings_flyy);
        llRetryCall = findViewById(R.id.ll_retry_call_flyy);
        clNoInternet = findViewById(R.id.cl_no_internet_flyy);
    }

    private void initializeUiElements() {
        screenTitle = findViewById(R.id.title);
        llInvite = findViewById(R.id.ll_invite_flyy);
        ivBackButton = findViewById(R.id.back);
        tvInviteMsg = findViewById(R.id.tv_invite_msg_flyy);
        tvUserName = findViewById(R.id.user_name);
        tvOffersTokens = findViewById(R.id.tv_tokens_flyy);
        llBelowAppbar = findViewById(R.id.ll_below_appbar);
        llWalletReward = findViewById(R.id.ll_wallet_reward);
        ivLink = findViewById(R.id.iv_link);
        tvLink = findViewById(R.id.tv_link);
        llReward = findViewById(R.id.ll_wallet_reward);
        rvOffers = findViewById(R.id.rv_offers);
        rvBalances = findViewById(R.id.rec_view_balances);
        tvInviteAndEarnTitle = findViewById(R.id.tv_invite_earn_title_flyy);
        llLevel = findViewById(R.id.ll_level);
        ivLevelBadge = findViewById(R.id.iv_level_badge_flyy);
        tvLevelBadge = findViewById(R.id.tv_level_badge_flyy);
        // Opens the rewards screen with the extra from=offers. The click goes through the
        // debounced listener built with 1000 rather than a plain listener.
        llWalletReward.setOnClickListener(new FlyyDebouncedOnClickListener(1000) {
            @Override
            public void onDebouncedClick(View v) {
                Intent intent = new Intent(context, FlyyRewardsActivity.class);
                intent.putExtra("from", "offers");
                startActivity(intent);
            }
        });
        ivBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvLink.setText("Rewards");
        ivLink.setImageResource(R.drawable.ic_reward_flyy);
    }

    /**
     * Reapplies the theme colours on each call, then reads app info and wallet data from the
     * utility cache. With no app info, only the no-data card is shown. Otherwise the error cards
     * are hidden first. If the currency list is switched off, balances become INVISIBLE and keep
     * their space. If it is on but the wallet list is empty, the previous adapter stays in place.
     */
    private void setOffersPageUI(String segmentId) {
        FlyyUtility.setStatusbarColor(getWindow());
        FlyyUtility.setThemeBgColor(findViewById(R.id.ll_flyy_bg));
        FlyyUtility.setThemeBgColor(findViewById(R.id.toolbar_flyy));
        FlyyUtility.changeBackgroundThemeColor(findViewById(R.id.ll_below_appbar));
        flyyAppInfoData = FlyyUtility.getAppInfoFromSP(this);
        FlyyWalletModel flyyWalletModel = FlyyUtility.getWalletData(context);
        if (flyyAppInfoData != null) {
            llNoData.setVisibility(View.GONE);
            llApiError.setVisibility(View.GONE);
            clNoInternet.setVisibility(View.GONE);
            if (flyyWalletModel != null) {
                if (FlyyUtility.getShowCurrencyListOffers(context)) {
                    List<FlyyWalletData> list = flyyWalletModel.getFlyyWalletData();
                    if (list != null && list.size() > 0) {
                        rvBalances.setAdapter(new FlyyAdapterBalances(context, list));
                    }
                } else {
                    rvBalances.setVisibility(View.INVISIBLE);
                }
            }
            if (flyyAppInfoData.getUserName() != null) {
                tvUserName.setText(String.format("Hello %s", flyyAppInfoData.getUserName()));
            }
            flyyOffers = flyyAppInfoData.getOffers();
            if (flyyOffers != null && flyyOffers.size() > 0) {
                adapterOffers = new FlyyAdapterOffers(context, flyyOffers, segmentId);
                rvOffers.setAdapter(adapterOffers);
                String currentLevel = null;
                String levelIcon = null;
                // Takes the level and icon from the first offer with a non-empty current level.
                // For offers whose levels are "" and "Gold", index 1 supplies "Gold", and the loop
                // stops there.
                for (int i = 0; i < flyyOffers.size(); i++) {
                    if (flyyOffers.get(i).getCurrentLevel() != null && flyyOffers.get(i).getCurrentLevel().length() > 0) {
                        currentLevel = flyyOffers.get(i).getCurrentLevel();
                        levelIcon = flyyOffers.get(i).getCurrentLevelIconUrl();
                        break;
                    }
                }
                if (currentLevel != null && currentLevel.length() > 0) {
                    llLevel.setVisibility(View.VISIBLE);
                    findViewById(R.id.transparent_view_level).setVisibility(View.VISIBLE);
                    tvLevelBadge.setText(currentLevel);
                    if (levelIcon != null && levelIcon.length() > 0) {
                        FlyyUtility.setGlide(context, levelIcon, ivLevelBadge);
                    }
                } else {
                    llLevel.setVisibility(View.GONE);
                    findViewById(R.id.transparent_view_level).setVisibility(View.GONE);
                }
            }
            // Also covers a null offers list. In that case the level row keeps whatever visibility
            // it had from an earlier draw.
            if (flyyOffers == null || flyyOffers.size() == 0) {
                llNoData.setVisibility(View.VISIBLE);
            }
        } else {
            llNoData.setVisibility(View.VISIBLE);
        }
    }

    private void setUiCustomization() {
        FlyyUtility.getBackgroundImage(context, llBackground);
        FlyyUtility.getTitleFont(context, screenTitle);
        FlyyUtility.getTitleSize(context, screenTitle);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 121 matches the request sent when settings is opened in onClicked. The page is redrawn
        // from the cache whatever result code comes back.
        if (requestCode == 121) {
            setOffersPageUI(segmentId);
        }
    }

    /**
     * Chooses the action by view id. Both retry views call the same check, and any other id does
     * nothing.
     */
    public void onClicked(View view) {
        int id = view.getId();
        if (id == R.id.ll_retry_flyy || id == R.id.ll_retry_call_flyy) {
            Flyy.checkAppInfo();
        } else if (id == R.id.ll_settings_flyy) {
            startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 121);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sends 231 on every return to the foreground, including the first start, so balances pick
        // up any wallet data cached since the last draw.
        if (handler != null) {
            handler.sendEmptyMessage(231);
        }
    }

    /**
     * Handler() with no looper binds to the thread running setUpHandler, here the main thread from
     * onCreate. The anonymous subclass keeps a reference to this activity until onDestroy clears
     * its queue.
     */
    @SuppressLint("HandlerLeak")
    private void setUpHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Rebuilds the page after a 100 ms delay and passes the segment read from the
                // launch intent, so this redraw keeps it.
                if (msg.what == 120) {
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setOffersPageUI(segmentId);
                        }
                    }, 100);
                } else if (msg.what == 231) {
                    // The adapter is replaced only when the cached wallet list is non-null and
                    // non-empty. Otherwise the current balances stay on screen.
                    FlyyWalletModel flyyWalletModel = FlyyUtility.getWalletData(context);
                    if (flyyWalletModel != null && flyyWalletModel.getFlyyWalletData() != null) {
                        if (flyyWalletModel.getFlyyWalletData().size() > 0) {
                            rvBalances.setAdapter(new FlyyAdapterBalances(context, flyyWalletModel.getFlyyWalletData()));
                        }
                    }
                } else if (msg.what == 19089) {
                    // msg.obj must be a FlyyOffers. Only row 0 is replaced and redrawn, leaving
                    // the rest of the list and the level badge as they are.
                    flyyOffers.set(0, (FlyyOffers) msg.obj);
                    adapterOffers.notifyItemChanged(0);
                }
            }
        };
        offersHandler = handler;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (offersHandler != null) {
            // A null token removes every pending message and posted runnable, including a delayed
            // 120 redraw, so none of them touch the views after destruction.
            offersHandler.removeCallbacksAndMessages(null);
            // The static field is cleared only if it still holds this instance's handler, so a
            // newer instance keeps receiving messages.
            if (handler == offersHandler) {
                handler = null;
            }
        }
    }



}
