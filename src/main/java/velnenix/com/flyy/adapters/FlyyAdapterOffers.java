/*
 * Feeds a RecyclerView of reward offers. For each item it picks one of eight card layouts from the
 * offer's type code and fills the card from a FlyyOffers object. getItemViewType maps the code to
 * a view-type constant, onCreateViewHolder inflates the matching layout into a static holder, and
 * onBindViewHolder fills the text, banner and icons. The holders are static, so binding stores the
 * offer, its title or its details-screen value as a view tag, and each holder's click listener
 * reads that tag back to send a FlyyUIEvent and start a screen. Check-in cards first load a
 * currency icon in the background, keep it in the shared rewardDrawable field, and only then build
 * their streak step view.
 */
package velnenix.com.flyy.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.util.Executors;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;
import java.util.List;

import velnenix.com.flyy.R;
import velnenix.com.flyy.helpers.FlyyDebouncedOnClickListener;
import velnenix.com.flyy.helpers.FlyyHorizontalStepView;
import velnenix.com.flyy.helpers.FlyyHorizontalStepsViewClickListener;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.model.FlyyCurrency;
import velnenix.com.flyy.model.FlyyOffers;
import velnenix.com.flyy.model.FlyyStepBean;
import velnenix.com.flyy.model.FlyyUIEvent;
import velnenix.com.flyy.views.FlyyChallengesActivity;
import velnenix.com.flyy.views.FlyyCheckinActivity;
import velnenix.com.flyy.views.FlyyCustomInviteAndEarnActivity;
import velnenix.com.flyy.views.FlyyInviteAndEarnActivity;
import velnenix.com.flyy.views.FlyyInviteEarnDetailsActivity;
import velnenix.com.flyy.views.FlyyStampsActivity;
import velnenix.com.flyy.views.quiz.FlyyAllQuizActivity;
import velnenix.com.flyy.views.quiz.FlyyBonanzaContestActivity;
import velnenix.com.flyy.views.raffle.FlyyRaffleActivity;
import velnenix.com.flyy.views.scratch.FlyyWinRewardsAndGiftsActivity;
import velnenix.com.flyy.views.tournaments.FlyyTournamentListActivity;

/**
 * The adapter keeps no selection or position state of its own. Everything a click needs travels
 * through view tags written in onBindViewHolder, so the bind code and the holder listeners must
 * agree on what each tag holds.
 */
