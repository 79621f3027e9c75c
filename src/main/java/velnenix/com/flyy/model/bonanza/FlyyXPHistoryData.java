/*
 * One page of score history mapped by Gson: a success flag, a message, a total score, a reward
 * type, paging fields and a list of FlyyBonanzaScoreHistory rows. The accessors only read or write
 * single fields, and nothing derives one value from another.
 */
package velnenix.com.flyy.model.bonanza;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FlyyXPHistoryData {

    /**
     * Boxed Boolean: null when the key is missing, so unboxing it directly would throw
     * NullPointerException.
     */
    @SerializedName("success")
    @Expose
    private Boolean success;
    /**
     * The JSON key is "total_score" although the field and accessors say score. The value is taken
     * as sent and is not summed from history, so it can differ from this page's rows; for example,
     * rows of 10 and 5 can come with a total of 40.
     */
    @SerializedName("total_score")
    @Expose
    private int score;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("reward_type")
    @Expose
    private String rewardType;
    /**
     * Paging values are stored as received, with no check that currentPage <= totalPages; a
     * missing key leaves 0.
     */
    @SerializedName("current_page")
    @Expose
    private int currentPage;
    @SerializedName("total_pages")
    @Expose
    private int totalPages;
    /**
     * Null, not empty, when "history" is absent.
     */
    @SerializedName("history")
    @Expose
    private List<FlyyBonanzaScoreHistory> history = null;

    public int getCurrentPage() {
        return currentPage;
    }

    public List<FlyyBonanzaScoreHistory> getHistory() {
        return history;
    }

    public String getMessage() {
        return message;
    }

    public String getRewardType() {
        return rewardType;
    }

    public Boolean getSuccess() {
        return success;
    }

    public int getScore() {
        return score;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setHistory(List<FlyyBonanzaScoreHistory> history) {
        this.history = history;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setRewardType(String rewardType) {
        this.rewardType = rewardType;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }
}
