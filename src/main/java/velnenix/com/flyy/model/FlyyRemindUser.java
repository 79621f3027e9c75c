/*
 * Serves as both request and reply: the constructor sets the three ids for the request, and on the
 * reply only success and message are filled from the server's JSON.
 */
package velnenix.com.flyy.model;

import com.google.gson.annotations.SerializedName;

/** Gson body and answer of remind_user: reminds a referred user of a pending event. */
public class FlyyRemindUser {
    @SerializedName("user_id")
    private int userId;
    @SerializedName("event_id")
    private int eventId;
    @SerializedName("offer_id")
    private int offerId;
    @SerializedName("success")
    private boolean success;
    @SerializedName("message")
    private String message;

    /**
     * success and message stay false and null here; if Gson writes this object, it still writes
     * the false success, because Gson always writes primitive fields.
     */
    public FlyyRemindUser(int userId, int eventId, int offerId) {
        this.userId = userId;
        this.eventId = eventId;
        this.offerId = offerId;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