public class FlyyAdapterOffers extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes returned by getItemViewType and matched in onCreateViewHolder and
     * onBindViewHolder. They run from 101 to 108, with BONANZA and RAFFLE declared further down,
     * and an offer type that matches none of them yields 0.
     */
    private static final int CHECKIN = 102;
    private static final int DAILY_OFFER = 101;
    private static final int INVITE = 103;
    private static final int GAME = 104;
    private static final int QUIZ = 105;
    private static final int STAMP_CAMPAIGN = 106;
    /**
     * Offers shown, one card per entry, in list order.
     */
    public ArrayList<FlyyOffers> flyyOffersArrayList;
    /**
     * Used to inflate every card and to start Glide loads. Each holder casts its view's context to
     * Activity, so this context must be an Activity.
     */
    public Context context;
    /**
     * Passed unchanged to every holder constructor. When it is non-null, each card shows and
     * starts its shimmer layout.
     */
    public String segmentId;
    /**
     * Shared by all check-in cards. setStepsView sets it each time a currency icon bitmap loads,
     * and the check-in button hands it to FlyyUtility.checkin. It therefore holds whichever icon
     * loaded last, and it stays null until the first load succeeds.
     */
    public Drawable rewardDrawable;
    private static final int BONANZA = 107;
    private static final int RAFFLE = 108;

    public FlyyAdapterOffers(Context context, ArrayList<FlyyOffers> flyyOffersArrayList, String segmentId) {
        this.context = context;
        // The list is kept by reference, not copied, and the item count, the view types and every
        // bind read it at call time.
        this.flyyOffersArrayList = flyyOffersArrayList;
        this.segmentId = segmentId;
    }

    @Override
    public long getItemId(int position) {
        // The item id is simply the adapter position, so an offer's id changes whenever it moves
        // in the list.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Order matters here. The three substring checks run before the exact matches, so a code
        // such as "daily_invite" contains "daily" and becomes DAILY_OFFER, never INVITE, and any
        // code containing "checkin" is CHECKIN first. The substring checks are case-sensitive,
        // while the later ones ignore case. getOfferTypeCode must not return null.
        if (flyyOffersArrayList.get(position).getOfferTypeCode().contains("checkin")) {
            return CHECKIN;
        } else if (flyyOffersArrayList.get(position).getOfferTypeCode().contains("daily") || flyyOffersArrayList.get(position).getOfferTypeCode().contains("voucher")) {
            return DAILY_OFFER;
        } else if (flyyOffersArrayList.get(position).getOfferTypeCode().contains("invite")) {
            return INVITE;
        } else if (flyyOffersArrayList.get(position).getOfferTypeCode().equalsIgnoreCase("game")) {
            return GAME;
        } else if (flyyOffersArrayList.get(position).getOfferTypeCode().equalsIgnoreCase("quiz")) {
            return QUIZ;
        } else if (flyyOffersArrayList.get(position).getOfferTypeCode().equalsIgnoreCase("stamp_campaign")) {
            return STAMP_CAMPAIGN;
        } else if (flyyOffersArrayList.get(position).getOfferTypeCode().equalsIgnoreCase("bonanza")) {
            return BONANZA;
        } else if (flyyOffersArrayList.get(position).getOfferTypeCode().equalsIgnoreCase("raffle")) {
            return RAFFLE;
        } else {
            // A code that matches none of the checks above maps to 0.
            return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each view type inflates its own layout with attachToRoot false, because RecyclerView
        // attaches the view itself. segmentId goes to every holder so that it can decide whether
        // to show the shimmer.
        if (viewType == CHECKIN) {
            View v = LayoutInflater.from(context).inflate(R.layout.flyy_offers_check_in, parent, false);
            return new CheckinHolder(v, segmentId);
        } else if (viewType == DAILY_OFFER) {
            View v = LayoutInflater.from(context).inflate(R.layout.item_flyy_challenges_card, parent, false);
            return new DailyOfferHolder(v, segmentId);
        } else if (viewType == INVITE) {
            View v = LayoutInflater.from(context).inflate(R.layout.flyy_offers_invite_and_earn, parent, false);
            return new InviteHolder(v, segmentId);
        } else if (viewType == GAME) {
            View v = LayoutInflater.from(context).inflate(R.layout.item_offer_game_flyy, parent, false);
            return new GameHolder(v, segmentId);
        } else if (viewType == QUIZ) {
            View v = LayoutInflater.from(context).inflate(R.layout.item_offer_quiz_flyy, parent, false);
            return new QuizHolder(v, segmentId);
        } else if (viewType == STAMP_CAMPAIGN) {
            View v = LayoutInflater.from(context).inflate(R.layout.item_stamp_campaign_flyy, parent, false);
            return new StampCampaignHolder(v, segmentId);
        } else if (viewType == BONANZA) {
            View v = LayoutInflater.from(context).inflate(R.layout.item_bonanza_flyy, parent, false);
            return new BonanzaHolder(v, segmentId);
        } else if (viewType == RAFFLE) {
            View v = LayoutInflater.from(context).inflate(R.layout.item_flyy_raffle_card, parent, false);
            return new RaffleOfferHolder(v, segmentId);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Holders are recycled between offers, so each bind writes its fields and tags again. The
        // type is recomputed from the same position, so the cast in each branch matches the holder
        // that onCreateViewHolder built for it.
        final FlyyOffers flyyOffers = flyyOffersArrayList.get(position);
        if (getItemViewType(position) == CHECKIN) {
            final CheckinHolder checkinHolder = (CheckinHolder) holder;
            // Title and description pass through FlyyUtility.getHtmlString before being shown.
            checkinHolder.title.setText(FlyyUtility.getHtmlString(flyyOffers.getTitle()));
            checkinHolder.description.setText(FlyyUtility.getHtmlString(flyyOffers.getDescription()));
            // Starts the icon load that later builds the step view. The step view is tagged with
            // this offer, so a late result for a recycled card is ignored.
            setStepsView(context, checkinHolder.stepView, flyyOffers);
            // The title tag carries the whole offer. The button listener below and both card
            // listeners in CheckinHolder read it at click time.
            checkinHolder.title.setTag(flyyOffers);
            checkinHolder.checkInButton.setVisibility(View.VISIBLE);
            // A checked-in offer shows fixed text and a disabled button. Otherwise the button is
            // re-enabled, which matters when a recycled holder last showed a checked-in offer. The
            // offer's button text replaces the layout default only when it is non-empty.
            if (flyyOffers.isCheckedIn()) {
                checkinHolder.checkInButton.setText("Checked In");
                checkinHolder.checkInButton.setEnabled(false);
            } else {
                checkinHolder.checkInButton.setEnabled(true);
                if (flyyOffers.getButtonText() != null && flyyOffers.getButtonText().length() > 0) {
                    checkinHolder.checkInButton.setText(flyyOffers.getButtonText());
                }
            }
            // A new listener is set on every bind and replaces the previous one, so only the
            // latest binding reacts to presses.
            checkinHolder.checkInButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The offer comes from the tag rather than from the captured variable, so the
                    // action applies to whatever offer the card shows at click time.
                    FlyyOffers taggedOffer = (FlyyOffers) checkinHolder.title.getTag();
                    new FlyyUIEvent(taggedOffer.getId(), taggedOffer.getTitle(), "home_checkin_clicked").sendCallback();
                    // Without an event id, the check-in runs in place: FlyyUtility.checkin gets
                    // the button, the step view and the shared rewardDrawable. With an event id,
                    // the offer's deeplink is opened instead.
                    if (taggedOffer.getEventId() == null) {
                        FlyyUtility.checkin(context, checkinHolder.checkInButton, taggedOffer, checkinHolder.stepView, rewardDrawable, true);
                    } else {
                        FlyyUtility.openDeeplink(context, taggedOffer.getDeeplink());
                    }
                }
            });
            // Banner mode hides the text block and shows the image, which is loaded only when a
            // URL is present. Text mode swaps the two visibilities and loads nothing.
            if (flyyOffers.isShowBanner()) {
                checkinHolder.textDescriptionLayout.setVisibility(View.GONE);
                checkinHolder.bannerImage.setVisibility(View.VISIBLE);
                if (flyyOffers.getImageUrl() != null) {
                    FlyyUtility.setGlide(context, flyyOffers.getImageUrl(), checkinHolder.bannerImage);
                }
            } else {
                checkinHolder.textDescriptionLayout.setVisibility(View.VISIBLE);
                checkinHolder.bannerImage.setVisibility(View.GONE);
            }
        } else if (getItemViewType(position) == DAILY_OFFER) {
            final DailyOfferHolder dailyOfferHolder = (DailyOfferHolder) holder;

            // The tag holds the whole offer. DailyOfferHolder's click listener reads it to choose
            // between the deeplink and the challenges screen.
            dailyOfferHolder.tvChallengeTitle.setTag(flyyOffers);

            // Title and description are run through getHtmlString and set only when non-null.
            if (flyyOffers.getTitle() != null) {
                dailyOfferHolder.tvChallengeTitle.setText(FlyyUtility.getHtmlString(flyyOffers.getTitle()));
            }

            if (flyyOffers.getDescription() != null) {
                dailyOfferHolder.tvChallengeDescription.setText(FlyyUtility.getHtmlString(flyyOffers.getDescription()));
            }

            // The action row is made visible, with HTML-parsed text, when the button text is
            // non-empty.
            if (flyyOffers.getButtonText() != null && flyyOffers.getButtonText().length() > 0) {
                dailyOfferHolder.llChallengeAction.setVisibility(View.VISIBLE);
                dailyOfferHolder.tvChallengeAction.setText(FlyyUtility.getHtmlString(flyyOffers.getButtonText()));
            }

            // Unlike the other card types, the daily card loads the image in both modes.
            if (flyyOffers.isShowBanner()) {
                dailyOfferHolder.llTextContent.setVisibility(View.GONE);
                dailyOfferHolder.ivChallengeBanner.setVisibility(View.VISIBLE);
                if (flyyOffers.getImageUrl() != null) {
                    FlyyUtility.setGlide(context, flyyOffers.getImageUrl(), dailyOfferHolder.ivChallengeBanner);
                }
            } else {
                dailyOfferHolder.llTextContent.setVisibility(View.VISIBLE);
                dailyOfferHolder.ivChallengeBanner.setVisibility(View.GONE);
                // In text mode the image is still loaded into the hidden banner view whenever a
                // URL exists.
                if (flyyOffers.getImageUrl() != null) {
                    FlyyUtility.setGlide(context, flyyOffers.getImageUrl(), dailyOfferHolder.ivChallengeBanner);
                }
            }
        } else if (getItemViewType(position) == INVITE) {
            // Any exception while binding this card is printed, and binding stops at that point,
            // so the later fields keep their earlier values.
            try {
                final InviteHolder inviteHolder = (InviteHolder) holder;

                // The tag holds the whole offer. InviteHolder's click listener reads it to pick
                // the invite screen and parcel the offer into it.
                inviteHolder.title.setTag(flyyOffers);
                inviteHolder.title.setText(FlyyUtility.getHtmlString(flyyOffers.getTitle()));
                inviteHolder.message.setText(FlyyUtility.getHtmlString(flyyOffers.getDescription()));
                // The level row appears only when the offer has a current level. Its badge icon
                // loads only when the icon URL is non-empty.
                String cl = flyyOffers.getCurrentLevel();
                if (cl != null) {
                    inviteHolder.levelBadgeText.setText(cl);
                    String iconUrl = flyyOffers.getCurrentLevelIconUrl();
                    if (iconUrl != null && iconUrl.length() > 0) {
                        FlyyUtility.setGlide(context, iconUrl, inviteHolder.levelBadgeIcon);
                    }
                    inviteHolder.levelLayout.setVisibility(View.VISIBLE);
                } else {
                    inviteHolder.levelLayout.setVisibility(View.GONE);
                }
                // The button label is replaced only when the offer supplies non-empty text.
                if (flyyOffers.getButtonText() != null && flyyOffers.getButtonText().length() > 0) {
                    inviteHolder.buttonText.setText(flyyOffers.getButtonText());
                }
                if (flyyOffers.isShowBanner()) {
                    inviteHolder.textDescriptionLayout.setVisibility(View.GONE);
                    inviteHolder.bannerImage.setVisibility(View.VISIBLE);
                    if (flyyOffers.getImageUrl() != null) {
                        FlyyUtility.setGlide(context, flyyOffers.getImageUrl(), inviteHolder.bannerImage);
                    }
                } else {
                    inviteHolder.textDescriptionLayout.setVisibility(View.VISIBLE);
                    inviteHolder.bannerImage.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (getItemViewType(position) == GAME) {
            try {
                final GameHolder gameHolder = (GameHolder) holder;

                // Unlike the check-in, daily, invite and raffle cards, this tag is the title
                // String. GameHolder sends it as the event name and as the flyy_offer_title extra.
                gameHolder.title.setTag(flyyOffers.getTitle());
                gameHolder.title.setText(FlyyUtility.getHtmlString(flyyOffers.getTitle()));
                gameHolder.message.setText(FlyyUtility.getHtmlString(flyyOffers.getDescription()));
                // Builds one label string and one icon per currency. For labels A, B and C the
                // text reads "Earn A, B, C": "Earn " goes before the first label and ", " after
                // every label but the last. An empty list gives empty text and no icons.
                // getFlyyCurrencies must not return null.
                ArrayList<FlyyCurrency> flyyCurrencies = flyyOffers.getFlyyCurrencies();
                StringBuilder labels = new StringBuilder();
                // Removes the icons from the previous bind. Without this, a recycled card would
                // keep adding icons to the row.
                gameHolder.currencyIconsLayout.removeAllViews();
                for (int i = 0; i < flyyCurrencies.size(); i++) {
                    FlyyCurrency flyyCurrency = flyyCurrencies.get(i);
                    if (i == 0)
                        labels.append("Earn ");
                    labels.append(flyyCurrency.getLabel());
                    if (i < flyyCurrencies.size() - 1)
                        labels.append(", ");
                    ImageView ivCurrencyIcon = new ImageView(context);
                    // Each icon is a 20dp square. Every icon except the last gets a 5dp right
                    // margin, so the gaps fall only between icons.
                    int curIconSize = FlyyUtility.dpToPx(20);
                    LinearLayout.LayoutParams imageParam = new LinearLayout.LayoutParams(curIconSize, curIconSize);
                    if (i < flyyCurrencies.size() - 1)
                        imageParam.rightMargin = FlyyUtility.dpToPx(5);
                    ivCurrencyIcon.setLayoutParams(imageParam);
                    FlyyUtility.setGlide(context, flyyCurrency.getIcon(), ivCurrencyIcon);
                    gameHolder.currencyIconsLayout.addView(ivCurrencyIcon);
                }
                // The StringBuilder is passed directly, since it is a CharSequence.
                gameHolder.currencyText.setText(labels);
                if (flyyOffers.getButtonText() != null && flyyOffers.getButtonText().length() > 0) {
                    gameHolder.buttonText.setText(flyyOffers.getButtonText());
                }
                if (flyyOffers.isShowBanner()) {
                    gameHolder.textDescriptionLayout.setVisibility(View.GONE);
                    gameHolder.bannerImage.setVisibility(View.VISIBLE);
                    if (flyyOffers.getImageUrl() != null) {
                        FlyyUtility.setGlide(context, flyyOffers.getImageUrl(), gameHolder.bannerImage);
                    }
                } else {
                    gameHolder.textDescriptionLayout.setVisibility(View.VISIBLE);
                    gameHolder.bannerImage.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (getItemViewType(position) == QUIZ) {
            try {
                final QuizHolder quizHolder = (QuizHolder) holder;

                // The tag is the title String. QuizHolder's listener sends the displayed text
                // instead and does not read it.
                quizHolder.title.setTag(flyyOffers.getTitle());
                quizHolder.title.setText(FlyyUtility.getHtmlString(flyyOffers.getTitle()));
                quizHolder.message.setText(FlyyUtility.getHtmlString(flyyOffers.getDescription()));
                if (flyyOffers.getButtonText() != null && flyyOffers.getButtonText().length() > 0) {
                    quizHolder.buttonText.setText(flyyOffers.getButtonText());
                }
                if (flyyOffers.isShowBanner()) {
                    quizHolder.textDescriptionLayout.setVisibility(View.GONE);
                    quizHolder.bannerImage.setVisibility(View.VISIBLE);
                    if (flyyOffers.getImageUrl() != null) {
                        FlyyUtility.setGlide(context, flyyOffers.getImageUrl(), quizHolder.bannerImage);
                    }
                } else {
                    quizHolder.textDescriptionLayout.setVisibility(View.VISIBLE);
                    quizHolder.bannerImage.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (getItemViewType(position) == STAMP_CAMPAIGN) {
            try {
                final StampCampaignHolder stampCampaignHolder = (StampCampaignHolder) holder;

                // As with games, the title tag is a plain String. StampCampaignHolder's listener
                // uses the displayed title.
                stampCampaignHolder.title.setTag(flyyOffers.getTitle());
                stampCampaignHolder.title.setText(FlyyUtility.getHtmlString(flyyOffers.getTitle()));
                stampCampaignHolder.message.setText(FlyyUtility.getHtmlString(flyyOffers.getDescription()));
                if (flyyOffers.getButtonText() != null && flyyOffers.getButtonText().length() > 0) {
                    stampCampaignHolder.buttonText.setText(flyyOffers.getButtonText());
                }
                if (flyyOffers.isShowBanner()) {
                    stampCampaignHolder.textDescriptionLayout.setVisibility(View.GONE);
                    stampCampaignHolder.bannerImage.setVisibility(View.VISIBLE);
                    if (flyyOffers.getImageUrl() != null) {
                        FlyyUtility.setGlide(context, flyyOffers.getImageUrl(), stampCampaignHolder.bannerImage);
                    }
                } else {
                    stampCampaignHolder.textDescriptionLayout.setVisibility(View.VISIBLE);
                    stampCampaignHolder.bannerImage.setVisibility(View.GONE);
                }
                // Stores the details-screen value on the message view. StampCampaignHolder unboxes
                // it as an int to choose between two screens. It runs last, after the banner logic
                // inside the try block.
                stampCampaignHolder.message.setTag(flyyOffers.getDetailsScreen());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (getItemViewType(position) == BONANZA) {
            try {
                final BonanzaHolder bonanzaHolder = (BonanzaHolder) holder;

                // The tag is the title String. BonanzaHolder's listener sends the displayed text
                // instead.
                bonanzaHolder.title.setTag(flyyOffers.getTitle());
                bonanzaHolder.title.setText(FlyyUtility.getHtmlString(flyyOffers.getTitle()));
                bonanzaHolder.message.setText(FlyyUtility.getHtmlString(flyyOffers.getDescription()));
                if (flyyOffers.getButtonText() != null && flyyOffers.getButtonText().length() > 0) {
                    bonanzaHolder.buttonText.setText(flyyOffers.getButtonText());
                }
                if (flyyOffers.isShowBanner()) {
                    bonanzaHolder.textDescriptionLayout.setVisibility(View.GONE);
                    bonanzaHolder.bannerImage.setVisibility(View.VISIBLE);
                    if (flyyOffers.getImageUrl() != null) {
                        FlyyUtility.setGlide(context, flyyOffers.getImageUrl(), bonanzaHolder.bannerImage);
                    }
                } else {
                    bonanzaHolder.textDescriptionLayout.setVisibility(View.VISIBLE);
                    bonanzaHolder.bannerImage.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (getItemViewType(position) == RAFFLE) {
            final RaffleOfferHolder raffleOfferHolder = (RaffleOfferHolder) holder;

            // The tag holds the whole offer. RaffleOfferHolder's click listener parcels it into
            // the raffle screen.
            raffleOfferHolder.tvRaffleTitle.setTag(flyyOffers);

            if (flyyOffers.getTitle() != null) {
                raffleOfferHolder.tvRaffleTitle.setText(FlyyUtility.getHtmlString(flyyOffers.getTitle()));
            }

            if (flyyOffers.getDescription() != null) {
                raffleOfferHolder.tvRaffleDescription.setText(FlyyUtility.getHtmlString(flyyOffers.getDescription()));
            }

            // The action text is replaced only when non-empty. The action row's visibility is not
            // changed here, unlike the daily card.
            if (flyyOffers.getButtonText() != null && flyyOffers.getButtonText().length() > 0) {
                raffleOfferHolder.tvRaffleAction.setText(FlyyUtility.getHtmlString(flyyOffers.getButtonText()));
            }

            if (flyyOffers.isShowBanner()) {
                raffleOfferHolder.llTextContent.setVisibility(View.GONE);
                raffleOfferHolder.ivRaffleBanner.setVisibility(View.VISIBLE);
                if (flyyOffers.getImageUrl() != null) {
                    FlyyUtility.setGlide(context, flyyOffers.getImageUrl(), raffleOfferHolder.ivRaffleBanner);
                }
            } else {
                raffleOfferHolder.llTextContent.setVisibility(View.VISIBLE);
                raffleOfferHolder.ivRaffleBanner.setVisibility(View.GONE);
                // As with daily cards, the image is loaded into the hidden banner view in text
                // mode.
                if (flyyOffers.getImageUrl() != null) {
                    FlyyUtility.setGlide(context, flyyOffers.getImageUrl(), raffleOfferHolder.ivRaffleBanner);
                }
            }
        }
    }

    /**
     * Sets up a check-in step view once the reward icon is known. It installs the step tap
     * handler, sizes the view to its step count and applies theme-coloured icons and fixed
     * colours. Any exception is printed, and the view keeps whatever setup happened before the
     * failure.
     */
    private void initStepView(final FlyyHorizontalStepView stepView, final FlyyOffers flyyOffers, final Drawable drawable) {
        try {
            stepView.setOnStepsViewClickListener(new FlyyHorizontalStepsViewClickListener() {
                @Override
                public void onStepClick(int position, Rect clickedPoint) {
                    // When a step is tapped, the popup gets the centre of the tapped step, the
                    // step view's screen position and the milestone at the tapped index.
                    // getFlyyOfferMilestones must therefore have an entry for every step position
                    // that can be tapped.
                    int[] parentLocation = new int[2];
                    stepView.getLocationOnScreen(parentLocation);
                    FlyyUtility.popup(context, clickedPoint.centerX(), clickedPoint.centerY(), parentLocation, flyyOffers, flyyOffers.getFlyyOfferMilestones().get(position));
                }
            });
            // The step beans are built with the supplied drawable. The width is the step count
            // times the steps_view_item_width integer, converted from dp: with 7 steps and a
            // resource value of 40, dpToPx is asked for 280. The width is written straight into
            // the existing layout params.
            List<FlyyStepBean> stepBeans = FlyyUtility.getBeanList(context, flyyOffers, drawable);
            int stepViewWidth = FlyyUtility.dpToPx(stepBeans.size() * context.getResources().getInteger(R.integer.steps_view_item_width));
            stepView.getLayoutParams().width = stepViewWidth;
            // mutate gives this drawable its own state, so its colour filter does not spread to
            // other drawables loaded from the same resource. The theme colour string must be one
            // Color.parseColor accepts.
            Drawable uncompleted = ContextCompat.getDrawable(context, R.drawable.ic_daily_checkin_default_flyy).mutate();
            uncompleted.setColorFilter(Color.parseColor(FlyyUtility.getThemeColor(context)), PorterDuff.Mode.SRC_ATOP);
            Drawable completed = ContextCompat.getDrawable(context, R.drawable.ic_daily_checkin_flyy);
            // The completed icon is tinted through a DrawableCompat wrapper with the same theme
            // colour. It serves for both the complete state and the attention state.
            DrawableCompat.wrap(completed).setTint(Color.parseColor(FlyyUtility.getThemeColor(context)));
            // The offer's streak sets the completing position, that is, how far the steps show as
            // done. All four line and text colours use the same colour resource.
            stepView.setCompletingPosition(flyyOffers.getStreak())
                    .setStepViewTexts(stepBeans)
                    .setTextSize(12)
                    .setStepsViewIndicatorCompletedLineColor(ContextCompat.getColor(context, R.color.uncompleted_text_color_flyy))
                    .setStepsViewIndicatorUnCompletedLineColor(ContextCompat.getColor(context, R.color.uncompleted_text_color_flyy))
                    .setStepViewComplectedTextColor(ContextCompat.getColor(context, R.color.uncompleted_text_color_flyy))
                    .setStepViewUnComplectedTextColor(ContextCompat.getColor(context, R.color.uncompleted_text_color_flyy))
                    .setStepsViewIndicatorCompleteIcon(completed)
                    .setStepsViewIndicatorDefaultIcon(uncompleted)
                    .setStepsViewIndicatorAttentionIcon(completed);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on every check-in bind. It tags the step view with the offer, loads the currency icon
     * as a bitmap with both disk and memory caching turned off, and builds the step view through
     * initStepView when the load ends. Steps are not configured until that callback arrives.
     */
    public void setStepsView(final Context context, final FlyyHorizontalStepView stepView, final FlyyOffers flyyOffers) {
        stepView.setTag(R.id.step_view_flyy, flyyOffers);
        RequestBuilder bitmapRequest = Glide.with(context)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .load(flyyOffers.getCurrencyIconUrl());
        // Glide reports back later. Comparing the step view's tag with this offer by reference
        // skips the setup when the recycled view now belongs to another offer.
        bitmapRequest.into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        // A failed load falls back to the bundled reward_flyy drawable and leaves
                        // rewardDrawable unchanged.
                        super.onLoadFailed(errorDrawable);
                        if (stepView.getTag(R.id.step_view_flyy) == flyyOffers) {
                            initStepView(stepView, flyyOffers, ContextCompat.getDrawable(context, R.drawable.reward_flyy));
                        }
                    }

                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // rewardDrawable is replaced before the tag check. So even a load that
                        // finishes for a recycled card changes the icon that later check-in
                        // presses pass on.
                        rewardDrawable = new BitmapDrawable(context.getResources(), resource);
                        if (stepView.getTag(R.id.step_view_flyy) == flyyOffers) {
                            initStepView(stepView, flyyOffers, rewardDrawable);
                        }
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {

                    }
                });

    }

    @Override
    public int getItemCount() {
        // The list must not be null.
        return flyyOffersArrayList.size();
    }

    /**
     * Finds the check-in card views once and applies theme colours. It starts the shimmer when a
     * segment id is given, and installs two click paths that open the check-in screen with the
     * offer taken from the title tag.
     */
    public static class CheckinHolder extends RecyclerView.ViewHolder
    {
        public TextView title,description,checkInButton;
        public ImageView headingIcon,bannerImage;
        public FlyyHorizontalStepView stepView;
        public LinearLayout stepViewLayout,textDescriptionLayout;

        public CheckinHolder(View v,String segmentId)
        {
            super(v);
            title = v.findViewById(R.id.tv_flyy_daily_heading);
            description = v.findViewById(R.id.tv_flyy_daily_desc);
            checkInButton = v.findViewById(R.id.tv_check_in);
            headingIcon  =  v.findViewById(R.id.iv_flyy_daily_heading);
            stepView = v.findViewById(R.id.step_view_flyy);
            stepViewLayout = v.findViewById(R.id.ll_step_view);
            bannerImage = v.findViewById(R.id.image);
            textDescriptionLayout = v.findViewById(R.id.ll_text_description);

            // The check-in button gets its background colour from the theme before any bind.
            FlyyUtility.changeBackgroundThemeColor(checkInButton);
            headingIcon.setTag(R.drawable.ic_check_in_flyy);
            // The icon's tag is given a drawable resource id just before the view is passed to
            // setVectorColor. Casting the view's context to Activity requires the card to be
            // inflated from an Activity context.
            FlyyUtility.setVectorColor((Activity) v.getContext(), headingIcon);
            LinearLayout linearLayout= v.findViewById(R.id.ll_shimmer);
            // With a segment id, the shimmer container and the check-in steps placeholder are made
            // visible and the shimmer starts. Without one, the layout's own visibility stays as
            // inflated.
            if(segmentId!=null){
                linearLayout.setVisibility(View.VISIBLE);
                v.findViewById(R.id.checkin_steps_shimmer).setVisibility(View.VISIBLE);
                ShimmerFrameLayout shimmerFrameLayout= v.findViewById(R.id.shimmer_frame_layout);
                shimmerFrameLayout.startShimmer();
            }
            // Card taps go through FlyyDebouncedOnClickListener with 1000. Each tap sends
            // checkin_card_clicked and opens FlyyCheckinActivity. The title tag must already hold
            // a Parcelable FlyyOffers set by onBindViewHolder.
            v.setOnClickListener(new FlyyDebouncedOnClickListener(1000) {
                @Override
                public void onDebouncedClick(View v) {
                    FlyyOffers taggedOffer = (FlyyOffers) title.getTag();
                    new FlyyUIEvent(taggedOffer.getId(), taggedOffer.getTitle(), "checkin_card_clicked").sendCallback();
                    Intent checkInIntent = new Intent(v.getContext(), FlyyCheckinActivity.class);
                    checkInIntent.putExtra("flyy_offer_data", (Parcelable) title.getTag());
                    v.getContext().startActivity(checkInIntent);
                }
            });
            // Taps on the step row open the same screen with the same offer but send no UI event.
            stepViewLayout.setOnClickListener(new FlyyDebouncedOnClickListener(1000) {
                @Override
                public void onDebouncedClick(View v) {
                    Intent checkInIntent = new Intent(v.getContext(), FlyyCheckinActivity.class);
                    checkInIntent.putExtra("flyy_offer_data", (Parcelable) title.getTag());
                    v.getContext().startActivity(checkInIntent);
                }
            });
        }
    }

    /**
     * Finds the challenge card views, themes the action row and icon, and optionally starts the
     * shimmer. Its click listener reads the offer from the title tag to decide where a tap leads.
     */
    public static class DailyOfferHolder extends RecyclerView.ViewHolder
    {
        public TextView tvChallengeTitle, tvChallengeDescription,tvChallengeAction;
        public LinearLayout llChallengeAction,llTextContent;
        public ImageView ivChallengeBanner,ivVectorIconChallenge;

        public DailyOfferHolder(View v,String segmentId)
        {
            super(v);
            llTextContent = v.findViewById(R.id.ll_text_content);
            ivChallengeBanner = v.findViewById(R.id.iv_challenge_banner);
            tvChallengeTitle = v.findViewById(R.id.tv_challenge_title_flyy);
            tvChallengeDescription = v.findViewById(R.id.tv_challenge_description_flyy);
            llChallengeAction = v.findViewById(R.id.ll_challenge_action_flyy);
            tvChallengeAction = v.findViewById(R.id.tv_challenge_action);
            ivVectorIconChallenge = v.findViewById(R.id.iv_vector_icon_challenge);
            FlyyUtility.changeBackgroundThemeColor(llChallengeAction);
            ivVectorIconChallenge.setTag(R.drawable.ic_challanges_icon_flyy);
            FlyyUtility.setVectorColor((Activity) v.getContext(), ivVectorIconChallenge);
            LinearLayout linearLayout= v.findViewById(R.id.ll_shimmer);
            if(segmentId!=null){
                linearLayout.setVisibility(View.VISIBLE);
                ShimmerFrameLayout shimmerFrameLayout= v.findViewById(R.id.shimmer_frame_layout);
                shimmerFrameLayout.startShimmer();
            }
            // Every tap sends challenges_card_clicked before the navigation choice.
            v.setOnClickListener(new FlyyDebouncedOnClickListener(1000) {
                @Override
                public void onDebouncedClick(View v) {
                    FlyyOffers flyyOfferData = (FlyyOffers) tvChallengeTitle.getTag();
                    new FlyyUIEvent(flyyOfferData.getId(), flyyOfferData.getTitle(), "challenges_card_clicked").sendCallback();
                    // A null click action, or "deeplink" in any case, opens the offer's deeplink
                    // with its click sub-action. Any other action opens FlyyChallengesActivity
                    // with the offer parcelled in.
                    if(flyyOfferData.getClickAction()==null || flyyOfferData.getClickAction().equalsIgnoreCase("deeplink")){
                        FlyyUtility.openDeeplinkWith(v.getContext(), flyyOfferData.getDeeplink(), flyyOfferData.getClickSubAction());
                    } else {
                        Intent checkInIntent = new Intent(v.getContext(), FlyyChallengesActivity.class);
                        checkInIntent.putExtra("flyy_offer_data", (Parcelable) tvChallengeTitle.getTag());
                        v.getContext().startActivity(checkInIntent);
                    }
                }
            });
        }
    }

    /**
     * Same structure as the challenge card, but a tap always opens FlyyRaffleActivity with the
     * offer taken from the title tag.
     */
    public static class RaffleOfferHolder extends RecyclerView.ViewHolder {
        public LinearLayout llRaffleAction,llTextContent;
        public ImageView ivRaffleBanner,ivVectorIconRaffle;
        public TextView tvRaffleTitle,tvRaffleDescription,tvRaffleAction;

        public RaffleOfferHolder(View v,String segmentId) {
            super(v);
            llTextContent = v.findViewById(R.id.ll_text_content);
            ivRaffleBanner = v.findViewById(R.id.iv_raffle_banner);
            tvRaffleTitle = v.findViewById(R.id.tv_raffle_title_flyy);
            tvRaffleDescription = v.findViewById(R.id.tv_raffle_description_flyy);
            llRaffleAction = v.findViewById(R.id.ll_raffle_action_flyy);
            tvRaffleAction = v.findViewById(R.id.tv_raffle_action);
            ivVectorIconRaffle = v.findViewById(R.id.iv_vector_icon_raffle);
            // The action row is themed here, though onBindViewHolder never changes its visibility
            // for raffles.
            FlyyUtility.changeBackgroundThemeColor(llRaffleAction);
            ivVectorIconRaffle.setTag(R.drawable.ic_raffle_ticket_flyy);
            FlyyUtility.setVectorColor((Activity) v.getContext(), ivVectorIconRaffle);
            LinearLayout linearLayout= v.findViewById(R.id.ll_shimmer);
            if(segmentId!=null){
                linearLayout.setVisibility(View.VISIBLE);
                ShimmerFrameLayout shimmerFrameLayout= v.findViewById(R.id.shimmer_frame_layout);
                shimmerFrameLayout.startShimmer();
            }

            v.setOnClickListener(new FlyyDebouncedOnClickListener(1000) {
                @Override
                public void onDebouncedClick(View v) {
                    FlyyOffers flyyOffers = (FlyyOffers) tvRaffleTitle.getTag();
                    // Sends raffle_card_clicked with the offer's id and title before the screen
                    // starts.
                    new FlyyUIEvent(flyyOffers.getId(), flyyOffers.getTitle(), "raffle_card_clicked").sendCallback();
                    Intent raffleIntent = new Intent(v.getContext(), FlyyRaffleActivity.class);
                    raffleIntent.putExtra("flyy_offer_data", (Parcelable) tvRaffleTitle.getTag());
                    v.getContext().startActivity(raffleIntent);
                }
            });
        }
    }

    /**
     * Finds the invite card views and themes the invite row and icon. Its click listener chooses
     * one of three invite screens from the offer stored on the title tag.
     */
    public static class InviteHolder extends RecyclerView.ViewHolder
    {
        public TextView title,message,levelBadgeText,buttonText;
        public ImageView levelBadgeIcon,vectorIcon,bannerImage;
        public LinearLayout inviteLayout,textDescriptionLayout,levelLayout;

        public InviteHolder(View v,String segmentId)
        {
            super(v);
            title = v.findViewById(R.id.tv_invite_earn_title_flyy);
            message = v.findViewById(R.id.tv_invite_msg_flyy);
            levelBadgeText = v.findViewById(R.id.tv_level_badge_flyy);
            levelBadgeIcon = v.findViewById(R.id.iv_level_badge_flyy);
            vectorIcon = v.findViewById(R.id.iv_vector_icon_invite_earn);
            inviteLayout = v.findViewById(R.id.ll_invite_flyy);
            levelLayout = v.findViewById(R.id.ll_level);
            buttonText = v.findViewById(R.id.button_text);
            bannerImage = v.findViewById(R.id.image);
            textDescriptionLayout = v.findViewById(R.id.ll_text_description);

            FlyyUtility.changeBackgroundThemeColor(inviteLayout);
            vectorIcon.setTag(R.drawable.ic_invite_flyy);
            FlyyUtility.setVectorColor((Activity) v.getContext(), vectorIcon);
            LinearLayout linearLayout= v.findViewById(R.id.ll_shimmer);
            if(segmentId!=null){
                linearLayout.setVisibility(View.VISIBLE);
                ShimmerFrameLayout shimmerFrameLayout= v.findViewById(R.id.shimmer_frame_layout);
                shimmerFrameLayout.startShimmer();
            }

            v.setOnClickListener(new FlyyDebouncedOnClickListener(1000) {
                @Override
                public void onDebouncedClick(View v) {
                    FlyyOffers flyyOffer = (FlyyOffers) title.getTag();
                    // The event type here is offer_card_clicked, not an invite-specific name.
                    new FlyyUIEvent(flyyOffer.getId(), flyyOffer.getTitle(), "offer_card_clicked").sendCallback();
                    Intent inviteIntent;
                    // A details-screen value of 1 opens FlyyInviteEarnDetailsActivity. A value of
                    // 2 opens FlyyCustomInviteAndEarnActivity with the toolbar item colour as an
                    // extra. Any other value opens FlyyInviteAndEarnActivity.
                    switch (flyyOffer.getOfferDetailsScreen()) {
                        case 1:
                            inviteIntent = new Intent(v.getContext(), FlyyInviteEarnDetailsActivity.class);
                            break;
                        case 2:
                            inviteIntent = new Intent(v.getContext(), FlyyCustomInviteAndEarnActivity.class);
                            inviteIntent.putExtra("flyy_toolbar_items_color", flyyOffer.getToolbarItemColor());
                            break;
                        default:
                            inviteIntent = new Intent(v.getContext(), FlyyInviteAndEarnActivity.class);
                            break;
                    }
                    // Every target screen receives both the offer id and the parcelled offer.
                    inviteIntent.putExtra("flyy_offer_id", flyyOffer.getId());
                    inviteIntent.putExtra("flyy_offer_data", (Parcelable) flyyOffer);
                    v.getContext().startActivity(inviteIntent);
                }
            });
        }
    }

    /**
     * Finds the stamp card views and themes them. The click path keeps no offer object and relies
     * only on the displayed title and the message tag.
     */
    public static class  StampCampaignHolder extends RecyclerView.ViewHolder
    {
        public TextView title,message,buttonText;
        public ImageView vectorIcon,bannerImage;
        public LinearLayout playLayout,textDescriptionLayout;

        public StampCampaignHolder(View v,String segmentId)
        {
            super(v);
            title = v.findViewById(R.id.tv_title_flyy);
            message = v.findViewById(R.id.tv_msg_flyy);
            vectorIcon = v.findViewById(R.id.iv_vector_icon_invite_earn);
            playLayout = v.findViewById(R.id.ll_play_flyy);
            buttonText = v.findViewById(R.id.button_text);
            bannerImage = v.findViewById(R.id.image);
            textDescriptionLayout = v.findViewById(R.id.ll_text_description);

            FlyyUtility.changeBackgroundThemeColor(playLayout);
            vectorIcon.setTag(R.drawable.ic_stamp_offer_flyy);
            FlyyUtility.setVectorColor((Activity) v.getContext(), vectorIcon);
            LinearLayout linearLayout= v.findViewById(R.id.ll_shimmer);
            if(segmentId!=null){
                linearLayout.setVisibility(View.VISIBLE);
                ShimmerFrameLayout shimmerFrameLayout= v.findViewById(R.id.shimmer_frame_layout);
                shimmerFrameLayout.startShimmer();
            }

            v.setOnClickListener(new FlyyDebouncedOnClickListener(1000) {
                @Override
                public void onDebouncedClick(View v) {
                    // Sends the displayed title with a null id, since this holder has no offer to
                    // read an id from.
                    new FlyyUIEvent(null, title.getText().toString(), "stamp_campaign_card_clicked").sendCallback();
                    Intent intent;
                    // The message tag set in onBindViewHolder must be an Integer. A value of 1
                    // opens FlyyStampsActivity, and any other value opens
                    // FlyyWinRewardsAndGiftsActivity. Neither intent carries extras.
                    if ((int) message.getTag() != 1){
                        intent = new Intent(v.getContext(), FlyyWinRewardsAndGiftsActivity.class);
                    } else {
                        intent = new Intent(v.getContext(), FlyyStampsActivity.class);
                    }
                    v.getContext().startActivity(intent);
                }
            });
        }
    }

    /**
     * Finds the quiz card views and themes them. A tap opens the quiz list without passing offer
     * data.
     */
    public static class  QuizHolder extends RecyclerView.ViewHolder
    {
        public TextView title,message,buttonText;
        public ImageView vectorIcon,bannerImage;
        public LinearLayout playLayout,textDescriptionLayout;

        public QuizHolder(View v,String segmentId)
        {
            super(v);
            title = v.findViewById(R.id.tv_title_flyy);
            message = v.findViewById(R.id.tv_msg_flyy);
            vectorIcon = v.findViewById(R.id.iv_vector_icon_invite_earn);
            playLayout = v.findViewById(R.id.ll_play_flyy);
            buttonText = v.findViewById(R.id.button_text);
            bannerImage = v.findViewById(R.id.image);
            textDescriptionLayout = v.findViewById(R.id.ll_text_description);

            FlyyUtility.changeBackgroundThemeColor(playLayout);
            vectorIcon.setTag(R.drawable.ic_quiz_flyy);
            FlyyUtility.setVectorColor((Activity) v.getContext(), vectorIcon);
            LinearLayout linearLayout= v.findViewById(R.id.ll_shimmer);
            if(segmentId!=null){
                linearLayout.setVisibility(View.VISIBLE);
                ShimmerFrameLayout shimmerFrameLayout= v.findViewById(R.id.shimmer_frame_layout);
                shimmerFrameLayout.startShimmer();
            }

            v.setOnClickListener(new FlyyDebouncedOnClickListener(1000) {
                @Override
                public void onDebouncedClick(View v) {
                    // Uses the displayed title as the event name with a null id. The title tag set
                    // during bind is not read here.
                    new FlyyUIEvent(null, title.getText().toString(), "quiz_card_clicked").sendCallback();
                    Intent intent = new Intent(v.getContext(), FlyyAllQuizActivity.class);
                    v.getContext().startActivity(intent);
                }
            });
        }
    }

    /**
     * Finds the game card views, including the currency text and icon row filled during bind. A
     * tap opens the tournament list for this offer's title.
     */
    public static class  GameHolder extends RecyclerView.ViewHolder
    {
        public TextView title,message,buttonText,currencyText;
        public ImageView vectorIcon,bannerImage;
        public LinearLayout playLayout,textDescriptionLayout,currencyIconsLayout;
        public GameHolder(View v,String segmentId)
        {
            super(v);
            currencyText = v.findViewById(R.id.tv_invite_currency);
            title = v.findViewById(R.id.tv_title_flyy);
            message = v.findViewById(R.id.tv_msg_flyy);
            vectorIcon = v.findViewById(R.id.iv_vector_icon_invite_earn);
            playLayout = v.findViewById(R.id.ll_play_flyy);
            currencyIconsLayout = v.findViewById(R.id.ll_currency_icons);
            buttonText = v.findViewById(R.id.button_text);
            bannerImage = v.findViewById(R.id.image);
            textDescriptionLayout = v.findViewById(R.id.ll_text_description);

            FlyyUtility.changeBackgroundThemeColor(playLayout);
            vectorIcon.setTag(R.drawable.ic_game_zone_flyy);
            FlyyUtility.setVectorColor((Activity) v.getContext(), vectorIcon);
            LinearLayout linearLayout= v.findViewById(R.id.ll_shimmer);
            if(segmentId!=null){
                linearLayout.setVisibility(View.VISIBLE);
                ShimmerFrameLayout shimmerFrameLayout= v.findViewById(R.id.shimmer_frame_layout);
                shimmerFrameLayout.startShimmer();
            }
            v.setOnClickListener(new FlyyDebouncedOnClickListener(1000) {
                @Override
                public void onDebouncedClick(View v) {
                    // The title tag holds the offer title String from bind. It is sent as the
                    // event name and passed on as flyy_offer_title, so it must be set before the
                    // first tap.
                    new FlyyUIEvent(null, title.getTag().toString(), "game_card_clicked").sendCallback();
                    Intent gameIntent = new Intent(v.getContext(), FlyyTournamentListActivity.class);
                    gameIntent.putExtra("flyy_offer_title", title.getTag().toString());
                    v.getContext().startActivity(gameIntent);
                }
            });
        }
    }

    /**
     * Finds the bonanza card views and themes them with the leaderboard icon. A tap opens the
     * contest screen without offer data.
     */
    public static class  BonanzaHolder extends RecyclerView.ViewHolder
    {
        public TextView title,message,buttonText;
        public ImageView vectorIcon,bannerImage;
        public LinearLayout playLayout,textDescriptionLayout;

        public BonanzaHolder(View v,String segmentId)
        {
            super(v);
            title = v.findViewById(R.id.tv_title_flyy);
            message = v.findViewById(R.id.tv_msg_flyy);
            vectorIcon = v.findViewById(R.id.iv_vector_icon_invite_earn);
            playLayout = v.findViewById(R.id.ll_play_flyy);
            buttonText = v.findViewById(R.id.button_text);
            bannerImage = v.findViewById(R.id.image);
            textDescriptionLayout = v.findViewById(R.id.ll_text_description);

            FlyyUtility.changeBackgroundThemeColor(playLayout);
            vectorIcon.setTag(R.drawable.ic_leaderboard_flyy);
            FlyyUtility.setVectorColor((Activity) v.getContext(), vectorIcon);
            LinearLayout linearLayout= v.findViewById(R.id.ll_shimmer);
            if(segmentId!=null){
                linearLayout.setVisibility(View.VISIBLE);
                ShimmerFrameLayout shimmerFrameLayout= v.findViewById(R.id.shimmer_frame_layout);
                shimmerFrameLayout.startShimmer();
            }

            v.setOnClickListener(new FlyyDebouncedOnClickListener(1000) {
                @Override
                public void onDebouncedClick(View v) {
                    // The tap is sent as leaderboard_card_clicked with the displayed title and a
                    // null id. FlyyBonanzaContestActivity then starts with no extras.
                    new FlyyUIEvent(null, title.getText().toString(), "leaderboard_card_clicked").sendCallback();
                    Intent bonanzaIntent = new Intent(v.getContext(), FlyyBonanzaContestActivity.class);
                    v.getContext().startActivity(bonanzaIntent);
                }
            });
        }
    }
}
