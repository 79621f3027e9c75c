/*
 * Response for a shared gift: a message, a success flag and the stamp object, which Gson fills
 * from the stamp key as a StampObject.
 */
package velnenix.com.flyy.model.scratch;

import com.google.gson.annotations.SerializedName;

public class GiftSharedDataResponse {
    @SerializedName("message")
    public String message;

    @SerializedName("stamp")
    public StampObject stampObject;

    @SerializedName("success")
    public boolean success;

    public String getMessage() {
        return message;
    }

    public StampObject getStampObject() {
        return stampObject;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStampObject(StampObject stampObject) {
        this.stampObject = stampObject;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
