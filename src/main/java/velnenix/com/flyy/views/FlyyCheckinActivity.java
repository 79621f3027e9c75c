/*
 * Shows the daily check-in offer screen. The offer comes from the launching intent or, failing
 * that, is fetched from the server behind a loader. setupUI then binds the texts, banner and
 * check-in button and calls setStepsView, which loads the currency icon with Glide before
 * initStepView builds the horizontal step view. Fetch outcomes are also reported to the static
 * Flyy.flyyCheckInViewOfferStatus whenever it is set. The pending fetch is held in
 * checkinDetailsCall so onDestroy can cancel it.
 */
package velnenix.com.flyy.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.util.Executors;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import velnenix.com.flyy.Flyy;
import velnenix.com.flyy.R;
import velnenix.com.flyy.customview.FlyyCheckInViewOfferStatus;
import velnenix.com.flyy.helpers.FlyyAPIClient;
import velnenix.com.flyy.helpers.FlyyAPIInterface;
import velnenix.com.flyy.helpers.FlyyHorizontalStepView;
import velnenix.com.flyy.helpers.FlyyHorizontalStepsViewClickListener;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.model.FlyyCheckInDetailsData;
import velnenix.com.flyy.model.FlyyOffers;
import velnenix.com.flyy.model.FlyyStepBean;
import velnenix.com.flyy.model.FlyyUIEvent;

