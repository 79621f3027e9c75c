/*
 * Wraps the reply listing the user's own gift cards: the cards, a success flag and message, and a
 * button given by its text, its action and whether it should show.
 */
package velnenix.com.flyy.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FlyyMyGiftCard {
    @Expose
    @SerializedName("message")
    private String message;

    /**
     * giftCards starts as null and stays null if the reply omits gift_cards.
     */
    @Expose
    @SerializedName("gift_cards")
    private List<FlyyMyGiftCardData> giftCards = null;

    @SerializedName("button_text")
    public String buttonText;

    @SerializedName("show_button")
    public boolean showButton;

    @SerializedName("button_action")
    public String buttonAction;

    @Expose
    @SerializedName("success")
    private Boolean success;

    public String getButtonAction() {
        return buttonAction;
    }

    public String getButtonText() {
        return buttonText;
    }

    public List<FlyyMyGiftCardData> getGiftCards() {
        return giftCards;
    }

    public String getMessage() {
        return message;
    }

    public Boolean getSuccess() {
        return success;
    }

    public boolean isShowButton() {
        return showButton;
    }

    public void setButtonAction(String buttonAction) {
        this.buttonAction = buttonAction;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setGiftCards(List<FlyyMyGiftCardData> giftCards) {
        this.giftCards = giftCards;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setShowButton(boolean showButton) {
        this.showButton = showButton;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }
}
