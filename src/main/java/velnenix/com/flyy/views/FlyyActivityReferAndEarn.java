/*
 * Shows a refer-and-earn screen that fetches offers filtered by tags from the intent, then renders
 * either the first or the second offer depending on which of two tabs is selected. onCreate binds
 * and tints views, starts the asynchronous offer fetch and fills the header from locally stored
 * app and wallet data; onResume fills that header again. The fetch callback stores the response in
 * offerResponse and calls setUI, which picks an offer, loads its banner, links, details and event
 * list through LoadViewFromApi, then wires click handlers in viewData. Tab clicks flip isCL and
 * re-render from the cached response without another request.
 */
package velnenix.com.flyy.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import velnenix.com.flyy.Flyy;
import velnenix.com.flyy.R;
import velnenix.com.flyy.adapters.FlyyAdapterBalances;
import velnenix.com.flyy.adapters.FlyyAdaptorReferEarn;
import velnenix.com.flyy.helpers.FlyyAPIClient;
import velnenix.com.flyy.helpers.FlyyAPIInterface;
import velnenix.com.flyy.helpers.FlyyDebouncedOnClickListener;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.model.FlyyAppInfoData;
import velnenix.com.flyy.model.FlyyOfferEventsResponse;
import velnenix.com.flyy.model.FlyyOfferReferAndEarnResponse;
import velnenix.com.flyy.model.FlyyOfferResponse;
import velnenix.com.flyy.model.FlyyWalletData;
import velnenix.com.flyy.model.FlyyWalletModel;

public class FlyyActivityReferAndEarn extends FlyyBaseActivity {
    public ImageView image_banner, ic_icon, search, ivBackButton,down_arrow;

    public LinearLayout linear_credit, linear_parsonal, linear_button_view_more,
            refer_earn_click, refferal_status, llWalletReward,linear_layout_inner;
    public TextView tvLink, tv_custom_refer_now, credit_label, personal_label, term_condition, faq,
            detail, tvUserName, button_label, no_offer_found,view_more,sub_title;
    public View term_view,faq_view,view_seperator;
    public CardView cardview_image;
    public RecyclerView rvBalances, recyclerview_data;

    public FlyyAdaptorReferEarn flyyAdaptorReferEarn;
    /**
     * Holds the activity itself so anonymous listeners and callbacks can pass it as a Context.
     */
    public Context context = this;
    public LinearLayoutManager linearLayoutManager;

    public List<FlyyOfferEventsResponse> offerEvents;

    /**
     * Read from the flyy_segment_key extra in onCreate and again in onResume, where it becomes
     * null if the extra is absent.
     */
    public String segmentId = null;
    /**
     * Stays null until a successful, non-empty response arrives; setUI treats null as no offers to
     * show.
     */
    public FlyyOfferResponse offerResponse = null;
    /**
     * True selects offer index 0 (the credit tab), false selects index 1 (the personal tab) in
     * setUI.
     */
    public boolean isCL = true;
    /**
     * baseColor is the accent color parsed for every tint on this screen; tnlink and faqlink are
     * filled from the shown offer and opened by the two link views.
     */
    public String faqlink, tnlink, baseColor = "#1CAFFD";

    /**
     * Id of the offer currently shown, or -1 when the selected tab has no offer; sharing requires
     * it to be greater than zero.
     */
    public int offer_id;
    /**
     * Sent to the server joined with commas, so the empty default joins to an empty string.
     */
    public String[] tags = {};

