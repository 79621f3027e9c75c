/*
 * Builds a check-in widget with four alternative cards: event, break-streak, congratulation and
 * claimed-reward. It shows one card at a time, chosen from the streak and event counts it is
 * given. The constructor inflates the layout through flyyadvanceCheckinViewInit, then styles each
 * card from XML attributes. setCheckInData stores the data, fills in the counter placeholders and
 * picks the card. It also compares a date string kept in the default SharedPreferences, so a
 * reward claimed today stays shown as claimed until the date changes. Button taps are forwarded to
 * an optional CustomCheckinListener, and loadCheckView gives one FACAdapter to all three
 * horizontal reward lists.
 */
package velnenix.com.flyy.customview;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import velnenix.com.flyy.R;
import velnenix.com.flyy.helpers.CustomCheckinListener;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.model.FlyyOfferMilestones;

/**
 * Compound LinearLayout that inflates its children into itself. Every view field below is filled
 * by flyyadvanceCheckinViewInit, so those fields are null until that method has run.
 */
public class FlyyAdvancedCheckInView extends LinearLayout {

    public LinearLayout layout_fac;
    public TextView tv_facDayCount;
    public TextView tv_facDescription;
    public TextView tv_facTitle;
    public TextView tv_facDayReward;
    public TextView tv_facRewardDescription;
    public TextView tv_facRewardEvent;
    public TextView tv_claimCoins;
    public TextView tv_claimRewardText;
    public TextView tv_facRewardContinueEvent;
    public LinearLayout layout_facReward;
    public GradientDrawable facLayoutShape;
    public GradientDrawable facTablerowShape;
    public GradientDrawable facRewardLayoutShape;
    /**
     * Prefix text for the reward day. It keeps "Day " unless setRewardButtonText supplies a
     * non-null value.
     */
    public String rvDayText = "Day ";
    /**
     * Text colour passed to each FACAdapter built in loadCheckView. It is white until
     * setRewardButtonTextColor is called with a non-zero value.
     */
    public int rewardDayTextColor = Color.parseColor("#FFFFFF");
    public String checkin_titleText, checkin_descriptionText, checkin_buttonTitleText, checkin_buttonDescriptionText;
    public String checkin_buttonDescriptionCompletedText;
    public String checkin_buttonDescriptionOngoingText;
    public Drawable rewardButtonIcon;
    public String rewardDayText;
    /**
     * Static, so all instances of this view share one list. Each constructor call replaces it with
     * a new empty list, which drops whatever setCheckInEvent stored through an earlier instance.
     */
    public static ArrayList facDataList;
    public CustomCheckinListener customCheckinListener;
    public LinearLayout layout_facReward2;
    public TextView tv_facDayReward2, tv_facClaimCoins;
    public FACAdapter facAdapter;
    /**
     * Stays null until setCheckInData runs. While it is null, formatString returns its input
     * unchanged.
     */
    public FlyyAdvancedCheckinData advancedCheckinData = null;
    public LinearLayout event_card, congratulation_card, claimedReward_card, breakStreak_card;
    public SharedPreferences sharedPreferences;
    public TableRow congratulation_tableRow, claimedReward_tableRow;
    public LinearLayout ll_claimedRewardCardRewardCompleteDetail, ll_claimedRewardCardRewardDetail;
    public TextView tv_eventCardTitle, tv_eventCardDescription, tv_eventCardRewardDetailTitle, tv_eventCardRewardDetailDescription
            , tv_eventCardDetailRewardText, tv_eventRewardCardStartAction, tv_eventRewardCardContinueAction;
    public TextView tv_congratulationCardTitle, tv_congratulationCardDescription, tv_congratulationCardDetailRewardText
            , tv_congratulationCardRewardAction;
    public TextView tv_claimedRewardCardTitle, tv_claimedRewardCardDescription, tv_claimedRewardCardRewardDetailTitle, tv_claimedRewardCardRewardDetailDescription
            ,tv_claimedRewardCardDetailRewardText,  tv_claimedRewardCardDetailExtraText, tv_claimedRewardCardDetailCardRewardText, tv_claimedRewardCardRewardAction;
    public TextView tv_breakStreakCardTitle, tv_breakStreakCardDescription, tv_breakStreakCardRewardDetailTitle, tv_breakStreakCardRewardDetailDescription
            ,tv_breakStreakCardDetailRewardText,  tv_breakStreakCardRewardAction;

    public RecyclerView eventRewardCard_recyclerview, breakStreakCard_recyclerview, congratulationCard_recyclerview;
    public ImageView iv_eventCardDetailRewardImage, iv_congratulationCardDetailRewardImage, iv_claimedRewardCardDetailRewardImage, iv_claimedRewardCardDetailCardRewardImage,
            iv_breakStreakCardDetailRewardImage;

    public String eventCardTitleText;
    public String eventCardDescText;
    public String eventCardRewardDetailTitle;
    public String eventCardRewardDetailDescription;
    public String eventRewardCardStartAction;
    public String eventRewardCardContinueAction;
    public String congratulationCardTitleText;
    public String congratulationCardDescText;
    public String congratulationCardAction;
    /**
     * Height in pixels for the claimed card while the streak is still in progress. Zero means
     * loadClaimedRewardCard keeps the height from the layout.
     */
    public int claimedRewardCardProgressHeight;
    /**
     * Height in pixels for the claimed card once the streak is complete. Zero means the layout
     * height is kept.
     */
    public int claimedRewardCardCompletedHeight;

    public String claimedRewardCardTitleText;
    public String claimedRewardCardDescText;
    public String claimedRewardCardRewardDetailTitle;
    public String claimedRewardCardRewardDetailDescription;
    public String claimedRewardCardDetailExtraText;
    public String claimedRewardRewardCardAction;
    public String breakStreakCardTitleText;
    public String breakStreakCardDescText;
    public String breakStreakCardRewardDetailTitle;
    public String breakStreakCardRewardDetailDescription;
    public String breakStreakRewardCardStartAction;

