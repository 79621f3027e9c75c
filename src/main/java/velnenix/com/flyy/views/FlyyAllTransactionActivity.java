/*
 * Shows the transaction history and balance for one reward type, with a redeem button and
 * page-by-page loading as the user scrolls. onCreate chooses the reward type in this order: the
 * rewardType query parameter of a VIEW deeplink, then the flyy_prize_type extra, then the passed
 * wallet data, then the active currency. It then fills the list from wallet data already in hand,
 * or fetches page 1. fetchTransactions requests one page and either swaps in a new adapter for
 * page 1 or appends rows for later pages. currPage, totalTransactions and isLoading are shared
 * between fetchTransactions and the scroll listener, which asks for the next page. onResume resets
 * to page 1 and reloads.
 */
package velnenix.com.flyy.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import velnenix.com.flyy.Flyy;
import velnenix.com.flyy.R;
import velnenix.com.flyy.adapters.FlyyAdapterTransactions;
import velnenix.com.flyy.helpers.FlyyAPIClient;
import velnenix.com.flyy.helpers.FlyyAPIInterface;
import velnenix.com.flyy.helpers.FlyyDebouncedOnClickListener;
import velnenix.com.flyy.helpers.FlyyItemDecorationWithoutLastDivider;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.model.FlyyTransaction;
import velnenix.com.flyy.model.FlyyTransactionResponse;
import velnenix.com.flyy.model.FlyyUIEvent;
import velnenix.com.flyy.model.FlyyWalletData;
import velnenix.com.flyy.model.FlyyWalletModel;

public class FlyyAllTransactionActivity extends FlyyBaseActivity {

