/*
 * Read-only Gson model of one wallet log entry: its id and message, credit type, reference, an
 * integer value, prize type, an earned flag, the creation time as a raw string, and gift card
 * data.
 */
package velnenix.com.flyy.model;

import com.google.gson.annotations.SerializedName;

/** Gson model for one wallet transaction (credit or debit). */
public class FlyyTransaction {
    @SerializedName("id")
    private int id;
    @SerializedName("message")
    private String message;
    @SerializedName("credit_type")
    private String creditType;
    @SerializedName("reference")
    private String reference;
    @SerializedName("value")
    private int value;
    @SerializedName("prize_type")
    private String prizeType;
    @SerializedName("is_earned")
    private boolean isEarned;
    /**
     * Kept as the server's string; nothing here parses it into a date, so formatting is left to
     * the caller.
     */
    @SerializedName("created_at")
    private String createdAt;
    /**
     * Null unless the JSON carries gift_card_data.
     */
    @SerializedName("gift_card_data")
    private FlyyMyGiftCardData giftCardData;

    public int getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public String getCreditType() {
        return creditType;
    }

    public String getReference() {
        return reference;
    }

    public int getValue() {
        return value;
    }

    public String getPrizeType() {
        return prizeType;
    }

    public boolean isEarned() {
        return isEarned;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public FlyyMyGiftCardData getGiftCardData() {
        return giftCardData;
    }
}
