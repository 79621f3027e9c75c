/*
 * Holds a share-link response, with no setters: a success flag that reads false when the key is
 * missing, a message and the share_link string.
 */
package velnenix.com.flyy.model.scratch;

import com.google.gson.annotations.SerializedName;

public class ShareLinkResponseObj {
    @SerializedName("success")
    public boolean success;

    @SerializedName("message")
    public String message;

    @SerializedName("share_link")
    public String shareLink;

    public String getMessage() {
        return message;
    }

    public String getShareLink() {
        return shareLink;
    }

    public boolean isSuccess() {
        return success;
    }
}
