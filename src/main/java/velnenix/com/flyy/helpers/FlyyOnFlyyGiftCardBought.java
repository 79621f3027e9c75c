/*
 * Callback delivering the order produced when a gift card is bought.
 */
package velnenix.com.flyy.helpers;

import velnenix.com.flyy.model.FlyyGiftCardOrder;

public interface FlyyOnFlyyGiftCardBought {
    void onGiftCardBought(FlyyGiftCardOrder giftCardOrder);
}
