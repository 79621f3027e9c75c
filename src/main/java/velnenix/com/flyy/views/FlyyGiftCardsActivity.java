/*
 * Lists the gift cards fetched from the server, under the user's active currency balance. onCreate
 * binds views and resolves the wallet data, taken from the intent or else from stored wallet data
 * matched on the active currency label. It then shows the stored balance, sets up the list and
 * calls getGiftCards, whose callback fills the list or shows the no-data or no-internet card. The
 * static handler lets other code report tokens spent so the shown balance drops, and onDestroy
 * clears it only if this instance still owns it. Retry refetches at once, and settings refetches
 * on return if a connection exists.
 */
package velnenix.com.flyy.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import velnenix.com.flyy.R;
import velnenix.com.flyy.adapters.FlyyAdapterGiftCardsFlyy;
import velnenix.com.flyy.helpers.FlyyAPIClient;
import velnenix.com.flyy.helpers.FlyyAPIInterface;
import velnenix.com.flyy.helpers.FlyyItemDecorationWithoutLastDivider;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.model.FlyyGiftCard;
import velnenix.com.flyy.model.FlyyGiftCardData;
import velnenix.com.flyy.model.FlyyUIEvent;
import velnenix.com.flyy.model.FlyyWalletData;
import velnenix.com.flyy.model.FlyyWalletModel;

public class FlyyGiftCardsActivity extends FlyyBaseActivity implements View.OnClickListener {
    public RecyclerView rvGiftCards;
    public CardView llNoDataFound, clNoInternet;
    public LinearLayout llRetry, llSettings, llProgressBar;
    public Context context = this;
    public Toolbar toolbar;
    public TextView title, tokenBalance;
    public ImageView ivBack, currency_icon;
    public ProgressBar noInternetProgressBar;
    /**
     * Static so it can be reached without an activity reference. Each onCreate replaces it with a
     * handler bound to the newest instance's views, cleared when that instance is destroyed.
     */
    public static Handler handler;
    private Handler giftCardsHandler;
    public int currentTokenBalance;
    public FlyyWalletData flyyWalletData;

    private void initializeUiElements() {
        toolbar = findViewById(R.id.toolbar_flyy);
        rvGiftCards = findViewById(R.id.rv_gift_cards);
        llNoDataFound = findViewById(R.id.ll_no_data_flyy);
        llRetry = findViewById(R.id.ll_retry_flyy);
        llSettings = findViewById(R.id.ll_settings_flyy);
        clNoInternet = findViewById(R.id.cl_no_internet_flyy);
        llProgressBar = findViewById(R.id.ll_progress_bar);
        title = findViewById(R.id.title);
        noInternetProgressBar = findViewById(R.id.no_internet_progress_bar_flyy);
        tokenBalance = findViewById(R.id.token_balance);
        currency_icon = findViewById(R.id.currency_icon);
        ivBack = findViewById(R.id.back);
        // Back clicks are routed to this activity's onClick.
        ivBack.setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_flyy_gift_cards);
        initializeUiElements();
        setSupportActionBar(toolbar);
        flyyWalletData = getIntent().getParcelableExtra("flyy_specific_wallet_data");
        new FlyyUIEvent("gift_cards_list_screen_visited").sendCallback();

        // Without the extra, the wallet entry is chosen by an exact match of its reward type
        // against index 0 of the active currency label array. The loop does not break, so the last
        // match wins, and with no match the field stays null.
        if (flyyWalletData == null) {
            FlyyWalletModel walletModel = FlyyUtility.getWalletData(context);
            if (walletModel != null) {
                for (FlyyWalletData walletData : walletModel.getFlyyWalletData()) {
                    if (walletData.getRewardType().equals(FlyyUtility.getActiveCurrencyLabelAndIcon(context)[0])) {
                        flyyWalletData = walletData;
                    }
                }
            }
        }

