/*
 * Shows the detail screen for one challenge offer. The offer comes from the launching intent, or
 * is fetched from the server by id when only an id is given, either as an extra or as an offerId
 * query parameter on a VIEW intent. Once data is present, loadViews fills the texts, banner, rules
 * and action button, and setStartEndText starts a per-second countdown to the offer's end (live)
 * or start (not live). The isLive field is seeded from the offer and later overwritten by
 * onTimeOut; it sets both the countdown label prefix and whether the action button is enabled.
 */
package velnenix.com.flyy.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import java.text.ParseException;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import velnenix.com.flyy.Flyy;
import velnenix.com.flyy.R;
import velnenix.com.flyy.helpers.FlyyAPIClient;
import velnenix.com.flyy.helpers.FlyyAPIInterface;
import velnenix.com.flyy.helpers.FlyyDebouncedOnClickListener;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.model.FlyyOfferDetail;
import velnenix.com.flyy.model.FlyyOffers;
import velnenix.com.flyy.model.FlyyUIEvent;

public class FlyyChallengesActivity extends FlyyBaseActivity {
    public TextView tvChallengeTitle, tvChallengeDescription,
            tvEndsOn, tvRules, tvChallengeAction, tvPageTitle;
    public ImageView ivBackButton, ivChallengeVectorIcon, ivChallengeBanner
            ,ivVectorTimer;
    public LinearLayout llChallengeRules;
    /**
     * Comes from the intent or the server reply; the action button's click handler reads its
     * deeplink, so it must be set before enableBtn runs.
     */
    public FlyyOffers offerData;
    private Context context;
    private String currencyIconUrl;
    private String currencyLabel;
    /**
     * Falls back to 0 when the intent has no "flyy_offer_id" extra; a parseable offerId query
     * parameter replaces it. It identifies the offer in the visit event and the detail request.
     */
    public Integer offer_id;
    private CountDownTimer countDownTimer;
    /**
     * Read on every countdown tick to pick "Ends in " or "Starts in ", and by loadViews to pick
     * the button state; onTimeOut rewrites it.
     */
    private boolean isLive = false;
    public LinearLayout llChallengeBg, llRetry, llSettings;
    public CardView llNoData, bottomLayout;

    /**
     * The cast requires the button background to be a GradientDrawable. Removing the listener
     * means taps do nothing while the challenge is not running.
     */
    private void disableBtn() {
        tvChallengeAction.setEnabled(false);
        ((GradientDrawable) tvChallengeAction.getBackground()).setColor(ContextCompat.getColor(context, R.color.color_deactivated));
        tvChallengeAction.setOnClickListener(null);
    }

    private void enableBtn() {
        tvChallengeAction.setEnabled(true);
        FlyyUtility.changeBackgroundThemeColor(tvChallengeAction);
        // Each accepted click opens the offer's deeplink together with its click sub-action.
        tvChallengeAction.setOnClickListener(new FlyyDebouncedOnClickListener(1000) {
            @Override
            public void onDebouncedClick(View v) {
                FlyyUtility.openDeeplinkWith(FlyyChallengesActivity.this, offerData.getDeeplink(), offerData.getClickSubAction());
            }
        });
    }

