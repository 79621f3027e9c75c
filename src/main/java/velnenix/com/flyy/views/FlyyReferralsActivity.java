/*
 * Shows the user's referral history as a paged list, along with wallet balances and a refer code.
 * onCreate binds the views, sets up both lists and requests page 1. fetchReferralHistory saves
 * each successful response. Page 1 sets the name, code and page total and replaces the lists;
 * later pages append into the same lists. A scroll listener on the outer NestedScrollView requests
 * the next page when the bottom is reached, and a failed later page rolls the counter back so the
 * next scroll retries it.
 */
package velnenix.com.flyy.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import velnenix.com.flyy.R;
import velnenix.com.flyy.adapters.AdapterReferralsFlyy;
import velnenix.com.flyy.adapters.FlyyAdapterBalances;
import velnenix.com.flyy.helpers.FlyyAPIClient;
import velnenix.com.flyy.helpers.FlyyAPIInterface;
import velnenix.com.flyy.helpers.FlyyDebouncedOnClickListener;
import velnenix.com.flyy.helpers.FlyyItemDecorationWithoutLastDivider;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.model.FlyyReferralHistory;
import velnenix.com.flyy.model.FlyyReferralHistoryData;
import velnenix.com.flyy.model.FlyyUIEvent;
import velnenix.com.flyy.model.FlyyWalletData;

public class FlyyReferralsActivity extends FlyyBaseActivity {
    public RecyclerView rvReferrals;
    public Context context = this;
    public ImageView ivShare;
    public TextView userName, noReferrals;
    public List<FlyyReferralHistoryData> referralHistoryDataList;
    public RecyclerView rvBalances;
    public AdapterReferralsFlyy adapterReferralsFlyy;
    public List<FlyyWalletData> walletDataList;
    /**
     * One-based number of the last page requested. It is incremented when a request is sent, not
     * when the response arrives.
     */
    public int page = 1;
    /**
     * Stays 0 until page 1 succeeds, so no further pages are requested before then.
     */
    private int totalReferralsPageCount = 0;
    public int visibleItemCount, totalItemCount, pastVisiblesItems;
    public FlyyAdapterBalances adapterReferralBalance;
    public LinearLayout llWallet;
    public TextView referCode, share;
    public NestedScrollView nestedScrollView;
    public int offerId = -1;

