/*
 * Carries the decoded result of a play-game reply: a success flag, a message, point and time
 * counters, and the address to open along with its orientation. Gson fills the fields by their
 * @SerializedName keys; the class only stores and returns them.
 */
package velnenix.com.flyy.model.tournament;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FlyyPlayGame {

    /**
     * Primitive, so a reply without "success" decodes as false rather than null.
     */
    @SerializedName("success")
    @Expose
    private boolean success;
    @SerializedName("partner")
    @Expose
    private String partner;
    @SerializedName("share_text")
    @Expose
    private String shareText;
    /**
     * Boxed Integer, unlike the int point totals in the other tournament models, so an absent or
     * null key stays null; unboxing it into an int without a check throws a NullPointerException.
     */
    @SerializedName("total_user_points")
    @Expose
    private Integer totalUserPoints;
    /**
     * Same null rule as the point total: a reply with no "sec_remaining" key leaves null rather
     * than 0.
     */
    @SerializedName("sec_remaining")
    @Expose
    private Integer secRemaining;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("full_url_to_open")
    @Expose
    private String fullURLToOpen;
    @SerializedName("is_landscape")
    @Expose
    private boolean isLandscape;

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

    public Integer getTotalUserPoints() {
        return totalUserPoints;
    }

    public void setTotalUserPoints(Integer totalUserPoints) {
        this.totalUserPoints = totalUserPoints;
    }

    public Integer getSecRemaining() {
        return secRemaining;
    }

    public void setSecRemaining(Integer secRemaining) {
        this.secRemaining = secRemaining;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getFullURLToOpen() {
        return fullURLToOpen;
    }

    public void setFullURLToOpen(String fullURLToOpen) {
        this.fullURLToOpen = fullURLToOpen;
    }

    public boolean isLandscape() {
        return isLandscape;
    }

    public void setLandscape(boolean landscape) {
        isLandscape = landscape;
    }
}
