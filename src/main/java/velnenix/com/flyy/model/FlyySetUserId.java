/*
 * Serves as the request, built from the external user id and a referral code, and then as the
 * reply, in which only success and message are filled.
 */
package velnenix.com.flyy.model;

import com.google.gson.annotations.SerializedName;

/** Gson body and answer of v1/set_user_id. */
public class FlyySetUserId {
    @SerializedName("ext_uid")
    private String extUid;
    @SerializedName("referral_code")
    private String referralCode;
    @SerializedName("success")
    private boolean success;
    @SerializedName("message")
    private String message;

    /**
     * referralCode may be null; Gson leaves null fields out of the body by default.
     */
    public FlyySetUserId(String extUid, String referralCode) {
        this.extUid = extUid;
        this.referralCode = referralCode;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