    /**
     * Recolors the view's background fill with baseColor only when that background is a
     * GradientDrawable, leaving other drawables unchanged; a null view is ignored, and any
     * exception, such as an unparsable color, is printed and swallowed.
     */
    public void changeBackgroundColor(View view) {
        if (view == null) {
            return;
        }
        try {
            Drawable background = view.getBackground();

            if (background instanceof GradientDrawable) {
                ((GradientDrawable) background).setColor(Color.parseColor(baseColor));
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initUi looks up views, or every findViewById returns null.
        setContentView(R.layout.activity_flyy_refer_and_earn);
        if (getIntent() != null) {
            if (getIntent().hasExtra("flyy_segment_key")) {
                this.segmentId = getIntent().getStringExtra("flyy_segment_key");
            }
        }
        // keep the empty default when no tags were passed
        String[] offerTags = getIntent().getStringArrayExtra("offer_tags");
        if (offerTags != null) {
            tags = offerTags;
        }
        initUi();
        // The request runs asynchronously, so setOffersPageUI fills the header before any offer
        // data arrives.
        fetchOffer();
        setOffersPageUI(this.segmentId);

    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs right after onCreate on first launch, so the header is built twice
        // then; later resumes rebuild the balances and name from stored data.
        setOffersPageUI(segmentId = getIntent().getStringExtra("flyy_segment_key"));
    }

    private void initUi() {
        search = findViewById(R.id.flyy_il_referral_status_search);
        tvUserName = findViewById(R.id.user_name);
        ivBackButton = findViewById(R.id.flyy_back);

        linear_credit = findViewById(R.id.flyy_il_credit_layout);

        linear_parsonal = findViewById(R.id.flyy_il_personal_layout);

        rvBalances = findViewById(R.id.rec_view_balances);

        tvLink = findViewById(R.id.tv_link);

        image_banner = findViewById(R.id.flyy_il_image_banner);

        term_condition = findViewById(R.id.flyy_il_term_condition_textview);

        faq = findViewById(R.id.flyy_il_faq);
        credit_label = findViewById(R.id.flyy_il_credit_text);
        personal_label = findViewById(R.id.flyy_il_personal_Label);
        button_label = findViewById(R.id.flyy_il_tv_custom_referral_history);


        detail = findViewById(R.id.flyy_il_details);
        view_more = findViewById(R.id.flyy_il_view_more);
        sub_title = findViewById(R.id.flyy_il_sub_title);
        tv_custom_refer_now = findViewById(R.id.flyy_il_tv_custom_refer_now);
        refferal_status = findViewById(R.id.flyy_il_ll_custom_refer_now);
        refer_earn_click = findViewById(R.id.flyy_il_ll_customr_Refer_now);
        cardview_image = findViewById(R.id.flyy_il_cardview_image);
        linear_button_view_more = findViewById(R.id.flyy_il_linear_button_view_more);

        recyclerview_data = findViewById(R.id.flyy_il_recyclerview);
        term_view = findViewById(R.id.flyy_il_term_view);
        no_offer_found = findViewById(R.id.flyy_il_no_offer_found);
        down_arrow = findViewById(R.id.flyy_il_view_more_down_arrow);


        faq_view = findViewById(R.id.flyy_il_faq_view);
        linear_layout_inner = findViewById(R.id.flyy_il_linear_layout_inner);
        FlyyUtility.setThemeBgColor(findViewById(R.id.flyy_il_header));
        FlyyUtility.setStatusbarColor(getWindow());
        FlyyUtility.setThemeBgColor(findViewById(R.id.flyy_il_toolbar_flyy_custom));
        ic_icon = findViewById(R.id.flyy_il_ic_icon);
        FlyyUtility.changeBackgroundThemeColor(findViewById(R.id.ll_below_appbar));
        llWalletReward = findViewById(R.id.ll_wallet_reward);


        // Apply base color
        ((GradientDrawable) refferal_status.getBackground()).setStroke(2, Color.parseColor(baseColor));
        tv_custom_refer_now.setTextColor(Color.parseColor(baseColor));
        changeBackgroundColor(term_view);


        term_condition.setTextColor(Color.parseColor(baseColor));
        changeBackgroundColor(faq_view);


        faq.setTextColor(Color.parseColor(baseColor));

        credit_label.setTextColor(Color.parseColor(baseColor));

        view_more.setTextColor(Color.parseColor(baseColor));
        // Tinted only when the view is present in the layout.
        if(search != null){
            search.setColorFilter(Color.parseColor(baseColor));}

        changeBackgroundColor(refer_earn_click);

        if(down_arrow != null){
        down_arrow.setColorFilter(Color.parseColor(baseColor));
        }

        // horizontal spacing between balance items
        rvBalances.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                // Every item except the last gets the spacing on its right, and the first also
                // gets it on its left; with three items the first has 10dp on both sides, the
                // second 10dp on the right and the third none.
                int spacing = FlyyUtility.dpToPx(10);

                if (parent.getChildAdapterPosition(view) < state.getItemCount() - 1) {
                    outRect.right = spacing;
                }

                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.left = spacing;
                }

            }
        });

    }

    private void fetchOffer() {
        // Tags are joined with commas, so {"a","b"} becomes "a,b" and an empty array sends an
        // empty string.
        Call<FlyyOfferResponse> call = FlyyAPIClient.getClient(context).create(FlyyAPIInterface.class).fetchOffers(TextUtils.join(",", tags));
        // Shown before enqueueing and hidden first thing in both callbacks, so it is dismissed
        // whichever way the request ends.
        Flyy.showLoader(context);
        call.enqueue(new Callback<FlyyOfferResponse>() {
            @Override
            public void onResponse(Call<FlyyOfferResponse> call, Response<FlyyOfferResponse> response) {
                Flyy.hideLoader();
                // A failed status or an empty body keeps the earlier offerResponse, so setUI below
                // may receive null and show the no-offer state.
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        offerResponse = response.body();
                    }
                }
                setUI(offerResponse);
            }

            @Override
            public void onFailure(Call<FlyyOfferResponse> call, Throwable t) {
                Flyy.hideLoader();
                // Network errors render the last cached response, which is null on the first load.
                setUI(offerResponse);
            }
        });
    }

    private void setReferEarnRecyler(List<FlyyOfferEventsResponse> offerEvents) {
        // A new adapter and layout manager are built on each call, replacing whatever list was
        // shown before.
        flyyAdaptorReferEarn = new FlyyAdaptorReferEarn(this, offerEvents);
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerview_data.setLayoutManager(linearLayoutManager);
        recyclerview_data.setAdapter(flyyAdaptorReferEarn);

    }


    private void setUI(FlyyOfferResponse offerResponse) {
        // Needs both a response and its success flag; anything else falls through to the no-offer
        // layout below.
        if (offerResponse != null && offerResponse.getSuccess()) {
            recyclerview_data.setVisibility(View.VISIBLE);
            refer_earn_click.setVisibility(View.VISIBLE);
            cardview_image.setVisibility(View.VISIBLE);
            term_condition.setVisibility(View.VISIBLE);
            faq.setVisibility(View.VISIBLE);
            detail.setVisibility(View.VISIBLE);
            linear_layout_inner.setVisibility(View.VISIBLE);
            ic_icon.setVisibility(View.VISIBLE);
            term_view.setVisibility(View.VISIBLE);
            faq_view.setVisibility(View.VISIBLE);
            no_offer_found.setVisibility(View.GONE);
            findViewById(R.id.flyy_il_approved_layout).setVisibility(View.VISIBLE);
            down_arrow.setVisibility(View.VISIBLE);
            view_more.setVisibility(View.VISIBLE);

            linear_button_view_more.setVisibility(View.VISIBLE);

            // The credit tab reads offers[0] and the personal tab offers[1]; with one offer and
            // isCL false, the card is cleared and offer_id becomes -1, while the credit label
            // still gets offers[0]'s name below.
            if (isCL) {
                //for card
                if (offerResponse.getOffers() != null && offerResponse.getOffers().size() > 0) {
                    LoadViewFromApi(offerResponse.getOffers().get(0).getOffer());
                    credit_label.setText((offerResponse.getOffers().get(0)).getName());
                    offer_id = (offerResponse.getOffers().get(0)).getOffer().getId();
                } else {
                    LoadViewFromApi(null);
                    offer_id = -1;
                }
            } else {
                if (offerResponse.getOffers() != null && offerResponse.getOffers().size() > 1) {
                    LoadViewFromApi(offerResponse.getOffers().get(1).getOffer());
                    personal_label.setText((offerResponse.getOffers().get(1)).getName());
                    offer_id = (offerResponse.getOffers().get(1)).getOffer().getId();
                } else {
                    LoadViewFromApi(null);
                    offer_id = -1;
                }
            }

            // Both tab labels are set whichever tab is selected, so each tab shows its offer's
            // name whenever that offer exists.
            if (offerResponse.getOffers() != null && offerResponse.getOffers().size() > 1) {
                personal_label.setText((offerResponse.getOffers().get(1)).getName());
            }
            if (offerResponse.getOffers() != null && offerResponse.getOffers().size() > 0) {
                credit_label.setText((offerResponse.getOffers().get(0)).getName());
            }
            // Listeners are reattached on every successful render; setOnClickListener replaces the
            // previous ones, so they do not stack.
            viewData();
        } else {
            //no offer to show
            recyclerview_data.setVisibility(View.GONE);
            cardview_image.setVisibility(View.GONE);
            term_condition.setVisibility(View.GONE);
            faq.setVisibility(View.GONE);
            refer_earn_click.setVisibility(View.GONE);
            detail.setVisibility(View.GONE);
            linear_layout_inner.setVisibility(View.GONE);
            ic_icon.setVisibility(View.GONE);
            term_view.setVisibility(View.GONE);
            faq_view.setVisibility(View.GONE);
            no_offer_found.setVisibility(View.VISIBLE);
            down_arrow.setVisibility(View.GONE);
            view_more.setVisibility(View.GONE);
        }
    }


    /**
     * Fills the card from one offer, or, given null, hides the offer card and its links and shows
     * the no-offer message.
     */
    private void LoadViewFromApi(FlyyOfferReferAndEarnResponse bonus) {
        if (bonus != null) {
            FlyyUtility.setGlide(context, bonus.getImageUrl(), image_banner);
            String.valueOf(bonus.getButtonText()).equals("null");
            // String.valueOf turns a null reference into the text "null", which the checks below
            // use to detect missing links and details.
            String tnclink = String.valueOf(bonus.getTncLink());
            // This local shadows the faqlink field, hence the this. prefix when storing the value
            // below.
            String faqlink = String.valueOf(bonus.getFaqsLink());
            String htmlstring = String.valueOf(FlyyUtility.getHtmlString(bonus.getDetails()));

            // A missing link hides both the link text and its divider view.
            if (tnclink.equals("null")) {
                term_view.setVisibility(View.GONE);
                term_condition.setVisibility(View.GONE);
            } else {
                tnlink = bonus.getTncLink();
            }
            if (faqlink.equals("null")) {
                faq_view.setVisibility(View.GONE);
                faq.setVisibility(View.GONE);
            } else {
                this.faqlink = bonus.getFaqsLink();
            }

            // Missing details become a single space rather than empty text.
            if (htmlstring.equals("null")) {
                detail.setText(" ");
            } else {
                detail.setText(FlyyUtility.getHtmlString(bonus.getDetails()));
            }

            // Kept in a field so the view-more handler can rebuild the list from it.
            offerEvents = bonus.getOfferEvents();

            setReferEarnRecyler(offerEvents);

        } else {
            cardview_image.setVisibility(View.GONE);
            no_offer_found.setVisibility(View.VISIBLE);
            recyclerview_data.setVisibility(View.GONE);
            findViewById(R.id.flyy_il_approved_layout).setVisibility(View.GONE);
            ic_icon.setVisibility(View.GONE);
            term_view.setVisibility(View.GONE);
            term_condition.setVisibility(View.GONE);
            faq_view.setVisibility(View.GONE);
            faq.setVisibility(View.GONE);
        }
        // Runs on both branches, so the view-more button made visible in setUI is hidden again
        // after every load.
        linear_button_view_more.setVisibility(View.GONE);
    }

    /**
     * Fills the header from locally stored data only: balances need app info, wallet data, the
     * show-currency flag and a non-empty wallet list, and with the flag off the row is made
     * INVISIBLE, keeping its space; the user name is set whenever app info holds one.
     */
    private void setOffersPageUI(String segmentId) {
        FlyyUtility.setStatusbarColor(getWindow());
        FlyyAppInfoData appdata = FlyyUtility.getAppInfoFromSP(this);
        FlyyWalletModel walletData = FlyyUtility.getWalletData(context);
        if (appdata != null) {
            if (walletData != null) {
                if (FlyyUtility.getShowCurrencyListOffers(context)) {
                    List<FlyyWalletData> walletList = walletData.getFlyyWalletData();
                    if (walletList != null && walletList.size() > 0) {
                        FlyyAdapterBalances flyyAdapterBalances = new FlyyAdapterBalances(context, walletList, true, "Balance");
                        rvBalances.setAdapter(flyyAdapterBalances);
                    }

                } else {
                    rvBalances.setVisibility(View.INVISIBLE);
                }
            }

            if (appdata.getUserName() != null) {
                tvUserName.setText(String.format("%s", appdata.getUserName()));
            }

        }

        // Rebound on every call; the click just closes this screen.
        ivBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Shared by the terms and FAQ views; the argument is the link to open in a web view.
     */
    private void loadtnlink(String faqlink) {
        FlyyUtility.openDeeplinkWithWebView(context, faqlink);
    }

    private void viewData() {

        // Switching tabs sets isCL, the subtitle, the label colors and the highlighted background,
        // then re-renders from the cached offerResponse without a new request.
        linear_credit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isCL = true;
                sub_title.setText("Card Detail");
                personal_label.setTextColor(Color.BLACK);
                credit_label.setTextColor(Color.parseColor(baseColor));
                linear_credit.setBackgroundResource(R.drawable.bg_cl_flyy);
                linear_parsonal.setBackground(null);
                setUI(offerResponse);
            }
        });
        refer_earn_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // offer_id is -1 when no offer is selected, so that case shows a toast instead of
                // sharing; otherwise the share link is built for the "com.whatsapp" package.
                if (offer_id > 0) {

                    FlyyUtility.getShareLink(view.getContext(), "com.whatsapp", offer_id);

                } else {
                    FlyyUtility.showToast(context, "No Offer Live");
                }
            }
        });

        linear_parsonal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isCL = false;
                sub_title.setText("Loan Range");
                personal_label.setTextColor(Color.parseColor(baseColor));
                credit_label.setTextColor(Color.BLACK);
                linear_parsonal.setBackgroundResource(R.drawable.bg_cl_flyy);
                linear_credit.setBackground(null);
                setUI(offerResponse);
            }
        });

        // Uses the debounced listener with 1000 as its argument, unlike the plain listeners
        // elsewhere; the rewards screen is told it was opened from offers.
        llWalletReward.setOnClickListener(new FlyyDebouncedOnClickListener(1000) {
            @Override
            public void onDebouncedClick(View v) {
                Intent intent = new Intent(context, FlyyRewardsActivity.class);
                intent.putExtra("from","offers");
                startActivity(intent);
            }
        });
        tvLink.setText("Rewards");
        term_condition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadtnlink(tnlink);
            }
        });
        faq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadtnlink(faqlink);
            }
        });
        refferal_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, FlyyReferralsActivity.class);
                // Passes the current offer_id, which is -1 when the selected tab has no offer.
                intent.putExtra("flyy_offer_id", offer_id);
                intent.addFlags(Intent. FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

        linear_button_view_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilds the list from the stored events and hides the button until the next
                // render.
                setReferEarnRecyler(offerEvents);
                linear_button_view_more.setVisibility(View.GONE);
            }
        });
    }

}
