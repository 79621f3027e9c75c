/*
 * A LinearLayout that inflates the check-in card, reads its text colours from XML attributes and,
 * on construction, asks the API for check-in details. A successful reply that carries an offer
 * drives loadViews. loadViews fills the title, description, button and banner and starts
 * setStepsView, which loads the currency icon through Glide and then builds the step indicator in
 * initStepView. Offer liveness and errors go to the static Flyy.flyyCheckInViewOfferStatus
 * listener when one is set. The offer is stored as the root view's tag, and the button and
 * step-area click handlers read it back from there.
 */
package velnenix.com.flyy.customview;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import velnenix.com.flyy.helpers.FlyyAPIClient;
import velnenix.com.flyy.helpers.FlyyAPIInterface;
import velnenix.com.flyy.helpers.FlyyDebouncedOnClickListener;
import velnenix.com.flyy.helpers.FlyyHorizontalStepView;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.model.FlyyCheckInDetailsData;
import velnenix.com.flyy.model.FlyyOffers;
import velnenix.com.flyy.model.FlyyStepBean;
import velnenix.com.flyy.model.FlyyUIEvent;
import velnenix.com.flyy.views.FlyyCheckinActivity;

public class FlyyCheckInView extends LinearLayout {

    public View rootView;
    /**
     * Set only when the currency icon loads in setStepsView; until then, or if the load fails, it
     * stays null and the check-in click passes null on.
     */
    public Drawable rewardDrawable;
    public TextView tvCheckin;
    public TextView tvCheckinTitle;
    public TextView tvCheckinDescription;
    public LinearLayout llStepView;
    public Context context;
    public ImageView bannerImage;
    public FlyyHorizontalStepView stepView;
    public int checkInButtonTextColor;
    public int titleColor;
    public int descriptionColor;
    public int daysColor;
    public int earnColor;

    public FlyyCheckInView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // init() already enqueues the network request, so the colour fields below are assigned
        // after the request starts; loadViews reads them when the asynchronous reply is handled.
        init();

        // Each colour falls back to a default when its attribute is absent: white for the button
        // text and library colour resources for the rest.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FlyyCustomCheckInView, 0, 0);
        checkInButtonTextColor = typedArray.getColor(R.styleable.FlyyCustomCheckInView_checkin_btn_text_color,Color.WHITE);
        titleColor = typedArray.getColor(R.styleable.FlyyCustomCheckInView_checkin_title_color,getResources().getColor(R.color.colorPrimaryTextFlyy));
        descriptionColor = typedArray.getColor(R.styleable.FlyyCustomCheckInView_checkin_description_color,getResources().getColor(R.color.colorSecondaryTextFlyy));
        daysColor = typedArray.getColor(R.styleable.FlyyCustomCheckInView_checkin_days_color,getResources().getColor(R.color.uncompleted_text_color_flyy));
        earnColor = typedArray.getColor(R.styleable.FlyyCustomCheckInView_checkin_earn_color,getResources().getColor(R.color.uncompleted_text_color_flyy));

