/*
 * Models one invite-and-earn offer from the server: its type, reward bounds and limits, schedule,
 * display text and images, a list of prizes and a list of terms. Gson fills the public fields from
 * snake_case JSON. The class is Parcelable, so a whole offer, prizes included, can be handed
 * between Android components. The Parcel constructor and writeToParcel walk the same twenty-nine
 * fields in one fixed order, and CREATOR routes each incoming parcel to that constructor.
 */
package velnenix.com.flyy.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FlyyInviteAndEarn implements Parcelable {

    @SerializedName("id")
    public String id;
    @SerializedName("offer_type_id")
    public String offerTypeId;
    @SerializedName("offer_type_code")
    public String offerTypeCode;
    @SerializedName("offer_type_title")
    public String offerTypeTitle;
    @SerializedName("reward_type_id")
    public String rewardTypeId;
    @SerializedName("reward_on_every")
    public String rewardOnEvery;
    @SerializedName("event_id")
    public String eventId;
    /**
     * The reward bounds are strings, not numbers. A caller comparing minReward with maxReward must
     * parse them first, and nothing here ensures the minimum is below the maximum.
     */
    @SerializedName("min_reward")
    public String minReward;
    @SerializedName("max_reward")
    public String maxReward;
    /**
     * startsAt, endsAt, createdAt and updatedAt are kept as the server's text. This class does no
     * date parsing and no time zone handling.
     */
    @SerializedName("starts_at")
    public String startsAt;
    @SerializedName("ends_at")
    public String endsAt;
    @SerializedName("sc_per_user_day")
    public String scPerUserDy;
    @SerializedName("sc_per_user_lifetime")
    public String scPerUserLifeTime;
    @SerializedName("sc_per_day")
    public String scPerDay;
    /**
     * A primitive boolean, so a reply without is_live leaves the offer reading as not live.
     */
    @SerializedName("is_live")
    public boolean isLive;
    @SerializedName("tenant_id")
    public String tenantId;
    @SerializedName("created_at")
    public String createdAt;
    @SerializedName("updated_at")
    public String updatedAt;
    /**
     * range_weights arrives as a single string, and any parsing into separate weights is left to
     * the caller.
     */
    @SerializedName("range_weights")
    public String rangeWeights;
    @SerializedName("title")
    public String title;
    @SerializedName("description")
    public String description;
    @SerializedName("bg_theme")
    public String bgTheme;
    @SerializedName("image_url")
    public String imageUrl;
    @SerializedName("currency_id")
    public String currencyId;
    @SerializedName("currency_icon_url")
    public String currencyIconUrl;
    @SerializedName("share_text")
    public String shareText;
    @SerializedName("button_text")
    public String buttonText;
    /**
     * Either list may be null when its key is missing. The Parcel methods carry that null through,
     * because writeTypedList and writeStringList record a null marker that the matching create
     * calls turn back into null.
     */
    @SerializedName("offer_prizes")
    public ArrayList<FlyyOfferPrizes> flyyOfferPrizes;
    @SerializedName("offer_terms")
    public ArrayList<String> offerTerms;

    /**
     * Reads fields in exactly the sequence writeToParcel writes them. A Parcel has no field names,
     * so a single missing or swapped read shifts every later value into the wrong field or type.
     */
    public FlyyInviteAndEarn(Parcel in) {
        id = in.readString();
        offerTypeId = in.readString();
        offerTypeCode = in.readString();
        offerTypeTitle = in.readString();
        rewardTypeId = in.readString();
        rewardOnEvery = in.readString();
        eventId = in.readString();
        minReward = in.readString();
        maxReward = in.readString();
        startsAt = in.readString();
        endsAt = in.readString();
        scPerUserDy = in.readString();
        scPerUserLifeTime = in.readString();
        scPerDay = in.readString();
        // isLive travels as one byte: writeToParcel stores 1 for true and 0 for false, and any
        // nonzero byte reads back as true.
        isLive = in.readByte() != 0;
        tenantId = in.readString();
        createdAt = in.readString();
        updatedAt = in.readString();
        rangeWeights = in.readString();
        title = in.readString();
        description = in.readString();
        bgTheme = in.readString();
        imageUrl = in.readString();
        currencyId = in.readString();
        currencyIconUrl = in.readString();
        shareText = in.readString();
        buttonText = in.readString();
        // Rebuilds the prize list through FlyyOfferPrizes.CREATOR, so FlyyOfferPrizes must stay
        // Parcelable, and its own read and write orders must also agree.
        flyyOfferPrizes = in.createTypedArrayList(FlyyOfferPrizes.CREATOR);
        offerTerms = in.createStringArrayList();
    }

    /**
     * Required by Android's Parcelable contract. createFromParcel delegates to the Parcel
     * constructor, and newArray returns a typed array of the requested size with every slot null.
     */
    public static final Creator<FlyyInviteAndEarn> CREATOR = new Creator<FlyyInviteAndEarn>() {
        @Override
        public FlyyInviteAndEarn createFromParcel(Parcel in) {
            return new FlyyInviteAndEarn(in);
        }

        @Override
        public FlyyInviteAndEarn[] newArray(int size) {
            return new FlyyInviteAndEarn[size];
        }
    };

    /**
     * Writes each field in the order the Parcel constructor reads them back. The nested prizes are
     * written through writeTypedList, and the terms through writeStringList.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(offerTypeId);
        parcel.writeString(offerTypeCode);
        parcel.writeString(offerTypeTitle);
        parcel.writeString(rewardTypeId);
        parcel.writeString(rewardOnEvery);
        parcel.writeString(eventId);
        parcel.writeString(minReward);
        parcel.writeString(maxReward);
        parcel.writeString(startsAt);
        parcel.writeString(endsAt);
        parcel.writeString(scPerUserDy);
        parcel.writeString(scPerUserLifeTime);
        parcel.writeString(scPerDay);
        parcel.writeByte((byte) (isLive ? 1 : 0));
        parcel.writeString(tenantId);
        parcel.writeString(createdAt);
        parcel.writeString(updatedAt);
        parcel.writeString(rangeWeights);
        parcel.writeString(title);
        parcel.writeString(description);
        parcel.writeString(bgTheme);
        parcel.writeString(imageUrl);
        parcel.writeString(currencyId);
        parcel.writeString(currencyIconUrl);
        parcel.writeString(shareText);
        parcel.writeString(buttonText);
        parcel.writeTypedList(flyyOfferPrizes);
        parcel.writeStringList(offerTerms);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getBgTheme() {
        return bgTheme;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getCurrencyIconUrl() {
        return currencyIconUrl;
    }

    public String getCurrencyId() {
        return currencyId;
    }

    public String getDescription() {
        return description;
    }

    public String getEndsAt() {
        return endsAt;
    }

    public String getEventId() {
        return eventId;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it appear in this object and in
     * anything parceled afterwards.
     */
    public ArrayList<FlyyOfferPrizes> getFlyyOfferPrizes() {
        return flyyOfferPrizes;
    }

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getMaxReward() {
        return maxReward;
    }

    public String getMinReward() {
        return minReward;
    }

    /**
     * offerTerms is likewise returned without copying.
     */
    public ArrayList<String> getOfferTerms() {
        return offerTerms;
    }

    public String getOfferTypeCode() {
        return offerTypeCode;
    }

    public String getOfferTypeId() {
        return offerTypeId;
    }

    public String getOfferTypeTitle() {
        return offerTypeTitle;
    }

    public String getRangeWeights() {
        return rangeWeights;
    }

    public String getRewardOnEvery() {
        return rewardOnEvery;
    }

    public String getRewardTypeId() {
        return rewardTypeId;
    }

    public String getScPerDay() {
        return scPerDay;
    }

    public String getScPerUserDy() {
        return scPerUserDy;
    }

    public String getScPerUserLifeTime() {
        return scPerUserLifeTime;
    }

    public String getShareText() {
        return shareText;
    }

    public String getStartsAt() {
        return startsAt;
    }

    public String getTenantId() {
        return tenantId;
    }

    public String getTitle() {
        return title;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    /**
     * The getter shares its name with the boolean field, which Java allows; the matching setter is
     * setLive.
     */
    public boolean isLive() {
        return isLive;
    }

    public void setBgTheme(String bgTheme) {
        this.bgTheme = bgTheme;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setCurrencyIconUrl(String currencyIconUrl) {
        this.currencyIconUrl = currencyIconUrl;
    }

    public void setCurrencyId(String currencyId) {
        this.currencyId = currencyId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEndsAt(String endsAt) {
        this.endsAt = endsAt;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    /**
     * Stores the given list reference as it is. Passing null makes writeToParcel record a null
     * list.
     */
    public void setFlyyOfferPrizes(ArrayList<FlyyOfferPrizes> flyyOfferPrizes) {
        this.flyyOfferPrizes = flyyOfferPrizes;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLive(boolean live) {
        isLive = live;
    }

    public void setMaxReward(String maxReward) {
        this.maxReward = maxReward;
    }

    public void setMinReward(String minReward) {
        this.minReward = minReward;
    }

    public void setOfferTerms(ArrayList<String> offerTerms) {
        this.offerTerms = offerTerms;
    }

    public void setOfferTypeCode(String offerTypeCode) {
        this.offerTypeCode = offerTypeCode;
    }

    public void setOfferTypeId(String offerTypeId) {
        this.offerTypeId = offerTypeId;
    }

    public void setOfferTypeTitle(String offerTypeTitle) {
        this.offerTypeTitle = offerTypeTitle;
    }

    public void setRangeWeights(String rangeWeights) {
        this.rangeWeights = rangeWeights;
    }

    public void setRewardOnEvery(String rewardOnEvery) {
        this.rewardOnEvery = rewardOnEvery;
    }

    public void setRewardTypeId(String rewardTypeId) {
        this.rewardTypeId = rewardTypeId;
    }

    public void setScPerDay(String scPerDay) {
        this.scPerDay = scPerDay;
    }

    public void setScPerUserDy(String scPerUserDy) {
        this.scPerUserDy = scPerUserDy;
    }

    public void setScPerUserLifeTime(String scPerUserLifeTime) {
        this.scPerUserLifeTime = scPerUserLifeTime;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    public void setStartsAt(String startsAt) {
        this.startsAt = startsAt;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
}
