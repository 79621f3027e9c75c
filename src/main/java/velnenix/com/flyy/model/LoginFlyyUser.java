/*
 * Serves as the login request, built from the external user id, user name and referral code, and
 * then as the reply, in which only success and message come from the server.
 */
package velnenix.com.flyy.model;

import com.google.gson.annotations.SerializedName;

/** Gson body and answer of login_user. */
public class LoginFlyyUser {
    @SerializedName("ext_uid")
    private String extUid;
    @SerializedName("user_name")
    private String userName;
    @SerializedName("referral_code")
    private String referralCode;
    @SerializedName("success")
    private boolean success;
    @SerializedName("message")
    private String message;

    /**
     * success stays false and message null until the reply is parsed; Gson leaves a null name or
     * code out of the body by default.
     */
    public LoginFlyyUser(String extUid, String userName, String referralCode) {
        this.extUid = extUid;
        this.userName = userName;
        this.referralCode = referralCode;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
