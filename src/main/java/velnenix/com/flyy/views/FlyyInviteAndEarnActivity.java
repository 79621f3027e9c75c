/*
 * Shows one invite-and-earn offer. The offer comes from the "flyy_offer_data" extra, or is fetched
 * by an id taken from the "flyy_offer_id" extra or an ACTION_VIEW deep link's offerId parameter.
 * onCreate reports a screen-visit UI event and binds the views. It then either renders the passed
 * offer through loadViews or, when online, fetches it with getOfferDetails, whose success path
 * also calls loadViews. The four share icons read the shared offerData field, so they do nothing
 * until an offer has been stored.
 */
package velnenix.com.flyy.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import velnenix.com.flyy.Flyy;
import velnenix.com.flyy.R;
import velnenix.com.flyy.adapters.AdapterOfferEventsFlyy;
import velnenix.com.flyy.adapters.FlyyAdapterBadges;
import velnenix.com.flyy.helpers.FlyyAPIClient;
import velnenix.com.flyy.helpers.FlyyAPIInterface;
import velnenix.com.flyy.helpers.FlyyDebouncedOnClickListener;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.model.FlyyOfferDetail;
import velnenix.com.flyy.model.FlyyOfferEvent;
import velnenix.com.flyy.model.FlyyOffers;
import velnenix.com.flyy.model.FlyyUIEvent;

public class FlyyInviteAndEarnActivity extends FlyyBaseActivity {

