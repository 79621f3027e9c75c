/*
 * Read-only Gson model of one referred user: their ids, the total they won in one currency with
 * that currency's label and icon URL, a remind flag, and the events of the offer. It has no
 * setters or constructor, so only deserialization fills it, and keys missing from the JSON leave
 * zero, false or null.
 */
package velnenix.com.flyy.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/** Gson model for one referred user and the referral events they reached. */
public class FlyyReferralHistoryData {
    @SerializedName("user_id")
    private int userId;
    @SerializedName("user_name")
    private String userName;
    @SerializedName("offer_id")
    private int offerId;
    @SerializedName("total_amount_won")
    private int totalAmountWon;
    @SerializedName("currency_label")
    private String currencyLabel;
    @SerializedName("currency_icon_url")
    private String currencyIconUrl;
    @SerializedName("remind_user")
    private boolean remindUser;
    /**
     * Null when offer_events is absent from the JSON, so a caller that iterates it must check for
     * null first.
     */
    @SerializedName("offer_events")
    private List<FlyyOfferEvent> offerEvents;

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public int getOfferId() {
        return offerId;
    }

    public int getTotalAmountWon() {
        return totalAmountWon;
    }

    public String getCurrencyLabel() {
        return currencyLabel;
    }

    public String getCurrencyIconUrl() {
        return currencyIconUrl;
    }

    public boolean isRemindUser() {
        return remindUser;
    }

    public List<FlyyOfferEvent> getOfferEvents() {
        return offerEvents;
    }
}
