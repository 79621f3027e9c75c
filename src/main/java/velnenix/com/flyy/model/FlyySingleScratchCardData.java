/*
 * Read-only Gson reply for a single scratch card: a success flag and message, the card as a
 * FlyyUserOffer, and the button text and deeplink sent with it.
 */
package velnenix.com.flyy.model;

import com.google.gson.annotations.SerializedName;

/** Gson model for one scratch card fetched by its reference number. */
public class FlyySingleScratchCardData {
    @SerializedName("success")
    private boolean success;
    @SerializedName("message")
    private String message;
    /**
     * Null when the reply has no user_offer key, so check success and null before using it.
     */
    @SerializedName("user_offer")
    private FlyyUserOffer userOffer;
    @SerializedName("button_text")
    private String buttonText;
    @SerializedName("deeplink")
    private String deeplink;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public FlyyUserOffer getFlyyUserOffer() {
        return userOffer;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getDeeplink() {
        return deeplink;
    }
}
