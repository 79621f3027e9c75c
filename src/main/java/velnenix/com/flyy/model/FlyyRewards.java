/*
 * Read-only Gson model of one page of the user's scratch cards, together with the user's name,
 * referral code and the screen flags sent alongside. It has no setters, so only deserialization
 * fills it, and absent keys leave false, 0 or null.
 */
package velnenix.com.flyy.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/** Gson model for one page of the user's scratch cards (v4/user_offers). */
public class FlyyRewards {
    @SerializedName("success")
    private boolean success;
    @SerializedName("message")
    private String message;
    @SerializedName("user_name")
    private String userName;
    @SerializedName("refer_code")
    private String referCode;
    @SerializedName("show_see_offer")
    private boolean showSeeOffer;
    @SerializedName("show_theme")
    private int showTheme;
    @SerializedName("total_count")
    private int totalCount;
    @SerializedName("per_page")
    private int perPage;
    @SerializedName("user_offers")
    private List<FlyyUserOffer> userOffers;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public String getUserName() {
        return userName;
    }

    public String getReferCode() {
        return referCode;
    }

    public boolean isShowSeeOffer() {
        return showSeeOffer;
    }

    public int getShowTheme() {
        return showTheme;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getPerPage() {
        return perPage;
    }

    /**
     * Returns the list Gson built, or null when user_offers is missing, so a caller must check for
     * null before reading it.
     */
    public List<FlyyUserOffer> getFlyyUserOffers() {
        return userOffers;
    }
}
