/*
 * Describes one stamp action from the stamp_actions array: the action, button text, how_to and
 * what_to text, a logo, and two counters, earned_today and max_count.
 */
package velnenix.com.flyy.model.scratch;

import com.google.gson.annotations.SerializedName;

public class StampRulesObject {
    @SerializedName("action")
    public String action;

    @SerializedName("button_text")
    public String buttonText;

    @SerializedName("earned_today")
    public int earnedToday;

    @SerializedName("how_to")
    public String howTo;

    @SerializedName("logo")
    public String logo;

    @SerializedName("max_count")
    public int maxCount;

    @SerializedName("what_to")
    public String whatTo;

    public String getAction() {
        return action;
    }

    public String getButtonText() {
        return buttonText;
    }

    public int getEarnedToday() {
        return earnedToday;
    }

    public String getHowTo() {
        return howTo;
    }

    public String getLogo() {
        return logo;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public String getWhatTo() {
        return whatTo;
    }
}
