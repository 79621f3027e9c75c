/*
 * Holds a referral summary decoded by Gson: a success flag, a message, a referral count and a
 * nested share object. A missing key leaves the flag false, the count 0, and the object or message
 * null.
 */
package velnenix.com.flyy.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FlyyReferralFigure {

    @Expose
    @SerializedName("success")
    private boolean success;

    @Expose
    @SerializedName("referral_count")
    private int referralCount;

    /**
     * Decoded from the share_data key into a FlyyReferralDetails object, so callers must check for
     * null before reading it.
     */
    @Expose
    @SerializedName("share_data")
    private FlyyReferralDetails referralData;

    @Expose
    @SerializedName("message")
    private String message;

    public String getMessage() {
        return message;
    }

    public int getReferralCount() {
        return referralCount;
    }

    public FlyyReferralDetails getReferralData() {
        return referralData;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setReferralCount(int referralCount) {
        this.referralCount = referralCount;
    }

    public void setReferralData(FlyyReferralDetails referralData) {
        this.referralData = referralData;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
