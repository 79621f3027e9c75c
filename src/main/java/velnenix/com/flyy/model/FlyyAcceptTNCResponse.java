/*
 * Holds the parsed accept_tnc reply; fields absent from the JSON keep their defaults, so success
 * reads false and message reads null.
 */
package velnenix.com.flyy.model;

import com.google.gson.annotations.SerializedName;

/** Gson answer of accept_tnc. */
public class FlyyAcceptTNCResponse {
    @SerializedName("success")
    private boolean success;
    @SerializedName("message")
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
