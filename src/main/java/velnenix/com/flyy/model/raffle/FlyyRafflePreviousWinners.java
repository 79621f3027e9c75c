/*
 * Describes a previous-winners record for a raffle: tenant, record and raffle ids, an ld_date and
 * a title, created and updated timestamps, and its own leaderboard list of FlyyRaffleLeaderboard
 * entries. FlyyRaffleInfoData holds one of these under previous_winners.
 */
package velnenix.com.flyy.model.raffle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FlyyRafflePreviousWinners {

    @SerializedName("tenant_id")
    @Expose
    private int tenantId;

    @SerializedName("id")
    @Expose
    private int id;

    @SerializedName("ld_date")
    @Expose
    private String ldDate;

    @SerializedName("raffle_id")
    @Expose
    private int raffleId;

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("created_at")
    @Expose
    private String createdAt;

    @SerializedName("updated_at")
    @Expose
    private String updatedAt;

    @SerializedName("leaderboard")
    @Expose
    private List<FlyyRaffleLeaderboard> leaderboardList = null;

    public String getCreatedAt() {
        return createdAt;
    }

    public int getId() {
        return id;
    }

    public String getLdDate() {
        return ldDate;
    }

    public List<FlyyRaffleLeaderboard> getLeaderboardList() {
        return leaderboardList;
    }

    public int getRaffleId() {
        return raffleId;
    }

    public int getTenantId() {
        return tenantId;
    }

    public String getTitle() {
        return title;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLdDate(String ldDate) {
        this.ldDate = ldDate;
    }

    public void setLeaderboardList(List<FlyyRaffleLeaderboard> leaderboardList) {
        this.leaderboardList = leaderboardList;
    }

    public void setRaffleId(int raffleId) {
        this.raffleId = raffleId;
    }

    public void setTenantId(int tenantId) {
        this.tenantId = tenantId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
}