public class FlyyCheckinActivity extends FlyyBaseActivity {
    /**
     * The listeners and the Glide target use this reference to reach the activity.
     */
    public Context context = this;
    public ImageView ivBanner;
    public FlyyOffers offerData;
    public TextView tvTitle, tvDesc, tvDetails, tvCheckin;
    public LinearLayout llDetail;
    public FlyyHorizontalStepView stepViewFlyy ;
    /**
     * Set only when the currency icon loads. If the load fails it stays null, because the bundled
     * fallback goes only to the step view. A check-in tap before the icon arrives therefore passes
     * null to FlyyUtility.checkin.
     */
    private Drawable rewardDrawable = null;
    /** The details fetch, cancelled at destroy so that a late answer builds no UI on a gone screen. */
    private Call<FlyyCheckInDetailsData> checkinDetailsCall;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flyy_checkin);
        FlyyUtility.changeBackgroundThemeColor(findViewById(R.id.ll_flyy_bg));
        FlyyUtility.changeBackgroundThemeColor(findViewById(R.id.tv_check_in));
        // The intent extra is assigned and tested in one step. Only its absence triggers a fetch.
        if ((offerData = getIntent().getParcelableExtra("flyy_offer_data")) != null) {
            setupUI();
        }else {
            // The loader stays up until a response or a non-cancelled failure hides it.
            Flyy.showLoader(this);
            fetchCheckinData();
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        ImageView ivChallengeVectorIcon = findViewById(R.id.iv_vector_icon);
        ivChallengeVectorIcon.setTag(R.drawable.ic_check_in_flyy);
        FlyyUtility.setVectorColor(this, ivChallengeVectorIcon);
    }

    @Override
    public void onDestroy() {
        // The call is cancelled before super so that no late reply builds UI on a destroyed
        // screen.
        if (checkinDetailsCall != null) {
            checkinDetailsCall.cancel();
        }
        super.onDestroy();
    }

    public void fetchCheckinData(){
        FlyyAPIInterface apiInterface = FlyyAPIClient.getClient(context).create(FlyyAPIInterface.class);
        Call<FlyyCheckInDetailsData> call = apiInterface.fetchCheckInDetails();
        checkinDetailsCall = call;
        call.enqueue(new Callback<FlyyCheckInDetailsData>() {

            @Override
            public void onResponse(Call<FlyyCheckInDetailsData> call, Response<FlyyCheckInDetailsData> response) {
                // The loader is hidden on every response path, including error bodies.
                Flyy.hideLoader();
                if (response.isSuccessful()) {
                    if (response.body() != null && response.body().isSuccess()) {
                        FlyyOffers data = response.body().getFlyyOffers();
                        // The live state is reported to the status listener before the screen is
                        // built.
                        if (Flyy.flyyCheckInViewOfferStatus != null && data != null){
                            Flyy.flyyCheckInViewOfferStatus.isFlyyCheckInOfferLive(data.isLive());
                        }
                        // Only this path builds the UI. The other branches only report to
                        // flyyCheckInViewOfferStatus when it is set.
                        if (data != null){
                            offerData = data;
                            setupUI();
                        }
                    } else {
                        if (Flyy.flyyCheckInViewOfferStatus != null){
                            Flyy.flyyCheckInViewOfferStatus.flyyCheckInError(response.message());
                        }
                    }
                } else {
                    if (Flyy.flyyCheckInViewOfferStatus != null){
                        Flyy.flyyCheckInViewOfferStatus.flyyCheckInError(response.message());
                    }
                }
            }

            @Override
            public void onFailure(Call<FlyyCheckInDetailsData> call, Throwable t) {
                // Cancellation from onDestroy arrives here. Returning early skips hiding the
                // loader and reporting an error for a screen that is already gone.
                if (call.isCanceled()) {
                    return;
                }
                Flyy.hideLoader();
                Log.d("TAG", "onFailure: ");
                if (Flyy.flyyCheckInViewOfferStatus != null){
                    Flyy.flyyCheckInViewOfferStatus.flyyCheckInError(t.getMessage());
                }
            }
        });
    }

    /**
     * Requires offerData to be non-null. It looks up its own views, so it works both from onCreate
     * and after a fetch completes.
     */
    public void setupUI(){
        new FlyyUIEvent(offerData.getId(), offerData.getTitle(), "checkin_details_screen_visited").sendCallback();
        ((TextView) findViewById(R.id.title)).setText(offerData.getOfferTypeTitle());
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tvTitle = (TextView) findViewById(R.id.tv_title_flyy);
        tvDesc = (TextView) findViewById(R.id.tv_desc_flyy);
        tvDetails = (TextView) findViewById(R.id.tv_details_flyy);
        llDetail = (LinearLayout) findViewById(R.id.ll_offer_details);
        ivBanner = (ImageView) findViewById(R.id.iv_flyy_image);
        tvCheckin = (TextView) findViewById(R.id.tv_check_in);
        stepViewFlyy = findViewById(R.id.step_view_flyy);
        tvCheckin.setVisibility(View.VISIBLE);
        // An offer that is already checked in gets a fixed label and a disabled button, which
        // Android does not dispatch clicks to. Otherwise the layout's default label stays unless
        // the offer supplies non-blank button text.
        if (offerData.isCheckedIn()) {
            tvCheckin.setText("Checked In");
            tvCheckin.setEnabled(false);
        } else {
            if (offerData.getButtonText() != null && offerData.getButtonText().trim().length() > 0) {
                tvCheckin.setText(offerData.getButtonText());
            }
        }
        tvCheckin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new FlyyUIEvent(offerData.getId(), offerData.getTitle(), "detail_checkin_clicked").sendCallback();
                // Offers without an event id check in directly from this screen, updating the
                // button and step view. Offers with an event id open their deeplink instead.
                if(offerData.getEventId() == null) {
                    FlyyUtility.checkin(context, tvCheckin, offerData, stepViewFlyy,rewardDrawable, false);
                } else {
                    FlyyUtility.openDeeplink(context, offerData.getDeeplink());
                }
            }
        });
        tvTitle.setText(FlyyUtility.getHtmlString(offerData.getTitle()));
        tvDesc.setText(FlyyUtility.getHtmlString(offerData.getDescription()));
        // Unlike the challenge screen, there is no fallback to the offer details; empty or null
        // terms hide the section.
        if (offerData.getOfferTerms() != null && offerData.getOfferTerms().length() > 0) {
            tvDetails.setText(FlyyUtility.getHtmlString(offerData.getOfferTerms()));
            llDetail.setVisibility(View.VISIBLE);
        } else {
            llDetail.setVisibility(View.GONE);
        }
        if (offerData.getImageUrl() != null && offerData.getImageUrl().length() > 0) {
            FlyyUtility.setGlide(this, offerData.getImageUrl(), ivBanner);
        }
        setStepsView(context, stepViewFlyy, offerData);
    }

    /**
     * Both Glide caches are skipped, so the icon is downloaded on every call. A successful load
     * becomes a BitmapDrawable that is stored for check-ins. A failed load builds the steps with
     * the bundled reward drawable.
     */
    @SuppressLint("CheckResult")
    public void setStepsView(Context context, FlyyHorizontalStepView stepViewFlyy, FlyyOffers offerData) {
        RequestBuilder<Bitmap> requestBuilder = Glide.with(context)
                .asBitmap().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                .load(offerData.getCurrencyIconUrl());
        requestBuilder.into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull final Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                rewardDrawable = new BitmapDrawable(context.getResources(), resource);
                initStepView(stepViewFlyy, offerData, rewardDrawable);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                initStepView(stepViewFlyy, offerData, ContextCompat.getDrawable(context, R.drawable.reward_flyy));
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });

    }

    /**
     * Any exception while configuring the view is caught and printed, which leaves the step view
     * unconfigured.
     */
    private void initStepView(FlyyHorizontalStepView stepViewFlyy, FlyyOffers data, Drawable mRewardDrawable) {
        try {
            stepViewFlyy.setOnStepsViewClickListener(new FlyyHorizontalStepsViewClickListener() {
                @Override
                public void onStepClick(int step, Rect stepRect) {
                    int[] windowPos = new int[2];
                    stepViewFlyy.getLocationOnScreen(windowPos);
                    // The tapped step index selects the matching milestone. The view's on-screen
                    // position is passed along with the step's center so the popup can be placed.
                    FlyyUtility.popup(context,  stepRect.centerX(), stepRect.centerY(), windowPos, data, data.getFlyyOfferMilestones().get(step));
                }
            });
            List<FlyyStepBean> flyyStepBeans = FlyyUtility.getBeanList(context, data, mRewardDrawable);

            // The width is the item count times the integer resource, in dp. For example, 10 beans
            // at 50 give dpToPx(500). Taking the maximum with the screen width makes the strip at
            // least as wide as the screen.
            int width = FlyyUtility.dpToPx(flyyStepBeans.size() * context.getResources().getInteger(R.integer.steps_view_item_width));
            int screenWidth = FlyyUtility.getScreenWidth(context);
            stepViewFlyy.getLayoutParams().width = Math.max(width, screenWidth);
            Drawable fillDrawable = ContextCompat.getDrawable(context, R.drawable.ic_daily_checkin_default_flyy);
            // mutate() gives this drawable its own state, so the theme color filter does not
            // spread to other users of the same resource.
            fillDrawable = fillDrawable.mutate();
            fillDrawable.setColorFilter(Color.parseColor(FlyyUtility.getThemeColor(context)), PorterDuff.Mode.SRC_ATOP);
            Drawable check = ContextCompat.getDrawable(context, R.drawable.ic_daily_checkin_flyy);

            Drawable wrappedDrawable = DrawableCompat.wrap(check);
            wrappedDrawable.setTint(Color.parseColor(FlyyUtility.getThemeColor(context)));

            // The completed position is the user's streak. All lines and texts use one color, and
            // the check icon is used for both completed and attention steps.
            stepViewFlyy.setCompletingPosition(data.getStreak())
            .setStepViewTexts(flyyStepBeans)//总共需要展示的条目
                    .setTextSize(12)//设置字体大小 sp
                    .setStepsViewIndicatorCompletedLineColor(ContextCompat.getColor(context, R.color.uncompleted_text_color_flyy))//设置StepsViewIndicator已经完成线的颜色
                    .setStepsViewIndicatorUnCompletedLineColor(ContextCompat.getColor(context, R.color.uncompleted_text_color_flyy))//设置StepsViewIndicator未完成线的颜色
                    .setStepViewComplectedTextColor(ContextCompat.getColor(context, R.color.uncompleted_text_color_flyy))//设置StepsView text完成线的颜色
                    .setStepViewUnComplectedTextColor(ContextCompat.getColor(context, R.color.uncompleted_text_color_flyy))//设置StepsView text未完成线的颜色

                    .setStepsViewIndicatorCompleteIcon(check)//设置StepsViewIndicator CompleteIcon
                    .setStepsViewIndicatorDefaultIcon(fillDrawable)//设置StepsViewIndicator DefaultIcon
                    .setStepsViewIndicatorAttentionIcon(check);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
