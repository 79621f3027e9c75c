/*
 * Holds one bonanza contest as Gson reads it from JSON, with each field filled from the snake_case
 * key in its @SerializedName and no logic beyond getters and setters. It nests a list of
 * FlyyBonanzaEvent, a list of FlyyBonanzaPrize and one FlyyBonanzaUserData. It is itself carried
 * under the "bonanza" key of FlyyBonanzaContestData. Keys absent from the JSON leave int fields at
 * 0 and object fields at null.
 */
package velnenix.com.flyy.model.bonanza;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FlyyBonanza {
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("banner_url")
    @Expose
    private String bannerUrl;
    @SerializedName("currency_label")
    @Expose
    private String currencyLabel;
    @SerializedName("currency_icon")
    @Expose
    private String currencyIcon;
    @SerializedName("score_label")
    @Expose
    private String scoreLabel;
    /**
     * totalPrize is an int, so a fractional or too-large JSON number makes Gson fail the whole
     * parse instead of truncating.
     */
    @SerializedName("total_prize")
    @Expose
    private int totalPrize;
    @SerializedName("rules")
    @Expose
    private String rules;
    @SerializedName("prizes_title")
    @Expose
    private String prizesTitle;
    @SerializedName("events_title")
    @Expose
    private String eventsTitle;
    /**
     * The = null initializer runs because Gson builds the object through the implicit no-arg
     * constructor. An absent "events" key therefore leaves the field null rather than an empty
     * list, so callers iterating getEvents() must check for null.
     */
    @SerializedName("events")
    @Expose
    private List<FlyyBonanzaEvent> events = null;
    @SerializedName("user_data")
    @Expose
    private FlyyBonanzaUserData userData;
    /**
     * As with events, a missing "prizes" key leaves this null, not empty.
     */
    @SerializedName("prizes")
    @Expose
    private List<FlyyBonanzaPrize> prizes = null;

    public String getBannerUrl() {
        return bannerUrl;
    }

    public String getCurrencyIcon() {
        return currencyIcon;
    }

    public String getCurrencyLabel() {
        return currencyLabel;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Returns the held list itself, so changes made through it alter this object.
     */
    public List<FlyyBonanzaEvent> getEvents() {
        return events;
    }

    public String getEventsTitle() {
        return eventsTitle;
    }

    public int getId() {
        return id;
    }

    public List<FlyyBonanzaPrize> getPrizes() {
        return prizes;
    }

    public String getPrizesTitle() {
        return prizesTitle;
    }

    public String getRules() {
        return rules;
    }

    public String getScoreLabel() {
        return scoreLabel;
    }

    public String getTitle() {
        return title;
    }

    public int getTotalPrize() {
        return totalPrize;
    }

    public FlyyBonanzaUserData getUserData() {
        return userData;
    }

    /**
     * The setters let code build or adjust an instance without JSON; they store the argument as
     * given, null included.
     */
    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public void setCurrencyIcon(String currencyIcon) {
        this.currencyIcon = currencyIcon;
    }

    public void setCurrencyLabel(String currencyLabel) {
        this.currencyLabel = currencyLabel;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEvents(List<FlyyBonanzaEvent> events) {
        this.events = events;
    }

    public void setEventsTitle(String eventsTitle) {
        this.eventsTitle = eventsTitle;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPrizes(List<FlyyBonanzaPrize> prizes) {
        this.prizes = prizes;
    }

    public void setPrizesTitle(String prizesTitle) {
        this.prizesTitle = prizesTitle;
    }

    public void setRules(String rules) {
        this.rules = rules;
    }

    public void setScoreLabel(String scoreLabel) {
        this.scoreLabel = scoreLabel;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotalPrize(int totalPrize) {
        this.totalPrize = totalPrize;
    }

    public void setUserData(FlyyBonanzaUserData userData) {
        this.userData = userData;
    }
}
