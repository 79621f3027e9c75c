/*
 * Describes one gift card as the server lists it, mapped field by field from JSON through Gson. It
 * implements java.io.Serializable so a card can be passed along as a whole object. Prices, value
 * and expiry arrive as strings and are kept unparsed. The amount fields mix boxed and primitive
 * types, and that choice decides what a missing key leaves behind.
 */
package velnenix.com.flyy.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable works as declared because every field is a String, Integer, int or boolean, and all
 * of these serialize. A field of a non-serializable type would make writing the object throw
 * NotSerializableException.
 */
public class FlyyGiftCardData implements Serializable {
    @Expose
    @SerializedName("description")
    private String description;
    /**
     * Kept as text, so comparing or summing prices needs parsing first, and maxPrice and minPrice
     * are not checked against each other here.
     */
    @Expose
    @SerializedName("max_price")
    private String maxPrice;
    @Expose
    @SerializedName("expiry")
    private String expiry;
    @SerializedName("currency_icon_url")
    public String currencyIconUrl;
    @Expose
    @SerializedName("min_price")
    private String minPrice;
    /**
     * A boxed Integer, so a reply without gift_card_id yields null rather than 0, and unboxing
     * that null into an int throws NullPointerException.
     */
    @Expose
    @SerializedName("gift_card_id")
    private Integer giftCardId;
    @Expose
    @SerializedName("gc_source")
    private String gcSource;
    @SerializedName("currency_label")
    public String currencyLabel;
    /**
     * Also boxed, so it is null when tokens_req is missing. This differs from currencyReq below,
     * where a missing value reads as 0.
     */
    @Expose
    @SerializedName("tokens_req")
    private Integer tokensReq;
    @Expose
    @SerializedName("sku")
    private String sku;

    @Expose
    @SerializedName("value")
    private String value;
    @Expose
    @SerializedName("tnc_link")
    private String tncLink;
    @Expose
    @SerializedName("tnc_content")
    private String tncContent;
    @Expose
    @SerializedName("image_url")
    private String imageUrl;
    @Expose
    @SerializedName("name")
    private String name;
    /**
     * A primitive, so an absent show_contact_number reads as false.
     */
    @Expose
    @SerializedName("show_contact_number")
    private boolean showContactNumber;
    @Expose
    @SerializedName("url")
    private String url;

    @SerializedName("show_rupee_value")
    public boolean showRupeeValue;

    /**
     * A primitive int, so a value of 0 cannot be told apart from a missing currency_req key.
     */
    @SerializedName("currency_req")
    public int currencyReq;

    public String getCurrencyIconUrl() {
        return currencyIconUrl;
    }

    public String getCurrencyLabel() {
        return currencyLabel;
    }

    public int getCurrencyReq() {
        return currencyReq;
    }

    public String getDescription() {
        return description;
    }

    public String getExpiry() {
        return expiry;
    }

    public String getGcSource() {
        return gcSource;
    }

    public Integer getGiftCardId() {
        return giftCardId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getMaxPrice() {
        return maxPrice;
    }

    public String getMinPrice() {
        return minPrice;
    }

    public String getName() {
        return name;
    }

    public String getSku() {
        return sku;
    }

    public String getTncContent() {
        return tncContent;
    }

    public String getTncLink() {
        return tncLink;
    }

    public Integer getTokensReq() {
        return tokensReq;
    }

    public String getUrl() {
        return url;
    }

    public String getValue() {
        return value;
    }

    public boolean isShowContactNumber() {
        return showContactNumber;
    }

    public boolean isShowRupeeValue() {
        return showRupeeValue;
    }

    public void setCurrencyIconUrl(String currencyIconUrl) {
        this.currencyIconUrl = currencyIconUrl;
    }

    public void setCurrencyLabel(String currencyLabel) {
        this.currencyLabel = currencyLabel;
    }

    public void setCurrencyReq(int currencyReq) {
        this.currencyReq = currencyReq;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setExpiry(String expiry) {
        this.expiry = expiry;
    }

    public void setGcSource(String gcSource) {
        this.gcSource = gcSource;
    }

    public void setGiftCardId(Integer giftCardId) {
        this.giftCardId = giftCardId;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setMaxPrice(String maxPrice) {
        this.maxPrice = maxPrice;
    }

    public void setMinPrice(String minPrice) {
        this.minPrice = minPrice;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setShowContactNumber(boolean showContactNumber) {
        this.showContactNumber = showContactNumber;
    }

    public void setShowRupeeValue(boolean showRupeeValue) {
        this.showRupeeValue = showRupeeValue;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setTncContent(String tncContent) {
        this.tncContent = tncContent;
    }

    public void setTncLink(String tncLink) {
        this.tncLink = tncLink;
    }

    public void setTokensReq(Integer tokensReq) {
        this.tokensReq = tokensReq;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
