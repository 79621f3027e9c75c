/*
 * Gson target for the app-info response. It holds a success flag and message, the nested info
 * object parsed as FlyyAppInfoData, and two color strings from the top level. It is not
 * Parcelable; only its nested info can go through a Parcel.
 */
package velnenix.com.flyy.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FlyyAppInfo {

    @SerializedName("success")
    @Expose
    private boolean success;

    @SerializedName("message")
    @Expose
    private String message;

    /**
     * Stays null when the response has no info key, so check it before reading any settings.
     */
    @SerializedName("info")
    @Expose
    private FlyyAppInfoData info;

    @SerializedName("color_primary")
    @Expose
    private String colorPrimary;

    @SerializedName("color_primary_dark")
    @Expose
    private String colorPrimaryDark;

    public String getColorPrimary() {
        return colorPrimary;
    }

    public String getColorPrimaryDark() {
        return colorPrimaryDark;
    }

    public FlyyAppInfoData getInfo() {
        return info;
    }

    public String getMessage() {
        return message;
    }

    public boolean getSuccess() {
        return success;
    }

    public void setColorPrimary(String colorPrimary) {
        this.colorPrimary = colorPrimary;
    }

    public void setColorPrimaryDark(String colorPrimaryDark) {
        this.colorPrimaryDark = colorPrimaryDark;
    }

    public void setInfo(FlyyAppInfoData info) {
        this.info = info;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
