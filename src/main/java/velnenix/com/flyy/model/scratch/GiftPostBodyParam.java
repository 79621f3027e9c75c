/*
 * Outer request body that nests a GiftBodyParamObject under the gift key; for id "7" and a null
 * token, Gson with default settings writes {"gift":{"id":"7"}}.
 */
package velnenix.com.flyy.model.scratch;

import com.google.gson.annotations.SerializedName;

public class GiftPostBodyParam {
    @SerializedName("gift")
    public GiftBodyParamObject giftBodyParamObject;

    public GiftBodyParamObject getGiftBodyParamObject() {
        return giftBodyParamObject;
    }

    public void setGiftBodyParamObject(GiftBodyParamObject giftBodyParamObject) {
        this.giftBodyParamObject = giftBodyParamObject;
    }
}
