/*
 * Describes one tournament as Gson decodes it: its settings (entry fee, prize pool, play and
 * player limits, start and end times), its nested prize tiers and leaderboard rows, and fields
 * prefixed "your" that hold the current user's standing. The class has no logic; each field is
 * filled from the JSON key in its @SerializedName. The same type serves for single tournaments,
 * lists and history entries in this package. Missing int and boolean keys decode as 0 and false,
 * and missing strings and lists as null.
 */
package velnenix.com.flyy.model.tournament;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FlyyTournamentData {
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("game_id")
    @Expose
    private int gameId;
    @SerializedName("winner_count")
    @Expose
    private int winnerCount;
    @SerializedName("rules")
    @Expose
    private String rules;
    /**
     * Entry fee and its type come as separate keys; the amount is an int, so a fractional value
     * such as 10.5 in the JSON makes Gson's parse fail instead of rounding.
     */
    @SerializedName("entry_fee")
    @Expose
    private int entryFee;
    /**
     * Free-form string as sent; no enum checks it, so any value passes through unchanged.
     */
    @SerializedName("entry_fee_type")
    @Expose
    private String entryFeeType;
    /**
     * Follows the same int rule as the entry fee, with prizeType kept as a separate string
     * alongside it.
     */
    @SerializedName("total_prize")
    @Expose
    private int totalPrize;
    @SerializedName("prize_type")
    @Expose
    private String prizeType;
    /**
     * Times stay as raw strings; nothing here parses them, so their format and time zone are
     * whatever the server sends, and callers must parse them themselves.
     */
    @SerializedName("ends_at")
    @Expose
    private String endsAt;
    @SerializedName("starts_at")
    @Expose
    private String startsAt;
    /**
     * maxPlayCount and playsLeft are separate keys decoded independently; nothing here keeps
     * playsLeft within maxPlayCount.
     */
    @SerializedName("max_play_count")
    @Expose
    private int maxPlayCount;
    @SerializedName("prize_icon_url")
    @Expose
    private String prizeIconUrl;
    @SerializedName("live_players")
    @Expose
    private int livePlayers;
    /**
     * Declared here, but its accessors sit after the leaderboard accessors further down; Gson
     * binds by field, so that order has no effect.
     */
    @SerializedName("plays_left")
    @Expose
    private int playsLeft;
    @SerializedName("max_players")
    @Expose
    private int maxPlayers;
    @SerializedName("tenant_id")
    @Expose
    private int tenantId;
    /**
     * Plain int with no range check, so any value the server sends is stored as is.
     */
    @SerializedName("winner_percent")
    @Expose
    private int winnerPercent;
    @SerializedName("rule_template_id")
    @Expose
    private int ruleTemplateId;
    /**
     * Prize tiers, each a FlyyTournamentPrize with a from and to rank; an absent key leaves null
     * rather than an empty list.
     */
    @SerializedName("prizes")
    @Expose
    private List<FlyyTournamentPrize> prizes = null;
    /**
     * False both when the reply says false and when the key is missing.
     */
    @SerializedName("joined")
    @Expose
    private boolean joined;
    /**
     * The "your" fields hold the current user's entry in this tournament; the ints default to 0
     * when absent, so a rank of 0 may mean no rank was sent.
     */
    @SerializedName("your_id")
    @Expose
    private int yourId;
    @SerializedName("your_rank")
    @Expose
    private int yourRank;
    @SerializedName("your_score")
    @Expose
    private int yourScore;
    @SerializedName("your_name")
    @Expose
    private String yourName;
    @SerializedName("your_prize")
    @Expose
    private int yourPrize;
    @SerializedName("your_prize_type")
    @Expose
    private String yourPrizeType;
    @SerializedName("your_prize_icon_url")
    @Expose
    private String yourPrizeIconUrl;
    /**
     * Gson binds via "is_live", so the accessor pair isLive/setLive is independent of the JSON
     * name.
     */
    @SerializedName("is_live")
    @Expose
    private boolean isLive;
    @SerializedName("your_contact_number")
    @Expose
    private String yourContactNumber;
    /**
     * Elements are decoded as FlyyLeaderboard; a missing key leaves null.
     */
    @SerializedName("leaderboard_data")
    @Expose
    private List<FlyyLeaderboard> leaderboardData = null;
    @SerializedName("game_thumb_url")
    @Expose
    private String gameThumbUrl;
    /**
     * gameThumbUrl and gameBanner are strings passed on as received, and neither is checked as a
     * URL.
     */
    @SerializedName("game_banner")
    @Expose
    private String gameBanner;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public int getWinnerCount() {
        return winnerCount;
    }

    public void setWinnerCount(int winnerCount) {
        this.winnerCount = winnerCount;
    }

    public String getRules() {
        return rules;
    }

    public void setRules(String rules) {
        this.rules = rules;
    }

    public int getEntryFee() {
        return entryFee;
    }

    public void setEntryFee(int entryFee) {
        this.entryFee = entryFee;
    }

    public String getEntryFeeType() {
        return entryFeeType;
    }

    public void setEntryFeeType(String entryFeeType) {
        this.entryFeeType = entryFeeType;
    }

    public int getTotalPrize() {
        return totalPrize;
    }

    public void setTotalPrize(int totalPrize) {
        this.totalPrize = totalPrize;
    }

    public String getPrizeType() {
        return prizeType;
    }

    public void setPrizeType(String prizeType) {
        this.prizeType = prizeType;
    }

    public String getEndsAt() {
        return endsAt;
    }

    public void setEndsAt(String endsAt) {
        this.endsAt = endsAt;
    }

    public String getStartsAt() {
        return startsAt;
    }

    public void setStartsAt(String startsAt) {
        this.startsAt = startsAt;
    }

    public int getMaxPlayCount() {
        return maxPlayCount;
    }

    public void setMaxPlayCount(int maxPlayCount) {
        this.maxPlayCount = maxPlayCount;
    }

    public String getPrizeIconUrl() {
        return prizeIconUrl;
    }

    public void setPrizeIconUrl(String prizeIconUrl) {
        this.prizeIconUrl = prizeIconUrl;
    }

    public int getLivePlayers() {
        return livePlayers;
    }

    public void setLivePlayers(int livePlayers) {
        this.livePlayers = livePlayers;
    }

    public int getMaxPlayers() {
        return maxPlayers;
    }

    public void setMaxPlayers(int maxPlayers) {
        this.maxPlayers = maxPlayers;
    }

    public int getTenantId() {
        return tenantId;
    }

    public void setTenantId(int tenantId) {
        this.tenantId = tenantId;
    }

    public int getWinnerPercent() {
        return winnerPercent;
    }

    public void setWinnerPercent(int winnerPercent) {
        this.winnerPercent = winnerPercent;
    }

    public int getRuleTemplateId() {
        return ruleTemplateId;
    }

    public void setRuleTemplateId(int ruleTemplateId) {
        this.ruleTemplateId = ruleTemplateId;
    }

    /**
     * Returns the stored list itself, not a copy, so edits made through it change this object.
     */
    public List<FlyyTournamentPrize> getPrizes() {
        return prizes;
    }

    public void setPrizes(List<FlyyTournamentPrize> prizes) {
        this.prizes = prizes;
    }

    public boolean isJoined() {
        return joined;
    }

    public void setJoined(boolean joined) {
        this.joined = joined;
    }

    public int getYourId() {
        return yourId;
    }

    public void setYourId(int yourId) {
        this.yourId = yourId;
    }

    public int getYourRank() {
        return yourRank;
    }

    public void setYourRank(int yourRank) {
        this.yourRank = yourRank;
    }

    public int getYourScore() {
        return yourScore;
    }

    public void setYourScore(int yourScore) {
        this.yourScore = yourScore;
    }

    public String getYourName() {
        return yourName;
    }

    public void setYourName(String yourName) {
        this.yourName = yourName;
    }

    public int getYourPrize() {
        return yourPrize;
    }

    public void setYourPrize(int yourPrize) {
        this.yourPrize = yourPrize;
    }

    public String getYourPrizeType() {
        return yourPrizeType;
    }

    public void setYourPrizeType(String yourPrizeType) {
        this.yourPrizeType = yourPrizeType;
    }

    public String getYourPrizeIconUrl() {
        return yourPrizeIconUrl;
    }

    public void setYourPrizeIconUrl(String yourPrizeIconUrl) {
        this.yourPrizeIconUrl = yourPrizeIconUrl;
    }

    public boolean isLive() {
        return isLive;
    }

    public void setLive(boolean live) {
        isLive = live;
    }

    public String getYourContactNumber() {
        return yourContactNumber;
    }

    public void setYourContactNumber(String yourContactNumber) {
        this.yourContactNumber = yourContactNumber;
    }

    public List<FlyyLeaderboard> getLeaderboardData() {
        return leaderboardData;
    }

    public void setLeaderboardData(List<FlyyLeaderboard> leaderboardData) {
        this.leaderboardData = leaderboardData;
    }

    /**
     * Placed after the leaderboard accessors; it returns the value decoded from "plays_left".
     */
    public int getPlaysLeft() {
        return playsLeft;
    }

    public void setPlaysLeft(int playsLeft) {
        this.playsLeft = playsLeft;
    }

    public String getGameThumbUrl() {
        return gameThumbUrl;
    }

    public void setGameThumbUrl(String gameThumbUrl) {
        this.gameThumbUrl = gameThumbUrl;
    }

    public String getGameBanner() {
        return gameBanner;
    }

    public void setGameBanner(String gameBanner) {
        this.gameBanner = gameBanner;
    }
}
