/*
 * One leaderboard row, read by Gson or built through the constructor: player name, contact number,
 * score, rank and a whole-number prize with its kind given as text.
 */
package velnenix.com.flyy.model.tournament;

import com.google.gson.annotations.SerializedName;

/** Gson model for one row of a tournament leaderboard. */
public class FlyyLeaderboard {
    @SerializedName("name")
    private String name;
    @SerializedName("contact_number")
    private String contactNumber;
    @SerializedName("score")
    private int score;
    @SerializedName("rank")
    private int rank;
    /**
     * Only a number; it is read together with prizeType, the text that qualifies it.
     */
    @SerializedName("prize")
    private int prize;
    @SerializedName("prize_type")
    private String prizeType;

    /**
     * Lets code build rows without JSON; the class has no setters, so fields are set only here or
     * by Gson.
     */
    public FlyyLeaderboard(String name, String contactNumber, int score, int rank, int prize, String prizeType) {
        this.name = name;
        this.contactNumber = contactNumber;
        this.score = score;
        this.rank = rank;
        this.prize = prize;
        this.prizeType = prizeType;
    }

    public String getName() {
        return name;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public int getScore() {
        return score;
    }

    public int getRank() {
        return rank;
    }

    public int getPrize() {
        return prize;
    }

    public String getPrizeType() {
        return prizeType;
    }
}
