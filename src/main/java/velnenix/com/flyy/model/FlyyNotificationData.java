/*
 * Carries the fields of one push notification: the deeplink, optional big image, title and
 * message, plus the notification and campaign ids, each mapped by Gson from the JSON key in its
 * @SerializedName. The constructor fills only the two ids, so the text fields stay null until
 * setters or deserialization supply them.
 */
package velnenix.com.flyy.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The model class for storing the notification fields
 */

public class FlyyNotificationData {

    /**
     * Takes the ids as ints and leaves the String fields untouched, so an object built this way
     * has a null deeplink, image, title and message.
     */
    public FlyyNotificationData(int notification_id, int campaign_id) {
        this.notification_id = notification_id;
        this.campaign_id = campaign_id;
    }

    /**
     * Null when the payload has no deeplink key, so readers of getDeeplink() must expect null.
     */
    @Expose
    @SerializedName("deeplink")
    private String deeplink;
    @Expose
    @SerializedName("big_image")
    private String bigImage;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("notification_id")
    private int notification_id;
    @Expose
    @SerializedName("campaign_id")
    private int campaign_id;

    public String getBigImage() {
        return bigImage;
    }

    @SuppressWarnings("unused")
    public void setBigImage(String bigImage) {
        this.bigImage = bigImage;
    }

    public int getCampaign_id() {
        return campaign_id;
    }

    @SuppressWarnings("unused")
    public void setCampaign_id(int campaign_id) {
        this.campaign_id = campaign_id;
    }

    public String getDeeplink() {
        return deeplink;
    }

    @SuppressWarnings("unused")
    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    public String getMessage() {
        return message;
    }

    @SuppressWarnings("unused")
    public void setMessage(String message) {
        this.message = message;
    }

    public int getNotification_id() {
        return notification_id;
    }

    @SuppressWarnings("unused")
    public void setNotification_id(int notification_id) {
        this.notification_id = notification_id;
    }

    public String getTitle() {
        return title;
    }

    @SuppressWarnings("unused")
    public void setTitle(String title) {
        this.title = title;
    }
}