    public Context context = this;
    public RecyclerView rvTransactions;
    public NestedScrollView nestedScrollView;
    public TextView cashBalance;
    public TextView redeem;
    public TextView message;
    public ImageView currency_icon;
    /**
     * Rows behind the adapter: page 1 replaces this list with the response's list, and later pages
     * are added into it before the adapter is notified.
     */
    public List<FlyyTransaction> transactionsList = new ArrayList<>();
    public FlyyAdapterTransactions transactionAdapter;
    /**
     * The first three are read from the layout manager on each qualifying scroll;
     * totalTransactions is the server's full count and caps paging.
     */
    public int visibleItemCount, totalItemCount, pastVisiblesItems, totalTransactions;
    public String rewardType = "";
    /**
     * 1-based number of the last page requested; it steps back by one when a later page fails, so
     * the same page is asked for again on the next scroll.
     */
    public int currPage = 1;
    public FlyyWalletData flyyWalletData;
    public boolean showLastBoughtGiftCardPopup = false;
    /**
     * True while a request is in flight, so the scroll listener does not queue another page before
     * the previous one answers.
     */
    private boolean isLoading = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flyy_all_transaction);

        TextView title = findViewById(R.id.title);
        title.setText("Transactions");

        FlyyUtility.changeBackgroundThemeColor(findViewById(R.id.redeem));
        FlyyUtility.setThemeBgColor(findViewById(R.id.toolbar_flyy));

        showLastBoughtGiftCardPopup = getIntent().getBooleanExtra("flyy_show_last_bought_gift_card", false);

        rvTransactions = findViewById(R.id.rv_transactions);
        nestedScrollView = findViewById(R.id.nested_scroll_view);
        cashBalance = findViewById(R.id.balance);
        redeem = findViewById(R.id.redeem);
        message = findViewById(R.id.message);
        currency_icon = findViewById(R.id.currency_icon);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvTransactions.setLayoutManager(layoutManager);
        rvTransactions.addItemDecoration(new FlyyItemDecorationWithoutLastDivider(context, R.drawable.flyy_divider, FlyyUtility.convertDip2Pixels(context, 10.0f)));

        flyyWalletData = getIntent().getParcelableExtra("flyy_specific_wallet_data");

        rewardType = getIntent().getStringExtra("flyy_prize_type");

        // A deeplink opened with ACTION_VIEW can name the reward type in its rewardType query
        // parameter, which then overrides the extra read above.
        if (getIntent().getAction() != null && getIntent().getAction().equals(Intent.ACTION_VIEW)) {
            Uri Data = getIntent().getData();

            if (Data != null && Data.getQueryParameterNames() != null && Data.getQueryParameterNames().contains("rewardType") && Data.getQueryParameter("rewardType") != null) {
                rewardType = Data.getQueryParameter("rewardType");
            }
        }

        // Fallback when neither source gave a type: the passed wallet's type if there is one, else
        // element 0 of getActiveCurrencyLabelAndIcon.
        if (rewardType == null || rewardType.length() == 0) {
            if (flyyWalletData != null)
                rewardType = flyyWalletData.getRewardType();
            else
                rewardType = FlyyUtility.getActiveCurrencyLabelAndIcon(this)[0];
        }

        FlyyUIEvent callback = new FlyyUIEvent(rewardType, "transaction_screen_visited");
        callback.sendCallback();

        // Without wallet data in the intent, the stored wallet model is searched
        // case-insensitively for this reward type; if several entries match, the last one wins,
        // and if none matches flyyWalletData stays null.
        if (flyyWalletData == null) {
            FlyyWalletModel flyyWalletModel = FlyyUtility.getWalletData(FlyyAllTransactionActivity.this);
            if (flyyWalletModel != null) {
                for (FlyyWalletData walletData : flyyWalletModel.getFlyyWalletData()) {
                    if (walletData.getRewardType().equalsIgnoreCase(rewardType)) {
                        flyyWalletData = walletData;
                    }
                }
            }
        }

        redeem.setOnClickListener(new FlyyDebouncedOnClickListener(1000) {
            @Override
            public void onDebouncedClick(View v) {

                // Only an explicit false blocks redemption, and the KYC deeplink is opened when
                // one is set; a null KYC state lets the user through.
                if (Flyy.isKYCCompleted != null && !Flyy.isKYCCompleted) {
                    if (Flyy.kycDeeplink != null)
                        FlyyUtility.openDeeplinkWithWebView(context, Flyy.kycDeeplink);
                } else {
                    Intent intent;

                    // Cash wallets go to the redemption screen; any other type, or no wallet at
                    // all, goes to gift cards.
                    if (flyyWalletData != null && flyyWalletData.getRewardType().equalsIgnoreCase("Cash")) {
                        intent = new Intent(context, FlyyRedemptionActivity.class);
                        intent.putExtra("flyy_specific_wallet_data", flyyWalletData);

                    } else {
                        intent = new Intent(context, FlyyGiftCardsActivity.class);
                    }
                    intent.putExtra("flyy_specific_wallet_data", flyyWalletData);
                    context.startActivity(intent);
                }
            }
        });
        View back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Redeem is shown when the wallet's type is the active currency or Cash, and in both cases
        // only if getShowWallet allows it.
        if (flyyWalletData != null) {
            if (FlyyUtility.getActiveCurrencyLabelAndIcon(this)[0].equalsIgnoreCase(flyyWalletData.getRewardType()) && FlyyUtility.getShowWallet(context))
                redeem.setVisibility(View.VISIBLE);
            if (flyyWalletData.getRewardType().equalsIgnoreCase("Cash")) {
                if (FlyyUtility.getShowWallet(context))
                    redeem.setVisibility(View.VISIBLE);
                message.setText(flyyWalletData.getWalletMessage());
                message.setVisibility(View.VISIBLE);
                // A non-redeemable Cash wallet keeps the button visible but disabled and greyed
                // out. The cast requires the button's layout background to be a GradientDrawable.
                if (flyyWalletData != null && flyyWalletData.isRedeemable()) {
                    redeem.setEnabled(true);
                    FlyyUtility.changeBackgroundThemeColor(redeem);
                } else {
                    redeem.setEnabled(false);
                    GradientDrawable redeemBackground = (GradientDrawable) redeem.getBackground();
                    redeemBackground.setColor(ContextCompat.getColor(context, R.color.color_deactivated));
                }
            }
            cashBalance.setText(FlyyUtility.setRewardTextWithIcon(this, flyyWalletData.getBalance(), flyyWalletData.getRewardType(), flyyWalletData.getRewardIcon(), currency_icon));
            // Transactions bundled with the wallet data are shown at once without a request; a
            // null or empty list falls back to fetching page 1.
            totalTransactions = flyyWalletData.getTransactionsCount();
            transactionsList = flyyWalletData.getFlyyTransactions();
            if (transactionsList != null && transactionsList.size() > 0) {
                transactionAdapter = new FlyyAdapterTransactions(this, transactionsList, totalTransactions, showLastBoughtGiftCardPopup, flyyWalletData);
                rvTransactions.setAdapter(transactionAdapter);
            } else {
                fetchTransactions(currPage);
            }
        } else {
            fetchTransactions(currPage);
        }

        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Example: content 3000px tall in a 1000px viewport triggers at scrollY 2000 or
                // more, and only while scrolling downward.
                if (view.getChildAt(view.getChildCount() - 1) != null) {
                    // load the next page once scrolled down to the bottom of the content
                    if (scrollY >= (view.getChildAt(view.getChildCount() - 1).getMeasuredHeight() - view.getMeasuredHeight()) &&
                            scrollY > oldScrollY) {

                        visibleItemCount = layoutManager.getChildCount();
                        totalItemCount = layoutManager.getItemCount();
                        pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();

                        // Loads more only when idle, when fewer rows are held than the server
                        // total, and when the last held row is on screen. Example: total 25, 10
                        // loaded, first visible at 6 with 4 visible gives 6+4 >= 10, so page 2 is
                        // requested.
                        if (!isLoading && (totalItemCount < totalTransactions) && (visibleItemCount) + pastVisiblesItems >= totalItemCount) {
                            currPage += 1;
                            fetchTransactions(currPage);
                        }
                    }
                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the screen reloads from page 1, which replaces the adapter so new
        // transactions and the current balance appear.
        currPage = 1;
        fetchTransactions(currPage);

    }

    /**
     * Requests one page for the current rewardType asynchronously; Retrofit on Android delivers
     * the callbacks on the main thread, so they can touch views directly.
     */
    private void fetchTransactions(int pageNo) {

        isLoading = true;
        FlyyAPIInterface userDetailsInterface = FlyyAPIClient.getClient(context).create(FlyyAPIInterface.class);
        Call<FlyyTransactionResponse> call = userDetailsInterface.getMyCashTransactions(pageNo, rewardType);
        call.enqueue(new Callback<FlyyTransactionResponse>() {
            @Override
            public void onResponse(Call<FlyyTransactionResponse> call, Response<FlyyTransactionResponse> response) {
                isLoading = false;
                if (response.isSuccessful()) {
                    FlyyTransactionResponse flyyTransactionResponse = response.body();
                    // The body is saved before it is checked, even when it reports failure; only a
                    // successful body updates the screen.
                    FlyyUtility.saveTransactionData(FlyyAllTransactionActivity.this.context, flyyTransactionResponse);
                    if (flyyTransactionResponse != null && flyyTransactionResponse.isSuccess()) {

                        // The server's log count becomes the paging limit that the scroll listener
                        // checks.
                        totalTransactions = flyyTransactionResponse.getLogsCount();
                        // Page 1 also refreshes the wallet data, resets the balance text and
                        // builds a fresh adapter. Later pages only append rows and notify the
                        // existing adapter.
                        if (pageNo == 1) {
                            FlyyUtility.fetchWalletData(FlyyAllTransactionActivity.this.context, null);
                            cashBalance.setText(FlyyUtility.setRewardTextWithIcon(context, flyyTransactionResponse.getBalance(), flyyTransactionResponse.getRewardType(), flyyTransactionResponse.getRewardIcon(), currency_icon));

                            transactionsList = flyyTransactionResponse.getFlyyTransactions();
                            transactionAdapter = new FlyyAdapterTransactions(FlyyAllTransactionActivity.this.context, transactionsList, totalTransactions, showLastBoughtGiftCardPopup, flyyWalletData);
                            rvTransactions.setAdapter(transactionAdapter);
                        } else {
                            transactionsList.addAll(flyyTransactionResponse.getFlyyTransactions());
                            transactionAdapter.notifyDataSetChanged();
                        }
                    }
                } else if (pageNo > 1 && currPage == pageNo) {
                    currPage = pageNo - 1;
                }
            }

            @Override
            public void onFailure(Call<FlyyTransactionResponse> call, Throwable t) {
                t.printStackTrace();
                isLoading = false;
                // A network failure gets the same rollback, plus a toast saying that more rows
                // could not be loaded.
                if (pageNo > 1 && currPage == pageNo) {
                    currPage = pageNo - 1;
                    FlyyUtility.showToast(context, "Unable to load more transactions");
                }

            }
        });
    }
}
