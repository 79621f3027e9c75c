/*
 * Holds a success flag, a message, the active FlyyCurrency, and lists of FlyyWalletData and
 * FlyyReferralData entries, all filled by Gson from the matching JSON keys.
 */
package velnenix.com.flyy.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FlyyWalletModel {

    /**
     * Has a getter but no setter, so only Gson or code in this class can change it.
     */
    @SerializedName("success")
    @Expose
    private boolean success;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("active_currency")
    @Expose
    private FlyyCurrency activeCurrency;
    /**
     * Both lists stay null when their keys are missing from the JSON, so callers must check for
     * null before using them.
     */
    @SerializedName("wallet_data")
    @Expose
    private List<FlyyWalletData> flyyWalletData = null;
    @SerializedName("referral_data")
    @Expose
    private List<FlyyReferralData> flyyReferralData = null;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<FlyyWalletData> getFlyyWalletData() {
        return flyyWalletData;
    }

    public void setFlyyWalletData(List<FlyyWalletData> flyyWalletData) {
        this.flyyWalletData = flyyWalletData;
    }

    public List<FlyyReferralData> getFlyyReferralData() {
        return flyyReferralData;
    }

    public void setFlyyReferralData(List<FlyyReferralData> flyyReferralData) {
        this.flyyReferralData = flyyReferralData;
    }

    public FlyyCurrency getActiveCurrency() {
        return activeCurrency;
    }

    public void setActiveCurrency(FlyyCurrency activeCurrency) {
        this.activeCurrency = activeCurrency;
    }
}