        // Releases the TypedArray once the colours have been copied out.
        typedArray.recycle();

    }

    private void fetchCheckInData() {
        FlyyAPIInterface flyyAPIInterface = FlyyAPIClient.getClient(context).create(FlyyAPIInterface.class);
        Call<FlyyCheckInDetailsData> call = flyyAPIInterface.fetchCheckInDetails();
        call.enqueue(new Callback<FlyyCheckInDetailsData>() {
            @Override
            public void onResponse(Call<FlyyCheckInDetailsData> call, Response<FlyyCheckInDetailsData> response) {
                // There are three outcomes. An HTTP success whose body reports success goes on to
                // the offer. A body that is null or reports failure, or any HTTP error status,
                // sends response.message() as the error. A transport failure in onFailure sends
                // the exception message.
                if (response.isSuccessful()) {
                    if (response.body() != null && response.body().isSuccess()) {
                        FlyyOffers offers = response.body().getFlyyOffers();
                        // With a null offer, neither the listener nor the views are updated.
                        if (Flyy.flyyCheckInViewOfferStatus != null && offers != null)
                            Flyy.flyyCheckInViewOfferStatus.isFlyyCheckInOfferLive(offers.isLive());

                        if (offers != null) {
                            loadViews(offers);
                        }
                    }else{
                        if (Flyy.flyyCheckInViewOfferStatus != null)
                            Flyy.flyyCheckInViewOfferStatus.flyyCheckInError(response.message());
                    }
                }else{
                    if (Flyy.flyyCheckInViewOfferStatus != null)
                        Flyy.flyyCheckInViewOfferStatus.flyyCheckInError(response.message());
                }
            }

            @Override
            public void onFailure(Call<FlyyCheckInDetailsData> call, Throwable t) {
                Log.d("TAG", "onFailure: ");
                if (Flyy.flyyCheckInViewOfferStatus != null)
                    Flyy.flyyCheckInViewOfferStatus.flyyCheckInError(t.getMessage());

            }
        });
    }

    private void init() {
        // Passing this as root attaches the inflated layout to the view itself, so rootView is
        // this view.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.flyy_custom_checkin_view, this);
        tvCheckin = rootView.findViewById(R.id.tv_check_in);
        tvCheckinTitle = rootView.findViewById(R.id.tv_custom_checkin_title);
        tvCheckinDescription = rootView.findViewById(R.id.tv_custom_checkin_desc);
        stepView = rootView.findViewById(R.id.step_view_flyy);
        llStepView = rootView.findViewById(R.id.ll_step_view);
        bannerImage = rootView.findViewById(R.id.iv_custom_checkin_banner);
        fetchCheckInData();
    }

    private void initStepView(FlyyHorizontalStepView stepView, FlyyOffers offers, Drawable defaultDrawable) {
        try {
            List<FlyyStepBean> stepBeans = FlyyUtility.getBeanList(context, offers, defaultDrawable);
            // The step view widens with the number of steps: its width is the step count times the
            // integer resource, converted from dp to px.
            int width = FlyyUtility.dpToPx((stepBeans.size() * context.getResources().getInteger(R.integer.steps_view_item_width)));
            ViewGroup.LayoutParams lp = stepView.getLayoutParams();
            lp.width = width;
            Drawable itemDrawable = ContextCompat.getDrawable(context, R.drawable.ic_daily_checkin_default_flyy);
            // mutate() gives this drawable its own state, so the colour filter does not spread to
            // other drawables loaded from the same resource.
            itemDrawable = itemDrawable.mutate();

            // Color.parseColor throws on a string it cannot parse; the catch below then leaves the
            // step view without this configuration.
            itemDrawable.setColorFilter(Color.parseColor(FlyyUtility.getThemeColor(context)), PorterDuff.Mode.SRC_ATOP);

            Drawable completeDrawable = ContextCompat.getDrawable(context, R.drawable.ic_daily_checkin_flyy);
            DrawableCompat.wrap(completeDrawable).setTint(Color.parseColor(FlyyUtility.getThemeColor(context)));
            // The offer's streak is passed as the completing position. The completed and
            // uncompleted lines share one colour, while the step texts use earnColor and
            // daysColor.
            stepView.setCompletingPosition(offers.getStreak())
                    .setStepViewTexts(stepBeans)
                    .setTextSize(12)
                    .setStepsViewIndicatorCompletedLineColor(ContextCompat.getColor(context, R.color.uncompleted_text_color_flyy))
                    .setStepsViewIndicatorUnCompletedLineColor(ContextCompat.getColor(context, R.color.uncompleted_text_color_flyy))
                    .setStepViewComplectedTextColor(earnColor)
                    .setStepViewUnComplectedTextColor(daysColor)
                    .setStepsViewIndicatorCompleteIcon(completeDrawable)
                    .setStepsViewIndicatorDefaultIcon(itemDrawable)
                    .setStepsViewIndicatorAttentionIcon(completeDrawable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadViews(FlyyOffers offers) {
        FlyyUtility.changeBackgroundThemeColor(tvCheckin);
        tvCheckin.setTextColor(checkInButtonTextColor);
        tvCheckinTitle.setTextColor(titleColor);
        tvCheckinDescription.setTextColor(descriptionColor);

        setStepsView(context, stepView, offers);

        // The title and description are hidden when null or empty; the banner branch below hides
        // both in any case.
        if (offers.getOfferTypeTitle() != null && !offers.getOfferTypeTitle().isEmpty()) {
            tvCheckinTitle.setText(FlyyUtility.getHtmlString(offers.getOfferTypeTitle()));
        } else {
            tvCheckinTitle.setVisibility(GONE);
        }

        if (offers.getDescription() != null && !offers.getDescription().isEmpty()) {
            tvCheckinDescription.setText(FlyyUtility.getHtmlString(offers.getDescription()));
        } else {
            tvCheckinDescription.setVisibility(GONE);
        }

        // A checked-in offer shows "Checked In" and disables the button. Otherwise the offer's
        // button text replaces the layout's text only when it is non-empty.
        if (offers.isCheckedIn()) {
            tvCheckin.setText("Checked In");
            tvCheckin.setEnabled(false);
        } else {
            if (offers.getButtonText() != null && !offers.getButtonText().isEmpty()) {
                tvCheckin.setText(offers.getButtonText());
            }
        }

        if (offers.isShowBanner()) {
            tvCheckinTitle.setVisibility(GONE);
            tvCheckinDescription.setVisibility(GONE);
            bannerImage.setVisibility(VISIBLE);
            if (offers.getImageUrl() != null)
                FlyyUtility.setGlide(context, offers.getImageUrl(), bannerImage);
        }

        // The click handlers read the offer back from this tag. The step-area handler casts it to
        // Parcelable, so FlyyOffers must implement Parcelable for the intent extra.
        rootView.setTag(offers);
        tvCheckin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                FlyyOffers offer = (FlyyOffers) rootView.getTag();
                // A UI event is sent on every click before the action is chosen.
                new FlyyUIEvent(Integer.valueOf(offer.getId()), offer.getOfferTypeTitle(), "home_checkin_clicked").sendCallback();
                // Without an event id, the click checks in directly through FlyyUtility.checkin,
                // passing rewardDrawable; with one, it opens the offer's deeplink. offers and
                // offer are the same object, since the tag was set from offers.
                if (offer.getEventId() == null) {
                    FlyyUtility.checkin(context, tvCheckin, offer, stepView, rewardDrawable, true);
                } else {
                    FlyyUtility.openDeeplinkWithWebView(context,offers.getDeeplink());
                }
            }
        });

        // Clicks on the step area are debounced with the value 1000 and open FlyyCheckinActivity
        // with the offer under "flyy_offer_data".
        llStepView.setOnClickListener(new FlyyDebouncedOnClickListener(1000) {
            @Override
            public void onDebouncedClick(View v) {
                Intent intent = new Intent(context, FlyyCheckinActivity.class);
                intent.putExtra("flyy_offer_data", (Parcelable) rootView.getTag());
                context.startActivity(intent);
            }
        });
    }

    public void setStepsView(Context context, FlyyHorizontalStepView stepView, FlyyOffers offers) {
        // Both the disk cache and the memory cache are skipped, so the icon is fetched again each
        // time this runs.
        RequestBuilder requestBuilder = Glide.with(context)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .load(offers.getCurrencyIconUrl());

        requestBuilder.into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                // Kept in a field because the check-in click hands it to FlyyUtility.checkin.
                rewardDrawable = new BitmapDrawable(context.getResources(), bitmap);
                initStepView(stepView, offers, ContextCompat.getDrawable(context, R.drawable.reward_flyy));
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {

            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                // A failed icon load still builds the step view with the same default drawable and
                // leaves rewardDrawable unchanged.
                initStepView(stepView, offers, ContextCompat.getDrawable(context, R.drawable.reward_flyy));
            }
        });
    }

}
