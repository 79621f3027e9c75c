/*
 * Holds a refer-and-earn offer as returned in JSON: its id, image, FAQ and terms links, button
 * text, currency label and icon, a details string, and the list of offer events described by
 * FlyyOfferEventsResponse. Gson fills the public fields by their @SerializedName keys, and the
 * getters and setters read and write the same fields. The events list starts null, so a reply
 * without offer_events leaves getOfferEvents() returning null rather than an empty list.
 */
package velnenix.com.flyy.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FlyyOfferReferAndEarnResponse {

    @SerializedName("id")
    public int id;

    @SerializedName("image_url")
    public String imageUrl;

    @SerializedName("faqs_link")
    public String faqsLink;

    @SerializedName("tnc_link")
    public String tncLink;

    @SerializedName("button_text")
    public String buttonText;
    @SerializedName("currency_label")
    public String currencyLabel;

    @SerializedName("details")
    public String details;

    @SerializedName("currency_icon_url")
    public String currencyIconUrl;

    /**
     * Null unless the JSON has offer_events or setOfferEvents is called, so callers iterating it
     * must handle null.
     */
    @SerializedName("offer_events")
    public List<FlyyOfferEventsResponse> offerEvents = null;


    public String getButtonText() {
        return buttonText;
    }

    public String getCurrencyIconUrl() {
        return currencyIconUrl;
    }

    public String getCurrencyLabel() {
        return currencyLabel;
    }

    public String getDetails() {
        return details;
    }

    public String getFaqsLink() {
        return faqsLink;
    }

    public int getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public List<FlyyOfferEventsResponse> getOfferEvents() {
        return offerEvents;
    }

    public String getTncLink() {
        return tncLink;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setCurrencyIconUrl(String currencyIconUrl) {
        this.currencyIconUrl = currencyIconUrl;
    }

    public void setCurrencyLabel(String currencyLabel) {
        this.currencyLabel = currencyLabel;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public void setFaqsLink(String faqsLink) {
        this.faqsLink = faqsLink;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Stores the given list reference as is, so later changes the caller makes to that list show
     * through getOfferEvents().
     */
    public void setOfferEvents(List<FlyyOfferEventsResponse> offerEvents) {
        this.offerEvents = offerEvents;
    }

    public void setTncLink(String tncLink) {
        this.tncLink = tncLink;
    }
}
