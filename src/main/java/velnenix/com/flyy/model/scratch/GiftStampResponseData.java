/*
 * Read-only view of a gift stamp response. Gson fills success, message, message_to_show and
 * share_link from JSON, and since there are no setters, other code can change them only by
 * assigning the public fields.
 */
package velnenix.com.flyy.model.scratch;

import com.google.gson.annotations.SerializedName;

public class GiftStampResponseData {
    @SerializedName("success")
    public boolean success;

    @SerializedName("message")
    public String message;

    @SerializedName("message_to_show")
    public String messageToShow;

    @SerializedName("share_link")
    public String shareLink;

    public String getMessage() {
        return message;
    }

    public String getMessageToShow() {
        return messageToShow;
    }

    public String getShareLink() {
        return shareLink;
    }

    public boolean isSuccess() {
        return success;
    }
}
