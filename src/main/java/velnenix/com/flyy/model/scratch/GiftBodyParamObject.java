/*
 * Inner payload of the gift request body, holding an id and a share_token.
 */
package velnenix.com.flyy.model.scratch;

import com.google.gson.annotations.SerializedName;

public class GiftBodyParamObject {
    @SerializedName("id")
    public String id;

    /**
     * Gson leaves out null fields unless serializeNulls is set, so a null share_token is dropped
     * from the written JSON.
     */
    @SerializedName("share_token")
    public String shareToken;

    public String getId() {
        return id;
    }

    public String getShareToken() {
        return shareToken;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setShareToken(String shareToken) {
        this.shareToken = shareToken;
    }
}
