/*
 * Describes one offer as decoded by Gson from JSON, each field mapped to its key through
 * @SerializedName, and lets Android pass it between components as a Parcelable. The Parcel
 * constructor and writeToParcel must read and write the same fields in the same order and format,
 * because a Parcel carries no field names and one mismatch shifts every later value. Getters and
 * setters copy nothing and check nothing, so lists handed out or stored are shared with the
 * caller. Fields without @Expose are still read by a default Gson, but are skipped if Gson was
 * built with excludeFieldsWithoutExposeAnnotation.
 */
package velnenix.com.flyy.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * This POJO represents the each offer item.
 */

public class FlyyOffers implements Parcelable {

    /**
     * Android looks up this public static field by the name CREATOR to rebuild instances from a
     * Parcel; createFromParcel delegates to the Parcel constructor, and newArray returns an array
     * of the requested size whose slots are all null.
     */
    public static final Creator<FlyyOffers> CREATOR = new Creator<FlyyOffers>() {
        @Override
        public FlyyOffers createFromParcel(Parcel in) {
            return new FlyyOffers(in);
        }

        @Override
        public FlyyOffers[] newArray(int size) {
            return new FlyyOffers[size];
        }
    };
    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("checked_in")
    private boolean checkedIn;
    /**
     * Both reward bounds are stored as sent; nothing in this class checks that minReward is at
     * most maxReward.
     */
    @Expose
    @SerializedName("min_reward")
    private int minReward;
    @Expose
    @SerializedName("max_reward")
    private int maxReward;
    @Expose
    @SerializedName("streak")
    private int streak;
    @Expose
    @SerializedName("total_streak")
    private int totalStreak;
    /**
     * Start and end times are kept as raw strings, and no date parsing happens in this class.
     */
    @Expose
    @SerializedName("starts_at")
    private String startsAt;
    @Expose
    @SerializedName("ends_at")
    private String endsAt;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("description")
    private String description;
    @Expose
    @SerializedName("bg_theme")
    private String bgTheme;
    @Expose
    @SerializedName("image_url")
    private String imageUrl;
    @Expose
    @SerializedName("offer_type_code")
    private String offerTypeCode;
    @Expose
    @SerializedName("offer_type_title")
    private String offerTypeTitle;
    @Expose
    @SerializedName("currency_label")
    private String currencyLabel;
    @Expose
    @SerializedName("currency_icon_url")
    private String currencyIconUrl;
    @Expose
    @SerializedName("button_text")
    private String buttonText;
    /**
     * Stays null when the key is absent; writeTypedList and createTypedArrayList carry that null
     * through a Parcel, so it does not become an empty list.
     */
    @Expose
    @SerializedName("offer_prizes")
    private ArrayList<FlyyOfferPrizes> flyyOfferPrizes = null;

    @Expose
    @SerializedName("details")
    private String offerDetails = null;

    @Expose
    @SerializedName("offer_terms")
    private String offerTerms = null;

    @SerializedName("current_level")
    private String currentLevel;

    @SerializedName("current_level_icon_url")
    private String currentLevelIconUrl;

    @Expose
    @SerializedName("milestones")
    private ArrayList<FlyyOfferMilestones> flyyOfferMilestones = null;

    @SerializedName("deeplink")
    private String deeplink;

    @Expose
    @SerializedName("reward_on_every")
    private String rewardOnEvery;

    /**
     * Unlike the other lists, this one is parcelled with writeSerializable, so every FlyyCurrency
     * element must be Serializable or the write throws.
     */
    @Expose
    @SerializedName("currencies")
    private ArrayList<FlyyCurrency> flyyCurrencies = null;

    @Expose
    @SerializedName("event_name")
    private String eventName;

