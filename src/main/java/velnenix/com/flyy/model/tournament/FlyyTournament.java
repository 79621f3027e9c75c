/*
 * Wraps a tournament reply that may hold a list of tournaments, a single tournament, a game, or
 * several of these, along with shared fields such as success, message and the user's point total.
 * Gson fills whichever keys the reply carries, and every reference field whose key is missing
 * stays null, so callers check the one they expect.
 */
package velnenix.com.flyy.model.tournament;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FlyyTournament {

    /**
     * Boxed Boolean: a missing key gives null, and an if-test on getSuccess() would then throw a
     * NullPointerException when unboxing.
     */
    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("partner")
    @Expose
    private String partner;
    @SerializedName("share_text")
    @Expose
    private String shareText;
    /**
     * Primitive int, so a missing key reads as 0, the same as a real zero balance.
     */
    @SerializedName("total_user_points")
    @Expose
    private int totalUserPoints;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("wallet_type")
    @Expose
    private String walletType;
    /**
     * The explicit null matches the default; an absent "tournaments" key leaves null, not an empty
     * list, while [] gives an empty list.
     */
    @SerializedName("tournaments")
    @Expose
    private List<FlyyTournamentData> tournamentsList = null;
    @SerializedName("tournament")
    @Expose
    private FlyyTournamentData tournament;
    @SerializedName("game")
    @Expose
    private FlyyGame game;

    public FlyyGame getGame() {
        return game;
    }

    public void setGame(FlyyGame game) {
        this.game = game;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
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

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getWalletType() {
        return walletType;
    }

    public void setWalletType(String walletType) {
        this.walletType = walletType;
    }

    /**
     * Returns the stored list itself, so changes made through it show in this object.
     */
    public List<FlyyTournamentData> getTournamentsList() {
        return tournamentsList;
    }

    public void setTournamentsList(List<FlyyTournamentData> tournamentsList) {
        this.tournamentsList = tournamentsList;
    }

    public FlyyTournamentData getTournament() {
        return tournament;
    }

    public void setTournament(FlyyTournamentData tournament) {
        this.tournament = tournament;
    }

}
