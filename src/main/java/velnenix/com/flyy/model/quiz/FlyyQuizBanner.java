/*
 * Holds one extra banner for a quiz game: an image URL, the deeplink string tied to it and an
 * integer priority.
 */
package velnenix.com.flyy.model.quiz;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FlyyQuizBanner {

    @SerializedName("deeplink")
    @Expose
    private String deeplink;
    @SerializedName("image_url")
    @Expose
    private String image_url;
    /**
     * Only stored; no ordering by priority happens in this class, and a missing key gives 0.
     */
    @SerializedName("priority")
    @Expose
    private int priority;

    public String getDeeplink() {
        return deeplink;
    }

    public String getImage_url() {
        return image_url;
    }

    public int getPriority() {
        return priority;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
}
