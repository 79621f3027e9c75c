/*
 * Gson target for the check-in response. It holds a success flag, whether the user is checked in,
 * the streak count, a message, a reward_won flag, and a popup_data object parsed as FlyyRewardWon.
 * Fields are public, so callers may read them directly or through the getters.
 */
package velnenix.com.flyy.model;

import com.google.gson.annotations.SerializedName;

public class FlyyCheckInDataGetResponse {

    @SerializedName("success")
    public boolean success;

    @SerializedName("checked_in")
    public boolean checkedIn;

    @SerializedName("streak")
    public int streak;

    @SerializedName("message")
    public String message;

    @SerializedName("reward_won")
    public boolean rewardWon;

    /**
     * Stays null when the JSON has no popup_data key, so check it before use.
     */
    @SerializedName("popup_data")
    public FlyyRewardWon popupData;

    public String getMessage() {
        return message;
    }

    public FlyyRewardWon getPopupData() {
        return popupData;
    }

    public int getStreak() {
        return streak;
    }

    public boolean isCheckedIn() {
        return checkedIn;
    }

    public boolean isRewardWon() {
        return rewardWon;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setCheckedIn(boolean checkedIn) {
        this.checkedIn = checkedIn;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPopupData(FlyyRewardWon popupData) {
        this.popupData = popupData;
    }

    public void setRewardWon(boolean rewardWon) {
        this.rewardWon = rewardWon;
    }

    public void setStreak(int streak) {
        this.streak = streak;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
