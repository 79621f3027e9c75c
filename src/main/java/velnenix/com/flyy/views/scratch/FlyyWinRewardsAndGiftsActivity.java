/*
 * Runs a stamp-campaign screen. It loads the user's stamp data through Retrofit, then shows the
 * stamp grid, the stamp rules, the gifts sent and the shared gifts that can be recalled, and lets
 * the user gift a stamp or share a request link. onCreate wires the views, starts a fetch, handles
 * an ACTION_VIEW deep link and installs a static Handler that other code posts to, to refresh data
 * or drop a shared gift. userStampsResponse is the shared state: the fetch callback sets it, and
 * setUi and showGiftDialog read it, so a request link that arrives before the data is parked in
 * pendingRequestLinkId. Four display methods switch the panels, each making one of main content,
 * loading, no data or no internet visible and hiding the rest, and all of them keep the API-error
 * card hidden.
 */
package velnenix.com.flyy.views.scratch;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;

import net.cachapa.expandablelayout.ExpandableLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import velnenix.com.flyy.Flyy;
import velnenix.com.flyy.R;
import velnenix.com.flyy.adapters.scratch.AdapterGiftSentTo;
import velnenix.com.flyy.adapters.scratch.AdapterGiftShared;
import velnenix.com.flyy.adapters.scratch.AdapterRewardsAndGifts;
import velnenix.com.flyy.adapters.scratch.AdapterStampRules;
import velnenix.com.flyy.helpers.DebouncedOnClickListener;
import velnenix.com.flyy.helpers.EqualSpaceItemDecoration;
import velnenix.com.flyy.helpers.FlyyAPIClient;
import velnenix.com.flyy.helpers.FlyyAPIInterface;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.helpers.OnAnyActionsClicked;
import velnenix.com.flyy.helpers.SpaceItemDecoration;
import velnenix.com.flyy.model.FlyyUIEvent;
import velnenix.com.flyy.model.scratch.GiftSharedDataResponse;
import velnenix.com.flyy.model.scratch.ShareLinkResponseObj;
import velnenix.com.flyy.model.scratch.SharedGiftsObject;
import velnenix.com.flyy.model.scratch.UserStampsResponse;
import velnenix.com.flyy.views.FlyyBaseActivity;

/**
 * Adapters are built with this activity as their context, and the OnAnyActionsClicked callbacks
 * onLinkSuccess and onAllStampsLoaded are overridden here.
 */
public class FlyyWinRewardsAndGiftsActivity extends FlyyBaseActivity implements OnAnyActionsClicked {
    /**
     * Static so code outside the activity can post messages to the current instance. setUpHandler
     * sets it, and onDestroy clears it only if it still holds this instance's own handler, so
     * destroying an older instance does not wipe a newer one's.
     */
    public static Handler handler;
    /**
     * Remembers which handler this instance installed, for the identity check in onDestroy.
     */
    private Handler ownHandler;
    /**
     * Static, and reset by handleDeepLinking on every onCreate, so it reflects whether the most
     * recently created instance was opened through ACTION_VIEW.
     */
    public static boolean isFromDeepLinking = false;
    /**
     * Initialised at construction, before onCreate runs. It is used as the Context for the main
     * grid layout manager and for saving the campaign id.
     */
    public Context context = this;

