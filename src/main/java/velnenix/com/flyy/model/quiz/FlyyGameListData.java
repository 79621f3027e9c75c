/*
 * Describes one game in a list as Gson reads it from JSON: display text and icon URLs for a card
 * and its button, a currency label and icon, a prize, start and end times as strings, and flags
 * for live state and for showing quiz details. Values are only stored and returned; nothing is
 * parsed or checked.
 */
package velnenix.com.flyy.model.quiz;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FlyyGameListData {

    @SerializedName("banner_url")
    @Expose
    private String banner_url;
    @SerializedName("button_icon")
    @Expose
    private String button_icon;
    @SerializedName("button_text")
    @Expose
    private String button_text;
    @SerializedName("currency_icon")
    @Expose
    private String currency_icon;
    @SerializedName("currency_label")
    @Expose
    private String currency_label;
    /**
     * ends_at and starts_at are kept as raw strings; no date parsing happens here, so the text is
     * returned exactly as received.
     */
    @SerializedName("ends_at")
    @Expose
    private String ends_at;
    @SerializedName("id")
    @Expose
    private int id;
    /**
     * Primitive, so a missing is_live key leaves it false; the getter keeps the name isIs_live,
     * which callers use as it stands.
     */
    @SerializedName("is_live")
    @Expose
    private boolean is_live;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * prize is an int here, so a non-integer number such as 2.5 in the JSON fails Gson's
     * conversion instead of being rounded.
     */
    @SerializedName("prize")
    @Expose
    private int prize;
    @SerializedName("starts_at")
    @Expose
    private String starts_at;

    @SerializedName("show_quiz_details")
    @Expose
    private boolean showQuizDetails;

    public String getBanner_url() {
        return banner_url;
    }

    public String getButton_icon() {
        return button_icon;
    }

    public String getButton_text() {
        return button_text;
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

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getPrize() {
        return prize;
    }

    public String getStarts_at() {
        return starts_at;
    }

    public boolean isIs_live() {
        return is_live;
    }

    public boolean isShowQuizDetails() {
        return showQuizDetails;
    }

    public void setBanner_url(String banner_url) {
        this.banner_url = banner_url;
    }

    public void setButton_icon(String button_icon) {
        this.button_icon = button_icon;
    }

    public void setButton_text(String button_text) {
        this.button_text = button_text;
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

    public void setId(int id) {
        this.id = id;
    }

    public void setIs_live(boolean is_live) {
        this.is_live = is_live;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrize(int prize) {
        this.prize = prize;
    }

    public void setShowQuizDetails(boolean showQuizDetails) {
        this.showQuizDetails = showQuizDetails;
    }

    public void setStarts_at(String starts_at) {
        this.starts_at = starts_at;
    }


}
