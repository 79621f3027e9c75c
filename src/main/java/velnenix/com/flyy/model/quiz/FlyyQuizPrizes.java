/*
 * Holds one row of a prize table as four integers, a starting and ending rank and a starting and
 * ending prize value, which Gson reads from JSON.
 */
package velnenix.com.flyy.model.quiz;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FlyyQuizPrizes {

    /**
     * All four are primitives, so a missing key reads as 0; nothing here checks that from_rank is
     * at most to_rank or that from_prize is at most to_prize.
     */
    @SerializedName("from_prize")
    @Expose
    private int from_prize;
    @SerializedName("from_rank")
    @Expose
    private int from_rank;
    @SerializedName("to_prize")
    @Expose
    private int to_prize;
    @SerializedName("to_rank")
    @Expose
    private int to_rank;

    public int getFrom_prize() {
        return from_prize;
    }

    public int getFrom_rank() {
        return from_rank;
    }

    public int getTo_prize() {
        return to_prize;
    }

    public int getTo_rank() {
        return to_rank;
    }

    public void setFrom_prize(int from_prize) {
        this.from_prize = from_prize;
    }

    public void setFrom_rank(int from_rank) {
        this.from_rank = from_rank;
    }

    public void setTo_prize(int to_prize) {
        this.to_prize = to_prize;
    }

    public void setTo_rank(int to_rank) {
        this.to_rank = to_rank;
    }
}
