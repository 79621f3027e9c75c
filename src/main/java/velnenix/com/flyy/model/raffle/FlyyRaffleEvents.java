/*
 * Describes one ticket-earning action as Gson reads it: its title, the tickets it grants and a
 * deeplink that the raffle screen opens only when it is non-empty.
 */
package velnenix.com.flyy.model.raffle;

import com.google.gson.annotations.SerializedName;

/** Gson model for an action that earns raffle tickets. */
public class FlyyRaffleEvents {
    @SerializedName("title")
    private String title;
    @SerializedName("tickets")
    private int tickets;
    @SerializedName("deeplink")
    private String deeplink;

    public String getTitle() {
        return title;
    }

    public int getTickets() {
        return tickets;
    }

    public String getDeeplink() {
        return deeplink;
    }
}
