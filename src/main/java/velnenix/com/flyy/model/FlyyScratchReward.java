package velnenix.com.flyy.model;

import com.google.gson.annotations.SerializedName;

/** Gson model for the answer to scratching a card: the revealed offer. */
public class FlyyScratchReward {
    @SerializedName("success")
    private boolean success;
    @SerializedName("message")
    private String message;
    @SerializedName("user_offer")
    private FlyyUserOffer userOffer;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public FlyyUserOffer getFlyyUserOffer() {
        return userOffer;
    }
}
