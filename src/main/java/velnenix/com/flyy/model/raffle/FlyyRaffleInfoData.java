/*
 * Describes one raffle as Gson maps it from JSON: title, description, rules, currency label and
 * icon, start and end times, banners, theme and a live flag, plus nested lists of prizes and
 * events and an optional previous-winners block. FlyyRaffleData carries one of these under its
 * raffle key. Each field takes its JSON key from @SerializedName, so renaming a Java field keeps
 * the mapping but changing an annotation string breaks it. The @Expose marks only matter when the
 * Gson instance is built with excludeFieldsWithoutExposeAnnotation, and then only fields carrying
 * them are read or written.
 */
package velnenix.com.flyy.model.raffle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FlyyRaffleInfoData {

    @SerializedName("prizes")
    @Expose
    private List<FlyyRafflePrize> prizes = null;

    @SerializedName("id")
    @Expose
    private int id;

    @SerializedName("currency_label")
    @Expose
    private String currency_label;

    @SerializedName("currency_icon")
    @Expose
    private String currency_icon;

    @SerializedName("description")
    @Expose
    private String description;

    @SerializedName("starts_at")
    @Expose
    private String starts_at;

    @SerializedName("ends_at")
    @Expose
    private String ends_at;

    @SerializedName("rules")
    @Expose
    private String rules;

    @SerializedName("is_live")
    @Expose
    private boolean is_live;

    @SerializedName("events")
    @Expose
    private List<FlyyRaffleEvents> raffleEvents = null;

    @SerializedName("reward_title")
    @Expose
    private String rewardTitle;

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("previous_winners")
    @Expose
    private FlyyRafflePreviousWinners previousWinners = null;

    @SerializedName("hide_previous_winners")
    @Expose
    private boolean hidePreviousWinners;

    @SerializedName("raffle_banner1")
    @Expose
    private String raffleBanner1;

    @SerializedName("raffle_banner2")
    @Expose
    private String raffleBanner2;

    @SerializedName("banner_url")
    @Expose
    private String banner_url;

    @SerializedName("show_theme")
    @Expose
    private String showTheme;


    public String getBanner_url() {
        return banner_url;
    }

    public String getCurrency_icon() {
        return currency_icon;
    }

    public String getCurrency_label() {
        return currency_label;
    }

    public String getDescription() {
        return description;
    }

    public String getEnds_at() {
        return ends_at;
    }

    public int getId() {
        return id;
    }

    public FlyyRafflePreviousWinners getPreviousWinners() {
        return previousWinners;
    }

    public List<FlyyRafflePrize> getPrizes() {
        return prizes;
    }

    public String getRaffleBanner1() {
        return raffleBanner1;
    }

    public String getRaffleBanner2() {
        return raffleBanner2;
    }

    public List<FlyyRaffleEvents> getRaffleEvents() {
        return raffleEvents;
    }

    public String getRewardTitle() {
        return rewardTitle;
    }

    public String getRules() {
        return rules;
    }

    public String getShowTheme() {
        return showTheme;
    }

    public String getStarts_at() {
        return starts_at;
    }

    public String getTitle() {
        return title;
    }

    public boolean isHidePreviousWinners() {
        return hidePreviousWinners;
    }

    public boolean isIs_live() {
        return is_live;
    }

    public void setBanner_url(String banner_url) {
        this.banner_url = banner_url;
    }

    public void setCurrency_icon(String currency_icon) {
        this.currency_icon = currency_icon;
    }

    public void setCurrency_label(String currency_label) {
        this.currency_label = currency_label;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEnds_at(String ends_at) {
        this.ends_at = ends_at;
    }

    public void setHidePreviousWinners(boolean hidePreviousWinners) {
        this.hidePreviousWinners = hidePreviousWinners;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIs_live(boolean is_live) {
        this.is_live = is_live;
    }

    public void setPreviousWinners(FlyyRafflePreviousWinners previousWinners) {
        this.previousWinners = previousWinners;
    }

    public void setPrizes(List<FlyyRafflePrize> prizes) {
        this.prizes = prizes;
    }

    public void setRaffleBanner1(String raffleBanner1) {
        this.raffleBanner1 = raffleBanner1;
    }

    public void setRaffleBanner2(String raffleBanner2) {
        this.raffleBanner2 = raffleBanner2;
    }

    public void setRaffleEvents(List<FlyyRaffleEvents> raffleEvents) {
        this.raffleEvents = raffleEvents;
    }

    public void setRewardTitle(String rewardTitle) {
        this.rewardTitle = rewardTitle;
    }

    public void setRules(String rules) {
        this.rules = rules;
    }

    public void setShowTheme(String showTheme) {
        this.showTheme = showTheme;
    }

    public void setStarts_at(String starts_at) {
        this.starts_at = starts_at;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
