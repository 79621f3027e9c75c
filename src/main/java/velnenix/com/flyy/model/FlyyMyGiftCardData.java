/*
 * Holds one gift card record as Gson fills it from JSON, with each field bound to a snake_case key
 * by @SerializedName and read or replaced through plain getters and setters. Every value,
 * including the amount and the creation time, is kept as the raw String from the payload, so any
 * parsing into numbers or dates is left to the caller. Nothing is checked or defaulted: a key
 * missing from the JSON leaves its field null.
 */
package velnenix.com.flyy.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FlyyMyGiftCardData {

    @SerializedName("tokens")
    @Expose
    private String tokens;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("email")
    @Expose
    private String email;

    @SerializedName("created_at")
    @Expose
    private String createdAt;

    /**
     * Bound to the JSON key ref_num; the Java name differs from the key, so renaming the field is
     * harmless but changing the annotation stops it from being filled.
     */
    @SerializedName("ref_num")
    @Expose
    private String refNumber;

    @SerializedName("pr_name")
    @Expose
    private String prName;

    @SerializedName("pr_image")
    @Expose
    private String prImage;

    @SerializedName("currency_label")
    @Expose
    private String currencyLabel;

    @SerializedName("currency_icon")
    @Expose
    private String currencyIcon;

    /**
     * Kept as text rather than a number, so a value such as "100.50" is returned exactly as sent
     * and no rounding happens here.
     */
    @SerializedName("amount")
    @Expose
    private String amount;

    public String getAmount() {
        return amount;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getCurrencyIcon() {
        return currencyIcon;
    }

    public String getCurrencyLabel() {
        return currencyLabel;
    }

    public String getEmail() {
        return email;
    }

    public String getName() {
        return name;
    }

    public String getPrImage() {
        return prImage;
    }

    public String getPrName() {
        return prName;
    }

    public String getRefNumber() {
        return refNumber;
    }

    public String getTokens() {
        return tokens;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setCurrencyIcon(String currencyIcon) {
        this.currencyIcon = currencyIcon;
    }

    public void setCurrencyLabel(String currencyLabel) {
        this.currencyLabel = currencyLabel;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrImage(String prImage) {
        this.prImage = prImage;
    }

    public void setPrName(String prName) {
        this.prName = prName;
    }

    public void setRefNumber(String refNumber) {
        this.refNumber = refNumber;
    }

    public void setTokens(String tokens) {
        this.tokens = tokens;

    }
}
