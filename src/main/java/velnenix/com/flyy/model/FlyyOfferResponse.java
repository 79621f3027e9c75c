/*
 * Wraps a reply that lists offers, holding a success flag, the offers as
 * FlyyOffersReferAndEarnResponse items and a message, all mapped by Gson. success defaults to
 * false and offers to null, so a reply missing either key reads as a failure with no list.
 */
package velnenix.com.flyy.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FlyyOfferResponse {

    @SerializedName("success")
    public boolean success;

    @SerializedName("offers")
    public List<FlyyOffersReferAndEarnResponse> offers = null;

    @Expose
    @SerializedName("message")
    private String message;

    public String getMessage() {
        return message;
    }

    public List<FlyyOffersReferAndEarnResponse> getOffers() {
        return offers;
    }

    public boolean getSuccess() {
        return success;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOffers(List<FlyyOffersReferAndEarnResponse> offers) {
        this.offers = offers;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
