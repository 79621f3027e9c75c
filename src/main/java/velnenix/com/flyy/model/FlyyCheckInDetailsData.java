/*
 * Gson target for the check-in details response. It holds a success flag and the offer under
 * checkin_offer, parsed as FlyyOffers rather than FlyyCheckInOffer; the offer is null when that
 * key is absent.
 */
package velnenix.com.flyy.model;

import com.google.gson.annotations.SerializedName;

public class FlyyCheckInDetailsData {

    @SerializedName("checkin_offer")
    public FlyyOffers flyyOffers;

    @SerializedName("success")
    public boolean success;

    public FlyyOffers getFlyyOffers() {
        return flyyOffers;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setFlyyOffers(FlyyOffers flyyOffers) {
        this.flyyOffers = flyyOffers;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