    public FlyyAdvancedCheckInView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Must run before the attribute reads below, because those reads dereference the card and
        // text view fields that this call assigns.
        flyyadvanceCheckinViewInit();

        // Holds the date string that decides between the congratulation card and the claimed card
        // in setCheckInData.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        //getting the values
        facDataList = new ArrayList();
        // The four-argument call resolves values from the attribute set only, with no default
        // style attribute or resource. The array must be released with recycle at the end of the
        // constructor.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FACV, 0, 0);

        //get and set event card attributes
        int eventCardHeight = typedArray.getDimensionPixelOffset(R.styleable.FACV_eventCardHeight, 0);
        // An unset height reads as 0, and 0 leaves the card at the height given by the inflated
        // layout.
        if (eventCardHeight!= 0) {
            // The cast holds only while the card's parent in the inflated layout is a
            // LinearLayout. Other parent types would throw ClassCastException here.
            LinearLayout.LayoutParams params = (LayoutParams) event_card.getLayoutParams();
            params.height = eventCardHeight;
            event_card.setLayoutParams(params);
        }
        int eventCardPaddingTop = typedArray.getDimensionPixelOffset(R.styleable.FACV_eventCardPaddingTop, 0);
        int eventCardPaddingBottom = typedArray.getDimensionPixelOffset(R.styleable.FACV_eventCardPaddingBottom, 0);
        int eventCardPaddingLeft = typedArray.getDimensionPixelOffset(R.styleable.FACV_eventCardPaddingLeft, 0);
        int eventCardPaddingRight = typedArray.getDimensionPixelOffset(R.styleable.FACV_eventCardPaddingRight, 0);
        // Each missing padding attribute defaults to 0, so this call replaces any padding from the
        // layout even when no padding attribute is given.
        event_card.setPadding(eventCardPaddingLeft, eventCardPaddingTop, eventCardPaddingRight, eventCardPaddingBottom);

        // advancedCheckinData is still null during construction, so formatString returns these
        // texts unchanged. Any {events_done} or {total_events} placeholders in card titles and
        // descriptions are resolved when setCheckInData sets these views again.
        eventCardTitleText = typedArray.getString(R.styleable.FACV_eventCardTitleText);
        if (eventCardTitleText != null) tv_eventCardTitle.setText(formatString(eventCardTitleText));

        eventCardDescText = typedArray.getString(R.styleable.FACV_eventCardDescriptionText);
        if (eventCardDescText != null) tv_eventCardDescription.setText(formatString(eventCardDescText));

        // Stored only, not shown yet. setCheckInData later uses it as a prefix and appends the
        // streak day number.
        eventCardRewardDetailTitle = typedArray.getString(R.styleable.FACV_eventCardRewardDetailTitleText);

        eventCardRewardDetailDescription = typedArray.getString(R.styleable.FACV_eventCardRewardDetailDescriptionText);

        // Only a non-null attribute replaces the button text from the layout. The same applies to
        // the continue button below.
        eventRewardCardStartAction = typedArray.getString(R.styleable.FACV_eventRewardCardStartActionBtnText);
        if (eventRewardCardStartAction != null) tv_eventRewardCardStartAction.setText(eventRewardCardStartAction);

        eventRewardCardContinueAction = typedArray.getString(R.styleable.FACV_eventRewardCardContinueActionBtnText);
        if (eventRewardCardContinueAction != null) tv_eventRewardCardContinueAction.setText(eventRewardCardContinueAction);

        // A background image takes precedence; the colour attribute is read only when no image is
        // given.
        Drawable eventCardBackgroundImage = typedArray.getDrawable(R.styleable.FACV_eventCardBackgroundImage);
        if (eventCardBackgroundImage != null) {
            event_card.setBackground(eventCardBackgroundImage);
        } else {
            // The colour used when no eventCardBackgroundColor attribute is set.
            int eventCardBackgroundColor = typedArray.getColor(R.styleable.FACV_eventCardBackgroundColor, Color.parseColor("#300380"));
            event_card.setBackgroundColor(eventCardBackgroundColor);
        }
        //get and set congratulation card attributes
        int congratulationCardHeight = typedArray.getDimensionPixelOffset(R.styleable.FACV_congratulationCardHeight, 0);
        if (congratulationCardHeight!= 0) {
            LinearLayout.LayoutParams params = (LayoutParams) congratulation_card.getLayoutParams();
            params.height = congratulationCardHeight;
            congratulation_card.setLayoutParams(params);
        }
        int congratulationCardPaddingTop = typedArray.getDimensionPixelOffset(R.styleable.FACV_congratulationCardPaddingTop, 0);
        int congratulationCardPaddingBottom = typedArray.getDimensionPixelOffset(R.styleable.FACV_congratulationCardPaddingBottom, 0);
        int congratulationCardPaddingLeft = typedArray.getDimensionPixelOffset(R.styleable.FACV_congratulationCardPaddingLeft, 0);
        int congratulationCardPaddingRight = typedArray.getDimensionPixelOffset(R.styleable.FACV_congratulationCardPaddingRight, 0);
        congratulation_card.setPadding(congratulationCardPaddingLeft, congratulationCardPaddingTop, congratulationCardPaddingRight, congratulationCardPaddingBottom);

        // Same pattern as the event card: the text is kept in a field so setCheckInData can format
        // it again once the counters exist.
        congratulationCardTitleText = typedArray.getString(R.styleable.FACV_congratulationCardTitleText);
        if (congratulationCardTitleText != null) {
            tv_congratulationCardTitle.setText(formatString(congratulationCardTitleText));
        }

        congratulationCardDescText= typedArray.getString(R.styleable.FACV_congratulationCardDescriptionText);
        if (congratulationCardDescText != null) {
            tv_congratulationCardDescription.setText(formatString(congratulationCardDescText));
        }

        congratulationCardAction= typedArray.getString(R.styleable.FACV_congratulationCardActionBtnText);
        if (congratulationCardAction != null) {
            tv_congratulationCardRewardAction.setText(congratulationCardAction);
        }

