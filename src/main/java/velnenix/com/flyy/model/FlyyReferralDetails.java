/*
 * Holds four referral strings decoded by Gson: the code, the link, and the referral and share
 * messages. With only getters, values come from deserialization alone, and a missing key leaves
 * null.
 */
package velnenix.com.flyy.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FlyyReferralDetails {

    @Expose
    @SerializedName("referral_code")
    private String referralCode;

    @Expose
    @SerializedName("referral_link")
    private String referralLink;

    @Expose
    @SerializedName("referral_message")
    private String referralMessage;

    @Expose
    @SerializedName("share_message")
    private String shareMessage;

    public String getReferralCode() {
        return referralCode;
    }

    public String getReferralLink() {
        return referralLink;
    }

    public String getReferralMessage() {
        return referralMessage;
    }

    public String getShareMessage() {
        return shareMessage;
    }
}
