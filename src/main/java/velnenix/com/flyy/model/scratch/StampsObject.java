/*
 * One stamp from the stamps array, holding its count, its id, and logo and logo_disabled strings.
 */
package velnenix.com.flyy.model.scratch;

import com.google.gson.annotations.SerializedName;

public class StampsObject {
    @SerializedName("count")
    public int count;

    @SerializedName("id")
    public String id;

    @SerializedName("logo")
    public String logo;

    @SerializedName("logo_disabled")
    public String logoDisabled;

    public int getCount() {
        return count;
    }

    public String getId() {
        return id;
    }

    public String getLogo() {
        return logo;
    }

    public String getLogoDisabled() {
        return logoDisabled;
    }

    /**
     * The only setter, so count is the one field other code updates after parsing.
     */
    public void setCount(int count) {
        this.count = count;
    }
}
