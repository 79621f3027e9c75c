/*
 * Shows one referral offer: onCreate finds and styles the views and wires their click handlers,
 * works out the offer id from the intent, reports a screen-visit event and then fetches the offer
 * details in the background. The fetch callback fills the title, description, banner and referral
 * code, and it stores the offer rules that the menu icon's terms popup reads later. When the fetch
 * fails, the no-data card is shown instead. The share button and the fetch both read offer_id, so
 * the id resolved in onCreate is used by both.
 */
package velnenix.com.flyy.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import velnenix.com.flyy.Flyy;
import velnenix.com.flyy.R;
import velnenix.com.flyy.helpers.FlyyAPIClient;
import velnenix.com.flyy.helpers.FlyyAPIInterface;
import velnenix.com.flyy.helpers.FlyyDebouncedOnClickListener;
import velnenix.com.flyy.helpers.FlyyReferralDataFetchedListener;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.model.FlyyOfferDetail;
import velnenix.com.flyy.model.FlyyOffers;
import velnenix.com.flyy.model.FlyyReferralDetails;
import velnenix.com.flyy.model.FlyyUIEvent;

public class FlyyCustomInviteAndEarnActivity extends FlyyBaseActivity {
    public ImageView ivCustomBanner;
    public TextView tvCustomTitle;
    public TextView tvCustomDescription;
    public TextView tvReferCode;
    public LinearLayout llCustomCopy;
    public LinearLayout llCheckReferralStatus;
    public LinearLayout llCustomReferNow;
    public ImageView ivVectorCopy;
    public TextView tvCopy;
    public TextView tvCustomReferNow;
    public TextView tvCheckReferralStatus;
    public TextView toolbarTitle;
    public ImageView ivToolbarBack;
    public Toolbar flyyToolbar;
    public ImageView menuIcon;
    private String offerRules;
    public CardView llNoData;
    public TextView tvNoData;
    public ImageView ivNoData;

    /**
     * Points at this activity, so listeners and network callbacks can use it wherever a Context is
     * needed.
     */
    public Context context = FlyyCustomInviteAndEarnActivity.this;

