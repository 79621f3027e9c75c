/*
 * One page of a contest leaderboard as Gson maps it: a success flag and message, player counts, an
 * end time, paging fields, a reward type, the page's list of FlyyBonanzaUserData rows and a
 * separate user_data entry. The same FlyyBonanzaUserData type serves both the list rows and the
 * single entry. Each getter and setter only reads or writes one field, and no value is derived
 * from another.
 */
package velnenix.com.flyy.model.bonanza;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FlyyContestLeaderData {
    /**
     * Boxed Boolean: null when the key is missing, so unboxing it directly would throw
     * NullPointerException.
     */
    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * players and totalPlayers come from separate keys and are stored independently; nothing here
     * ties either to the size of the leaderboard list.
     */
    @SerializedName("players")
    @Expose
    private int players;
    @SerializedName("total_players")
    @Expose
    private int totalPlayers;
    /**
     * endsAt is kept as the raw JSON string, unparsed.
     */
    @SerializedName("ends_at")
    @Expose
    private String endsAt;
    /**
     * currentPage and totalPages are stored as received. Nothing here advances them or checks that
     * currentPage <= totalPages, and a missing key leaves either at 0.
     */
    @SerializedName("current_page")
    @Expose
    private int currentPage;
    @SerializedName("total_pages")
    @Expose
    private int totalPages;
    @SerializedName("reward_type")
    @Expose
    private String rewardType;
    /**
     * Null, not empty, when "leaderboard" is absent, because the initializer runs through the
     * implicit no-arg constructor Gson uses.
     */
    @SerializedName("leaderboard")
    @Expose
    private List<FlyyBonanzaUserData> leaderboard = null;
    /**
     * This single entry is filled from its own key and is not looked up in the leaderboard list,
     * so it is present or absent regardless of that list.
     */
    @SerializedName("user_data")
    @Expose
    private FlyyBonanzaUserData user_data;

    public int getCurrentPage() {
        return currentPage;
    }

    public String getEndsAt() {
        return endsAt;
    }

    public List<FlyyBonanzaUserData> getLeaderboard() {
        return leaderboard;
    }

    public String getMessage() {
        return message;
    }

    public int getPlayers() {
        return players;
    }

    public String getRewardType() {
        return rewardType;
    }

    public Boolean getSuccess() {
        return success;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public int getTotalPlayers() {
        return totalPlayers;
    }

    public FlyyBonanzaUserData getUser_data() {
        return user_data;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setEndsAt(String endsAt) {
        this.endsAt = endsAt;
    }

    public void setLeaderboard(List<FlyyBonanzaUserData> leaderboard) {
        this.leaderboard = leaderboard;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPlayers(int players) {
        this.players = players;
    }

    public void setRewardType(String rewardType) {
        this.rewardType = rewardType;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public void setTotalPlayers(int totalPlayers) {
        this.totalPlayers = totalPlayers;
    }

    public void setUser_data(FlyyBonanzaUserData user_data) {
        this.user_data = user_data;
    }
}
