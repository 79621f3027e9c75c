/*
 * Wraps the gift card list reply: a success flag and a list of FlyyGiftCardData.
 */
package velnenix.com.flyy.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FlyyGiftCard {
    /**
     * Both fields stay null when their keys are missing, since the list starts as null and success
     * is a boxed Boolean.
     */
    @Expose
    @SerializedName("gift_cards")
    private List<FlyyGiftCardData> giftCards = null;
    @Expose
    @SerializedName("success")
    private Boolean success;

    public List<FlyyGiftCardData> getGiftCards() {
        return giftCards;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setGiftCards(List<FlyyGiftCardData> giftCards) {
        this.giftCards = giftCards;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }
}
