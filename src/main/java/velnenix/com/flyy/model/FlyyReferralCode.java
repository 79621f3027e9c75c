/*
 * Holds a referral code reply decoded by Gson: the code from refer_code, a message, and a success
 * flag.
 */
package velnenix.com.flyy.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * This POJO represents the referral code from the network.
 */

public class FlyyReferralCode {

    @Expose
    @SerializedName("refer_code")
    private String referCode;

    @Expose
    @SerializedName("message")
    private String message;

    /**
     * False when the key is missing, so a reply without it reads as unsuccessful.
     */
    @Expose
    @SerializedName("success")
    private boolean success;

    public String getMessage() {
        return message;
    }

    public String getReferCode() {
        return referCode;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setReferCode(String referCode) {
        this.referCode = referCode;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
