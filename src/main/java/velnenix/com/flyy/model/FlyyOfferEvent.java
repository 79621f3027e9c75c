/*
 * Holds one event of an offer, with its referrer and referee reward ranges, budget, completion
 * flag and reward value, filled by Gson from JSON and passed between Android components as a
 * Parcelable. The Parcel constructor and writeToParcel must stay mirror images: writeToParcel
 * emits the fields in a fixed order and the constructor reads them back in exactly that order,
 * which is not the order the fields are declared in. CREATOR is the hook Android uses to rebuild
 * the object from a Parcel, and it delegates to that constructor.
 */
package velnenix.com.flyy.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * This file is responsible for holding the offer event data
 */

public class FlyyOfferEvent implements Parcelable {

    @Expose
    @SerializedName("event_id")
    private int eventId;

    @Expose
    @SerializedName("offer_id")
    private int offerId;

    /**
     * Sent through a Parcel as a single byte, 1 for true and 0 for false.
     */
    @Expose
    @SerializedName("reward_referee")
    private boolean rewardReferee;

    @Expose
    @SerializedName("budget_percent")
    private int budgetPercent;

    @Expose
    @SerializedName("event_budget")
    private int eventBudget;

    @Expose
    @SerializedName("min_reward_referrer")
    private int minRewardReferrer;

    @Expose
    @SerializedName("max_reward_referrer")
    private int maxRewardReferrer;

    @Expose
    @SerializedName("avg_reward_referrer")
    private int avgRewardReferrer;

    @Expose
    @SerializedName("min_reward_referee")
    private int minRewardReferee;

    @Expose
    @SerializedName("max_reward_referee")
    private int maxRewardReferee;

    @Expose
    @SerializedName("avg_reward_referee")
    private int avgRewardReferee;

    /**
     * Written last to the Parcel and read last, after the isCompleted byte, although it is
     * declared in the middle of the fields.
     */
    @Expose
    @SerializedName("reward_value")
    private int rewardValue;

    @Expose
    @SerializedName("name")
    private String eventName;

    @Expose
    @SerializedName("message")
    private String message;

    /**
     * Backs isCompleted() and setCompleted(); like rewardReferee it travels in a Parcel as one
     * byte.
     */
    @Expose
    @SerializedName("is_completed")
    private boolean isCompleted;

    @Expose
    @SerializedName("id")
    private int id;

    /**
     * Required by Parcelable; createFromParcel hands the Parcel to the constructor below, and
     * newArray only allocates an array of the given size with every slot null.
     */
    public static final Creator<FlyyOfferEvent> CREATOR = new Creator<FlyyOfferEvent>() {
        @Override
        public FlyyOfferEvent createFromParcel(Parcel in) {
            return new FlyyOfferEvent(in);
        }

        @Override
        public FlyyOfferEvent[] newArray(int size) {
            return new FlyyOfferEvent[size];
        }
    };

    /**
     * Reads values in the order writeToParcel wrote them: id first, then eventId and offerId, the
     * rewardReferee byte, the eight budget and reward ints, the two strings, the isCompleted byte,
     * and rewardValue last. Adding, removing or reordering a field here without the same change in
     * writeToParcel shifts every later read onto the wrong value.
     */
    public FlyyOfferEvent(Parcel in) {
        id = in.readInt();
        eventId = in.readInt();
        offerId = in.readInt();
        // Any nonzero byte becomes true; writeToParcel only ever writes 1 or 0.
        rewardReferee = in.readByte() != 0;
        budgetPercent = in.readInt();
        eventBudget = in.readInt();
        minRewardReferrer = in.readInt();
        maxRewardReferrer = in.readInt();
        avgRewardReferrer = in.readInt();
        minRewardReferee = in.readInt();
        maxRewardReferee = in.readInt();
        avgRewardReferee = in.readInt();
        eventName = in.readString();
        message = in.readString();
        isCompleted = in.readByte() != 0;
        rewardValue = in.readInt();
    }