    private void findOtherViews() {
        llNoData = findViewById(R.id.ll_no_data_flyy);
        llRetry = findViewById(R.id.ll_retry_flyy);
        llSettings = findViewById(R.id.ll_settings_flyy);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_flyy_challenges_detail_page);
        FlyyUtility.changeBackgroundThemeColor(findViewById(R.id.ll_challenge_bg_flyy));
        offerData = getIntent().getParcelableExtra("flyy_offer_data");
        offer_id = getIntent().getIntExtra("flyy_offer_id", 0);
        // A VIEW intent such as one carrying offerId=42 sets offer_id to 42. A value like "abc"
        // makes Integer.valueOf throw; the exception is caught and offer_id keeps the extra's
        // value.
        if (getIntent().getAction() != null && getIntent().getAction().equals(Intent.ACTION_VIEW)){
            Uri data = getIntent().getData();
            if (data != null && data.getQueryParameterNames() != null && data.getQueryParameterNames().contains("offerId")) {
                if (data.getQueryParameter("offerId") != null) {
                    try {
                        offer_id = Integer.valueOf(data.getQueryParameter("offerId"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // The visit event is sent before any data is loaded, so when only an id is known the title
        // is sent as an empty string.
        new FlyyUIEvent(offer_id, offerData != null ? offerData.getTitle() : "", "challenge_details_screen_visited").sendCallback();
        // Both lookups must run before loadViews, which writes to llNoData and the text views.
        initializeUiElements();
        findOtherViews();
        tvPageTitle.setText("Challenges");
        // Offer data from the intent wins. Otherwise the offer is fetched, or the no-data card is
        // shown at once when there is no connection.
        if (offerData != null) {
            isLive = offerData.isLive();
            loadViews(offerData);
        } else {
            if (FlyyUtility.isConnectingToInternet(this)) {
                getOfferDetails();
            } else {
                llNoData.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        ImageView ivChallengeVectorIcon = findViewById(R.id.iv_vector_icon);
        // Each icon is tagged with its drawable resource id before FlyyUtility.setVectorColor is
        // called on it.
        ivChallengeVectorIcon.setTag(R.drawable.ic_challanges_icon_flyy);
        FlyyUtility.setVectorColor(this, ivChallengeVectorIcon);
        ImageView ivChallengeTimerIcon = findViewById(R.id.iv_vector_timer);
        ivChallengeTimerIcon.setTag(R.drawable.ic_timer_sandclock_flyy);
        FlyyUtility.setVectorColor(this, ivChallengeTimerIcon);
    }

    /**
     * Retrofit delivers these callbacks on the Android main thread, so the views are updated
     * directly. Only a successful HTTP reply whose body reports success loads the offer; every
     * other outcome, including a transport failure, shows the no-data card.
     */
    private void getOfferDetails() {
        FlyyAPIInterface apiInterface = FlyyAPIClient.getClient(context).create(FlyyAPIInterface.class);
        Call<FlyyOfferDetail> call = apiInterface.getChallengeDetails(offer_id);
        call.enqueue(new Callback<FlyyOfferDetail>() {
            @Override
            public void onResponse(Call<FlyyOfferDetail> call, Response<FlyyOfferDetail> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null && response.body().isSuccess()) {
                        llNoData.setVisibility(View.GONE);
                        FlyyOffers offer = response.body().getOffer();
                        offerData = offer;
                        // isLive is set before loadViews because loadViews picks the button state
                        // from it.
                        isLive = offerData.isLive();
                        loadViews(offerData);
                    } else {
                        llNoData.setVisibility(View.VISIBLE);
                        if (response.body() != null) {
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

    private void initializeUiElements() {
        tvPageTitle = findViewById(R.id.title);
        tvChallengeTitle = (TextView) findViewById(R.id.tv_challenges_title_flyy);
        tvChallengeDescription = (TextView) findViewById(R.id.tv_challenges_desc_flyy);
        tvEndsOn = findViewById(R.id.tv_ends_on);
        tvEndsOn = findViewById(R.id.tv_timer);
        tvRules = findViewById(R.id.tv_rules);
        tvChallengeAction = (TextView) findViewById(R.id.tv_challenge_action);
        ivBackButton = (ImageView) findViewById(R.id.back);
        ivChallengeVectorIcon = (ImageView) findViewById(R.id.iv_vector_icon);
        ivChallengeBanner = (ImageView) findViewById(R.id.iv_challenge_banner);
        ivVectorTimer = (ImageView) findViewById(R.id.iv_vector_timer);
        llChallengeBg = findViewById(R.id.ll_challenge_bg_flyy);
        llChallengeRules = (LinearLayout) findViewById(R.id.ll_challenge_rules_flyy);
        bottomLayout = findViewById(R.id.bottom_layout);
        ivBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Optional sections appear only when they have content: the banner only for a non-empty URL,
     * and the bottom bar only for non-blank button text. The rules prefer the offer terms and fall
     * back to the offer details. The caller must set isLive first.
     */
    private void loadViews(FlyyOffers offer) {
        llNoData.setVisibility(View.GONE);
        tvChallengeTitle.setText(FlyyUtility.getHtmlString(offer.getTitle()));
        currencyIconUrl = offer.getCurrencyIconUrl();
        currencyLabel = offer.getCurrencyLabel();
        // Without an end time no countdown starts, and the timer label keeps its layout text, even
        // though the not-live branch reads the start time instead.
        if (offer.getEndsAt() != null) {
            setStartEndText(offer);
        }
        tvChallengeDescription.setText(FlyyUtility.getHtmlString(offer.getDescription()));
        if (offer.getImageUrl() != null && !offer.getImageUrl().isEmpty()) {
            ivChallengeBanner.setVisibility(View.VISIBLE);
            FlyyUtility.setGlide(this, offer.getImageUrl(), ivChallengeBanner);
        }
        if (offer.getOfferTerms() != null && offer.getOfferTerms().length() > 0) {
            llChallengeRules.setVisibility(View.VISIBLE);
            tvRules.setText(FlyyUtility.getHtmlString(offer.getOfferTerms()));
        } else if (offer.getOfferDetails() != null && offer.getOfferDetails().length() > 0) {
            llChallengeRules.setVisibility(View.VISIBLE);
            tvRules.setText(FlyyUtility.getHtmlString(offer.getOfferDetails()));
        } else {
            llChallengeRules.setVisibility(View.GONE);
        }
        if (offer.getButtonText() != null && offer.getButtonText().trim().length() > 0) {
            bottomLayout.setVisibility(View.VISIBLE);
            tvChallengeAction.setText(offer.getButtonText());
        }
        if (isLive)
            enableBtn();
        else
            disableBtn();
        FlyyUtility.displayTncDialog(this, getSupportFragmentManager(), offer);
    }

    /**
     * Sets the period till where the challenge is valid
     */
    private void setStartEndText(FlyyOffers offer) {
        // Example for a live offer ending 90 seconds from now: diff is 90000, so setTimer(90000)
        // starts and the label reads "Ends in" until the first tick. A not-live offer whose start
        // time has already passed also gets the "Challenge Ended" label, and its button is
        // disabled. A ParseException leaves the label untouched and starts no timer.
        try {
            if (offer.isLive()) {
                Date currentDate =
                        new Date(System.currentTimeMillis());
                Date endDate = FlyyUtility.inputFormat.parse(offer.getEndsAt());
                long diff = endDate.getTime() - currentDate.getTime();
                if (diff > 0) {
                    setTimer(diff);
                    tvEndsOn.setText("Ends in");
                } else {
                    // Renders as "Challenge Ended 00h:00m:00s".
                    tvEndsOn.setText(String.format("Challenge Ended %sh:%sm:%ss", "00", "00", "00"));
                    onTimeOut(false);
                }
            } else {
                Date currentDate =
                        new Date(System.currentTimeMillis());
                Date startDate = FlyyUtility.inputFormat.parse(offer.getStartsAt());
                long diff = startDate.getTime() - currentDate.getTime();
                if (diff > 0) {
                    setTimer(diff);
                    tvEndsOn.setText("Starts in");
                } else {
                    tvEndsOn.setText(String.format("Challenge Ended %sh:%sm:%ss", "00", "00", "00"));
                    onTimeOut(false);
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private void setTimer(long diff) {
        // CountDownTimer ticks every 1000 ms, passing the remaining milliseconds, and calls
        // onFinish once diff has elapsed.
        countDownTimer = new CountDownTimer(diff, 1000) {
            @Override
            public void onTick(long l) {
                String s = FlyyUtility.getDateTimeDifferenceWithoutText(l);
                // The helper's text is split on colons. Four or more fields, for example
                // "1:02:03:04", become "Ends in 1d:02h:03m:04s". Three fields give hours, minutes
                // and seconds. Any other count leaves the label unchanged for that tick.
                String split[] = s.split(":");
                if (split.length > 3) {
                    tvEndsOn.setText((isLive ? "Ends in " : "Starts in ") + String.format("%sd:%sh:%sm:%ss", split[0], split[1], split[2], split[3]));
                } else if (split.length == 3) {
                    tvEndsOn.setText((isLive ? "Ends in " : "Starts in ") + String.format("%sh:%sm:%ss", split[0], split[1], split[2]));
                }
            }

            @Override
            public void onFinish() {
                // Finishing stops the timer and flips the button state: an ended offer is
                // disabled and a started offer is enabled.
                countDownTimer.cancel();
                onTimeOut(!isLive);
            }
        };
        countDownTimer.start();
    }


    /**
     * The retry rows rerun Flyy.checkAppInfo. The settings row opens the system settings screen
     * with request code 121.
     */
    public void onClicked(View view) {
        int id = view.getId();
        if (id == R.id.ll_retry_flyy || id == R.id.ll_retry_call_flyy) {
            Flyy.checkAppInfo();
        } else if (id == R.id.ll_settings_flyy) {
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            startActivityForResult(intent, 121);
        }
    }

    /**
     * The parameter shadows the field: it becomes the new isLive and then sets the button state to
     * match.
     */
    public void onTimeOut(boolean isLive) {
        this.isLive = isLive;
        if(isLive)
            enableBtn();
        else
            disableBtn();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick from writing to views after the activity is destroyed.
        if (countDownTimer != null)
            countDownTimer.cancel();
    }
}