        title.setText(getString(R.string.gift_cards_flyy));
        // The balance shown comes from FlyyUtility's stored active balance, and the handler below
        // lowers it.
        currentTokenBalance = FlyyUtility.getActiveCurrencyBalance(context);
        tokenBalance.setText(FlyyUtility.setActiveRewardText(context, currentTokenBalance, currency_icon, false));

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvGiftCards.setLayoutManager(linearLayoutManager);
        rvGiftCards.setNestedScrollingEnabled(false);
        rvGiftCards.addItemDecoration(new FlyyItemDecorationWithoutLastDivider(context, R.drawable.flyy_wallet_fragment_divider, FlyyUtility.convertDip2Pixels(context, 10)));
        getGiftCards();

        // msg.what carries the tokens spent. The shown balance becomes the running balance minus
        // that amount, e.g. 300 − 50 = 250.
        handler = giftCardsHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                currentTokenBalance -= msg.what;
                tokenBalance.setText(FlyyUtility.setActiveRewardText(context, currentTokenBalance, currency_icon, false));
            }
        };
    }

    /**
     * Enqueues an asynchronous request, and both callbacks first hide the loading and retry
     * spinners.
     */
    private void getGiftCards() {
        FlyyAPIInterface flyyAPIInterface = FlyyAPIClient.getClient(context).create(FlyyAPIInterface.class);
        flyyAPIInterface.getGiftCards().enqueue(new Callback<FlyyGiftCard>() {
            @Override
            public void onResponse(Call<FlyyGiftCard> call, Response<FlyyGiftCard> response) {
                llProgressBar.setVisibility(View.GONE);
                noInternetProgressBar.setVisibility(View.GONE);
                // An HTTP error, a null body, a false success flag or an empty list each end in
                // the no-data card; only a non-empty list gets an adapter.
                if (response.isSuccessful()) {
                    FlyyGiftCard flyyGiftCard = response.body();
                    // The body is handed to saveGiftCardData before any null or success check.
                    FlyyUtility.saveGiftCardData(context, flyyGiftCard);
                    if (flyyGiftCard != null) {
                        if (flyyGiftCard.getSuccess()) {
                            llNoDataFound.setVisibility(View.GONE);
                            clNoInternet.setVisibility(View.GONE);
                            List<FlyyGiftCardData> giftCards = flyyGiftCard.getGiftCards();
                            if (giftCards.size() > 0) {
                                // The adapter gets the wallet data resolved in onCreate, which may
                                // be null.
                                rvGiftCards.setAdapter(new FlyyAdapterGiftCardsFlyy(context, giftCards, flyyWalletData));
                            } else
                                llNoDataFound.setVisibility(View.VISIBLE);
                        } else
                            llNoDataFound.setVisibility(View.VISIBLE);
                    } else
                        llNoDataFound.setVisibility(View.VISIBLE);
                } else
                    llNoDataFound.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(Call<FlyyGiftCard> call, Throwable t) {
                llProgressBar.setVisibility(View.GONE);
                noInternetProgressBar.setVisibility(View.GONE);
                // A network failure shows the no-internet card and hides the no-data card.
                clNoInternet.setVisibility(View.VISIBLE);
                llNoDataFound.setVisibility(View.GONE);
                t.printStackTrace();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 571 is the request code onClicked uses to open system settings. On return the list is
        // fetched again only if a connection is available, and otherwise a toast asks the user to
        // connect.
        if (requestCode == 571) {
            if (FlyyUtility.isConnectingToInternet(this))
                getGiftCards();
            else
                FlyyUtility.showToast(this, getString(R.string.connect_to_internet_to_continue_flyy));
        }
    }

    @Override
    public void onDestroy() {
        // A newer instance's onCreate may already have replaced the static handler, so the
        // comparison makes sure only this instance's own handler is cleared.
        if (handler == giftCardsHandler) {
            handler = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) finish();
    }

    public void onClicked(View view) {
        int id = view.getId();
        // Both retry ids show the retry spinner and fetch again, while the settings id opens
        // system settings for a result with code 571.
        if (id == R.id.ll_retry_flyy || id == R.id.ll_retry_call_flyy) {
            noInternetProgressBar.setVisibility(View.VISIBLE);
            getGiftCards();
        } else if (id == R.id.ll_settings_flyy) {
            startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 571);
        }
    }
}
