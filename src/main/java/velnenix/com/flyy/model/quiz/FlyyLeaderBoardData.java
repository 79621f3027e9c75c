/*
 * Maps a leaderboard response: a success flag, a message and a code, currency display data, an
 * extra_time value, a title, the ranked entries in leaderboard and the current user's own row in
 * user_data. The list entries and user_data share the inner UserData type, so a change to UserData
 * alters both. Gson fills every field from its JSON key; the class does no sorting or rank checks,
 * so entries keep the order they arrive in.
 */
package velnenix.com.flyy.model.quiz;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FlyyLeaderBoardData {

    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("currency_icon_url")
    @Expose
    private String currency_icon_url;
    @SerializedName("currency_label")
    @Expose
    private String currency_label;
    /**
     * A long rather than an int, so values beyond the int range still parse; a missing key gives
     * 0.
     */
    @SerializedName("extra_time")
    @Expose
    private long extra_time;

    /**
     * The explicit null matches the default: when the key is absent, the getter returns null, not
     * an empty list, so callers must check before iterating.
     */
    @SerializedName("leaderboard")
    @Expose
    private List<UserData> leaderboard = null;

    @SerializedName("leaderboard_title")
    @Expose
    private String leaderboardTitle;

    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("user_data")
    @Expose
    private UserData user_data;

    public String getCode() {
        return code;
    }

    public String getCurrency_icon_url() {
        return currency_icon_url;
    }

    public String getCurrency_label() {
        return currency_label;
    }

    public long getExtra_time() {
        return extra_time;
    }

    public List<UserData> getLeaderboard() {
        return leaderboard;
    }

    public String getLeaderboardTitle() {
        return leaderboardTitle;
    }

    public String getMessage() {
        return message;
    }

    public Boolean getSuccess() {
        return success;
    }

    public UserData getUser_data() {
        return user_data;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCurrency_icon_url(String currency_icon_url) {
        this.currency_icon_url = currency_icon_url;
    }

    public void setCurrency_label(String currency_label) {
        this.currency_label = currency_label;
    }

    public void setExtra_time(long extra_time) {
        this.extra_time = extra_time;
    }

    public void setLeaderboard(List<UserData> leaderboard) {
        this.leaderboard = leaderboard;
    }

    public void setLeaderboardTitle(String leaderboardTitle) {
        this.leaderboardTitle = leaderboardTitle;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public void setUser_data(UserData user_data) {
        this.user_data = user_data;
    }

    /**
     * UserData is a non-static inner class, so code that creates one with new needs an enclosing
     * FlyyLeaderBoardData instance.
     */
    public class UserData {

        /**
         * Unlike rank, score and user_id, prize is text, so it is returned as received with no
         * numeric parsing.
         */
        @SerializedName("prize")
        @Expose
        private String prize;
        @SerializedName("rank")
        @Expose
        private int rank;
        @SerializedName("score")
        @Expose
        private int score;
        @SerializedName("user_id")
        @Expose
        private int user_id;
        @SerializedName("user_name")
        @Expose
        private String user_name;

        public String getPrize() {
            return prize;
        }

        public int getRank() {
            return rank;
        }

        public int getScore() {
            return score;
        }

        public int getUser_id() {
            return user_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setPrize(String prize) {
            this.prize = prize;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }
    }
}
