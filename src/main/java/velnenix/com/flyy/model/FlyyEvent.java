/*
 * Carries a tracked event to the server and the server's reply back, in one Gson-mapped object.
 * Callers build it either from a key and value or from a Firebase token alone. The reply fills
 * success, message, reward_won and popup_data, which the getters return.
 */
package velnenix.com.flyy.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FlyyEvent {

    public String key;
    public String value;
    @Expose
    @SerializedName("success")
    private boolean success;
    @Expose
    @SerializedName("message")
    private String message;
    @SerializedName("reward_won")
    public boolean rewardWon;

    @SerializedName("popup_data")
    public FlyyRewardWon popupData;
    public String firebase_token;

    public FlyyEvent(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public FlyyEvent(String firebase_token) {
        this.firebase_token = firebase_token;
    }

    public String getFirebase_token() {
        return firebase_token;
    }

    public String getKey() {
        return key;
    }

    public String getMessage() {
        return message;
    }

    public FlyyRewardWon getPopupData() {
        return popupData;
    }

    public String getValue() {
        return value;
    }

    public boolean isRewardWon() {
        return rewardWon;
    }

    public boolean isSuccess() {
        return success;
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

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
