/*
 * Referrer details mapped by Gson from the "name", "ext_uid" and "extra_data" keys into fields
 * whose Java names differ from those keys.
 */
package velnenix.com.flyy.model.externals;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FlyyReferrerDetails {

    @SerializedName("name")
    @Expose
    public String referrerName;

    @SerializedName("ext_uid")
    @Expose
    public String extReferrerId;

    /**
     * extra_data is typed String, so Gson expects a JSON string or number here; a JSON object
     * under this key fails the parse.
     */
    @SerializedName("extra_data")
    @Expose
    public String extraReferrerData;

    public String getExtReferrerId() {
        return extReferrerId;
    }

    public String getExtraReferrerData() {
        return extraReferrerData;
    }

    public String getReferrerName() {
        return referrerName;
    }

}
