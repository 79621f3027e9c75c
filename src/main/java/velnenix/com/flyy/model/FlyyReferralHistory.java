/*
 * Holds one referral history response decoded by Gson: the status message and success flag, the
 * user's name and refer code, a page count, and two lists of wallet and referral entries. Setters
 * replace the stored values as given, and getters return the stored lists themselves.
 */
package velnenix.com.flyy.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FlyyReferralHistory {

    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("success")
    private boolean success;

    @Expose
    @SerializedName("user_name")
    private String userName;

    @Expose
    @SerializedName("refer_code")
    private String referCode;

    /**
     * Taken as sent and never checked against the list sizes; it stays 0 when the key is missing.
     */
    @Expose
    @SerializedName("total_pages")
    private int totalPages;

    /**
     * Null unless the wallet_data key is present, so callers must check for null before iterating.
     */
    @Expose
    @SerializedName("wallet_data")
    private List<FlyyWalletData> walletData = null;

    /**
     * Null when the referrals key is absent, which is distinct from an empty list sent by the
     * server.
     */
    @Expose
    @SerializedName("referrals")
    private List<FlyyReferralHistoryData> referrals = null;

    public String getMessage() {
        return message;
    }

    public String getReferCode() {
        return referCode;
    }

    public List<FlyyReferralHistoryData> getReferrals() {
        return referrals;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public String getUserName() {
        return userName;
    }

    public List<FlyyWalletData> getWalletData() {
        return walletData;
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

    public void setReferrals(List<FlyyReferralHistoryData> referrals) {
        this.referrals = referrals;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setWalletData(List<FlyyWalletData> walletData) {
        this.walletData = walletData;
    }
}