        Drawable congratulationCardBackgroundImage = typedArray.getDrawable(R.styleable.FACV_congratulationCardBackgroundImage);
        if (congratulationCardBackgroundImage != null) {
            congratulation_card.setBackground(congratulationCardBackgroundImage);
        } else {
            int congratulationCardBackgroundColor = typedArray.getColor(R.styleable.FACV_congratulationCardBackgroundColor, Color.parseColor("#199E1F"));
            congratulation_card.setBackgroundColor(congratulationCardBackgroundColor);
        }

        //get and set claimed card attributes
        int claimedRewardCardProgressHeight = typedArray.getDimensionPixelOffset(R.styleable.FACV_claimedRewardCardProgressHeight, 0);
        // The claimed card's height is not applied now. The progress and completed heights are
        // kept, and loadClaimedRewardCard applies one of them depending on whether the streak is
        // complete.
        if (claimedRewardCardProgressHeight != 0) this.claimedRewardCardProgressHeight = claimedRewardCardProgressHeight;
        int claimedRewardCardCompletedHeight = typedArray.getDimensionPixelOffset(R.styleable.FACV_claimedRewardCardCompletedHeight, 0);
        if (claimedRewardCardCompletedHeight != 0) this.claimedRewardCardCompletedHeight = claimedRewardCardCompletedHeight;

        int claimedRewardCardPaddingTop = typedArray.getDimensionPixelOffset(R.styleable.FACV_claimedRewardCardPaddingTop, 0);
        int claimedRewardCardPaddingBottom = typedArray.getDimensionPixelOffset(R.styleable.FACV_claimedRewardCardPaddingBottom, 0);
        int claimedRewardCardPaddingLeft = typedArray.getDimensionPixelOffset(R.styleable.FACV_claimedRewardCardPaddingLeft, 0);
        int claimedRewardCardPaddingRight = typedArray.getDimensionPixelOffset(R.styleable.FACV_claimedRewardCardPaddingRight, 0);
        // The claimed card reads no fixed height attribute; it only takes padding, which is
        // applied the same way as for the other cards.
        claimedReward_card.setPadding(claimedRewardCardPaddingLeft, claimedRewardCardPaddingTop, claimedRewardCardPaddingRight, claimedRewardCardPaddingBottom);

        claimedRewardCardTitleText = typedArray.getString(R.styleable.FACV_claimedRewardCardTitleText);
        if (claimedRewardCardTitleText != null) tv_claimedRewardCardTitle.setText(formatString(claimedRewardCardTitleText));

        claimedRewardCardDescText = typedArray.getString(R.styleable.FACV_claimedRewardCardDescriptionText);
        if (claimedRewardCardDescText != null) {
            tv_claimedRewardCardDescription.setText(formatString(claimedRewardCardDescText));
        }

        claimedRewardCardRewardDetailTitle = typedArray.getString(R.styleable.FACV_claimedRewardCardRewardDetailTitleText);
        if (claimedRewardCardRewardDetailTitle != null) tv_claimedRewardCardRewardDetailTitle.setText(formatString(claimedRewardCardRewardDetailTitle));

        claimedRewardCardRewardDetailDescription = typedArray.getString(R.styleable.FACV_claimedRewardCardRewardDetailDescriptionText);
        if (claimedRewardCardRewardDetailDescription != null) {
            tv_claimedRewardCardRewardDetailDescription.setText(formatString(claimedRewardCardRewardDetailDescription));
        }

        claimedRewardCardDetailExtraText = typedArray.getString(R.styleable.FACV_claimedRewardCardDetailExtraText);
        if (claimedRewardCardDetailExtraText != null) {
            // The extra text is set as given, without formatString, so placeholders in it are
            // never replaced.
            tv_claimedRewardCardDetailExtraText.setText(claimedRewardCardDetailExtraText);
        }

        claimedRewardRewardCardAction = typedArray.getString(R.styleable.FACV_claimedRewardCardActionBtnText);
        if (claimedRewardRewardCardAction != null) tv_claimedRewardCardRewardAction.setText(claimedRewardRewardCardAction);

        Drawable claimedRewardCardBackgroundImage = typedArray.getDrawable(R.styleable.FACV_claimedRewardCardBackgroundImage);
        if (claimedRewardCardBackgroundImage != null) {
            claimedReward_card.setBackground(claimedRewardCardBackgroundImage);
        } else {
            // Unlike the other three cards, the claimed card's colour fallback is drawn as a
            // rounded shape. The stroke uses the fill colour, so the border does not show as a
            // separate line.
            int claimedRewardCardBackgroundColor = typedArray.getColor(R.styleable.FACV_claimedRewardCardBackgroundColor, Color.parseColor("#488BC1"));
            GradientDrawable shape = new GradientDrawable();
            shape.setCornerRadius(32);
            shape.setStroke(2, claimedRewardCardBackgroundColor);
            shape.setColor(claimedRewardCardBackgroundColor);
            claimedReward_card.setBackground(shape);
        }
        //get and set break streak card attributes
        int breakStreakCardHeight = typedArray.getDimensionPixelOffset(R.styleable.FACV_breakStreakCardHeight, 0);
        if (breakStreakCardHeight!= 0) {
            LinearLayout.LayoutParams params = (LayoutParams) breakStreak_card.getLayoutParams();
            params.height = breakStreakCardHeight;
            breakStreak_card.setLayoutParams(params);
        }
        int breakStreakCardPaddingTop = typedArray.getDimensionPixelOffset(R.styleable.FACV_breakStreakCardPaddingTop, 0);
        int breakStreakCardPaddingBottom = typedArray.getDimensionPixelOffset(R.styleable.FACV_breakStreakCardPaddingBottom, 0);
        int breakStreakCardPaddingLeft = typedArray.getDimensionPixelOffset(R.styleable.FACV_breakStreakCardPaddingLeft, 0);
        int breakStreakCardPaddingRight = typedArray.getDimensionPixelOffset(R.styleable.FACV_breakStreakCardPaddingRight, 0);
        breakStreak_card.setPadding(breakStreakCardPaddingLeft, breakStreakCardPaddingTop, breakStreakCardPaddingRight, breakStreakCardPaddingBottom);

