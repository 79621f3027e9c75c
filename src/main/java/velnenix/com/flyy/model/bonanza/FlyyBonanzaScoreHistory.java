/*
 * One row of score history mapped by Gson, with its creation time, event title, reference number
 * and score; rows sit in the "history" list of FlyyXPHistoryData.
 */
package velnenix.com.flyy.model.bonanza;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FlyyBonanzaScoreHistory {
    /**
     * createdAt stays the raw JSON string; nothing here parses it, so any date handling is left to
     * the caller.
     */
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("event_title")
    @Expose
    private String eventTitle;
    /**
     * refNum is a String, so Gson keeps the value as text, and a JSON number arriving here is read
     * as its text as well.
     */
    @SerializedName("ref_num")
    @Expose
    private String refNum;
    /**
     * A missing "score" key leaves 0, which cannot be told apart from a real score of 0.
     */
    @SerializedName("score")
    @Expose
    private int score;

    public String getCreatedAt() {
        return createdAt;
    }

    public String getEventTitle() {
        return eventTitle;
    }

    public String getRefNum() {
        return refNum;
    }

    public int getScore() {
        return score;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setEventTitle(String eventTitle) {
        this.eventTitle = eventTitle;
    }

    public void setRefNum(String refNum) {
        this.refNum = refNum;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
