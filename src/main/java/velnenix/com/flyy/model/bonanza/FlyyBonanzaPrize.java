/*
 * One prize tier mapped from JSON: a rank span (fromRank to toRank) and a prize span (fromPrize to
 * toPrize), all ints, listed under "prizes" in FlyyBonanza.
 */
package velnenix.com.flyy.model.bonanza;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FlyyBonanzaPrize {

    @SerializedName("id")
    @Expose
    private int id;
    /**
     * Both ends of each span are stored as given. Nothing checks that fromRank <= toRank or
     * fromPrize <= toPrize, and a missing key leaves its end at 0. For example, a tier sent with
     * only "from_rank": 3 reads as 3 to 0.
     */
    @SerializedName("from_rank")
    @Expose
    private int fromRank;
    @SerializedName("to_rank")
    @Expose
    private int toRank;
    @SerializedName("from_prize")
    @Expose
    private int fromPrize;
    @SerializedName("to_prize")
    @Expose
    private int toPrize;

    public int getFromPrize() {
        return fromPrize;
    }

    public int getFromRank() {
        return fromRank;
    }

    public int getId() {
        return id;
    }

    public int getToPrize() {
        return toPrize;
    }

    public int getToRank() {
        return toRank;
    }

    public void setFromPrize(int fromPrize) {
        this.fromPrize = fromPrize;
    }

    public void setFromRank(int fromRank) {
        this.fromRank = fromRank;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setToPrize(int toPrize) {
        this.toPrize = toPrize;
    }

    public void setToRank(int toRank) {
        this.toRank = toRank;
    }
}
