/*
 * Serves both directions of a gift card purchase. The four-argument constructor fills name, email,
 * sku and price for the request body, while Gson fills gift_card, success and message from the
 * reply. The second constructor builds a reply-shaped object directly and leaves giftCardOrder
 * null.
 */
package velnenix.com.flyy.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FlyyGiftCardOrder {
    @Expose
    @SerializedName("gift_card")
    private FlyyGiftCardOrderData giftCardOrder;
    @Expose
    @SerializedName("success")
    private Boolean success;
    @Expose
    @SerializedName("message")
    private String message;
    public String name;
    public String email;
    public String sku;
    public int price;

    public FlyyGiftCardOrder(String name, String email, String sku, int price) {
        this.name = name;
        this.email = email;
        this.sku = sku;
        this.price = price;
    }

    public FlyyGiftCardOrder(Boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    public FlyyGiftCardOrderData getGiftCardOrder() {
        return giftCardOrder;
    }

    public String getMessage() {
        return message;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setGiftCardOrder(FlyyGiftCardOrderData giftCardOrder) {
        this.giftCardOrder = giftCardOrder;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }
}
