/*
 * Wraps the response for a bonanza contest screen: a success flag, a message, a screen title and
 * the FlyyBonanza itself, each mapped by Gson from the key in its @SerializedName.
 */
package velnenix.com.flyy.model.bonanza;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FlyyBonanzaContestData {

    /**
     * success is a boxed Boolean, so a missing key gives null, and an unboxing test such as if
     * (getSuccess()) would then throw NullPointerException.
     */
    @SerializedName("success")
    @Expose
    private Boolean success;
    /**
     * The JSON key is "title" although the field is screenTitle; keep the annotation string
     * unchanged when renaming.
     */
    @SerializedName("title")
    @Expose
    private String screenTitle;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("bonanza")
    @Expose
    private FlyyBonanza bonanza;

    public FlyyBonanza getBonanza() {
        return bonanza;
    }

    public String getMessage() {
        return message;
    }

    public String getScreenTitle() {
        return screenTitle;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setBonanza(FlyyBonanza bonanza) {
        this.bonanza = bonanza;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setScreenTitle(String screenTitle) {
        this.screenTitle = screenTitle;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }
}
