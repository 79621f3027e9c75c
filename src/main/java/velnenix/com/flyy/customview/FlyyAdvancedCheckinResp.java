/*
 * Gson model of the check-in response envelope: a success flag, a message and the nested check-in
 * data, each mapped from the JSON key in its @SerializedName.
 */
package velnenix.com.flyy.customview;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FlyyAdvancedCheckinResp {

    @SerializedName("checkin_data")
    @Expose
    private FlyyAdvancedCheckinData checkinData;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("success")
    @Expose
    private boolean success;

    public FlyyAdvancedCheckinData getCheckinData() {
        return checkinData;
    }

    public void setCheckinData(FlyyAdvancedCheckinData checkinData) {
        this.checkinData = checkinData;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

}
