/*
 * Holds one prize tier of a tournament as Gson decodes it: a rank range from fromRank to toRank,
 * the prize amount and its type, all filled from the JSON keys in @SerializedName.
 */
package velnenix.com.flyy.model.tournament;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FlyyTournamentPrize {

    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("tenant_id")
    @Expose
    private int tenantId;
    /**
     * Both ranks are plain ints; nothing here checks that fromRank is no greater than toRank, and
     * a missing key reads as 0.
     */
    @SerializedName("from_rank")
    @Expose
    private int fromRank;
    @SerializedName("to_rank")
    @Expose
    private int toRank;
    /**
     * An int, so a fractional prize in the JSON fails the parse.
     */
    @SerializedName("prize")
    @Expose
    private int prize;
    @SerializedName("prize_type")
    @Expose
    private String prizeType;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTenantId() {
        return tenantId;
    }

    public void setTenantId(int tenantId) {
        this.tenantId = tenantId;
    }

    public int getFromRank() {
        return fromRank;
    }

    public void setFromRank(int fromRank) {
        this.fromRank = fromRank;
    }

    public int getToRank() {
        return toRank;
    }

    public void setToRank(int toRank) {
        this.toRank = toRank;
    }

    public int getPrize() {
        return prize;
    }

    public void setPrize(int prize) {
        this.prize = prize;
    }

    public String getPrizeType() {
        return prizeType;
    }

    public void setPrizeType(String prizeType) {
        this.prizeType = prizeType;
    }

}
