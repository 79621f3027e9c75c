/*
 * Carries one stamp's id, name, logo and creation time, all as strings taken straight from the
 * JSON by Gson; nothing here converts or checks them.
 */
package velnenix.com.flyy.model.scratch;

import com.google.gson.annotations.SerializedName;

/** Gson model for the stamp of a gift share. */
public class StampObject {
    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("logo")
    private String logo;
    @SerializedName("created_at")
    private String createdAt;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public String getCreatedAt() {
        return createdAt;
    }
}
