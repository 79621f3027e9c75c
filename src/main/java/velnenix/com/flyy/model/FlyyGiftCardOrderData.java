/*
 * Holds the purchased card returned inside a gift card order reply: its identifiers, card number
 * and PIN, validity, image and the amount charged. Each field is mapped by @SerializedName from a
 * snake_case JSON key. The class only stores and returns these values and applies no checks.
 */
package velnenix.com.flyy.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FlyyGiftCardOrderData {
    @Expose
    @SerializedName("card_pin")
    private String cardPin;
    /**
     * The only numeric field, and boxed, so it is null when tokens_used is absent. amount, by
     * contrast, is text and must be parsed before any arithmetic.
     */
    @Expose
    @SerializedName("tokens_used")
    private Integer tokensUsed;
    @Expose
    @SerializedName("ref_number")
    private String refNumber;
    @Expose
    @SerializedName("image_url")
    private String imageUrl;
    @Expose
    @SerializedName("amount")
    private String amount;
    @Expose
    @SerializedName("sku")
    private String sku;
    /**
     * orderId and refNumber are kept as two separate strings, and nothing in this class links them
     * or checks them against each other.
     */
    @Expose
    @SerializedName("order_id")
    private String orderId;
    @Expose
    @SerializedName("validity")
    private String validity;
    @Expose
    @SerializedName("name")
    private String name;
    /**
     * Kept exactly as received, including any leading zeros or separators, because card numbers
     * and PINs are stored as strings rather than numbers.
     */
    @Expose
    @SerializedName("card_number")
    private String cardNumber;

    public String getAmount() {
        return amount;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getCardPin() {
        return cardPin;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getRefNumber() {
        return refNumber;
    }

    public String getSku() {
        return sku;
    }

    public Integer getTokensUsed() {
        return tokensUsed;
    }

    public String getValidity() {
        return validity;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setCardPin(String cardPin) {
        this.cardPin = cardPin;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setRefNumber(String refNumber) {
        this.refNumber = refNumber;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setTokensUsed(Integer tokensUsed) {
        this.tokensUsed = tokensUsed;
    }

    public void setValidity(String validity) {
        this.validity = validity;
    }
}
