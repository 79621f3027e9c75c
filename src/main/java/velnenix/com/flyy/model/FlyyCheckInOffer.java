/*
 * Gson target describing a check-in offer. It holds identifiers and display text, an image and
 * currency icon, a deep link and button label, streak progress, check-in and live state, a banner
 * switch, and a list of milestones. It holds no logic and is not Parcelable, and every field is
 * public as well as reachable through its getter and setter.
 */
package velnenix.com.flyy.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FlyyCheckInOffer {

    /**
     * A missing id key leaves this at 0, which cannot be told apart from a real id of 0.
     */
    @SerializedName("id")
    public int id;

    @SerializedName("offer_type_title")
    public String offerTypeTitle;

    @SerializedName("currency_icon_url")
    public String currencyIconUrl;

    @SerializedName("event_id")
    public String eventId;

    @SerializedName("deeplink")
    public String deepLink;

    @SerializedName("description")
    public String description;

    @SerializedName("offer_terms")
    public String offerTerms;

    /**
     * Kept as the raw reward_on_every string; nothing here parses it into a number.
     */
    @SerializedName("reward_on_every")
    public String rewardOnEvery;

    @SerializedName("button_text")
    public String buttonText;

    @SerializedName("image_url")
    public String imageUrl;

    /**
     * streak and totalStreak are separate counts. For a streak of 3 out of 7, the JSON carries
     * streak 3 and total_streak 7, and nothing here keeps streak at or below totalStreak.
     */
    @SerializedName("streak")
    public int streak;

    @SerializedName("total_streak")
    public int totalStreak;

    @SerializedName("checked_in")
    public boolean checkedIn;

    /**
     * Because the field itself is named isLive, its getter is isLive() and its setter is setLive.
     */
    @SerializedName("is_live")
    public boolean isLive;

    /**
     * Null when the milestones key is absent and empty when it is an empty array. The getter
     * returns this same list.
     */
    @SerializedName("milestones")
    public ArrayList<FlyyOfferMilestones> flyyOfferMilestonesArrayList;

    @SerializedName("show_banner")
    public boolean showBanner;

    public String getButtonText() {
        return buttonText;
    }

    public String getCurrencyIconUrl() {
        return currencyIconUrl;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public String getDescription() {
        return description;
    }

    public String getEventId() {
        return eventId;
    }

    public ArrayList<FlyyOfferMilestones> getFlyyOfferMilestonesArrayList() {
        return flyyOfferMilestonesArrayList;
    }

    public int getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getOfferTerms() {
        return offerTerms;
    }

    public String getOfferTypeTitle() {
        return offerTypeTitle;
    }

    public String getRewardOnEvery() {
        return rewardOnEvery;
    }

    public int getStreak() {
        return streak;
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

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setCheckedIn(boolean checkedIn) {
        this.checkedIn = checkedIn;
    }

    public void setCurrencyIconUrl(String currencyIconUrl) {
        this.currencyIconUrl = currencyIconUrl;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setFlyyOfferMilestonesArrayList(ArrayList<FlyyOfferMilestones> flyyOfferMilestonesArrayList) {
        this.flyyOfferMilestonesArrayList = flyyOfferMilestonesArrayList;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Assigns isLive without this because the parameter is named live, so nothing shadows the
     * field.
     */
    public void setLive(boolean live) {
        isLive = live;
    }

    public void setOfferTerms(String offerTerms) {
        this.offerTerms = offerTerms;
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

    public void setStreak(int streak) {
        this.streak = streak;
    }

    public void setTotalStreak(int totalStreak) {
        this.totalStreak = totalStreak;
    }
}
