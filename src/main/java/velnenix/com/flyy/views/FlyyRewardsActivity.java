/*
 * Shows a user's earned rewards as a paged grid, along with wallet balances, a referral code, a
 * level badge and links to offers, the wallet or transactions. onCreate binds and themes the
 * views, starts the first rewards request and reads saved wallet and app info. A scroll listener
 * calls getRewards for later pages, which appends to flyyUserOfferList, while currPage,
 * totalRewardsCount and loadingRewards track paging. A static handler lets other code make this
 * screen rebuild its balance list. Results from system settings and from a scratch card either
 * reload the list from page one or patch one reward in place through refreshScratchCardData.
 */
package velnenix.com.flyy.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import velnenix.com.flyy.R;
import velnenix.com.flyy.adapters.FlyyAdapterBalances;
import velnenix.com.flyy.adapters.FlyyAdapterRewards;
import velnenix.com.flyy.helpers.FlyyAPIClient;
import velnenix.com.flyy.helpers.FlyyAPIInterface;
import velnenix.com.flyy.helpers.FlyyDebouncedOnClickListener;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.model.FlyyAppInfoData;
import velnenix.com.flyy.model.FlyyOffers;
import velnenix.com.flyy.model.FlyyRewards;
import velnenix.com.flyy.model.FlyySingleScratchCardData;
import velnenix.com.flyy.model.FlyyUIEvent;
import velnenix.com.flyy.model.FlyyUserOffer;
import velnenix.com.flyy.model.FlyyWalletData;
import velnenix.com.flyy.model.FlyyWalletModel;

public class FlyyRewardsActivity extends FlyyBaseActivity {

    public CardView cvReferCode, llNoData, llApiError, clNoInternet;
    public ImageView ivShare, ivLoader, ivLink, ivLevelBadge;
    public TextView referCode, userName, share, llNoDataButton, tvLink, tvLevelBadge;
    public Button tvSeeOffer;
    public LinearLayout llWallet, llRetry, llSettings, llRetryCall, llLevel;
    /**
     * Backing list shared with the rewards adapter. A first-page response replaces it, so a new
     * adapter must be built then, while later pages append to it and only notify.
     */
    public List<FlyyUserOffer> flyyUserOfferList = new ArrayList<>();
    public RecyclerView rvRewards, rvBalances;
    public FlyyAdapterRewards flyyAdapterRewards;
    /**
     * One-based page number for the rewards API. The scroll listener increments it before
     * requesting, and a scratch card refresh resets it to 1; getRewards checks this field, not its
     * parameter, to decide first-page handling.
     */
    public int currPage = 1;
    public NestedScrollView nestedScrollView;

    /**
     * Assigned in onCreate to the same object as walletHandler and cleared in onDestroy only while
     * it still points to it.
     */
    public static Handler handler;

    /**
     * Kept per instance so onDestroy can tell whether the static handler still belongs to this
     * activity.
     */
    private Handler walletHandler;

    /**
     * The first three are snapshots the scroll listener takes from gridLayoutManager.
     * totalRewardsCount comes from the last non-empty page, and showTheme from the last successful
     * response is passed to the rewards adapter.
     */
    public int visibleItemCount, totalItemCount, pastVisiblesItems, totalRewardsCount, showTheme;

    public ProgressBar resultLoader;
    public GridLayoutManager gridLayoutManager;

    public List<FlyyWalletData> flyyBalancesArrayList = new ArrayList<>();

    public boolean showScratchPopup = false;

    /**
     * True while a rewards request is in flight. The scroll listener will not start another page
     * while it is set, so fast scrolling cannot request the same page twice; both callbacks clear
     * it.
     */
    private boolean loadingRewards = false;

    /**
     * Reference of a scratch card to send to the adapter once the next first page arrives; it is
     * set to null after that lookup.
     */
    public String scRefNum = null;

    /**
     * Lets the anonymous listeners and callbacks below reach the activity as a Context.
     */
    public Context context = this;

