/*
 * Read-only Gson model of a redemption request: its id, the status string as the server sent it,
 * and an integer amount, each left at 0 or null when absent.
 */
package velnenix.com.flyy.model;

import com.google.gson.annotations.SerializedName;

/** Gson model for the user's open redemption (transfer) request. */
public class FlyyTransferRequest {
    @SerializedName("id")
    private int id;
    @SerializedName("status")
    private String status;
    @SerializedName("amount")
    private int amount;

    public int getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public int getAmount() {
        return amount;
    }
}
