/*
 * Holds one stamp rule as how_to, logo and what_to strings. UserStampsResponse carries a single
 * instance of it under stamp_rule.
 */
package velnenix.com.flyy.model.scratch;

import com.google.gson.annotations.SerializedName;

public class SingleStampRuleObject {
    @SerializedName("how_to")
    public String howTo;

    @SerializedName("logo")
    public String logo;

    @SerializedName("what_to")
    public String whatTo;

    public String getHowTo() {
        return howTo;
    }

    public String getLogo() {
        return logo;
    }

    public String getWhatTo() {
        return whatTo;
    }
}
