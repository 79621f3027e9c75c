/*
 * One leaderboard entry mapped by Gson: a user name, rank, score and an extra label/value pair,
 * with public fields and read-only getters.
 */
package velnenix.com.flyy.model.externals;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FlyyParticipant {

    @SerializedName("user_name")
    @Expose
    public String userName;

    /**
     * rank and score default to 0 when their keys are missing, which looks the same as a real 0.
     */
    @SerializedName("rank")
    @Expose
    public int rank;

    @SerializedName("score")
    @Expose
    public int score;

    /**
     * The label and value are two separate strings, paired only by their place in this class;
     * either can be null on its own when its key is missing.
     */
    @SerializedName("extra_data_label")
    @Expose
    public String extraDataLabel;

    @SerializedName("extra_data_value")
    @Expose
    public String extraDataValue;

    public String getExtraDataLabel() {
        return extraDataLabel;
    }

    public String getExtraDataValue() {
        return extraDataValue;
    }

    public int getRank() {
        return rank;
    }

    public int getScore() {
        return score;
    }

    public String getUserName() {
        return userName;
    }
}
