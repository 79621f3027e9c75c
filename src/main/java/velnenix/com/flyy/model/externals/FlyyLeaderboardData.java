/*
 * Leaderboard summary mapped by Gson: a participant count plus the current and previous winner
 * lists of FlyyParticipant. The fields are public as well as exposed through getters, so any code
 * can replace them directly. Either list is null when its key is absent.
 */
package velnenix.com.flyy.model.externals;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FlyyLeaderboardData {

    @SerializedName("participants_count")
    @Expose
    public int participantsCount;

    @SerializedName("winners")
    @Expose
    public List<FlyyParticipant> winners;

    @SerializedName("previous_winners")
    @Expose
    public List<FlyyParticipant> previousWinners;

    public int getParticipantsCount() {
        return participantsCount;
    }

    public List<FlyyParticipant> getPreviousWinners() {
        return previousWinners;
    }

    public List<FlyyParticipant> getWinners() {
        return winners;
    }

}
