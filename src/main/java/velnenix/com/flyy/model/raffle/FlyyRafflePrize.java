/*
 * Maps one prize tier of a raffle from JSON: an id, a rank_text label and a prize amount.
 * FlyyRaffleInfoData holds a list of these.
 */
package velnenix.com.flyy.model.raffle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FlyyRafflePrize {

    @SerializedName("id")
    @Expose
    private int id;

    @SerializedName("rank_text")
    @Expose
    private String rankText;

    @SerializedName("prize")
    @Expose
    private int prize;


    public int getId() {
        return id;
    }

    public int getPrize() {
        return prize;
    }

    public String getRankText() {
        return rankText;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPrize(int prize) {
        this.prize = prize;
    }

    public void setRankText(String rankText) {
        this.rankText = rankText;
    }
}
