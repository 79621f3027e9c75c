/*
 * Shows the invite details for one offer and always fetches it from the server, without a
 * connectivity check. The offer id comes from the "flyy_offer_id" extra or from an ACTION_VIEW
 * deep link's offerId parameter. A successful response fills the description, details, banner and
 * refer-code text. It then builds a two-per-row grid of share buttons from the server's share
 * options. Any failure shows the no-data card, filled with the server's message and icon when
 * present, or with the throwable's message on a network failure.
 */
package velnenix.com.flyy.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import java.util.ArrayList;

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
import velnenix.com.flyy.model.FlyyShareOption;
import velnenix.com.flyy.model.FlyyUIEvent;

public class FlyyInviteEarnDetailsActivity extends FlyyBaseActivity {

    public TextView checkReferral, description, details, referCode, tvNoData;
    public ImageView banner, share, ivNoData;
    public LinearLayout llReferCode, llShareContainer;
    /**
     * Assigned at construction. The click listeners and the fetch callback use it as their
     * Context.
     */
    public Context context = this;
    public Integer offer_id;
    public CardView llNoData;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flyy_invite_earn_details);
        // Runs right after setContentView, because it looks up, colours and wires the views that
        // the later calls and the callback use.
        findElements();
        FlyyUtility.changeBackgroundThemeColor(findViewById(R.id.ll_flyy_bg));
        FlyyUtility.setThemeBgColor(findViewById(R.id.toolbar_flyy));

        // Defaults to 0 when no extra is present.
        offer_id = getIntent().getIntExtra("flyy_offer_id", 0);

        // A numeric offerId in the deep link overrides the extra. A non-numeric one is caught and
        // printed, and the extra's id is kept.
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

        FlyyUIEvent flyyUIEvent = new FlyyUIEvent(offer_id, "new_invite_details_screen_visited");
        flyyUIEvent.sendCallback();

        getOfferDetails();
    }

    private void findElements() {
        checkReferral = findViewById(R.id.check_referral);
        details = findViewById(R.id.details);
        description = findViewById(R.id.description);
        banner = findViewById(R.id.banner);
        referCode = findViewById(R.id.refer_code);
        llReferCode = findViewById(R.id.ll_refer_code);
        llShareContainer= findViewById(R.id.ll_share_container);
        share = findViewById(R.id.share);
        llNoData = findViewById(R.id.ll_no_data_flyy);
        tvNoData = findViewById(R.id.tv_no_data);
        ivNoData = findViewById(R.id.iv_no_data);
        FlyyUtility.changeBackgroundColorForReferCode(llReferCode, null, true);
        // The theme colour string must be parseable by Color.parseColor, which otherwise throws
        // IllegalArgumentException.
        share.setColorFilter(Color.parseColor(FlyyUtility.getThemeColor(context)));
        FlyyUtility.changeBackgroundThemeStrokeColor(2, checkReferral);
        checkReferral.setTextColor(Color.parseColor(FlyyUtility.getThemeColor(context)));
        ((TextView)findViewById(R.id.title)).setText("Invite & Earn");
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        checkReferral.setOnClickListener(new FlyyDebouncedOnClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                Flyy.navigateToReferralHistoryActivity(context);
            }
        });
        share.setOnClickListener(new FlyyDebouncedOnClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Uses offer_id rather than a fetched offer, so sharing works even before or
                // without a successful response. The empty package name is passed to getShareLink
                // unchanged.
                FlyyUtility.getShareLink(context, "", offer_id);
            }
        });
    }

    private void getOfferDetails() {
        FlyyAPIInterface apiService = FlyyAPIClient.getClient(context).create(FlyyAPIInterface.class);
        Call<FlyyOfferDetail> call = apiService.fetchOfferDetail(offer_id);
        call.enqueue(new Callback<FlyyOfferDetail>() {
            @Override
            public void onResponse(Call<FlyyOfferDetail> call, Response<FlyyOfferDetail> response) {
                // A non-2xx response or a body with success false shows the no-data card, with
                // the server's message and icon applied only when they are non-empty.
                if(response.isSuccessful()) {
                    if(response.body() != null && response.body().isSuccess()) {
                        llNoData.setVisibility(View.GONE);
                        FlyyOffers data = response.body().getOffer();
                        description.setText(FlyyUtility.getHtmlString(data.getDescription()));
                        details.setText(FlyyUtility.getHtmlString(data.getOfferDetails()));
                        FlyyUtility.setGlide(context, data.getImageUrl(), banner);
                        // The refer-code box shows the offer's button text as HTML.
                        referCode.setText(FlyyUtility.getHtmlString(data.getButtonText()));
                        // This button text comes from the response body, not the offer. It
                        // replaces the referral-history label only when it is non-empty.
                        String btnText = response.body().getButtonText();
                        if(btnText != null && btnText.length() > 0) {
                            checkReferral.setText(btnText);
                        }
                        ArrayList<FlyyShareOption> shareOptions = response.body().getShareOptions();
                        showShareOptions(shareOptions);
                    } else {
                        llNoData.setVisibility(View.VISIBLE);
                        if(response.body() != null) {
                            if (response.body().getMessage() != null && response.body().getMessage().length() > 0) {
                                tvNoData.setText(response.body().getMessage());
                            }
                            if(response.body().getIcon() != null && response.body().getIcon().length() > 0) {
                                FlyyUtility.setGlide(context, response.body().getIcon(), ivNoData);
                            }
                        }
                    }
                } else {
                    llNoData.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<FlyyOfferDetail> call, Throwable t) {
                llNoData.setVisibility(View.VISIBLE);
                // On network failure the card shows the throwable's message, which may be null.
                tvNoData.setText(t.getMessage());
            }
        });
    }

    private void showShareOptions(ArrayList<FlyyShareOption> shareOptions) {
        // Each option gets half of the container's current width minus 20 px. For example, a 700
        // px container gives 680, so each button is 340 px wide plus 10 px margins on every side.
        int screenWidth = llShareContainer.getWidth()-20;
        if(shareOptions != null && shareOptions.size() > 0) {
            // Two share options per row
            for (int i=0; i<shareOptions.size(); ) {
                LinearLayout liNearLayout = new LinearLayout(context);
                liNearLayout.setOrientation(LinearLayout.HORIZONTAL);
                liNearLayout.setGravity(Gravity.CENTER);
                for (int j=0; j<2; j++) {
                    if(i>=shareOptions.size()) continue;
                    FlyyShareOption shareOption = shareOptions.get(i++);
                    // Inflated without a parent, so the layout params are set explicitly below.
                    View shareView = LayoutInflater.from(context).inflate(R.layout.flyy_share_refer_code, null, false);
                    LinearLayout llShareReferCode = shareView.findViewById(R.id.ll_share_refer_code);
                    TextView text = shareView.findViewById(R.id.text);
                    ImageView icon = shareView.findViewById(R.id.icon);
                    FlyyUtility.changeBackgroundColorForReferCode(llShareReferCode, shareOption.getColor(), false);
                    text.setText(shareOption.getText());
                    FlyyUtility.setGlide(context, shareOption.getIcon(), icon);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth/2, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(10, 10, 10, 10);
                    llShareReferCode.setLayoutParams(layoutParams);
                    // The option is kept as the view's tag so the shared listener reads the right
                    // package name when clicked.
                    llShareReferCode.setTag(shareOption);
                    llShareReferCode.setOnClickListener(new FlyyDebouncedOnClickListener() {
                        @Override
                        public void onDebouncedClick(View v) {
                            FlyyShareOption shareOption = (FlyyShareOption) v.getTag();
                            FlyyUtility.getShareLink(context, shareOption.getPackageName(), offer_id);
                        }
                    });
                    liNearLayout.addView(shareView);
                }
                // Rows are appended to the container without clearing it, so each call adds a new
                // set of rows.
                llShareContainer.addView(liNearLayout);
            }

        }
    }
}
