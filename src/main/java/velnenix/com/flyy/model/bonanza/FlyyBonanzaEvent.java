/*
 * Read-only Gson model of one scoring action: its label, its integer score and a deep link string,
 * each 0 or null when absent from the JSON.
 */
package velnenix.com.flyy.model.bonanza;

import com.google.gson.annotations.SerializedName;

/** Gson model for an action that scores bonanza points. */
public class FlyyBonanzaEvent {
    @SerializedName("label")
    private String label;
    @SerializedName("score")
    private int score;
    @SerializedName("deep_link")
    private String deepLink;

    public String getLabel() {
        return label;
    }

    public int getScore() {
        return score;
    }

    public String getDeepLink() {
        return deepLink;
    }
}
