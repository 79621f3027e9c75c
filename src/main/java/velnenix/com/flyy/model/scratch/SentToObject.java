/*
 * One recipient entry of sent gifts, holding a logo, a name, a shared count and the list of stamp
 * transfer ids, all read from JSON.
 */
package velnenix.com.flyy.model.scratch;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SentToObject {
    @SerializedName("logo")
    public String logo;

    @SerializedName("name")
    public String name;

    @SerializedName("shared")
    public int sharedNumbers;

    @SerializedName("stamp_transfer_ids")
    public List<Integer> stampTransferIdsList;

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }

    public int getSharedNumbers() {
        return sharedNumbers;
    }

    public List<Integer> getStampTransferIdsList() {
        return stampTransferIdsList;
    }
}