    /**
     * page is final so the callback can compare it with the current field to decide about
     * rollback.
     */
    private void fetchReferralHistory(final int page) {
        FlyyAPIInterface apiInterface = FlyyAPIClient.getClient(context).create(FlyyAPIInterface.class);

        Call<FlyyReferralHistory> call = apiInterface.fetchReferralHistory(page);
        call.enqueue(new Callback<FlyyReferralHistory>() {
            @Override
            public void onResponse(Call<FlyyReferralHistory> call, Response<FlyyReferralHistory> response) {
                if (response.isSuccessful()){
                    FlyyReferralHistory flyyReferralHistory = response.body();
                    // Every successful response is saved, later pages included.
                    FlyyUtility.saveReferralHistoryData(context, flyyReferralHistory);
                    // The name and refer code are taken only from the first page.
                    if (page == 1) {
                        FlyyUtility.saveUserData(context, flyyReferralHistory.getUserName());
                        userName.setText("Hello " + FlyyUtility.getUserName(context));
                        referCode.setText(flyyReferralHistory.getReferCode());
                    }
                    if (flyyReferralHistory.isSuccess()) {
                        rvReferrals.setVisibility(View.VISIBLE);
                        noReferrals.setVisibility(View.GONE);
                        if (page == 1) {
                            // Page 1 replaces the list references and the page total. Each adapter
                            // is created once and later only notified.
                            totalReferralsPageCount = flyyReferralHistory.getTotalPages();
                            walletDataList = flyyReferralHistory.getWalletData();
                            if (adapterReferralBalance == null) {
                                adapterReferralBalance = new FlyyAdapterBalances(context, walletDataList);
                                rvBalances.setAdapter(adapterReferralBalance);
                            } else {
                                adapterReferralBalance.notifyDataSetChanged();
                            }

                            referralHistoryDataList = flyyReferralHistory.getReferrals();
                            if (adapterReferralsFlyy == null) {
                                adapterReferralsFlyy = new AdapterReferralsFlyy(context, referralHistoryDataList);
                                rvReferrals.setAdapter(adapterReferralsFlyy);
                            } else {
                                adapterReferralsFlyy.notifyDataSetChanged();
                            }
                        } else {
                            // Later pages append into the lists set on page 1 and then notify both
                            // adapters.
                            walletDataList.addAll(flyyReferralHistory.getWalletData());
                            adapterReferralBalance.notifyDataSetChanged();
                            referralHistoryDataList.addAll(flyyReferralHistory.getReferrals());
                            adapterReferralsFlyy.notifyDataSetChanged();
                        }
                    } else if (page == 1) {
                        noReferrals.setText(flyyReferralHistory.getMessage());
                        rvReferrals.setVisibility(View.GONE);
                        noReferrals.setVisibility(View.VISIBLE);
                    }
                } else if (page > 1 && FlyyReferralsActivity.this.page == page) {
                    FlyyReferralsActivity.this.page = page - 1;
                }
            }

            @Override
            public void onFailure(Call<FlyyReferralHistory> call, Throwable t) {
                if (page > 1 && FlyyReferralsActivity.this.page == page) {
                    FlyyReferralsActivity.this.page = page - 1;
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flyy_referrals);
        new FlyyUIEvent("referrals_screen_visited")
                .sendCallback();
        FlyyUtility.setThemeBgColor(findViewById(R.id.ll_flyy_bg));
        FlyyUtility.setThemeBgColor(findViewById(R.id.toolbar_flyy));
        TextView title=findViewById(R.id.title);
        title.setText("Referrals");
        rvReferrals = findViewById(R.id.rv_referrals);
        ivShare = findViewById(R.id.iv_share);
        userName = findViewById(R.id.user_name);
        rvBalances = findViewById(R.id.rec_view_balances);
        llWallet = findViewById(R.id.ll_wallet_reward);
        referCode = findViewById(R.id.refer_code);
        share = findViewById(R.id.share);
        nestedScrollView = findViewById(R.id.nested_scroll_view);
        noReferrals = findViewById(R.id.no_referrals);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        llWallet.setVisibility(View.GONE);
        FlyyUtility.changeBackgroundSecondaryThemeColor(ivShare);
        ivShare.setColorFilter(Color.parseColor(FlyyUtility.getThemeColor(context)));
        userName.setText("Hello " + FlyyUtility.getUserName(context));
        // -1 when the extra is absent; the value is passed as is when building the share link.
        offerId = getIntent().getIntExtra("flyy_offer_id", -1);

        // With nested scrolling off, the outer NestedScrollView does all the scrolling, which is
        // why paging is driven by its scroll listener rather than the RecyclerView's.
        rvReferrals.setNestedScrollingEnabled(false);
        // Gives 10 dp to the right of every balance item except the last, and 10 dp to the left of
        // the first. With three items: item 0 gets left and right, item 1 gets right only, item 2
        // gets none.
        rvBalances.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                final int spaceInPixels = FlyyUtility.dpToPx(10);
                if (parent.getChildAdapterPosition(view) < state.getItemCount() - 1)
                    outRect.right = spaceInPixels;

                if (parent.getChildAdapterPosition(view) == 0)
                    outRect.left = spaceInPixels;
            }
        });
        final LinearLayoutManager layoutManager ;
        layoutManager= new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rvReferrals.setLayoutManager(layoutManager);

        rvReferrals.addItemDecoration(new FlyyItemDecorationWithoutLastDivider(context, R.drawable.flyy_divider, FlyyUtility.dpToPx(20)));
        fetchReferralHistory(page);
        share.setOnClickListener(new FlyyDebouncedOnClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                FlyyUtility.getShareLink(context, "", offerId);
            }
        });

        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (v.getChildAt(v.getChildCount() - 1) != null) {
                    // True once the view has scrolled to the bottom of its last child, and only
                    // when moving down. Example: content 2000 px tall in an 800 px view triggers
                    // at scrollY 1200 or more.
                    if ((scrollY >= (v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight())) &&
                            scrollY > oldScrollY) {

                        visibleItemCount = layoutManager.getChildCount();
                        totalItemCount = layoutManager.getItemCount();
                        pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();

                        // Requests the next page only if pages remain and the last loaded item is
                        // reached (first visible position plus visible count covers the total).
                        if (page < totalReferralsPageCount && (visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            page += 1;
                            fetchReferralHistory(page);
                        }
                    }
                }
            }
        });
    }
}
