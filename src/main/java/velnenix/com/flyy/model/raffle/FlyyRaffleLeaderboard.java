/*
 * One ranked entry as Gson parses it: rank, display name, ticket count and a prize kept as text,
 * shown by the raffle screens as the user's own line, leaderboard rows or winners.
 */
package velnenix.com.flyy.model.raffle;

import com.google.gson.annotations.SerializedName;

/** Gson model for one row of a raffle leaderboard or winners list. */
public class FlyyRaffleLeaderboard {
    @SerializedName("rank")
    private int rank;
    @SerializedName("user_name")
    private String userName;
    @SerializedName("tickets")
    private int tickets;
    @SerializedName("prize")
    private String prize;

    public int getRank() {
        return rank;
    }

    public String getUserName() {
        return userName;
    }

    public int getTickets() {
        return tickets;
    }

    public String getPrize() {
        return prize;
    }
}
