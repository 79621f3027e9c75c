/*
 * Holds one raffle response as Gson maps it from JSON: a success flag, a message, a show_attribute
 * flag and the nested raffle object, which Gson fills as a FlyyRaffleInfoData from the raffle key.
 */
package velnenix.com.flyy.model.raffle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FlyyRaffleData {

    @SerializedName("success")
    @Expose
    private Boolean success;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("show_attribute")
    @Expose
    private boolean showAttribute;

    @SerializedName("raffle")
    @Expose
    private FlyyRaffleInfoData raffle;

    public String getMessage() {
        return message;
    }

    public FlyyRaffleInfoData getRaffle() {
        return raffle;
    }

    public Boolean getSuccess() {
        return success;
    }

    public boolean isShowAttribute() {
        return showAttribute;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setRaffle(FlyyRaffleInfoData raffle) {
        this.raffle = raffle;
    }

    public void setShowAttribute(boolean showAttribute) {
        this.showAttribute = showAttribute;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }
}