    public Integer offer_id;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flyy_custom_invite_earn);

        findElements();

        // Falls back to 0 when the launching intent carries no "flyy_offer_id" extra.
        offer_id = getIntent().getIntExtra("flyy_offer_id", 0);
        // When opened from a link, the "offerId" query parameter overrides the extra
        if (getIntent().getAction() != null && getIntent().getAction().equals(Intent.ACTION_VIEW)) {
            Uri uri = getIntent().getData();
            if (uri != null && uri.getQueryParameterNames() != null && uri.getQueryParameterNames().contains("offerId")) {
                if (uri.getQueryParameter("offerId") != null) {
                    try {
                        // For a link with "?offerId=42" the id becomes 42. A non-numeric value
                        // such as "abc" throws inside Integer.valueOf, which is caught, so
                        // offer_id keeps the extra's value.
                        offer_id = Integer.valueOf(uri.getQueryParameter("offerId"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Sent after the link override, so the event carries the same id that the fetch below
        // uses.
        new FlyyUIEvent(offer_id, "custom_invite_screen_visited").sendCallback();

        // Returns at once, because the request is enqueued and its result arrives later in a
        // Retrofit callback.
        getOfferDetails();

    }

    private void findElements() {
        ivCustomBanner = (ImageView) findViewById(R.id.iv_custom_banner);
        tvCustomTitle = (TextView) findViewById(R.id.tv_custom_title);
        tvCustomDescription = (TextView) findViewById(R.id.tv_custom_description);
        tvReferCode = (TextView) findViewById(R.id.tv_refer_code);
        llCustomCopy = (LinearLayout) findViewById(R.id.ll_custom_copy);
        llCheckReferralStatus = (LinearLayout) findViewById(R.id.ll_custom_referral_history);
        llCustomReferNow = (LinearLayout) findViewById(R.id.ll_custom_refer_now);
        ivVectorCopy = (ImageView) findViewById(R.id.iv_vector_copy);
        tvCopy = (TextView) findViewById(R.id.tv_copy);
        tvCustomReferNow = (TextView) findViewById(R.id.tv_custom_refer_now);
        tvCheckReferralStatus = (TextView) findViewById(R.id.tv_custom_referral_history);
        toolbarTitle = (TextView) findViewById(R.id.title);
        ivToolbarBack = (ImageView) findViewById(R.id.back);
        flyyToolbar = findViewById(R.id.toolbar_flyy);
        menuIcon = findViewById(R.id.menu_icon);
        llNoData = findViewById(R.id.ll_no_data_flyy);
        tvNoData = findViewById(R.id.tv_no_data);
        ivNoData = findViewById(R.id.iv_no_data);

        // Both calls read the view fields assigned above, so they must run after every
        // findViewById.
        changeThemeColors();
        setToolbarItems(getIntent().getStringExtra("flyy_toolbar_items_color"));

        tvCheckReferralStatus.setOnClickListener(new FlyyDebouncedOnClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                Flyy.navigateToReferralHistoryActivity(context);
            }
        });

        tvCustomReferNow.setOnClickListener(new FlyyDebouncedOnClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Reads offer_id when tapped rather than when the listener is created, so the id
                // set later in onCreate is the one shared.
                FlyyUtility.getShareLink(context, "", offer_id);
            }
        });
        llCustomCopy.setOnClickListener(new FlyyDebouncedOnClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Copies whatever tvReferCode shows at tap time; until the share data arrives,
                // that is the text from the layout.
                FlyyUtility.copyText(context, "Referral code copied to clipboard", tvReferCode.getText().toString());
            }
        });

        // The icon is always visible, but its popup shows nothing until a successful fetch has set
        // offerRules.
        menuIcon.setVisibility(View.VISIBLE);

        menuIcon.setOnClickListener(new FlyyDebouncedOnClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                showTermsPopup();
            }
        });



    }


    /**
     * A body with the success flag fills the offer views. Any other body shows the no-data card,
     * with the server's message and icon only if they are non-empty. A network failure shows the
     * throwable's message. A non-2xx response shows the no-data card.
     */
    private void getOfferDetails() {


        FlyyAPIInterface apiService = FlyyAPIClient.getClient(FlyyCustomInviteAndEarnActivity.this).create(FlyyAPIInterface.class);
        Call<FlyyOfferDetail> call = apiService.fetchOfferDetail(offer_id);
        call.enqueue(new Callback<FlyyOfferDetail>() {
            @Override
            public void onResponse(Call<FlyyOfferDetail> call, Response<FlyyOfferDetail> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null && response.body().isSuccess()) {
                        llNoData.setVisibility(View.GONE);
                        FlyyOffers offer = response.body().getOffer();
                        tvCustomTitle.setText(FlyyUtility.getHtmlString(offer.getTitle()));
                        tvCustomDescription.setText(FlyyUtility.getHtmlString(offer.getDescription()));
                        FlyyUtility.setGlide(FlyyCustomInviteAndEarnActivity.this, offer.getImageUrl(), ivCustomBanner);
                        // The offer carries no referral code, so the code field is filled from
                        // the user's share data for this offer.
                        FlyyUtility.getShareData(context, offer_id, new FlyyReferralDataFetchedListener() {
                            @Override
                            public void onReferralDetailsFetched(FlyyReferralDetails referralDetails) {
                                if (referralDetails != null)
                                    tvReferCode.setText(referralDetails.getReferralCode());
                            }

                            @Override
                            public void onFailure(String message) {
                            }
                        });
                        // Stays null if the fetch fails or hasn't finished yet, which makes
                        // showTermsPopup do nothing.
                        offerRules = offer.getOfferDetails();
                        String buttonText = response.body().getButtonText();
                        // Only ever made visible here; when the flag is false the row keeps the
                        // visibility the layout gives it.
                        if(offer.isShowReferralButton()){
                            llCheckReferralStatus.setVisibility(View.VISIBLE);
                        }
                    } else {
                        llNoData.setVisibility(View.VISIBLE);
                        if (response.body() != null) {
                            if (response.body().getMessage() != null && response.body().getMessage().length() > 0)
                                tvNoData.setText(response.body().getMessage());
                            if (response.body().getIcon() != null && response.body().getIcon().length() > 0)
                                FlyyUtility.setGlide(context, response.body().getIcon(), ivNoData);
                        }
                    }
                } else {
                    llNoData.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<FlyyOfferDetail> call, Throwable t) {
                llNoData.setVisibility(View.VISIBLE);
                tvNoData.setText(t.getMessage());
            }
        });
    }

    private void changeThemeColors() {
        // Color.parseColor throws IllegalArgumentException on a string it can't parse, so the
        // theme color must be a form such as "#RRGGBB".
        int currentColor = Color.parseColor(FlyyUtility.getThemeColor(this));
        Window window = getWindow();

        // Android only applies setStatusBarColor when this flag is set on the window.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.WHITE);


        flyyToolbar.setBackgroundColor(Color.parseColor("#ffffff"));
        FlyyUtility.setThemeTextColor(tvCopy);
        ivVectorCopy.setColorFilter(currentColor);
        tvCheckReferralStatus.setTextColor(currentColor);
        tvCustomReferNow.setBackgroundColor(currentColor);
        // The cast needs the layout to give this view a shape drawable as its background; any
        // other drawable type throws ClassCastException.
        GradientDrawable invite = (GradientDrawable) llCustomReferNow.getBackground();
        // Stroke and fill use the same color, so the 10 px border merges with the button's fill.
        invite.setStroke(10, currentColor);
        invite.setColor(currentColor);
        GradientDrawable referral = (GradientDrawable) llCheckReferralStatus.getBackground();
        referral.setStroke(1, currentColor);
        // An alpha of 50 out of 255 gives about 20% opacity: for example, 0xFF2196F3 becomes
        // 0x322196F3, a pale tint inside the 1 px solid border.
        referral.setColor(ColorUtils.setAlphaComponent(currentColor, 50));
    }


    private void setToolbarItems(String toolbarItemsColor) {

        toolbarTitle.setText("Refer & Earn");
        ivToolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // A caller-supplied color applies to the title and back arrow only. The menu icon still
        // follows the theme color, and without that extra all three are drawn black.
        if (toolbarItemsColor != null && !toolbarItemsColor.isEmpty()) {
            toolbarTitle.setTextColor(Color.parseColor(toolbarItemsColor));
            ivToolbarBack.setColorFilter(Color.parseColor(toolbarItemsColor));
            menuIcon.setColorFilter(Color.parseColor(FlyyUtility.getThemeColor(context)));
        } else {
            menuIcon.setColorFilter(Color.BLACK);
            ivToolbarBack.setColorFilter(ContextCompat.getColor(context, R.color.blackFlyy));
            toolbarTitle.setTextColor(Color.parseColor("#000000"));
        }
    }


    private void showTermsPopup() {
        // Shows nothing while the rules are null or empty, for example before the offer fetch
        // completes.
        if (offerRules != null && offerRules.length() != 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            // Inflated with no parent, because the dialog attaches the view itself through
            // setView.
            final View v = LayoutInflater.from(context).inflate(R.layout.dialog_rule_contest_bonanza_flyy, null);
            ImageView cross = (ImageView) v.findViewById(R.id.cross);
            TextView tvConditions = (TextView) v.findViewById(R.id.tv_rules);
            tvConditions.setText(FlyyUtility.getHtmlString(offerRules));
            builder.setView(v);
            final AlertDialog dialog = builder.create();
            cross.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.cancel();
                }
            });
            dialog.show();
        }

    }


}
