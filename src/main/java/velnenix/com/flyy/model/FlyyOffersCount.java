/*
 * Carries two counters decoded by Gson from the live_offers_count and participated_offers_count
 * keys. With no setters, values come only from deserialization, and a missing key leaves 0.
 */
package velnenix.com.flyy.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FlyyOffersCount {
    @Expose
    @SerializedName("live_offers_count")
    private int liveOffersCount;

    @Expose
    @SerializedName("participated_offers_count")
    private int participatedOffersCount;

    public int getLiveOffersCount() {
        return liveOffersCount;
    }

    public int getParticipatedOffersCount() {
        return participatedOffersCount;
    }
}
