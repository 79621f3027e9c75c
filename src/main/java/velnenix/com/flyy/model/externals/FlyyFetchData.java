/*
 * Bundles several results in one Gson-mapped object: wallet totals, leaderboard, offer counts,
 * referrer details and scratch-card counts, each under its own JSON key. The class has getters
 * only, so Gson sets its fields by reflection while parsing. Any key the JSON leaves out keeps its
 * field null.
 */
package velnenix.com.flyy.model.externals;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import velnenix.com.flyy.model.FlyyOffersCount;

public class FlyyFetchData {

    @SerializedName("wallet")
    @Expose
    private FlyySpecificWalletData flyySpecificWalletData;

    /**
     * The "leaderboard" key here maps to FlyyLeaderboardData, a different type from the paged
     * FlyyContestLeaderData.
     */
    @SerializedName("leaderboard")
    @Expose
    private FlyyLeaderboardData flyyLeaderboardData;

    /**
     * FlyyOffersCount comes from the parent model package, so it is shared beyond this one.
     */
    @SerializedName("offer_counts")
    @Expose
    private FlyyOffersCount flyyOffersCount;

    @SerializedName("referrer")
    @Expose
    private FlyyReferrerDetails flyyReferrerDetails;

    @SerializedName("scratch_card_counts")
    @Expose
    private FlyyScrachCardCount flyyScrachCardCount;

    public FlyyLeaderboardData getFlyyLeaderboardData() {
        return flyyLeaderboardData;
    }

    public FlyyOffersCount getFlyyOffersCount() {
        return flyyOffersCount;
    }

    public FlyyReferrerDetails getFlyyReferrerDetails() {
        return flyyReferrerDetails;
    }

    public FlyyScrachCardCount getFlyyScrachCardCount() {
        return flyyScrachCardCount;
    }

    public FlyySpecificWalletData getFlyySpecificWalletData() {
        return flyySpecificWalletData;
    }
}