    /**
     * This is an Integer rather than an int, so an absent event id stays null. The Parcel code
     * writes a presence byte before it to keep that null.
     */
    @Expose
    @SerializedName("event_id")
    private Integer eventId;
    /**
     * Read from the JSON key invite_offer_details_screen, which differs from both this field name
     * and its getter name.
     */
    @Expose
    @SerializedName("invite_offer_details_screen")
    private int offerDetailsScreen;
    @Expose
    @SerializedName("details_screen")
    private int detailsScreen;
    @Expose
    @SerializedName("offer_events")
    private ArrayList<FlyyOfferEvent> offerEvents = null;
    @SerializedName("is_live")
    private boolean isLive;
    @SerializedName("show_banner")
    private boolean showBanner;
    @SerializedName("time_text")
    private String timeText;
    @SerializedName("tnc_accepted")
    private boolean isTncAccepted;
    @SerializedName("show_tnc")
    private boolean toShowTnc;
    /**
     * Holds the value of the tnc key under the name tcn, which its getter and setter also use.
     */
    @SerializedName("tnc")
    private String tcn;
    @SerializedName("click_action")
    private String clickAction;
    @SerializedName("click_sub_action")
    private String clickSubAction;
    @SerializedName("toolbar_item_color")
    private String toolbarItemColor;
    /**
     * Set to true for instances made through a constructor; the Parcel constructor then overwrites
     * it with the last byte it reads.
     */
    @Expose
    @SerializedName("show_referral_button")
    private boolean showReferralButton = true;

    /**
     * Parcelable
     */
    public FlyyOffers(Parcel in) {
        // Reads start here and follow writeToParcel step for step. For example, id is the first
        // int written, so it must be the first int read.
        id = in.readInt();
        // A boolean travels as one byte, 1 for true and 0 for false, and any nonzero byte reads
        // back as true.
        checkedIn = in.readByte() != 0;
        minReward = in.readInt();
        maxReward = in.readInt();
        streak = in.readInt();
        totalStreak = in.readInt();
        startsAt = in.readString();
        endsAt = in.readString();
        title = in.readString();
        description = in.readString();
        bgTheme = in.readString();
        imageUrl = in.readString();
        offerTypeCode = in.readString();
        offerTypeTitle = in.readString();
        currencyLabel = in.readString();
        currencyIconUrl = in.readString();
        buttonText = in.readString();
        // createTypedArrayList returns null when writeTypedList was given null, so a missing prize
        // list survives the round trip as null.
        flyyOfferPrizes = in.createTypedArrayList(FlyyOfferPrizes.CREATOR);
        // offerTerms comes before offerDetails here and in writeToParcel, the reverse of their
        // declaration order; both sides must keep this order.
        offerTerms = in.readString();
        offerDetails = in.readString();
        currentLevel = in.readString();
        currentLevelIconUrl = in.readString();
        flyyOfferMilestones = in.createTypedArrayList(FlyyOfferMilestones.CREATOR);
        deeplink = in.readString();
        rewardOnEvery = in.readString();
        // Unchecked cast of whatever readSerializable returns; it matches because writeToParcel
        // writes flyyCurrencies with writeSerializable at the same position.
        flyyCurrencies = (ArrayList<FlyyCurrency>) in.readSerializable();
        eventName = in.readString();
        // A flag byte tells whether an int follows: 0 means null and nothing more is read for this
        // field, and otherwise the next int is the id. For eventId 42 the Parcel holds byte 1,
        // then int 42.
        if (in.readByte() == 0) {
            eventId = null;
        } else {
            eventId = in.readInt();
        }
        offerDetailsScreen = in.readInt();
        detailsScreen = in.readInt();
        offerEvents = in.createTypedArrayList(FlyyOfferEvent.CREATOR);
        isLive = in.readByte() != 0;
        showBanner = in.readByte() != 0;
        timeText = in.readString();
        isTncAccepted = in.readByte() != 0;
        toShowTnc = in.readByte() != 0;
        tcn = in.readString();
        clickAction = in.readString();
        clickSubAction = in.readString();
        toolbarItemColor = in.readString();
        // This is the last value read and must match the last value written. Appending a field
        // needs a new read here and a new write at the end of writeToParcel.
        showReferralButton = in.readByte() != 0;
    }

