/*
 * Holds the detailed data of one quiz game as Gson reads it from JSON: a title, rules text and
 * image, banner and other images, currency display data, a prize amount, start and end times as
 * strings, and flags for live, notified and played state. It nests three other types: a list of
 * FlyyQuizBanner objects for extra banners, a list of FlyyQuizPrizes rows and one
 * FlyyNotifyUserData with notification settings. The class only stores values; nothing is parsed,
 * sorted or checked here.
 */
package velnenix.com.flyy.model.quiz;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FlyyQuizGameInfoData {

    @SerializedName("banner_url")
    @Expose
    private String banner_url;
    @SerializedName("currency_icon")
    @Expose
    private String currency_icon;
    @SerializedName("currency_label")
    @Expose
    private String currency_label;
    @SerializedName("ends_at")
    @Expose
    private String ends_at;
    @SerializedName("id")
    @Expose
    private int id;
    /**
     * is_live, notified and has_played are primitive booleans, so each reads false when its key is
     * absent.
     */
    @SerializedName("is_live")
    @Expose
    private boolean is_live;
    @SerializedName("prize")
    @Expose
    private int prize;
    @SerializedName("rules")
    @Expose
    private String rules;
    @SerializedName("rules_image")
    @Expose
    private String rulesImage;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("starts_at")
    @Expose
    private String starts_at;
    /**
     * The field bannerURLs maps to the key other_banners and holds FlyyQuizBanner objects, not
     * plain URL strings; it is null when the key is absent.
     */
    @SerializedName("other_banners")
    @Expose
    private List<FlyyQuizBanner> bannerURLs = null;

    /**
     * Null when absent; each FlyyQuizPrizes element carries its own rank and prize bounds exactly
     * as read from JSON.
     */
    @SerializedName("prizes")
    @Expose
    private List<FlyyQuizPrizes> prizes = null;

    @SerializedName("notified")
    @Expose
    private boolean notified;

    @SerializedName("share_message")
    @Expose
    private String shareMessage;

    @SerializedName("other_image")
    @Expose
    private String otherImage;

    @SerializedName("has_played")
    @Expose
    private boolean has_played;

    /**
     * Gson builds the nested FlyyNotifyUserData through its no-argument constructor, so its
     * show_confirmation default of true still applies when that inner key is missing; the whole
     * object is null when notify_data is absent.
     */
    @SerializedName("notify_data")
    @Expose
    private FlyyNotifyUserData flyyNotifyUserData;

    /**
     * show_theme is kept as a String, not a boolean, so its value is passed on as received.
     */
    @SerializedName("show_theme")
    @Expose
    private String showTheme;

    @SerializedName("notify_type")
    @Expose
    private String notifyType;

    /**
     * A single deeplink string, separate from the per-banner deeplinks held inside bannerURLs.
     */
    @SerializedName("banner_deeplink")
    @Expose
    private String bannerDeeplink;


    public String getBannerDeeplink() {
        return bannerDeeplink;
    }

    public List<FlyyQuizBanner> getBannerURLs() {
        return bannerURLs;
    }

    public String getBanner_url() {
        return banner_url;
    }

    public String getCurrency_icon() {
        return currency_icon;
    }

    public String getCurrency_label() {
        return currency_label;
    }

    public String getEnds_at() {
        return ends_at;
    }

    public FlyyNotifyUserData getFlyyNotifyUserData() {
        return flyyNotifyUserData;
    }

    public int getId() {
        return id;
    }

    public String getNotifyType() {
        return notifyType;
    }

    public String getOtherImage() {
        return otherImage;
    }

    public int getPrize() {
        return prize;
    }

    public List<FlyyQuizPrizes> getPrizes() {
        return prizes;
    }

    public String getRules() {
        return rules;
    }

    public String getRulesImage() {
        return rulesImage;
    }

    public String getShareMessage() {
        return shareMessage;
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

    public boolean isHas_played() {
        return has_played;
    }

    public boolean isIs_live() {
        return is_live;
    }

    public boolean isNotified() {
        return notified;
    }

    public void setBannerDeeplink(String bannerDeeplink) {
        this.bannerDeeplink = bannerDeeplink;
    }

    public void setBannerURLs(List<FlyyQuizBanner> bannerURLs) {
        this.bannerURLs = bannerURLs;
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

    public void setEnds_at(String ends_at) {
        this.ends_at = ends_at;
    }

    public void setFlyyNotifyUserData(FlyyNotifyUserData flyyNotifyUserData) {
        this.flyyNotifyUserData = flyyNotifyUserData;
    }

    public void setHas_played(boolean has_played) {
        this.has_played = has_played;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIs_live(boolean is_live) {
        this.is_live = is_live;
    }

    public void setNotified(boolean notified) {
        this.notified = notified;
    }

    public void setNotifyType(String notifyType) {
        this.notifyType = notifyType;
    }

    public void setOtherImage(String otherImage) {
        this.otherImage = otherImage;
    }

    public void setPrize(int prize) {
        this.prize = prize;
    }

    public void setPrizes(List<FlyyQuizPrizes> prizes) {
        this.prizes = prizes;
    }

    public void setRules(String rules) {
        this.rules = rules;
    }

    public void setRulesImage(String rulesImage) {
        this.rulesImage = rulesImage;
    }

    public void setShareMessage(String shareMessage) {
        this.shareMessage = shareMessage;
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