    /**
     * The flags argument is ignored and the output depends only on the fields; for example, an
     * event with rewardReferee true and isCompleted false puts byte 1 after offerId and byte 0
     * after message.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(eventId);
        dest.writeInt(offerId);
        dest.writeByte((byte) (rewardReferee ? 1 : 0));
        dest.writeInt(budgetPercent);
        dest.writeInt(eventBudget);
        dest.writeInt(minRewardReferrer);
        dest.writeInt(maxRewardReferrer);
        dest.writeInt(avgRewardReferrer);
        dest.writeInt(minRewardReferee);
        dest.writeInt(maxRewardReferee);
        dest.writeInt(avgRewardReferee);
        dest.writeString(eventName);
        dest.writeString(message);
        dest.writeByte((byte) (isCompleted ? 1 : 0));
        dest.writeInt(rewardValue);
    }

    /**
     * Returns 0 because the Parcel holds no file descriptors, only ints, bytes and strings.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public int getAvgRewardReferee() {
        return avgRewardReferee;
    }

    public int getAvgRewardReferrer() {
        return avgRewardReferrer;
    }

    public int getBudgetPercent() {
        return budgetPercent;
    }

    public int getEventBudget() {
        return eventBudget;
    }

    public int getEventId() {
        return eventId;
    }

    public String getEventName() {
        return eventName;
    }

    public int getId() {
        return id;
    }

    public int getMaxRewardReferee() {
        return maxRewardReferee;
    }

    public int getMaxRewardReferrer() {
        return maxRewardReferrer;
    }

    public String getMessage() {
        return message;
    }

    public int getMinRewardReferee() {
        return minRewardReferee;
    }

    public int getMinRewardReferrer() {
        return minRewardReferrer;
    }

    public int getOfferId() {
        return offerId;
    }

    /**
     * Named with get rather than is, unlike isCompleted(); both return the stored boolean
     * unchanged.
     */
    public boolean getRewardReferee() {
        return rewardReferee;
    }

    public int getRewardValue() {
        return rewardValue;
    }

    public boolean isCompleted() {
        return isCompleted;
    }

    @SuppressWarnings("unused")
    public void setAvgRewardReferee(int avgRewardReferee) {
        this.avgRewardReferee = avgRewardReferee;
    }

    @SuppressWarnings("unused")
    public void setAvgRewardReferrer(int avgRewardReferrer) {
        this.avgRewardReferrer = avgRewardReferrer;
    }

    @SuppressWarnings("unused")
    public void setBudgetPercent(int budgetPercent) {
        this.budgetPercent = budgetPercent;
    }

    @SuppressWarnings("unused")
    public void setCompleted(boolean completed) {
        isCompleted = completed;
    }

    @SuppressWarnings("unused")
    public void setEventBudget(int eventBudget) {
        this.eventBudget = eventBudget;
    }

    @SuppressWarnings("unused")
    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    @SuppressWarnings("unused")
    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    @SuppressWarnings("unused")
    public void setId(int id) {
        this.id = id;
    }

    @SuppressWarnings("unused")
    public void setMaxRewardReferee(int maxRewardReferee) {
        this.maxRewardReferee = maxRewardReferee;
    }

    @SuppressWarnings("unused")
    public void setMaxRewardReferrer(int maxRewardReferrer) {
        this.maxRewardReferrer = maxRewardReferrer;
    }

    @SuppressWarnings("unused")
    public void setMessage(String message) {
        this.message = message;
    }

    @SuppressWarnings("unused")
    public void setMinRewardReferee(int minRewardReferee) {
        this.minRewardReferee = minRewardReferee;
    }

    @SuppressWarnings("unused")
    public void setMinRewardReferrer(int minRewardReferrer) {
        this.minRewardReferrer = minRewardReferrer;
    }

    @SuppressWarnings("unused")
    public void setOfferId(int offerId) {
        this.offerId = offerId;
    }

    @SuppressWarnings("unused")
    public void setRewardReferee(boolean rewardReferee) {
        this.rewardReferee = rewardReferee;
    }

    @SuppressWarnings("unused")
    public void setRewardValue(int rewardValue) {
        this.rewardValue = rewardValue;
    }
}