    public ImageView currency_icon;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flyy_rewards);

        new FlyyUIEvent("rewards_screen_visited").sendCallback();

        FlyyUtility.setThemeBgColor(findViewById(R.id.ll_flyy_bg));
        FlyyUtility.setThemeBgColor(findViewById(R.id.toolbar_flyy));
        ((TextView) findViewById(R.id.title)).setText("Rewards");
        cvReferCode = findViewById(R.id.cv_refer_code);
        ivShare = findViewById(R.id.iv_share);
        referCode = findViewById(R.id.refer_code);
        share = findViewById(R.id.share);
        tvSeeOffer = findViewById(R.id.tv_see_offer);
        ivLink = findViewById(R.id.iv_link);
        tvLink = findViewById(R.id.tv_link);
        llWallet = findViewById(R.id.ll_wallet_reward);
        userName = findViewById(R.id.user_name);
        rvRewards = findViewById(R.id.rv_rewards);
        rvBalances = findViewById(R.id.rec_view_balances);
        ivLoader = findViewById(R.id.iv_loader);
        resultLoader = findViewById(R.id.result_loader);
        nestedScrollView = findViewById(R.id.nested_scroll_view);
        currency_icon = findViewById(R.id.currency_icon);
        llLevel = findViewById(R.id.ll_level);
        ivLevelBadge = findViewById(R.id.iv_level_badge_flyy);
        tvLevelBadge = findViewById(R.id.tv_level_badge_flyy);

        // The stored theme color must be a string Color.parseColor accepts, such as "#RRGGBB", or
        // this throws IllegalArgumentException.
        tvSeeOffer.setBackgroundColor(Color.parseColor(FlyyUtility.getThemeColor(context)));
        FlyyUtility.changeBackgroundSecondaryThemeColor(ivShare);
        ivShare.setColorFilter(Color.parseColor(FlyyUtility.getThemeColor(context)));
        share.setOnClickListener(new FlyyDebouncedOnClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                FlyyUtility.getShareLink(context, "", -1);
            }
        });

        // Must run before getRewards, which hides llNoData, llApiError and clNoInternet; those
        // fields are only assigned here.
        findOtherViews();

        // The wallet link's label and icon follow the same flag that the wallet button's click
        // handler checks further down.
        if (!FlyyUtility.getShowWallet(context)) {
            tvLink.setText("Transactions");
            ivLink.setImageResource(R.drawable.ic_all_transactions_flyy);
        } else {
            tvLink.setText("Wallet");
            ivLink.setImageResource(R.drawable.ic_wallet_flyy);
        }

        if (!FlyyUtility.getShowButtonInRewardsScreen(context)) {
            llWallet.setVisibility(View.GONE);
        }

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvSeeOffer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the screen was opened from offers (extra "from" equal to "offers", ignoring
                // case), finishing returns there instead of stacking a second offers screen.
                if (getIntent() != null && getIntent().hasExtra("from") && getIntent().getStringExtra("from").equalsIgnoreCase("offers")) {
                    finish();
                } else {
                    Intent intent = new Intent(context, FlyyOffersActivity.class);
                    startActivity(intent);
                }
            }
        });

        rvRewards.setNestedScrollingEnabled(false);
        // The request is asynchronous, so the layout manager and decorations set below are in
        // place before its callback attaches an adapter.
        getRewards(currPage);

        // Grid theme 1 uses the span helper and theme 2 uses two columns. Without stored app info
        // or with any other theme the helper is used.
        if (FlyyUtility.getAppInfoFromSP(this) != null) {
            if (FlyyUtility.getAppInfoFromSP(this).getScGridTheme() == 1) {
                gridLayoutManager = FlyyUtility.getRewardGridSpanCount(context);
            } else if (FlyyUtility.getAppInfoFromSP(this).getScGridTheme() == 2) {
                gridLayoutManager = new GridLayoutManager(context, 2);
            } else {
                gridLayoutManager = FlyyUtility.getRewardGridSpanCount(context);
            }
        } else {
            gridLayoutManager = FlyyUtility.getRewardGridSpanCount(context);
        }
        rvRewards.setLayoutManager(gridLayoutManager);
        rvRewards.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                // Each card gets this spacing above and to its right; the first item gets the same
                // top value.
                int totalSpace = (int) getResources().getDimension(R.dimen.reward_card_space_flyy);
                outRect.top = totalSpace;
                if (parent.getChildLayoutPosition(view) == 0) {
                    outRect.top = totalSpace;
                }
                outRect.right = totalSpace;
            }
        });

        // Load the next page once the scroll reaches the bottom
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int y, int oldScrollX, int oldY) {
                if (nestedScrollView.getChildAt(nestedScrollView.getChildCount() - 1) != null) {
                    // True when the scroll offset reaches the last child's height minus the
                    // viewport height, i.e. the bottom, and the user is scrolling down. With 3000
                    // px of content and a 1200 px viewport it fires once y is at least 1800.
                    if ((y >= (nestedScrollView.getChildAt(nestedScrollView.getChildCount() - 1).getMeasuredHeight() - nestedScrollView.getMeasuredHeight())) && y > oldY) {

                        visibleItemCount = gridLayoutManager.getChildCount();
                        totalItemCount = gridLayoutManager.getItemCount();
                        pastVisiblesItems = gridLayoutManager.findFirstVisibleItemPosition();

                        // Pages load only while no request is pending and fewer items are loaded
                        // than the server's total. The inner check asks whether the last loaded
                        // item is on screen: with 20 loaded, a total of 35, the first visible item
                        // at 14 and 6 visible, 6 + 14 >= 20, so page 3 is requested.
                        if (!loadingRewards && totalItemCount < totalRewardsCount) {
                            if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                                // The page number is raised before the call. If the call fails it
                                // stays raised, so the retry buttons in onClicked request that
                                // same page again.
                                currPage++;
                                resultLoader.setVisibility(View.VISIBLE);
                                getRewards(currPage);
                            }
                        }
                    }
                }
            }
        });

        FlyyAppInfoData flyyAppInfoData = FlyyUtility.getAppInfoFromSP(context);

        FlyyWalletModel flyyWalletModel = FlyyUtility.getWalletData(context);


        rvBalances.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int width = FlyyUtility.dpToPx(10);
                // Every balance card except the last gets a 10 dp gap on its right, and the first
                // also gets 10 dp on its left, so the row has an edge margin and even gaps.
                if (parent.getChildAdapterPosition(view) < (state.getItemCount() - 1)) {
                    outRect.right = width;
                }
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.left = width;
                }
            }
        });

        // The balances, greeting and level badge are set only when app info is saved; otherwise
        // they keep their layout defaults.
        if (flyyAppInfoData != null) {
            if (flyyWalletModel != null) {
                if (FlyyUtility.getShowCurrencyListRewards(context)) {
                    // This list is also what the wallet button uses, and it may be null if the
                    // saved wallet model has no balance list.
                    flyyBalancesArrayList = flyyWalletModel.getFlyyWalletData();
                    if (flyyBalancesArrayList != null && flyyBalancesArrayList.size() > 0) {
                        FlyyAdapterBalances flyyAdapterBalances = new FlyyAdapterBalances(context, flyyBalancesArrayList);
                        rvBalances.setAdapter(flyyAdapterBalances);
                    }
                } else {
                    rvBalances.setVisibility(View.GONE);
                }
            }

            userName.setText(new StringBuilder().append("Hello ").append(FlyyUtility.getUserName(context)).toString());

            if (flyyAppInfoData.getOffers() != null && flyyAppInfoData.getOffers().size() > 0) {
                ArrayList<FlyyOffers> flyyOffers = flyyAppInfoData.getOffers();
                String currLevel = null;
                String currLevelImg = null;
                // The first offer with a non-empty current level supplies both the level text and
                // its icon; later offers are not checked.
                for (int i = 0; i < flyyOffers.size(); i++) {
                    if (flyyOffers.get(i).getCurrentLevel() != null && flyyOffers.get(i).getCurrentLevel().length() > 0) {
                        currLevel = flyyOffers.get(i).getCurrentLevel();
                        currLevelImg = flyyOffers.get(i).getCurrentLevelIconUrl();
                        break;
                    }
                }
                if (currLevel != null && currLevel.length() > 0) {
                    llLevel.setVisibility(View.VISIBLE);
                    findViewById(R.id.transparent_view_level).setVisibility(View.VISIBLE);
                    tvLevelBadge.setText(currLevel);
                    if (currLevelImg != null && currLevelImg.length() > 0) {
                        FlyyUtility.setGlide(context, currLevelImg, ivLevelBadge);
                    }
                } else {
                    llLevel.setVisibility(View.GONE);
                    findViewById(R.id.transparent_view_level).setVisibility(View.GONE);
                }
            }
        }

        llWallet.setOnClickListener(new FlyyDebouncedOnClickListener(1000) {
            @Override
            public void onDebouncedClick(View v) {
                // With the wallet hidden, the button leads to transactions instead. A single
                // balance opens that balance's transactions directly, several show a popup to pick
                // one, and an empty or null list does nothing.
                if (!FlyyUtility.getShowWallet(context)) {
                    if (flyyBalancesArrayList != null && flyyBalancesArrayList.size() > 0) {
                        if (flyyBalancesArrayList.size() == 1) {
                            Intent intent = new Intent(context, FlyyAllTransactionActivity.class);
                            intent.putExtra("flyy_specific_wallet_data", flyyBalancesArrayList.get(0));
                            startActivity(intent);
                        } else {
                            FlyyUtility.showTransactionPopup(context, flyyBalancesArrayList);
                        }
                    }
                } else {
                    Intent intent = new Intent(context, FlyyWalletActivity.class);
                    startActivity(intent);
                }
            }
        });

        FlyyUtility.fetchWalletData(context, null);

        // Static, so senders reach the handler of whichever instance created it last, until that
        // instance is destroyed. Missing or empty wallet data leaves the current balances adapter
        // as it is.
        handler = walletHandler = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                // 231: wallet balances were refreshed
                if (msg.what == 231) {
                    // Saved wallet data is read again instead of using msg.obj, so the message is
                    // only a signal. Only the adapter is replaced; flyyBalancesArrayList, which
                    // the wallet button uses, keeps the list from onCreate.
                    FlyyWalletModel flyyWalletModelNotification = FlyyUtility.getWalletData(FlyyRewardsActivity.this.context);
                    if (flyyWalletModelNotification != null && flyyWalletModelNotification.getFlyyWalletData() != null && flyyWalletModelNotification.getFlyyWalletData().size() > 0) {
                        FlyyAdapterBalances flyyAdapterBalances = new FlyyAdapterBalances(FlyyRewardsActivity.this.context, flyyWalletModelNotification.getFlyyWalletData());
                        FlyyRewardsActivity.this.rvBalances.setAdapter(flyyAdapterBalances);
                    }
                }
            }
        };
    }

    /**
     * Binds the empty, error and offline views. When the wallet is shown, it also sets the
     * empty-state text and a See Offers button.
     */
    private void findOtherViews() {
        llNoData = findViewById(R.id.ll_no_data_flyy);
        llNoDataButton = findViewById(R.id.no_data_button);
        llApiError = findViewById(R.id.ll_api_error_flyy);
        llRetry = findViewById(R.id.ll_retry_flyy);
        llSettings = findViewById(R.id.ll_settings_flyy);
        llRetryCall = findViewById(R.id.ll_retry_call_flyy);
        clNoInternet = findViewById(R.id.cl_no_internet_flyy);

        if (FlyyUtility.getShowWallet(context)) {
            FlyyUtility.changeBackgroundThemeColor(llNoDataButton);
            ((TextView) findViewById(R.id.no_data_message)).setText("You haven't Earned any Rewards yet!");
            llNoDataButton.setText("See Offers");
            llNoDataButton.setVisibility(View.VISIBLE);
            llNoDataButton.setOnClickListener(new FlyyDebouncedOnClickListener(1000) {
                @Override
                public void onDebouncedClick(View v) {
                    Intent intent = new Intent(context, FlyyOffersActivity.class);
                    // If an offers screen is already in the task, the activities above it are
                    // cleared and it is brought forward instead of a new copy being stacked on
                    // top.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Requests one page of rewards and updates the grid and the empty, error or offline views from
     * the result. Callers always pass currPage, so the page sent matches the first-page checks
     * made against the field.
     */
    private void getRewards(int pageCount) {
        // Only the first page hides the grid behind the full-screen loader; later pages use the
        // footer loader the scroll listener shows.
        if (currPage == 1) {
            rvRewards.setVisibility(View.GONE);
            ivLoader.setVisibility(View.VISIBLE);
        }

        llNoData.setVisibility(View.GONE);
        llApiError.setVisibility(View.GONE);
        clNoInternet.setVisibility(View.GONE);

        FlyyAPIInterface flyyAPIInterface = FlyyAPIClient.getClient(this).create(FlyyAPIInterface.class);

        // Set before enqueueing and cleared in both onResponse and onFailure, so the scroll guard
        // reopens whatever the outcome.
        loadingRewards = true;
        final Call<FlyyRewards> flyyRewards = flyyAPIInterface.getRewards(pageCount);

        flyyRewards.enqueue(new Callback<FlyyRewards>() {
            @Override
            public void onResponse(Call<FlyyRewards> call, Response<FlyyRewards> response) {
                loadingRewards = false;
                ivLoader.setVisibility(View.GONE);
                llNoData.setVisibility(View.GONE);
                llApiError.setVisibility(View.GONE);
                clNoInternet.setVisibility(View.GONE);

                if (response.isSuccessful()) {
                    FlyyRewards flyyRewards = response.body();

                    // The response is saved before isSuccess is checked, so a response with
                    // isSuccess false is stored too.
                    FlyyUtility.saveRewardsData(context, flyyRewards);

                    showTheme = flyyRewards.getShowTheme();

                    if (flyyRewards.isSuccess()) {
                        FlyyUtility.saveUserData(context, flyyRewards.getUserName());

                        if (currPage == 1) {
                            if (flyyRewards.getReferCode() != null && flyyRewards.getReferCode().length() > 0) {
                                cvReferCode.setVisibility(View.VISIBLE);
                                referCode.setText(flyyRewards.getReferCode());
                            }

                            // If the server turns See Offer off, the empty-state button is hidden;
                            // tvSeeOffer is then left in whatever visibility it already had.
                            if (flyyRewards.isShowSeeOffer()) {
                                tvSeeOffer.setVisibility(View.VISIBLE);
                            } else {
                                llNoDataButton.setVisibility(View.GONE);
                            }

                            if (flyyRewards.getMessage() != null && flyyRewards.getMessage().length() > 0) {
                                ((TextView) findViewById(R.id.no_data_message)).setText(flyyRewards.getMessage());
                            }
                        }

                        userName.setText(new StringBuilder().append("Hello ").append(FlyyUtility.getUserName(context)).toString());

                        // A page counts as having rewards only when the total is positive and the
                        // list is non-empty; anything else shows the empty state on page one.
                        if (flyyRewards.getTotalCount() > 0 && flyyRewards.getFlyyUserOffers() != null && flyyRewards.getFlyyUserOffers().size() > 0) {
                            rvRewards.setVisibility(View.VISIBLE);

                            // A page shorter than perPage is the last one, e.g. 4 items with
                            // perPage 10, as is a page that reaches the total count, so the footer
                            // loader is hidden.
                            if (flyyRewards.getFlyyUserOffers().size() < flyyRewards.getPerPage() || currPage * flyyRewards.getPerPage() >= flyyRewards.getTotalCount()) {
                                resultLoader.setVisibility(View.GONE);
                            }

                            totalRewardsCount = flyyRewards.getTotalCount();

                            // Later pages append to the same list and refresh the adapter. Page
                            // one, or the first page after a reset to 1, replaces the list and
                            // builds a new adapter, which is how a scratch card refresh clears the
                            // old grid.
                            if (currPage != 1 && flyyAdapterRewards != null) {
                                flyyUserOfferList.addAll(flyyRewards.getFlyyUserOffers());
                                flyyAdapterRewards.notifyDataSetChanged();
                            } else {
                                flyyUserOfferList = flyyRewards.getFlyyUserOffers();
                                flyyAdapterRewards = new FlyyAdapterRewards(context, flyyUserOfferList, showTheme);
                                rvRewards.setAdapter(flyyAdapterRewards);
                                // After a reload triggered by a scratch card result, the card with
                                // the remembered reference is located in the new page and sent to
                                // the adapter's handler.
                                if (scRefNum != null) {
                                    for (int i = 0; i < flyyUserOfferList.size(); i++) {
                                        if (flyyUserOfferList.get(i).getRef().equals(scRefNum)) {
                                            FlyyUserOffer flyyUserOffer = flyyUserOfferList.get(i);
                                            flyyUserOfferList.set(i, flyyUserOffer);
                                            if (flyyAdapterRewards != null) {
                                                flyyAdapterRewards.notifyDataSetChanged();
                                            }
                                            if (FlyyAdapterRewards.handler != null) {
                                                // 126: show the updated scratch card
                                                Message message = Message.obtain();
                                                message.what = 126;
                                                message.obj = flyyUserOfferList.get(i);
                                                FlyyAdapterRewards.handler.sendMessage(message);
                                            }
                                            break;
                                        }
                                    }
                                    // Cleared whether or not a match was found, so a card that is
                                    // not on page one is not searched for on later pages.
                                    scRefNum = null;
                                }
                            }
                        } else {
                            // A later page with no items only hides the footer loader; the rewards
                            // already shown stay, and the empty view appears only for page one.
                            resultLoader.setVisibility(View.GONE);
                            if (currPage == 1) {
                                llNoData.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        resultLoader.setVisibility(View.GONE);
                        if (currPage == 1) {
                            llNoData.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // A non-2xx reply shows the API error view. currPage keeps its value, so a
                    // retry asks for the same page.
                    llApiError.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<FlyyRewards> call, Throwable t) {
                // Network or conversion failures show the offline view. Its settings and retry
                // actions are handled in onClicked.
                t.printStackTrace();
                loadingRewards = false;
                ivLoader.setVisibility(View.GONE);
                llNoData.setVisibility(View.GONE);
                llApiError.setVisibility(View.GONE);
                clNoInternet.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Fetches one reward by its reference and replaces the matching entry in place, so the grid
     * keeps its pages and scroll position. It then notifies the adapter and sends the updated card
     * with code 126. Failed calls, empty bodies and references not in the list change nothing.
     */
    private void refreshScratchCardData(String scRef) {
        FlyyAPIInterface flyyAPIInterface = FlyyAPIClient.getClient(this).create(FlyyAPIInterface.class);

        final Call<FlyySingleScratchCardData> singleRewardsCall = flyyAPIInterface.fetchRewardWithRef(scRef);

        singleRewardsCall.enqueue(new Callback<FlyySingleScratchCardData>() {
            @Override
            public void onResponse(Call<FlyySingleScratchCardData> call, Response<FlyySingleScratchCardData> response) {
                if (response.isSuccessful()) {
                    FlyySingleScratchCardData scratchCardData = response.body();
                    if (scratchCardData != null && scratchCardData.getFlyyUserOffer() != null) {
                        for (int i = 0; i < flyyUserOfferList.size(); i++) {
                            if (flyyUserOfferList.get(i).getRef().equals(scratchCardData.getFlyyUserOffer().getRef())) {
                                flyyUserOfferList.set(i, scratchCardData.getFlyyUserOffer());
                                if (flyyAdapterRewards != null)
                                    flyyAdapterRewards.notifyDataSetChanged();
                                if (FlyyAdapterRewards.handler != null) {
                                    Message message = Message.obtain();
                                    message.what = 126;
                                    message.obj = scratchCardData.getFlyyUserOffer();
                                    FlyyAdapterRewards.handler.sendMessage(message);
                                }
                                break;
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<FlyySingleScratchCardData> call, Throwable t) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only clears the static field while it still holds this instance's handler, so destroying
        // an older instance does not remove a newer one's handler.
        if (handler == walletHandler) {
            handler = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 121: back from the system settings; 127: back from a scratch card
        if (requestCode == 121) {
            getRewards(currPage);
        } else if (requestCode == 127) {
            if (data != null && data.getExtras() != null) {
                // A refresh flag of 1 reloads from page one and keeps the reference for the lookup
                // after loading. Without the flag, a reference alone refreshes only that card. For
                // example, flag 1 with reference R resets to page 1 and later sends R's card with
                // code 126.
                if (data.getIntExtra("refresh_sc_list", 0) == 1) {
                    showScratchPopup = true;
                    if (data.getExtras().getString("rewards_sc_ref") != null) {
                        scRefNum = data.getExtras().getString("rewards_sc_ref");
                    }
                    currPage = 1;
                    getRewards(currPage);
                } else if (data.getExtras().getString("rewards_sc_ref") != null) {
                    String scRef = data.getExtras().getString("rewards_sc_ref");
                    refreshScratchCardData(scRef);
                }
            }
        }
    }

    /**
     * Settings are opened for result 121, so returning from them reloads the current page. Both
     * retry views reload currPage directly.
     */
    public void onClicked(View view) {
        int id = view.getId();
        if (id == R.id.ll_settings_flyy) {
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            startActivityForResult(intent, 121);
        } else if (id == R.id.ll_retry_flyy || id == R.id.ll_retry_call_flyy) {
            getRewards(currPage);
        }
    }
}