        breakStreakCardTitleText = typedArray.getString(R.styleable.FACV_breakStreakCardTitleText);
        if (breakStreakCardTitleText != null) {
            tv_breakStreakCardTitle.setText(formatString(breakStreakCardTitleText));
        }

        breakStreakCardDescText = typedArray.getString(R.styleable.FACV_breakStreakCardDescriptionText);
        if (breakStreakCardDescText != null) {
           tv_breakStreakCardDescription.setText(formatString(breakStreakCardDescText));
        }

        // Used only as a prefix for the break-streak day title in setCheckInData, like the event
        // card's detail title.
        breakStreakCardRewardDetailTitle = typedArray.getString(R.styleable.FACV_breakStreakCardRewardDetailTitleText);

        breakStreakCardRewardDetailDescription = typedArray.getString(R.styleable.FACV_breakStreakCardRewardDetailDescriptionText);

        breakStreakRewardCardStartAction = typedArray.getString(R.styleable.FACV_breakStreakRewardCardStartActionBtnText);
        if (breakStreakRewardCardStartAction != null) tv_breakStreakCardRewardAction.setText(breakStreakRewardCardStartAction);

        Drawable breakStreakCardBackgroundImage = typedArray.getDrawable(R.styleable.FACV_breakStreakCardBackgroundImage);
        if (breakStreakCardBackgroundImage != null) {
            breakStreak_card.setBackground(breakStreakCardBackgroundImage);
        } else {
            int breakStreakCardBackgroundColor = typedArray.getColor(R.styleable.FACV_breakStreakCardBackgroundColor, Color.parseColor("#8E0505"));
            breakStreak_card.setBackgroundColor(breakStreakCardBackgroundColor);
        }
        // Frees the attribute array; no further typedArray reads are allowed after this line.
        typedArray.recycle();
    }

    /**
     * Replaces every {events_done} and {total_events} with the current counters. For example,
     * "Done {events_done}/{total_events}" with 3 and 7 gives "Done 3/7". The replacement values
     * are decimal integers, so they contain no '$' or '\' that replaceAll would treat as special.
     */
    private String formatString(String string) {
        return advancedCheckinData != null ?
                string.replaceAll("\\{events_done\\}", String.valueOf(advancedCheckinData.getEventsDone()))
                        .replaceAll("\\{total_events\\}", String.valueOf(advancedCheckinData.getTotalEvents()))
                : string;
    }

    /**
     * Shows the claimed card and hides the other three. For example, streak 3 and totalStreak 7
     * show the progress detail and use the progress height. Streak 7 and totalStreak 7 show the
     * completed detail and use the completed height.
     */
    private void loadClaimedRewardCard(int streak, int totalStreak) {
        int cardHeight = 0;
        if (streak != totalStreak) {//show progress card
            ll_claimedRewardCardRewardCompleteDetail.setVisibility(View.GONE);
            ll_claimedRewardCardRewardDetail.setVisibility(View.VISIBLE);
            cardHeight = claimedRewardCardProgressHeight;
        } else {//show completed card
            ll_claimedRewardCardRewardDetail.setVisibility(View.GONE);
            ll_claimedRewardCardRewardCompleteDetail.setVisibility(View.VISIBLE);
            cardHeight = claimedRewardCardCompletedHeight;
        }
        event_card.setVisibility(View.GONE);
        breakStreak_card.setVisibility(View.GONE);
        congratulation_card.setVisibility(View.GONE);
        claimedReward_card.setVisibility(View.VISIBLE);
        // A height of zero keeps whatever height the card already has. So once a height has been
        // applied, a later call with zero does not restore the layout height.
        if (cardHeight > 0) {//set card height
            LinearLayout.LayoutParams params = (LayoutParams) claimedReward_card.getLayoutParams();
            params.height = cardHeight;
            claimedReward_card.setLayoutParams(params);
        }

        // The shapes are rebuilt on every call, so repeated calls replace the backgrounds instead
        // of stacking them.
        GradientDrawable shape3 = new GradientDrawable();
        shape3.setCornerRadius(32);
        shape3.setStroke(2, Color.parseColor("#619FD1"));
        shape3.setColor(Color.parseColor("#619FD1"));
        tv_claimedRewardCardDetailExtraText.setBackground(shape3);

        GradientDrawable shape2 = new GradientDrawable();
        shape2.setCornerRadius(32);
        shape2.setStroke(2, Color.parseColor("#FFFFFF"));
        shape2.setColor(Color.parseColor("#00000000"));
        tv_claimedRewardCardRewardAction.setBackground(shape2);

        GradientDrawable shape1 = new GradientDrawable();
        shape1.setCornerRadius(32);
        shape1.setColor(Color.parseColor("#F8F8F8"));
        tv_claimedRewardCardRewardDetailDescription.setBackground(shape1);

        // Setting the listener replaces any earlier one, so repeated calls of this method still
        // fire the callback once per tap.
        tv_claimedRewardCardRewardAction.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (customCheckinListener != null) {
                    customCheckinListener.onRewardClaimedActionButtonClicked();
                }
            }
        });
    }

    /**
     * Shows only the congratulation card. The streak values are captured by the click handler so
     * that a tap can switch straight to the claimed card.
     */
    private void loadCongratulationCard(int streak, int totalStreak) {
        event_card.setVisibility(View.GONE);
        breakStreak_card.setVisibility(View.GONE);
        claimedReward_card.setVisibility(View.GONE);
        congratulation_card.setVisibility(View.VISIBLE);
        GradientDrawable shape1 = new GradientDrawable();
        shape1.setCornerRadius(32);
        shape1.setStroke(2, Color.parseColor("#FFFFFF"));
        shape1.setColor(Color.parseColor("#FFFFFF"));
        congratulation_tableRow.setBackground(shape1);
        GradientDrawable shape2 = new GradientDrawable();
        shape2.setCornerRadius(32);
        shape2.setStroke(2, Color.parseColor("#FFFFFF"));
        shape2.setColor(Color.parseColor("#00000000"));
        tv_congratulationCardRewardAction.setBackground(shape2);

        tv_congratulationCardRewardAction.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves today's date under the key that setCheckInData reads. Any later
                // setCheckInData call on the same day, with the same checked-in or all-events-done
                // condition, then opens the claimed card instead of this one.
                sharedPreferences.edit().putString("checkin_claim_reward_button_clicked_on", formatCurrentTime()).apply();
                // Passing the current streak selects the same panel that setCheckInData shows
                // for the rest of the day.
                loadClaimedRewardCard(streak, totalStreak);

                if (customCheckinListener != null) {
                    customCheckinListener.onCongratulationActionButtonClicked();
                }
            }
        });
    }

    /**
     * Only changes visibility. The break-streak texts and reward amount are filled by
     * setCheckInData.
     */
    private void loadBreakStreakCard() {
        event_card.setVisibility(View.GONE);
        congratulation_card.setVisibility(View.GONE);
        claimedReward_card.setVisibility(View.GONE);

        breakStreak_card.setVisibility(View.VISIBLE);
    }

    /**
     * Inflates the layout into this view and looks up every child once. Each lookup returns null
     * if the layout has no view with that id, and the setup calls later in this method would then
     * throw.
     */
    public void flyyadvanceCheckinViewInit() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // Passing this as the parent attaches the inflated children to this LinearLayout. The
        // returned root is therefore this view itself.
        View root = layoutInflater.inflate(R.layout.flyy_advanced_checkinview, this);
        event_card = root.findViewById(R.id.event_card);
        breakStreak_card = root.findViewById(R.id.breakStreak_card);
        congratulation_card = root.findViewById(R.id.congratulation_card);
        claimedReward_card = root.findViewById(R.id.claimedReward_card);

        congratulation_tableRow = root.findViewById(R.id.congratulationCardRewardDetail_TableRow);
        claimedReward_tableRow = root.findViewById(R.id.claimedRewardCardRewardDetail_TableRow);
        ll_claimedRewardCardRewardCompleteDetail = root.findViewById(R.id.ll_claimedRewardCardRewardCompleteDetail);
        ll_claimedRewardCardRewardDetail = root.findViewById(R.id.ll_claimedRewardCardRewardDetail);

        tv_eventCardTitle = root.findViewById(R.id.tv_eventCardTitle);
        tv_eventCardDescription = root.findViewById(R.id.tv_eventCardDescription);
        tv_eventCardRewardDetailTitle = root.findViewById(R.id.tv_eventCardRewardDetailTitle);
        tv_eventCardRewardDetailDescription = root.findViewById(R.id.tv_eventCardRewardDetailDescription);
        tv_eventCardDetailRewardText = root.findViewById(R.id.tv_eventCardDetailRewardText);
        tv_eventRewardCardStartAction = root.findViewById(R.id.tv_eventRewardCardStartAction);
        tv_eventRewardCardContinueAction = root.findViewById(R.id.tv_eventRewardCardContinueAction);

        tv_congratulationCardTitle = root.findViewById(R.id.tv_congratulationCardTitle);
        tv_congratulationCardDescription = root.findViewById(R.id.tv_congratulationCardDescription);
        tv_congratulationCardDetailRewardText = root.findViewById(R.id.tv_congratulationCardDetailRewardText);
        tv_congratulationCardRewardAction = root.findViewById(R.id.tv_congratulationCardRewardAction);

        tv_claimedRewardCardTitle = root.findViewById(R.id.tv_claimedRewardCardTitle);
        tv_claimedRewardCardDescription = root.findViewById(R.id.tv_claimedRewardCardDescription);
        tv_claimedRewardCardRewardDetailTitle = root.findViewById(R.id.tv_claimedRewardCardRewardDetailTitle);
        tv_claimedRewardCardRewardDetailDescription = root.findViewById(R.id.tv_claimedRewardCardRewardDetailDescription);
        tv_claimedRewardCardDetailRewardText = root.findViewById(R.id.tv_claimedRewardCardDetailRewardText);
        tv_claimedRewardCardDetailExtraText = root.findViewById(R.id.tv_claimedRewardCardDetailExtraText);
        tv_claimedRewardCardDetailCardRewardText = root.findViewById(R.id.tv_claimedRewardCardDetailCardRewardText);
        tv_claimedRewardCardRewardAction = root.findViewById(R.id.tv_claimedRewardCardRewardAction);

        tv_breakStreakCardTitle = root.findViewById(R.id.tv_breakStreakCardTitle);
        tv_breakStreakCardDescription = root.findViewById(R.id.tv_breakStreakCardDescription);
        tv_breakStreakCardRewardDetailTitle = root.findViewById(R.id.tv_breakStreakCardRewardDetailTitle);
        tv_breakStreakCardRewardDetailDescription = root.findViewById(R.id.tv_breakStreakCardRewardDetailDescription);
        tv_breakStreakCardDetailRewardText = root.findViewById(R.id.tv_breakStreakCardDetailRewardText);
        tv_breakStreakCardRewardAction = root.findViewById(R.id.tv_breakStreakCardRewardAction);

        eventRewardCard_recyclerview = root.findViewById(R.id.eventRewardCard_recyclerview);
        breakStreakCard_recyclerview = root.findViewById(R.id.breakStreakCard_recyclerview);
        congratulationCard_recyclerview = root.findViewById(R.id.congratulationCard_recyclerview);

        iv_eventCardDetailRewardImage = root.findViewById(R.id.iv_eventCardDetailRewardImage);
        iv_congratulationCardDetailRewardImage = root.findViewById(R.id.iv_congratulationCardDetailRewardImage);
        iv_claimedRewardCardDetailRewardImage = root.findViewById(R.id.iv_claimedRewardCardDetailRewardImage);
        iv_claimedRewardCardDetailCardRewardImage = root.findViewById(R.id.iv_claimedRewardCardDetailCardRewardImage);
        iv_breakStreakCardDetailRewardImage = root.findViewById(R.id.iv_breakStreakCardDetailRewardImage);

        layout_fac = root.findViewById(R.id.layout_fac);
        tv_facTitle = root.findViewById(R.id.tv_facTitle);
        tv_facDescription = root.findViewById(R.id.tv_facDescription);
        tv_facDayCount = root.findViewById(R.id.tv_facDayCount);
        tv_facRewardDescription = root.findViewById(R.id.tv_facRewardDescription);
        layout_facReward = root.findViewById(R.id.layout_facReward);
        tv_facRewardEvent = root.findViewById(R.id.tv_facRewardEvent);
        tv_facRewardContinueEvent = root.findViewById(R.id.tv_facRewardContinueEvent);
        tv_claimCoins = root.findViewById(R.id.tv_claimCoins);
        // The outer layout and the reward button each get one shape. Later colour and radius
        // setters change these shapes in place.
        facLayoutShape = new GradientDrawable();
        facRewardLayoutShape = new GradientDrawable();

        // All three reward lists scroll horizontally, and each gets its own layout manager because
        // a layout manager serves only one RecyclerView.
        LinearLayoutManager eventRewardLayoutManager = new LinearLayoutManager(getContext());
        eventRewardLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        LinearLayoutManager breakStreakLayoutManager = new LinearLayoutManager(getContext());
        breakStreakLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        LinearLayoutManager congratulationLayoutManager = new LinearLayoutManager(getContext());
        congratulationLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        eventRewardCard_recyclerview.setLayoutManager(eventRewardLayoutManager);
        breakStreakCard_recyclerview.setLayoutManager(breakStreakLayoutManager);
        congratulationCard_recyclerview.setLayoutManager(congratulationLayoutManager);

        // Adds a 30dp left inset before the item at adapter position 0 only, so the first reward
        // is indented and later items get no extra spacing. The other two lists use the same rule.
        eventRewardCard_recyclerview.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int dp30inpx = FlyyUtility.dpToPx(30);
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.left = dp30inpx;
                }
            }
        });
        breakStreakCard_recyclerview.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int dp30inpx = FlyyUtility.dpToPx(30);
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.left = dp30inpx;
                }
            }
        });
        congratulationCard_recyclerview.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int dp30inpx = FlyyUtility.dpToPx(30);
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.left = dp30inpx;
                }
            }
        });

        // Each action button forwards its tap to the listener set through setCheckinListener. A
        // tap before that listener exists does nothing.
        tv_eventRewardCardStartAction.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (customCheckinListener != null) {
                    customCheckinListener.onStartEventActionButtonClicked();
                }
            }
        });

        tv_eventRewardCardContinueAction.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (customCheckinListener != null) {
                    customCheckinListener.onContinueEventActionButtonClicked();
                }
            }
        });

        tv_breakStreakCardRewardAction.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (customCheckinListener != null) {
                    customCheckinListener.onStreakBrokenActionButtonClicked();
                }
            }
        });
    }

    /**
     * A colour of 0 is skipped, so fully transparent black cannot be set this way. The shape is
     * shared with setLayoutCornerRadius, so colour and radius add up whichever is called first.
     */
    public void setLayoutBgColor(int color) {
        if (color != 0) {
            facLayoutShape.setColor(color);
            layout_fac.setBackground(facLayoutShape);
        }
    }

    /**
     * A radius of 0 skips the stroke as well, so a border alone cannot be set without a radius.
     */
    public void setLayoutCornerRadius(int radius, int strokeColor, int strokeWidth) {
        if (radius != 0) {
            facLayoutShape.setCornerRadius(radius);
            facLayoutShape.setStroke(strokeWidth, strokeColor);
            layout_fac.setBackground(facLayoutShape);
        }
    }

    /**
     * If checkin_titleText is non-null, it overwrites the argument. For example, with
     * checkin_titleText "A", calling setTitleName("B") shows "A". The other text setters below
     * follow the same order.
     */
    public void setTitleName(String titleName) {
        if (titleName != null) {
            tv_facTitle.setText(formatString(titleName));
        }

        if (checkin_titleText != null) {
            tv_facTitle.setText(formatString(checkin_titleText));
        }
    }

    public void setTitleColor(int color) {
        if (color != 0) {
            tv_facTitle.setTextColor(color);
        }
    }

    /**
     * Text is passed through formatString, so placeholders resolve only after setCheckInData has
     * stored the data.
     */
    public void setDescription(String description) {
        if (description != null) {
            tv_facDescription.setText(formatString(description));
        }
        if (checkin_descriptionText != null) {
            tv_facDescription.setText(formatString(checkin_descriptionText));
        }
    }

    public void setDescriptionColor(int color) {
        if (color != 0) {
            tv_facDescription.setTextColor(color);
        }
    }

    public void setButtonTitleName(String titleName) {
        if (titleName != null) {
            tv_facDayCount.setText(formatString(titleName));
        }
        if (checkin_buttonTitleText != null) {
            tv_facDayCount.setText(formatString(checkin_buttonTitleText));
        }
    }

    public void setButtonTitleColor(int color) {
        if (color != 0) {
            tv_facDayCount.setTextColor(color);
        }
    }

    public void setButtonDescription(String description) {
        if (description != null) {
            tv_facRewardDescription.setText(formatString(description));
        }
        if (checkin_buttonDescriptionText != null) {
            tv_facRewardDescription.setText(formatString(checkin_buttonDescriptionText));
        }
    }

    /**
     * Writes to the same view as setButtonDescription and setOngoingButtonDescription, so
     * whichever of the three runs last decides the shown text.
     */
    public void setCompletedButtonDescription(String description) {
        if (description != null) {
            tv_facRewardDescription.setText(formatString(description));
        }
        if (checkin_buttonDescriptionCompletedText != null) {
            tv_facRewardDescription.setText(formatString(checkin_buttonDescriptionCompletedText));
        }
    }

    /**
     * setCheckInData calls this with null while events are part done. In that case only a non-null
     * checkin_buttonDescriptionOngoingText changes the text.
     */
    public void setOngoingButtonDescription(String description) {
        if (description != null) {
            tv_facRewardDescription.setText(formatString(description));
        }
        if (checkin_buttonDescriptionOngoingText != null) {
            tv_facRewardDescription.setText(formatString(checkin_buttonDescriptionOngoingText));
        }
    }

    public void setButtonDescriptionColor(int color) {
        if (color != 0) {
            tv_facRewardDescription.setTextColor(color);
        }
    }

    /**
     * Sets the button's background to this resource, just as setButtonBgColor and
     * setButtonCornerRadius set it to the shared shape. Whichever of these runs last decides what
     * is shown.
     */
    public void setButtonBackgroundImage(int id) {
        if (id != 0) {
            layout_facReward.setBackgroundResource(id);
        }
    }

    public void setButtonBgColor(int color) {
        if (color != 0) {
            facRewardLayoutShape.setColor(color);
            layout_facReward.setBackground(facRewardLayoutShape);
        }
    }

    public void setButtonCornerRadius(int radius, int strokeColor, int strokeWidth) {
        if (radius != 0) {
            facRewardLayoutShape.setCornerRadius(radius);
            facRewardLayoutShape.setStroke(strokeWidth, strokeColor);
            layout_facReward.setBackground(facRewardLayoutShape);
        }
    }
    /**
     * A non-null rewardDayText takes precedence over the argument, in the same way as the text
     * setters above.
     */
    public void setRewardButtonText(String rvDayText) {
        if (rvDayText != null) {
            this.rvDayText = rvDayText;
        }

        if (rewardDayText!= null) {
            this.rvDayText = rewardDayText;
        }
    }

    /**
     * Takes a colour value even though the parameter is named id. It is read only when
     * loadCheckView builds a new adapter, so lists built earlier keep their old colour.
     */
    public void setRewardButtonTextColor(int id) {
        if (id != 0) {
            rewardDayTextColor = id;
        }
    }

    /**
     * Rebuilds the shared list with one entry per day, such as ("Watch", 3) giving "Watch 1",
     * "Watch 2", "Watch 3". Zero or a negative count leaves the list empty.
     */
    public void setCheckInEvent(String eventName, int numberDay) {
        facDataList.clear();
        for (int i=1; i<=numberDay; i++) {
            facDataList.add(eventName+" "+i);
        }
    }

    public void setEventBtn1Text(String text) {
        if (text != null) {
            tv_facRewardEvent.setText(text);
        }
    }

    public void setEventBtn1TextColor(int color) {
        if (color != 0) {
            tv_facRewardEvent.setTextColor(color);
        }
    }

    public void setEventBtn2Text(String text) {
        if (text != null) {
            tv_facRewardContinueEvent.setText(text);
        }
    }

    public void setEventBtn2TextColor(int color) {
        if (color != 0) {
            tv_facRewardContinueEvent.setTextColor(color);
        }
    }

    public void setEventBtn3Text(String text) {
        if (text != null) {
            tv_claimCoins.setText(text);
        }
    }

    public void setEventBtn3TextColor(int color) {
        if (color != 0) {
            tv_claimCoins.setTextColor(color);
        }
    }

    /**
     * Returns the local date in the default locale, for example in the form 05-Mar-2024 for an
     * English locale. Since time of day is dropped, two values match only on the same calendar
     * day.
     */
    public String formatCurrentTime() {
        // get current local date and time
        Calendar calendar = Calendar.getInstance();
        Date date = calendar.getTime();
        SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
        return dateFormatter.format(date);
    }

    /**
     * Builds a new adapter on each call and attaches that one instance to all three reward lists,
     * so they show the same milestones, streak position and icon.
     */
    public void loadCheckView(Context context, List<FlyyOfferMilestones> offerMilestones, int streak, String currencyIconUrl, boolean checkedIn) {
        facAdapter = new FACAdapter(context, offerMilestones, streak, rewardDayTextColor, rewardButtonIcon, currencyIconUrl, checkedIn);
        eventRewardCard_recyclerview.setAdapter(facAdapter);
        breakStreakCard_recyclerview.setAdapter(facAdapter);
        congratulationCard_recyclerview.setAdapter(facAdapter);
    }

    /**
     * Call this after the view is inflated and the attributes are read; it can be called again
     * with new data. The first step stores the data, so every formatString call below resolves the
     * counters from this data.
     */
    public void setCheckInData(FlyyAdvancedCheckinData data) {
        this.advancedCheckinData = data;

        int streakCurrentLevel = data.getStreak();
        int totalStreak = data.getTotalStreak();
        int eventsDone = advancedCheckinData.getEventsDone();
        int totalEvents = advancedCheckinData.getTotalEvents();
        boolean checkedIn = advancedCheckinData.isCheckedIn();
        boolean streakBroken = advancedCheckinData.isStreak_broken();
        String currencyIconUrl = advancedCheckinData.getCurrencyIconUrl();

        // Applies the attribute texts again now that the counters exist. This resolves the
        // placeholders that stayed raw during construction.
        if (eventCardTitleText != null) tv_eventCardTitle.setText(formatString(eventCardTitleText));
        if (eventCardDescText != null) tv_eventCardDescription.setText(formatString(eventCardDescText));
        if (congratulationCardTitleText != null) tv_congratulationCardTitle.setText(formatString(congratulationCardTitleText));
        if (congratulationCardDescText != null) tv_congratulationCardDescription.setText(formatString(congratulationCardDescText));
        if (claimedRewardCardTitleText != null) tv_claimedRewardCardTitle.setText(formatString(claimedRewardCardTitleText));
        if (claimedRewardCardDescText != null) tv_claimedRewardCardDescription.setText(formatString(claimedRewardCardDescText));
        if (claimedRewardCardRewardDetailTitle != null) tv_claimedRewardCardRewardDetailTitle.setText(formatString(claimedRewardCardRewardDetailTitle));
        if (claimedRewardCardRewardDetailDescription != null) tv_claimedRewardCardRewardDetailDescription.setText(formatString(claimedRewardCardRewardDetailDescription));
        if (breakStreakCardTitleText != null) tv_breakStreakCardTitle.setText(formatString(breakStreakCardTitleText));
        if (breakStreakCardDescText != null) tv_breakStreakCardDescription.setText(formatString(breakStreakCardDescText));

        //Load event card
        event_card.setVisibility(View.VISIBLE);
        congratulation_card.setVisibility(View.GONE);
        claimedReward_card.setVisibility(View.GONE);
        breakStreak_card.setVisibility(View.GONE);

        if (eventCardRewardDetailTitle != null) {
            // The prefix is concatenated before formatting. For example, prefix "Day " with streak
            // 0 shows "Day 1", and with streak 4 shows "Day 4", because a streak below 1 is shown
            // as day 1.
            tv_eventCardRewardDetailTitle.setText(formatString(eventCardRewardDetailTitle+Math.max(streakCurrentLevel, 1)));
        } else {
            tv_eventCardRewardDetailTitle.setText(String.format(Locale.US, "Day %d", Math.max(streakCurrentLevel, 1)));
        }
        if (eventCardRewardDetailDescription != null) {
            tv_eventCardRewardDetailDescription.setText(formatString(eventCardRewardDetailDescription));
        } else {
            // Default text, resolved from the counters. For example, 2 done out of 5 reads
            // "Complete your 2/5 Videos Today".
            tv_eventCardRewardDetailDescription.setText(formatString("Complete your {events_done}/{total_events} Videos Today"));
        }

        if (breakStreakCardRewardDetailTitle != null) {
            tv_breakStreakCardRewardDetailTitle.setText(formatString(breakStreakCardRewardDetailTitle+Math.max(streakCurrentLevel, 1)));
        } else {
            tv_breakStreakCardRewardDetailTitle.setText(String.format(Locale.US, "Day %d", Math.max(streakCurrentLevel, 1)));
        }
        if (breakStreakCardRewardDetailDescription != null) {
            tv_breakStreakCardRewardDetailDescription.setText(formatString(breakStreakCardRewardDetailDescription));
        } else {
            tv_breakStreakCardRewardDetailDescription.setText(formatString("Complete your {events_done}/{total_events} Videos Today"));
        }

        //set currencyIcon
        if (currencyIconUrl != null) {
            FlyyUtility.setGlide(getContext(), currencyIconUrl, iv_eventCardDetailRewardImage);
            FlyyUtility.setGlide(getContext(), currencyIconUrl, iv_congratulationCardDetailRewardImage);
            FlyyUtility.setGlide(getContext(), currencyIconUrl, iv_claimedRewardCardDetailRewardImage);
            FlyyUtility.setGlide(getContext(), currencyIconUrl, iv_breakStreakCardDetailRewardImage);
            FlyyUtility.setGlide(getContext(), currencyIconUrl, iv_claimedRewardCardDetailCardRewardImage);
        }

        //load different card according to streak cases
        if (eventsDone == 0 && streakBroken) loadBreakStreakCard();

        // Part-done days get the continue button. For example, 2 of 5 hides start and shows
        // continue, while 0 of 5 or 5 of 5 shows the start button.
        if (eventsDone > 0 && eventsDone < totalEvents) {
            tv_eventRewardCardStartAction.setVisibility(View.GONE);
            tv_eventRewardCardContinueAction.setVisibility(View.VISIBLE);
            setOngoingButtonDescription(null);
        } else {
            tv_eventRewardCardStartAction.setVisibility(View.VISIBLE);
            tv_eventRewardCardContinueAction.setVisibility(View.GONE);
        }

        // Also true when totalEvents is 0, because eventsDone 0 >= 0. Such data always ends on the
        // congratulation or claimed card.
        if (checkedIn || eventsDone >= totalEvents) {
            //check the card to be shown
            if (sharedPreferences.getString("checkin_claim_reward_button_clicked_on", "").equals(formatCurrentTime())) {
                loadClaimedRewardCard(streakCurrentLevel, totalStreak);
            } else {
                loadCongratulationCard(streakCurrentLevel, totalStreak);
            }
        }
        //set streak level reward text
        tv_eventCardDetailRewardText.setText(String.valueOf(advancedCheckinData.getTodaysReward()));
        tv_breakStreakCardDetailRewardText.setText(String.valueOf(advancedCheckinData.getTodaysReward()));
        tv_congratulationCardDetailRewardText.setText(String.valueOf(advancedCheckinData.getTodaysReward()));
        tv_claimedRewardCardDetailRewardText.setText(String.valueOf(advancedCheckinData.getTodaysReward()));

        //set total streak reward text
        int totalReward = advancedCheckinData.getMilestones().get(advancedCheckinData.getMilestones().size()-1).getMaxPrice();
        tv_claimedRewardCardDetailCardRewardText.setText(String.valueOf(totalReward));

        //Load custom data
        this.loadCheckView(getContext(), advancedCheckinData.getMilestones(), streakCurrentLevel, currencyIconUrl, checkedIn);
    }

    public void setAdvancedCheckinData(Context context, FlyyAdvancedCheckinResp data) {
        Log.d("data", "setAdvancedCheckinData: ");
    }

    /**
     * The listener is read at tap time, so setting it after the view is built still applies to
     * buttons already wired.
     */
    public void setCheckinListener(CustomCheckinListener customCheckinListener) {
        this.customCheckinListener = customCheckinListener;
    }
}
