/*
 * Wraps a name and one nested offer object, decoded by Gson from the name and offer keys. The
 * fields are public as well as behind setters, and an absent key leaves null.
 */
package velnenix.com.flyy.model;

import com.google.gson.annotations.SerializedName;

public class FlyyOffersReferAndEarnResponse {
    @SerializedName("name")
    public String name;

    @SerializedName("offer")
    public FlyyOfferReferAndEarnResponse offer;

    public String getName() {
        return name;
    }

    public FlyyOfferReferAndEarnResponse getOffer() {
        return offer;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOffer(FlyyOfferReferAndEarnResponse offer) {
        this.offer = offer;
    }
}
