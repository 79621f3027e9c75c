/*
 * Bundles five strings from the constructor into public fields, and keeps a code and a message
 * that Gson maps from the JSON keys code and message.
 */
package velnenix.com.flyy.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FlyyUserTracker {

    @SerializedName("code")
    @Expose
    private Integer code;

    @SerializedName("message")
    @Expose
    private String message;

    public String ext_uid;
    public String partner;
    public String model;
    public String platform;
    public String timestamp;

    public FlyyUserTracker(String ext_uid, String partner, String model, String platform, String timestamp) {
        this.ext_uid = ext_uid;
        this.partner = partner;
        this.model = model;
        this.platform = platform;
        this.timestamp = timestamp;
    }

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
