/*
 * Splits a user's tournaments into two lists, completed and live, decoded by Gson along with a
 * success flag, partner, share text and point total. Both lists hold FlyyTournamentData entries,
 * so history rows carry the same fields as any other tournament.
 */
package velnenix.com.flyy.model.tournament;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FlyyTournamentHistory {

    @SerializedName("success")
    @Expose
    private boolean success;
    @SerializedName("partner")
    @Expose
    private String partner;
    @SerializedName("share_text")
    @Expose
    private String shareText;
    @SerializedName("total_user_points")
    @Expose
    private int totalUserPoints;
    /**
     * An absent key leaves null, so callers iterating completed or live need a null check; []
     * decodes as an empty list.
     */
    @SerializedName("completed")
    @Expose
    private List<FlyyTournamentData> completed = null;
    @SerializedName("live")
    @Expose
    private List<FlyyTournamentData> live = null;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getPartner() {
        return partner;
    }

    public void setPartner(String partner) {
        this.partner = partner;
    }

    public String getShareText() {
        return shareText;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    public int getTotalUserPoints() {
        return totalUserPoints;
    }

    public void setTotalUserPoints(int totalUserPoints) {
        this.totalUserPoints = totalUserPoints;
    }

    public List<FlyyTournamentData> getCompleted() {
        return completed;
    }

    public void setCompleted(List<FlyyTournamentData> completed) {
        this.completed = completed;
    }

    /**
     * Returns the stored list itself, so changes made through it are visible here.
     */
    public List<FlyyTournamentData> getLive() {
        return live;
    }

    public void setLive(List<FlyyTournamentData> live) {
        this.live = live;
    }
}
