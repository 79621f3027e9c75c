/*
 * Holds one daily offer that Gson fills from JSON keys such as title, reward and deeplink, and
 * lets that offer travel between Android components as a Parcelable. The Parcel constructor and
 * writeToParcel must handle the six fields in the same order, five strings with the int reward
 * fourth, because a Parcel stores values by position, not by name. CREATOR hands each incoming
 * parcel to that constructor.
 */
package velnenix.com.flyy.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class FlyyDailyOffers implements Parcelable {

    @SerializedName("title")
    public String title;

    @SerializedName("description")
    public String description;

    @SerializedName("icon_url")
    public String iconUrl;

    @SerializedName("reward")
    public int reward;

    @SerializedName("reward_type")
    public String rewardType;

    @SerializedName("deeplink")
    public String deepLink;

    /**
     * Reads back what writeToParcel wrote, in the same sequence. A new field needs its read and
     * its write at the same position in both methods, or every later field is read from the wrong
     * slot.
     */
    public FlyyDailyOffers(Parcel in) {
        title = in.readString();
        description = in.readString();
        iconUrl = in.readString();
        reward = in.readInt();
        rewardType = in.readString();
        deepLink = in.readString();
    }

    public static final Creator<FlyyDailyOffers> CREATOR = new Creator<FlyyDailyOffers>() {
        @Override
        public FlyyDailyOffers createFromParcel(Parcel in) {
            return new FlyyDailyOffers(in);
        }

        @Override
        public FlyyDailyOffers[] newArray(int size) {
            return new FlyyDailyOffers[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(title);
        parcel.writeString(description);
        parcel.writeString(iconUrl);
        parcel.writeInt(reward);
        parcel.writeString(rewardType);
        parcel.writeString(deepLink);
    }

    @Override
    public int describeContents() {
        // Returns zero because none of the fields holds a file descriptor.
        return 0;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public String getDescription() {
        return description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getReward() {
        return reward;
    }

    public String getRewardType() {
        return rewardType;
    }

    public String getTitle() {
        return title;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setReward(int reward) {
        this.reward = reward;
    }

    public void setRewardType(String rewardType) {
        this.rewardType = rewardType;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
