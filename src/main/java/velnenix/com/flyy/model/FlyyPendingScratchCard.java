/*
 * Holds the reply to a scratch card request as decoded by Gson: a success flag and message, plus
 * the title, description, button text, deeplink, confetti flag and reference number used for
 * display. Fields are public and also wrapped by getters and setters, so both paths change the
 * same state. A missing JSON key leaves a string null and a boolean false.
 */
package velnenix.com.flyy.model;

import com.google.gson.annotations.SerializedName;

public class FlyyPendingScratchCard {

    @SerializedName("success")
    public boolean success;

    @SerializedName("message")
    public String message;

    @SerializedName("title")
    public String title;

    /**
     * False when the key is absent, so confetti shows only when the response sets it.
     */
    @SerializedName("show_confetti")
    public boolean showConfetti;

    @SerializedName("description")
    public String description;

    @SerializedName("button_text")
    public String buttonText;

    @SerializedName("deeplink")
    public String deeplink;

    /**
     * Kept as a String, so the reference passes through unchanged with no numeric parsing.
     */
    @SerializedName("ref_num")
    public String refNum;

    public String getButtonText() {
        return buttonText;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public String getDescription() {
        return description;
    }

    public String getMessage() {
        return message;
    }

    public String getRefNum() {
        return refNum;
    }

    public String getTitle() {
        return title;
    }

    public boolean isShowConfetti() {
        return showConfetti;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setRefNum(String refNum) {
        this.refNum = refNum;
    }

    public void setShowConfetti(boolean showConfetti) {
        this.showConfetti = showConfetti;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