    public LinearLayout llInviteAndEarn, llInviteAndEarnWithGamification, llOfferDetails;
    public CardView llNoData;
    public TextView screenTitle, tvInviteDesc, tvInviteAndEarnTitle, tvOfferterms, tvCampaignEndsOn;
    public ImageView ivBackButton, ivWhatsAppShare, ivFaceBookShare, ivInstagramShare, ivMoreShare;
    public RecyclerView rvOfferEvents, rvBadges;
    /**
     * Set either from the intent extra or by a successful fetch; the share handlers return early
     * while it is null.
     */
    public FlyyOffers offerData;
    /**
     * Filled by loadViews and passed to the badge adapter; the event adapter reads the same values
     * straight from the offer.
     */
    private String currencyIconUrl, currencyLabel;
    private Context context;
    public LinearLayout llSettings, llRetry;
    /**
     * Stays 0 when neither the extra nor a parseable deep-link parameter supplies an id.
     */
    public Integer offer_id;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_flyy_invite_and_earn);
        FlyyUtility.changeBackgroundThemeColor(findViewById(R.id.ll_flyy_bg));
        FlyyUtility.setThemeBgColor(findViewById(R.id.toolbar_flyy));

        offerData = getIntent().getParcelableExtra("flyy_offer_data");
        offer_id = getIntent().getIntExtra("flyy_offer_id", 0);

        // A deep-link offerId overrides the extra. A non-numeric value such as "abc" makes
        // Integer.valueOf throw; the exception is caught and printed, and the extra's id is kept.
        if (getIntent().getAction() != null && getIntent().getAction().equals(Intent.ACTION_VIEW)) {
            Uri uri = getIntent().getData();
            if (uri != null && uri.getQueryParameterNames() != null) {
                if (uri.getQueryParameterNames().contains("offerId") && uri.getQueryParameter("offerId") != null) {
                    try {
                        offer_id = Integer.valueOf(uri.getQueryParameter("offerId"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // Sent before any view is bound, with whatever id was resolved above, which may be 0.
        FlyyUIEvent flyyUIEvent = new FlyyUIEvent(offer_id, "invite_details_screen_visited");
        flyyUIEvent.sendCallback();

        // Both binders must run before loadViews or getOfferDetails, since those write to llNoData
        // and the other view fields assigned here.
        initializeUiElements();
        findOtherViews();
        screenTitle.setText("Invite & Earn");
        rvBadges.setNestedScrollingEnabled(false);
        if (offerData!=null){
            loadViews(offerData);
        } else {
            if(FlyyUtility.isConnectingToInternet(this)) {
                getOfferDetails();
            } else {
                // Offline, no request is made and the no-data card is shown.
                llNoData.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        ImageView view = findViewById(R.id.iv_vector_icon);
        // The drawable resource id is stored as the view's tag before the view is handed to
        // setVectorColor.
        view.setTag(R.drawable.ic_invite_flyy);
        FlyyUtility.setVectorColor(this, view);
    }

    private void findOtherViews() {
        llNoData = findViewById(R.id.ll_no_data_flyy);
        llRetry = findViewById(R.id.ll_retry_flyy);
        llSettings = findViewById(R.id.ll_settings_flyy);
    }

    /**
     * Fetches the offer for offer_id asynchronously. Only a 2xx response whose body reports
     * success stores offerData and renders it. Every other outcome, including a network failure,
     * leaves the no-data card visible.
     */
    private void getOfferDetails() {
        FlyyAPIInterface apiService = FlyyAPIClient.getClient(context).create(FlyyAPIInterface.class);
        Call<FlyyOfferDetail> call = apiService.fetchOfferDetail(offer_id);
        call.enqueue(new Callback<FlyyOfferDetail>() {
            @Override
            public void onResponse(Call<FlyyOfferDetail> call, Response<FlyyOfferDetail> response) {
                if(response.isSuccessful()) {
                    if(response.body() != null && response.body().isSuccess()) {
                        llNoData.setVisibility(View.GONE);
                        FlyyOffers data = response.body().getOffer();
                        // Storing the fetched offer is what enables the share buttons, which check
                        // this field.
                        offerData = data;
                        loadViews(data);
                    } else {
                        llNoData.setVisibility(View.VISIBLE);
                        if(response.body() != null) {
                            llNoData.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    llNoData.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<FlyyOfferDetail> call, Throwable t) {
                llNoData.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Binds the main views and wires the clicks. Each share icon uses a 1000 ms debounced listener
     * and follows the same order: guard on offerData, log the click event, then request a share
     * link for the icon's package and the offer's id.
     */
    private void initializeUiElements() {
        screenTitle = findViewById(R.id.title);
        ivBackButton = findViewById(R.id.back);
        tvInviteDesc = findViewById(R.id.tv_invite_desc_flyy);
        llInviteAndEarn = findViewById(R.id.ll_flyy_invite_and_earn);
        llInviteAndEarnWithGamification = findViewById(R.id.ll_flyy_invite_and_earn_with_gamification);
        rvBadges = findViewById(R.id.rv_badges);
        tvOfferterms = findViewById(R.id.tv_offer_details);
        ivWhatsAppShare = findViewById(R.id.iv_whatsapp_share);
        ivFaceBookShare = findViewById(R.id.iv_facebook_share);
        ivInstagramShare = findViewById(R.id.iv_instagram_share);
        ivMoreShare = findViewById(R.id.iv_more_share);
        tvCampaignEndsOn = findViewById(R.id.tv_flyy_campaign_ends_on);
        llOfferDetails = findViewById(R.id.ll_offer_details);
        tvInviteAndEarnTitle = findViewById(R.id.tv_invite_earn_title_flyy);
        rvOfferEvents = findViewById(R.id.rv_offer_events);

        ivBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        ivWhatsAppShare.setOnClickListener(new FlyyDebouncedOnClickListener(1000) {
            @Override
            public void onDebouncedClick(View v) {
                if (offerData == null) return;
                sendEvent("com.whatsapp");
                FlyyUtility.getShareLink(context,"com.whatsapp", offerData.getId());
            }
        });

        ivFaceBookShare.setOnClickListener(new FlyyDebouncedOnClickListener(1000) {
            @Override
            public void onDebouncedClick(View v) {
                if (offerData == null) return;
                sendEvent("com.facebook.katana");
                FlyyUtility.getShareLink(context,"com.facebook.katana", offerData.getId());
            }
        });

        ivInstagramShare.setOnClickListener(new FlyyDebouncedOnClickListener(1000) {
            @Override
            public void onDebouncedClick(View v) {
                if (offerData == null) return;
                sendEvent("com.instagram.android");
                FlyyUtility.getShareLink(context,"com.instagram.android", offerData.getId());
            }
        });

        ivMoreShare.setOnClickListener(new FlyyDebouncedOnClickListener(1000) {
            @Override
            public void onDebouncedClick(View v) {
                if (offerData == null) return;
                // An empty package name is passed on to getShareLink unchanged, and sendEvent
                // records it as "choose".
                sendEvent("");
                FlyyUtility.getShareLink(context,"", offerData.getId());
            }
        });
    }

    /**
     * The parameter shadows the field of the same name. A non-empty prize list selects the
     * gamification layout with a badge list. Otherwise the plain layout is shown, and its events
     * list is filled only when the offer has events.
     */
    private void loadViews(FlyyOffers offerData) {
        llNoData.setVisibility(View.GONE);
        tvInviteAndEarnTitle.setText(FlyyUtility.getHtmlString(offerData.getTitle()));

        currencyIconUrl = offerData.getCurrencyIconUrl();
        currencyLabel = offerData.getCurrencyLabel();

        // With no end date, the campaign-ends text keeps its layout value.
        if(offerData.getEndsAt() != null) {
            tvCampaignEndsOn.setText("Campaign ends on " + FlyyUtility.getDateAndTimeInDDMMYY(offerData.getEndsAt()));
        }
        tvInviteDesc.setText(FlyyUtility.getHtmlString(offerData.getDescription()));
        // An empty prize list is treated like a missing one, so the event layout is used.
        if(offerData.getFlyyOfferPrizes() != null && offerData.getFlyyOfferPrizes().size() > 0) {
            llInviteAndEarnWithGamification.setVisibility(View.VISIBLE);
            llInviteAndEarn.setVisibility(View.GONE);
            rvBadges.setLayoutManager(new LinearLayoutManager(this));
            rvBadges.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
            FlyyAdapterBadges adapter = new FlyyAdapterBadges(this, offerData.getFlyyOfferPrizes(), currencyIconUrl, currencyLabel);
            rvBadges.setAdapter(adapter);
        } else {
            llInviteAndEarn.setVisibility(View.VISIBLE);
            llInviteAndEarnWithGamification.setVisibility(View.GONE);
            if(offerData.getOfferEvents() != null && offerData.getOfferEvents().size() > 0) {
                // Becomes true once any event rewards the referee
                boolean isRewardReferee = false;
                for (FlyyOfferEvent event: offerData.getOfferEvents()) {
                    // Once the flag is true it stays true, so the loop answers "does any event
                    // reward the referee". For events with flags false, true, false the result is
                    // true.
                    if(!isRewardReferee && !event.getRewardReferee()) continue;
                    isRewardReferee = true;
                }
                // The referee section is only ever made visible here, never hidden.
                if(isRewardReferee) {
                    findViewById(R.id.ll_reward_referee).setVisibility(View.VISIBLE);
                }
                rvOfferEvents.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
                // Each item gets 10 dp above and below, so neighbouring events sit 20 dp apart
                // around the divider.
                rvOfferEvents.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                        super.getItemOffsets(outRect, view, parent, state);
                        outRect.top = outRect.bottom = FlyyUtility.dpToPx(10);
                    }
                });

                // The adapter receives the referee flag computed above along with the offer's
                // currency icon and label.
                AdapterOfferEventsFlyy adapter = new AdapterOfferEventsFlyy(
                        context,
                        offerData.getOfferEvents(),
                        offerData.getCurrencyIconUrl(),
                        offerData.getCurrencyLabel(),
                        isRewardReferee
                );
                rvOfferEvents.setAdapter(adapter);
            }
        }

        // Offer terms take precedence. Offer details are shown only when the terms are null or
        // empty, and the section is hidden when both are empty.
        if (offerData.getOfferTerms() != null && offerData.getOfferTerms().length() > 0) {
            llOfferDetails.setVisibility(View.VISIBLE);
            tvOfferterms.setText(FlyyUtility.getHtmlString(offerData.getOfferTerms()));
        } else if(offerData.getOfferDetails() != null && offerData.getOfferDetails().length() > 0) {
            llOfferDetails.setVisibility(View.VISIBLE);
            tvOfferterms.setText(FlyyUtility.getHtmlString(offerData.getOfferDetails()));
        } else {
            llOfferDetails.setVisibility(View.GONE);
        }
    }

    /**
     * Reports the click as "<offer id>~<package>". For example, offer 42 shared to "com.whatsapp"
     * gives "42~com.whatsapp", and an empty package gives "42~choose".
     */
    private void sendEvent(String packageName) {
        Flyy.sendEvent("invite_button_clicked", offerData.getId()+"~"+(packageName.length()==0?"choose":packageName));

    }

    /**
     * Both retry views rerun Flyy.checkAppInfo. The settings view opens the system settings screen
     * with request code 121.
     */
    public void onClicked(View view) {
        int id = view.getId();
        if (id == R.id.ll_retry_flyy || id == R.id.ll_retry_call_flyy) {
            Flyy.checkAppInfo();
        } else if (id == R.id.ll_settings_flyy) {
            startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 121);
        }
    }
}