    public String getBgTheme() {
        return bgTheme;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getClickAction() {
        return clickAction;
    }

    public String getClickSubAction() {
        return clickSubAction;
    }

    public String getCurrencyIconUrl() {
        return currencyIconUrl;
    }

    public String getCurrencyLabel() {
        return currencyLabel;
    }

    public String getCurrentLevel() {
        return currentLevel;
    }

    public String getCurrentLevelIconUrl() {
        return currentLevelIconUrl;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public String getDescription() {
        return description;
    }

    public int getDetailsScreen() {
        return detailsScreen;
    }

    public String getEndsAt() {
        return endsAt;
    }

    /**
     * May return null, and unboxing that result into an int throws NullPointerException.
     */
    public Integer getEventId() {
        return eventId;
    }

    public String getEventName() {
        return eventName;
    }

    /**
     * Returns the stored list itself, possibly null, so changes made through it alter this offer.
     */
    public ArrayList<FlyyCurrency> getFlyyCurrencies() {
        return flyyCurrencies;
    }

    public ArrayList<FlyyOfferMilestones> getFlyyOfferMilestones() {
        return flyyOfferMilestones;
    }

    public ArrayList<FlyyOfferPrizes> getFlyyOfferPrizes() {
        return flyyOfferPrizes;
    }

    public int getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getMaxReward() {
        return maxReward;
    }

    public int getMinReward() {
        return minReward;
    }

    public String getOfferDetails() {
        return offerDetails;
    }

    public int getOfferDetailsScreen() {
        return offerDetailsScreen;
    }

    public ArrayList<FlyyOfferEvent> getOfferEvents() {
        return offerEvents;
    }

    public String getOfferTerms() {
        return offerTerms;
    }

    public String getOfferTypeCode() {
        return offerTypeCode;
    }

    public String getOfferTypeTitle() {
        return offerTypeTitle;
    }

    public String getRewardOnEvery() {
        return rewardOnEvery;
    }

    public String getStartsAt() {
        return startsAt;
    }

    public int getStreak() {
        return streak;
    }

    /**
     * Returns the value decoded from the tnc key.
     */
    public String getTcn() {
        return tcn;
    }

    public String getTimeText() {
        return timeText;
    }

    public String getTitle() {
        return title;
    }

    public String getToolbarItemColor() {
        return toolbarItemColor;
    }

    public int getTotalStreak() {
        return totalStreak;
    }

    public boolean isCheckedIn() {
        return checkedIn;
    }

    public boolean isLive() {
        return isLive;
    }

    public boolean isShowBanner() {
        return showBanner;
    }

    public boolean isShowReferralButton() {
        return showReferralButton;
    }

    public boolean isTncAccepted() {
        return isTncAccepted;
    }

    public boolean isToShowTnc() {
        return toShowTnc;
    }

    public void setBgTheme(String bgTheme) {
        this.bgTheme = bgTheme;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setCheckedIn(boolean checkedIn) {
        this.checkedIn = checkedIn;
    }

    public void setClickAction(String clickAction) {
        this.clickAction = clickAction;
    }

    public void setClickSubAction(String clickSubAction) {
        this.clickSubAction = clickSubAction;
    }

    public void setCurrencyIconUrl(String currencyIconUrl) {
        this.currencyIconUrl = currencyIconUrl;
    }

    public void setCurrencyLabel(String currencyLabel) {
        this.currencyLabel = currencyLabel;
    }

    public void setCurrentLevel(String currentLevel) {
        this.currentLevel = currentLevel;
    }

    public void setCurrentLevelIconUrl(String currentLevelIconUrl) {
        this.currentLevelIconUrl = currentLevelIconUrl;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDetailsScreen(int detailsScreen) {
        this.detailsScreen = detailsScreen;
    }

    public void setEndsAt(String endsAt) {
        this.endsAt = endsAt;
    }

    public void setEventId(Integer eventId) {
        this.eventId = eventId;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setFlyyCurrencies(ArrayList<FlyyCurrency> flyyCurrencies) {
        this.flyyCurrencies = flyyCurrencies;
    }

    public void setFlyyOfferMilestones(ArrayList<FlyyOfferMilestones> flyyOfferMilestones) {
        this.flyyOfferMilestones = flyyOfferMilestones;
    }

    public void setFlyyOfferPrizes(ArrayList<FlyyOfferPrizes> flyyOfferPrizes) {
        this.flyyOfferPrizes = flyyOfferPrizes;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLive(boolean live) {
        isLive = live;
    }

    public void setMaxReward(int maxReward) {
        this.maxReward = maxReward;
    }

    public void setMinReward(int minReward) {
        this.minReward = minReward;
    }

    public void setOfferDetails(String offerDetails) {
        this.offerDetails = offerDetails;
    }

    public void setOfferDetailsScreen(int offerDetailsScreen) {
        this.offerDetailsScreen = offerDetailsScreen;
    }

    public void setOfferEvents(ArrayList<FlyyOfferEvent> offerEvents) {
        this.offerEvents = offerEvents;
    }

    public void setOfferTerms(String offerTerms) {
        this.offerTerms = offerTerms;
    }

    public void setOfferTypeCode(String offerTypeCode) {
        this.offerTypeCode = offerTypeCode;
    }

    public void setOfferTypeTitle(String offerTypeTitle) {
        this.offerTypeTitle = offerTypeTitle;
    }

    public void setRewardOnEvery(String rewardOnEvery) {
        this.rewardOnEvery = rewardOnEvery;
    }

    public void setShowBanner(boolean showBanner) {
        this.showBanner = showBanner;
    }

    public void setShowReferralButton(boolean showReferralButton) {
        this.showReferralButton = showReferralButton;
    }

    public void setStartsAt(String startsAt) {
        this.startsAt = startsAt;
    }

    public void setStreak(int streak) {
        this.streak = streak;
    }

    public void setTcn(String tcn) {
        this.tcn = tcn;
    }

    public void setTimeText(String timeText) {
        this.timeText = timeText;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTncAccepted(boolean tncAccepted) {
        isTncAccepted = tncAccepted;
    }

    public void setToShowTnc(boolean toShowTnc) {
        this.toShowTnc = toShowTnc;
    }

    public void setToolbarItemColor(String toolbarItemColor) {
        this.toolbarItemColor = toolbarItemColor;
    }

    public void setTotalStreak(int totalStreak) {
        this.totalStreak = totalStreak;
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the written values is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order defines the Parcel layout that the Parcel constructor reads, so both
        // must keep the same sequence.
        dest.writeInt(id);
        dest.writeByte((byte) (checkedIn ? 1 : 0));
        dest.writeInt(minReward);
        dest.writeInt(maxReward);
        dest.writeInt(streak);
        dest.writeInt(totalStreak);
        dest.writeString(startsAt);
        dest.writeString(endsAt);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(bgTheme);
        dest.writeString(imageUrl);
        dest.writeString(offerTypeCode);
        dest.writeString(offerTypeTitle);
        dest.writeString(currencyLabel);
        dest.writeString(currencyIconUrl);
        dest.writeString(buttonText);
        // writeTypedList writes a length and then each element through its own writeToParcel; a
        // null list is recorded so that it reads back as null.
        dest.writeTypedList(flyyOfferPrizes);
        dest.writeString(offerTerms);
        dest.writeString(offerDetails);
        dest.writeString(currentLevel);
        dest.writeString(currentLevelIconUrl);
        dest.writeTypedList(flyyOfferMilestones);
        dest.writeString(deeplink);
        dest.writeString(rewardOnEvery);
        // Written with Java serialization rather than as a typed list, so the write throws if an
        // element is not Serializable.
        dest.writeSerializable(flyyCurrencies);
        dest.writeString(eventName);
        // Presence flag for the nullable eventId, because calling writeInt on a null Integer would
        // throw through auto-unboxing.
        if (eventId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(eventId);
        }
        dest.writeInt(offerDetailsScreen);
        dest.writeInt(detailsScreen);
        dest.writeTypedList(offerEvents);
        dest.writeByte((byte) (isLive ? 1 : 0));
        dest.writeByte((byte) (showBanner ? 1 : 0));
        dest.writeString(timeText);
        dest.writeByte((byte) (isTncAccepted ? 1 : 0));
        dest.writeByte((byte) (toShowTnc ? 1 : 0));
        dest.writeString(tcn);
        dest.writeString(clickAction);
        dest.writeString(clickSubAction);
        dest.writeString(toolbarItemColor);
        // Final byte, which must stay last to match the read that ends the Parcel constructor.
        dest.writeByte((byte) (showReferralButton ? 1 : 0));
    }
}
