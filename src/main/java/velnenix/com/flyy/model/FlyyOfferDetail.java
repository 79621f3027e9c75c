/*
 * Wraps the reply for a single offer: a success flag, message, button text, icon, the offer itself
 * and its list of share options, all filled by Gson from the matching JSON keys. The offer starts
 * null and the share options start as an empty list, so when the default constructor runs, a reply
 * without share_options yields an empty list rather than null.
 */
package velnenix.com.flyy.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

@SuppressWarnings("unused")
public class FlyyOfferDetail {

    @Expose
    @SerializedName("success")
    private boolean success;

    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("button_text")
    private String buttonText;

    @Expose
    @SerializedName("icon")
    private String icon;

    @Expose
    @SerializedName("offer")
    private FlyyOffers offer = null;

    @Expose
    @SerializedName("share_options")
    private ArrayList<FlyyShareOption> shareOptions = new ArrayList<>();

    public String getButtonText() {
        return buttonText;
    }

    public String getIcon() {
        return icon;
    }

    public String getMessage() {
        return message;
    }

    public FlyyOffers getOffer() {
        return offer;
    }

    public ArrayList<FlyyShareOption> getShareOptions() {
        return shareOptions;
    }

    /**
     * False by default, so a reply lacking the success key reads as a failure.
     */
    public boolean isSuccess() {
        return success;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOffer(FlyyOffers offer) {
        this.offer = offer;
    }

    public void setShareOptions(ArrayList<FlyyShareOption> shareOptions) {
        this.shareOptions = shareOptions;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
