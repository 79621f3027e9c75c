/*
 * Read-only Gson reply to recalling a gifted stamp: a success flag, a message, and the data under
 * gift_request_custom_attribute as a StampsObject.
 */
package velnenix.com.flyy.model;

import com.google.gson.annotations.SerializedName;
import velnenix.com.flyy.model.scratch.StampsObject;

/** Gson answer of recalling a gifted stamp. */
public class RevokeResponseObjectFlyy {
    @SerializedName("success")
    private boolean success;
    @SerializedName("message")
    private String message;
    @SerializedName("gift_request_custom_attribute")
    private StampsObject giftRequestCustomAttribute;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Null when that key is absent from the reply.
     */
    public StampsObject getGiftRequestCustomAttribute() {
        return giftRequestCustomAttribute;
    }
}