    private LinearLayout llSettings;
    private LinearLayout llRetryCall;
    private LinearLayout llRetry;
    private CardView llApiError;
    private CardView clNoData;
    private CardView clNoInternet;
    public ImageView ivClose;
    public TextView tvRequest;
    private TextView title;
    public TextView tvGift;
    public RecyclerView rvRewardsIcons;
    public RecyclerView rvStampRules;
    public RecyclerView rvGiftSentTo;
    public RecyclerView rvSharedGifts;
    private AdapterRewardsAndGifts adapterRewardsAndGifts;
    public AdapterGiftShared adapterGiftShared;
    /**
     * Stays null until the first successful fetch and is replaced on each later success.
     * showGiftDialog dereferences it without a check, so its callers test it first.
     */
    private UserStampsResponse userStampsResponse;
    public TextView tvStampTitle;
    public TextView tvStampDesc;
    public TextView tvNoSentToGiftMsg;
    public ImageView ivGiftLogo;
    public LinearLayout llGiftBoardTitle;
    public ImageView ivGiftBoard;
    public LinearLayout llGiftBoardDetails;
    private GridLayoutManager gridLayoutManager;
    private LinearLayoutManager linearLayoutManager;
    public NestedScrollView nsMainContent;
    public CardView clLoading;
    public ShimmerFrameLayout shimmerFrameLayout;
    private ProgressDialog mProgressDialog;
    /**
     * Set by onLinkSuccess together with shareMessage.
     */
    private String shareLink;
    private String shareMessage;
    private Dialog giftDialog;
    private Dialog claimGiftDialog;
    /**
     * Id of the campaign from the last successful fetch; it is also saved to shared preferences as
     * the live campaign id.
     */
    private int campaignId;
    /**
     * Link id of a request deep link that arrived before stamp data existed. The fetch callback
     * opens the gift dialog with it once and then clears it.
     */
    private String pendingRequestLinkId;
    private ExpandableLayout expandableLayoutGiftsLayout;
    public TextView text;
    /**
     * Backs adapterGiftShared. setUi adopts the response's list on the first bind and afterwards
     * refills this same list in place, so the adapter keeps pointing at it. Handler message 125
     * removes entries from it.
     */
    public ArrayList<SharedGiftsObject> sharedGiftsObjectArrayList = new ArrayList<>();
    public LinearLayout llNoGiftsToRecall;
    private static final String SHARE_FILE_NAME = "avengers";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flyy_win_gifts_and_rewards);
        // Applies the theme colour to the screen background and to both action buttons.
        FlyyUtility.changeBackgroundThemeColor(findViewById(R.id.ll_flyy_bg));
        FlyyUtility.changeBackgroundThemeColor(findViewById(R.id.tv_gift));
        FlyyUtility.changeBackgroundThemeColor(findViewById(R.id.tv_request));
        findViewById(R.id.back).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                }
        );
        // Views must be bound before any fetch callback runs, because the callbacks write to them.
        // Retrofit delivers callbacks on the main thread after onCreate returns, so
        // handleDeepLinking still sees userStampsResponse as null on first creation.
        initializeUiElements();
        fetchUserStampsData(true);
        handleDeepLinking();
        setUpHandler();
    }

    /**
     * Reads the incoming ACTION_VIEW URL. Its last path segment is the link id: for
     * "x/shares/gift/AB12", appLinkUri is "AB12". If there is no slash, lastIndexOf gives -1, the
     * start index becomes 0 and the whole string is used.
     */
    private void handleDeepLinking() {
        if (getIntent() != null && getIntent().getAction() != null
                && getIntent().getAction().equals(Intent.ACTION_VIEW)) {
            isFromDeepLinking = true;
            String url = getIntent().getDataString();
            String appLinkUri = url.substring(url.lastIndexOf('/') + 1);
            // A gift link fetches the shared gift's data for the live campaign and, on a
            // successful body, shows the claimed dialog. A body that reports failure shows its
            // message as a toast.
            if (url.contains("shares/" + "gift")) {
                FlyyAPIInterface apiService = FlyyAPIClient.getClient(this).create(FlyyAPIInterface.class);
                Call<GiftSharedDataResponse> call = apiService.getGiftSharedData(appLinkUri, FlyyUtility.getLiveCampaignIdFromSP(this));

                call.enqueue(new Callback<GiftSharedDataResponse>() {
                    @Override
                    public void onResponse(Call<GiftSharedDataResponse> call, Response<GiftSharedDataResponse> response) {
                        if (response.isSuccessful()) {
                            if (response.body() != null && response.body().isSuccess()) {
                                showGiftClaimedDialog(response.body());
                            } else {
                                Toast.makeText(FlyyWinRewardsAndGiftsActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<GiftSharedDataResponse> call, Throwable t) {
                        // Only logs the error; the panels are left as they are.
                        t.printStackTrace();
                    }
                });
            } else if (url.contains("shares/" + "request")) {
                // showGiftDialog reads userStampsResponse, so a request link is acted on only when
                // stamp data is already held. Otherwise it is kept and opened once stamp data arrives.
                if (userStampsResponse != null) {
                    showGiftDialog(appLinkUri);
                } else {
                    pendingRequestLinkId = appLinkUri;
                }
            }
            // A second quiet refresh runs next to the one from onCreate. Whichever succeeds first
            // opens any parked request link and clears it, so the later one finds it null and does
            // not open the dialog again.
            fetchUserStampsData(false);
        } else {
            // Any non-deep-link start resets the static flag left by an earlier instance.
            isFromDeepLinking = false;
        }
    }

    private void initializeUiElements() {
        title = (TextView) findViewById(R.id.title);
        ivClose = (ImageView) findViewById(R.id.iv_close);
        rvRewardsIcons = (RecyclerView) findViewById(R.id.rv_rewards_icons);
        tvGift = (TextView) findViewById(R.id.tv_gift);
        tvRequest = (TextView) findViewById(R.id.tv_request);
        rvStampRules = (RecyclerView) findViewById(R.id.rv_stamps_rules);
        ivGiftBoard = (ImageView) findViewById(R.id.iv_arrow_gift_board);
        llGiftBoardDetails = (LinearLayout) findViewById(R.id.ll_gift_board_details);
        ivGiftLogo = (ImageView) findViewById(R.id.iv_gift_logo);
        tvStampTitle = (TextView) findViewById(R.id.tv_stamp_title);
        tvStampDesc = (TextView) findViewById(R.id.tv_stamp_desc);
        rvGiftSentTo = (RecyclerView) findViewById(R.id.rv_gift_sent_to);
        rvSharedGifts = (RecyclerView) findViewById(R.id.rv_shared_gifts);
        llGiftBoardTitle = (LinearLayout) findViewById(R.id.ll_gift_board_title);

        clNoData = (CardView) findViewById(R.id.ll_no_data_flyy);
        llApiError = (CardView) findViewById(R.id.ll_api_error_flyy);
        llRetry = (LinearLayout) findViewById(R.id.ll_retry_flyy);
        llSettings = (LinearLayout) findViewById(R.id.ll_settings_flyy);
        llRetryCall = (LinearLayout) findViewById(R.id.ll_retry_call_flyy);
        clNoInternet = (CardView) findViewById(R.id.cl_no_internet_flyy);
        nsMainContent = (NestedScrollView) findViewById(R.id.ns_main_content);
        clLoading = (CardView) findViewById(R.id.cl_loading);
        expandableLayoutGiftsLayout = (ExpandableLayout) findViewById(R.id.expandable_layout_gifts);
        text = (TextView) findViewById(R.id.text);
        tvNoSentToGiftMsg = (TextView) findViewById(R.id.tv_no_sent_to_gifts_msg);
        llNoGiftsToRecall = (LinearLayout) findViewById(R.id.ll_no_gifts_to_recall);

        //Shimmer layout
        shimmerFrameLayout = (ShimmerFrameLayout) findViewById(R.id.shimmer_frame_layout);
        // The shimmer keeps running until onAllStampsLoaded stops and hides it.
        shimmerFrameLayout.startShimmer();

        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // This manager stays attached to rvRewardsIcons even after showGiftDialog reassigns the
        // field to the dialog's own manager.
        gridLayoutManager = new GridLayoutManager(context, 3);

        rvRewardsIcons.setNestedScrollingEnabled(false);
        rvRewardsIcons.setLayoutManager(gridLayoutManager);
        rvRewardsIcons.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view,
                                       RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // With d = dpToPx(10): position 3 is column 0 and gets left d, right d/2; position
                // 4 is column 1 and gets d/2 on both sides; position 5 is column 2 and gets left
                // d/2, right d.
                int mItemOffset = FlyyUtility.dpToPx(10);
                // full offset on the outer edges of the 3-column grid, half between columns
                outRect.bottom = mItemOffset;
                if (parent.getChildAdapterPosition(view) % 3 == 0) {
                    outRect.left = mItemOffset;
                } else {
                    outRect.left = mItemOffset / 2;
                }
                if (parent.getChildAdapterPosition(view) % 3 == 2) {
                    outRect.right = mItemOffset;
                } else {
                    outRect.right = mItemOffset / 2;
                }
            }
        });
        rvStampRules.setLayoutManager(linearLayoutManager);
        rvStampRules.setNestedScrollingEnabled(false);
        rvStampRules.addItemDecoration(new SpaceItemDecoration(Flyy.convertDip2Pixels(this, 20), Flyy.convertDip2Pixels(this, 14)));
        // Each RecyclerView gets its own new GridLayoutManager, because one layout manager can
        // only be attached to one RecyclerView.
        rvGiftSentTo.setLayoutManager(new GridLayoutManager(this, 3));
        rvGiftSentTo.setNestedScrollingEnabled(false);
        rvGiftSentTo.addItemDecoration(new EqualSpaceItemDecoration(Flyy.convertDip2Pixels(this, 5)));

        rvSharedGifts.setLayoutManager(new GridLayoutManager(this, 3));
        rvSharedGifts.setNestedScrollingEnabled(false);
        rvSharedGifts.addItemDecoration(new EqualSpaceItemDecoration(Flyy.convertDip2Pixels(this, 5)));
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Clicks within 1000 ms of the last are ignored. Passing null marks a gift started from
        // the button rather than from a request link, and nothing opens until stamp data has
        // loaded.
        tvGift.setOnClickListener(new DebouncedOnClickListener(1000) {
            @Override
            public void onDebouncedClick(View v) {
                if (userStampsResponse != null) {
                    showGiftDialog(null);
                }
            }
        });
        // The progress dialog stays up until fetchShareRequestUrl's callback or onPause dismisses
        // it.
        tvRequest.setOnClickListener(new DebouncedOnClickListener(1000) {
            @Override
            public void onDebouncedClick(View v) {
                String sharedText = getString(R.string.preparing_to_request);
                showSharePrepareDialog(sharedText);
                fetchShareRequestUrl();
            }
        });
        expandableLayoutGiftsLayout.setOnExpansionUpdateListener(new ExpandableLayout.OnExpansionUpdateListener() {
            @Override
            public void onExpansionUpdate(float expansionFraction, int state) {
                // 2: expanding
                if (state == 2) {
                    // Scrolls the page to the bottom so the section being opened comes into view.
                    nsMainContent.fullScroll(View.FOCUS_DOWN);
                }
            }
        });
        llGiftBoardTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the gifts section and swaps the arrow icon to match the new state.
                if (expandableLayoutGiftsLayout.isExpanded()) {
                    expandableLayoutGiftsLayout.setExpanded(false);
                    ivGiftBoard.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_down_flyy));
                } else {
                    expandableLayoutGiftsLayout.setExpanded(true);
                    ivGiftBoard.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_up_flyy));
                }
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private void setUpHandler() {
        // The no-argument Handler binds to the looper of the calling thread, which here is the
        // main thread, so handleMessage can touch views.
        handler = ownHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // Message 123 refreshes the data without the loading panel and closes the
                    // latest gift dialog, if one was ever created.
                    case 123:
                        fetchUserStampsData(false);
                        if (giftDialog != null) {
                            giftDialog.dismiss();
                        }
                        break;
                    case 2:
                        // adapterRewardsAndGifts is only set by showGiftDialog, so the count
                        // update is skipped until a gift dialog has been opened. The refresh runs
                        // in either case.
                        if (adapterRewardsAndGifts != null && msg.obj != null) {
                            adapterRewardsAndGifts.updateGiftCount((String) msg.obj);
                        }
                        fetchUserStampsData(false);
                        break;
                    case 125:
                        // msg.obj carries the shared gift's id. Every entry whose id matches it,
                        // with case ignored, is removed and the adapter is told the data changed.
                        String giftSharedId = msg.obj.toString();
                        for (int i = 0; i < sharedGiftsObjectArrayList.size(); i++) {
                            if (sharedGiftsObjectArrayList.get(i).getId().equalsIgnoreCase(giftSharedId) && sharedGiftsObjectArrayList.size() > 0) {
                                sharedGiftsObjectArrayList.remove(i);
                                adapterGiftShared.notifyDataSetChanged();
                            }
                        }
                        // When the last shared gift is gone, the recall section is hidden.
                        if (sharedGiftsObjectArrayList.size() == 0) {
                            llNoGiftsToRecall.setVisibility(View.GONE);
                        }
                        break;
                }
            }
        };
    }

    /**
     * toShowLoading is true only from onCreate; every refresh passes false so the current content
     * stays on screen while the request runs. On success the body is stored and rendered. A body
     * reporting failure or a non-2xx reply shows the no-data panel, and a transport failure shows
     * the no-internet panel.
     */
    private void fetchUserStampsData(boolean toShowLoading) {
        if (toShowLoading)
            displayLoading();
        FlyyAPIInterface apiService = FlyyAPIClient.getClient(this).create(FlyyAPIInterface.class);
        Call<UserStampsResponse> call = apiService.fetchUserStamps(FlyyUtility.getLiveCampaignIdFromSP(this));
        call.enqueue(new Callback<UserStampsResponse>() {
            @Override
            public void onResponse(Call<UserStampsResponse> call, Response<UserStampsResponse> response) {
                // Main content is shown first and then swapped for the no-data panel in the two
                // failure branches below.
                displayMainContent();
                if (response.isSuccessful()) {
                    if (response.body() != null && response.body().isSuccess()) {
                        userStampsResponse = response.body();
                        title.setText(userStampsResponse.getName());
                        campaignId = userStampsResponse.getId();
                        // The visit event carries the campaign id here. The failure branch sends
                        // the same event name without an id.
                        new FlyyUIEvent(campaignId, "stamp_campaign_screen_visited").sendCallback();
                        FlyyUtility.saveLiveCampaignIdToSP(context, campaignId);
                        // setUi runs before the parked link is opened; showGiftDialog needs
                        // userStampsResponse, which is set just above.
                        setUi();
                        if (pendingRequestLinkId != null) {
                            showGiftDialog(pendingRequestLinkId);
                            // Cleared after use so later refreshes do not reopen the dialog.
                            pendingRequestLinkId = null;
                        }
                    } else {
                        displayNothingToShow();
                        new FlyyUIEvent("stamp_campaign_screen_visited").sendCallback();
                    }
                } else {
                    displayNothingToShow();
                }
            }

            @Override
            public void onFailure(Call<UserStampsResponse> call, Throwable t) {
                t.printStackTrace();
                displayNoInternetLayout();
            }
        });
    }

    /**
     * Shows the loading card and hides the other panels; only the first fetch from onCreate calls
     * it.
     */
    private void displayLoading() {
        nsMainContent.setVisibility(View.GONE);
        clLoading.setVisibility(View.VISIBLE);
        clNoData.setVisibility(View.GONE);
        llApiError.setVisibility(View.GONE);
        clNoInternet.setVisibility(View.GONE);
    }


    private void displayMainContent() {
        clLoading.setVisibility(View.GONE);
        clNoData.setVisibility(View.GONE);
        llApiError.setVisibility(View.GONE);
        clNoInternet.setVisibility(View.GONE);
        nsMainContent.setVisibility(View.VISIBLE);
    }

    private void displayNothingToShow() {
        nsMainContent.setVisibility(View.GONE);
        clLoading.setVisibility(View.GONE);
        clNoData.setVisibility(View.VISIBLE);
        llApiError.setVisibility(View.GONE);
        clNoInternet.setVisibility(View.GONE);
    }

    private void displayNoInternetLayout() {
        nsMainContent.setVisibility(View.GONE);
        clLoading.setVisibility(View.GONE);
        clNoData.setVisibility(View.GONE);
        llApiError.setVisibility(View.GONE);
        clNoInternet.setVisibility(View.VISIBLE);
    }

    /**
     * Renders the stored response into the views. It is called after every successful fetch, so
     * each step overwrites what the last call set.
     */
    private void setUi() {
        if (userStampsResponse != null) {
            displayMainContent();
            // The logo is loaded only for a non-empty URL; otherwise the previous image stays.
            if (userStampsResponse != null && userStampsResponse.getSingleStampRuleObject() != null && userStampsResponse.getSingleStampRuleObject().getLogo() != null && userStampsResponse.getSingleStampRuleObject().getLogo().length() > 0) {
                FlyyUtility.setGlideCircleWithLoader(ivGiftLogo.getContext(), userStampsResponse.getSingleStampRuleObject().getLogo(), ivGiftLogo);
            }
            if (userStampsResponse.getSingleStampRuleObject() != null && userStampsResponse.getSingleStampRuleObject().getWhatTo() != null) {
                tvStampTitle.setText(FlyyUtility.getHtmlString(userStampsResponse.getSingleStampRuleObject().getWhatTo()));

            }
            if (userStampsResponse.getSingleStampRuleObject() != null && userStampsResponse.getSingleStampRuleObject().getHowTo() != null) {
                tvStampDesc.setText(FlyyUtility.getHtmlString(userStampsResponse.getSingleStampRuleObject().getHowTo()));
            }
            // This getter returns HTML text here. It is rendered with clickable mail and tel
            // links, and skipped when empty.
            if (userStampsResponse.getGameRulesObjectArrayList() != null && userStampsResponse.getGameRulesObjectArrayList().length() > 0) {

                setTextViewHTML(text, userStampsResponse.getGameRulesObjectArrayList());
            }
            // A new adapter is built on every call. false and "" select the plain grid mode, while
            // showGiftDialog passes true and the link id.
            rvRewardsIcons.setAdapter(new AdapterRewardsAndGifts(FlyyWinRewardsAndGiftsActivity.this, userStampsResponse.getStampsObjectArrayList(), false, ""));
            rvStampRules.setAdapter(new AdapterStampRules(this, userStampsResponse.getStampRulesObjectArrayList()));
            if (userStampsResponse.isGiftingEnabled()) {
                // With no recipients, the "no gifts sent" message replaces the list.
                if (userStampsResponse.getSentToObjectArrayList() != null && userStampsResponse.getSentToObjectArrayList().size() > 0) {
                    tvNoSentToGiftMsg.setVisibility(View.GONE);
                    rvGiftSentTo.setVisibility(View.VISIBLE);
                } else {
                    tvNoSentToGiftMsg.setVisibility(View.VISIBLE);
                    rvGiftSentTo.setVisibility(View.GONE);
                }
                rvGiftSentTo.setAdapter(new AdapterGiftSentTo(this, userStampsResponse.getSentToObjectArrayList()));
                if (userStampsResponse.getSharedGiftsObjectArrayList() != null && userStampsResponse.getSharedGiftsObjectArrayList().size() > 0) {
                    llNoGiftsToRecall.setVisibility(View.VISIBLE);
                    // The first bind adopts the response's list as the backing list. Later binds
                    // copy into that same list so the existing adapter sees the change.
                    if (adapterGiftShared == null) {
                        sharedGiftsObjectArrayList = userStampsResponse.getSharedGiftsObjectArrayList();
                        adapterGiftShared = new AdapterGiftShared(FlyyWinRewardsAndGiftsActivity.this, sharedGiftsObjectArrayList);
                        rvSharedGifts.setAdapter(adapterGiftShared);
                    } else {
                        sharedGiftsObjectArrayList.clear();
                        sharedGiftsObjectArrayList.addAll(userStampsResponse.getSharedGiftsObjectArrayList());
                        adapterGiftShared.notifyDataSetChanged();
                    }
                } else {
                    llNoGiftsToRecall.setVisibility(View.GONE);
                }
            } else {
                // gifting disabled: hide every view tagged with the gift/request content description
                ArrayList<View> allTextViews = new ArrayList<View>();

                // findViewsWithText with FIND_VIEWS_WITH_CONTENT_DESCRIPTION collects every view
                // under the content root whose content description contains that string, with case
                // ignored.
                findViewById(android.R.id.content).findViewsWithText(allTextViews, getString(R.string.layout_gift_request), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);

                for (View v : allTextViews)
                    v.setVisibility(View.GONE);
            }
        } else {
            displayNothingToShow();
        }
    }

    /**
     * appLinkUri is null when gifting from the button and is the link id when opened from a
     * request deep link; it is passed to the adapter in gift mode. Each call builds a new dialog
     * and overwrites giftDialog, adapterRewardsAndGifts and gridLayoutManager, so the handler and
     * onPause act on the latest dialog.
     */
    private void showGiftDialog(String appLinkUri) {
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_gift_flyy, null);
        giftDialog = new Dialog(this);
        giftDialog.setContentView(v);
        giftDialog.setCancelable(true);
        giftDialog.setCanceledOnTouchOutside(true);
        RecyclerView rvIcons = (RecyclerView) v.findViewById(R.id.rv_rewards_icons);
        rvIcons.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view,
                                       RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Same column spacing as the main grid, but with a top gap of d instead of a
                // bottom one.
                int mItemOffset = FlyyUtility.dpToPx(10);
                if (parent.getChildAdapterPosition(view) % 3 == 0) {
                    outRect.left = mItemOffset;
                } else {
                    outRect.left = mItemOffset / 2;
                }
                if (parent.getChildAdapterPosition(view) % 3 == 2) {
                    outRect.right = mItemOffset;
                } else {
                    outRect.right = mItemOffset / 2;
                }
                outRect.top = mItemOffset;
            }
        });
        adapterRewardsAndGifts = new AdapterRewardsAndGifts(FlyyWinRewardsAndGiftsActivity.this, userStampsResponse.getStampsObjectArrayList(), true, appLinkUri);
        gridLayoutManager = new GridLayoutManager(this, 3);
        rvIcons.setLayoutManager(gridLayoutManager);
        rvIcons.setAdapter(adapterRewardsAndGifts);
        WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
        // The window's current attributes are copied first so only width, height and gravity
        // change; the dialog fills the screen width.
        wlp.copyFrom(giftDialog.getWindow().getAttributes());
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wlp.gravity = Gravity.CENTER;
        giftDialog.getWindow().setAttributes(wlp);
        giftDialog.show();
    }

    /**
     * Shows who shared the gift, with its logo and time, then starts a quiet refresh of the stamp
     * data.
     */
    private void showGiftClaimedDialog(GiftSharedDataResponse body) {
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_gift_claimed_flyy, null);
        claimGiftDialog = new Dialog(this);
        claimGiftDialog.setContentView(v);
        claimGiftDialog.setCancelable(true);
        claimGiftDialog.setCanceledOnTouchOutside(true);
        TextView tvName = (TextView) v.findViewById(R.id.tv_name);
        TextView tvDateTime = (TextView) v.findViewById(R.id.tv_date_time);
        ImageView ivLogo = (ImageView) v.findViewById(R.id.iv_logo);
        if (body.getMessage() != null) {
            tvName.setText(body.getMessage());
        }
        FlyyUtility.setGlideCircleWithLoader(ivLogo.getContext(), body.getStampObject().getLogo(), ivLogo);
        if (body.getStampObject().getCreatedAt() != null) {
            tvDateTime.setText(FlyyUtility.getDateAndTimeFromStringObj(body.getStampObject().getCreatedAt()));
        }
        WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
        wlp.copyFrom(claimGiftDialog.getWindow().getAttributes());
        // Unlike the gift dialog, this one wraps its content in width too.
        wlp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wlp.gravity = Gravity.CENTER;
        claimGiftDialog.getWindow().setAttributes(wlp);
        claimGiftDialog.show();
        fetchUserStampsData(false);
    }

    /**
     * The progress dialog is dismissed but kept, so showSharePrepareDialog can reuse it. Nothing
     * is done once the activity is finishing.
     */
    public void hideSharePrepareDialog() {
        if (!isFinishing()) {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        }
    }

    /**
     * Compares handlers by identity so a newer instance's handler is not cleared.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler == ownHandler) {
            handler = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        hideSharePrepareDialog();
        // Dialogs are dismissed when the activity pauses without finishing, for example when the
        // share chooser opens over it.
        if (!isFinishing() && giftDialog != null) {
            giftDialog.dismiss();
        }
        if (!isFinishing() && claimGiftDialog != null) {
            claimGiftDialog.dismiss();
        }
    }

    /**
     * The message is set only when the dialog is first created; later calls show the same dialog
     * with its first message.
     */
    public void showSharePrepareDialog(String message) {
        if (null == mProgressDialog) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage(message);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setIndeterminate(true);
        }
        if (!isFinishing()) {
            mProgressDialog.show();
        }
    }

    /**
     * Asks the server for a request link for the live campaign and hands a returned link to the
     * system share chooser as plain text. A reply without a link shows its message as a toast.
     * Both callbacks dismiss the progress dialog first.
     */
    private void fetchShareRequestUrl() {
        FlyyAPIInterface apiService = FlyyAPIClient.getClient(this).create(FlyyAPIInterface.class);
        Call<ShareLinkResponseObj> call = apiService.fetchRequestUrl(FlyyUtility.getLiveCampaignIdFromSP(this));
        call.enqueue(new Callback<ShareLinkResponseObj>() {
            @Override
            public void onResponse(Call<ShareLinkResponseObj> call, Response<ShareLinkResponseObj> response) {
                hideSharePrepareDialog();
                if (response.isSuccessful() && response.body() != null) {
                    // The link is stored before the null check, so a null value is passed to
                    // storage as well.
                    Flyy.storeShareUrlInSP(FlyyWinRewardsAndGiftsActivity.this, response.body().getShareLink());
                    if (response.body().getShareLink() != null) {
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");
                        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Hi there");
                        sendIntent.putExtra(Intent.EXTRA_TEXT, response.body().getShareLink());
                        FlyyWinRewardsAndGiftsActivity.this.startActivity(Intent.createChooser(sendIntent, "Share via"));
                    } else {
                        Toast.makeText(FlyyWinRewardsAndGiftsActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ShareLinkResponseObj> call, Throwable t) {
                t.printStackTrace();
                hideSharePrepareDialog();
            }
        });
    }

    @Override
    public void onLinkSuccess(String shareLink, String shareMessage) {
        this.shareLink = shareLink;
        this.shareMessage = shareMessage;
    }

    /**
     * Turns the HTML into spans and replaces each URLSpan with a custom clickable span.
     * LinkMovementMethod is needed for taps on spans to reach them. On an exception the text is
     * left unchanged and the error is logged.
     */
    public void setTextViewHTML(TextView text, String html) {
        if (html != null) {
            try {
                CharSequence sequence = Html.fromHtml(html);
                SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);
                // Collects the URL spans across the whole converted text.
                URLSpan[] urls = strBuilder.getSpans(0, sequence.length(), URLSpan.class);
                for (URLSpan span : urls) {
                    makeLinkClickable(strBuilder, span);
                }
                text.setText(strBuilder);
                text.setMovementMethod(LinkMovementMethod.getInstance());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The new span takes the old one's start, end and flags, and the URLSpan is then removed so
     * only the new span handles taps. URLs starting with "mail" open a send chooser with a
     * subject, and URLs starting with "tel" open the dialer. Any other URL does nothing when
     * tapped.
     */
    public void makeLinkClickable(SpannableStringBuilder strBuilder, final URLSpan span) {
        try {
            int start = strBuilder.getSpanStart(span);
            int end = strBuilder.getSpanEnd(span);
            int flags = strBuilder.getSpanFlags(span);
            ClickableSpan clickable = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    String strURL = span.getURL();
                    if (strURL.startsWith("mail")) {
                        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(strURL));
                        intent.putExtra(Intent.EXTRA_SUBJECT, "Query");
                        startActivity(Intent.createChooser(intent, "Send via"));
                    } else if (strURL.startsWith("tel")) {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(strURL));
                        startActivity(intent);
                    }
                }
            };
            strBuilder.setSpan(clickable, start, end, flags);
            strBuilder.removeSpan(span);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAllStampsLoaded() {
        shimmerFrameLayout.stopShimmer();
        shimmerFrameLayout.setVisibility(View.GONE);
        rvRewardsIcons.setVisibility(View.VISIBLE);
    }

    /**
     * Both retry views trigger a quiet refetch; the settings view opens the system Settings screen
     * with request code 121. Any other view id is ignored.
     */
    public void onClicked(View v) {
        int id = v.getId();
        if (id == R.id.ll_retry_flyy || id == R.id.ll_retry_call_flyy) {
            fetchUserStampsData(false);
        } else if (id == R.id.ll_settings_flyy) {
            Intent myIntent = new Intent(Settings.ACTION_SETTINGS);
            startActivityForResult(myIntent, 121);
        }
    }
}
