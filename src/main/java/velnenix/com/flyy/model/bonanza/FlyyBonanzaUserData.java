package velnenix.com.flyy.model.bonanza;

import com.google.gson.annotations.SerializedName;

/** Gson model for a user's row of a bonanza leaderboard. */
public class FlyyBonanzaUserData {
    @SerializedName("rank")
    private int rank;
    @SerializedName("user_name")
    private String userName;
    @SerializedName("score")
    private int score;

    public int getRank() {
        return rank;
    }

    public String getUserName() {
        return userName;
    }

    public int getScore() {
        return score;
    }
}
