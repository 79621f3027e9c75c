/*
 * One shared-gift entry with an action, an id, a logo and a shared_on value, all kept as strings
 * exactly as the JSON gives them. UserStampsResponse lists these under shared_gifts.
 */
package velnenix.com.flyy.model.scratch;

import com.google.gson.annotations.SerializedName;

public class SharedGiftsObject {
    @SerializedName("action")
    public String action;

    @SerializedName("id")
    public String id;

    @SerializedName("logo")
    public String logo;

    @SerializedName("shared_on")
    public String sharedOn;

    public String getAction() {
        return action;
    }

    public String getId() {
        return id;
    }

    public String getLogo() {
        return logo;
    }

    public String getSharedOn() {
        return sharedOn;
    }
}
