/*
 * Pairs a prize type string with an int total_value decoded by Gson. When a key is missing, the
 * type stays null and the total stays 0.
 */
package velnenix.com.flyy.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FlyyReferralData {

    @Expose
    @SerializedName("prize_type")
    private String prizeType;

    @Expose
    @SerializedName("total_value")
    private int totalValue;

    public String getPrizeType() {
        return prizeType;
    }

    public int getTotalValue() {
        return totalValue;
    }

    public void setPrizeType(String prizeType) {
        this.prizeType = prizeType;
    }

    public void setTotalValue(int totalValue) {
        this.totalValue = totalValue;
    }

}
