/*
 * Maps a product action type to an event on the listener. Types 1, 3, 4, 5, 7, 8, 10 and any
 * unlisted value send 240 with the product. Type 2 sends 351, and types 6, 9 and 11 send 232, both
 * with productId. Type 12 sends 342 with wishlistItemId.
 */
package app.product.listeners

import android.view.View
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.models.server.Product

class ProductActionClickListener(private val listener: SybenorEventListener, private val product: Product, private val actionType: Int): View.OnClickListener {
    /**
     * This secondary constructor fixes actionType to 0.
     */
    constructor(product: Product, listener: SybenorEventListener): this(listener, product, 0)

    override fun onClick(view: View?) {
        when(actionType){
            0 -> {
                // Action 0 sends 240 with the product only when quantity is null; otherwise it
                // sends 248 with no payload.
                if(product.quantity == null)
                    listener.onEvent(240, product)
                else
                    listener.onEvent(248, null)
            }
            1 -> listener.onEvent(240, product)
            2 -> listener.onEvent(351, product.productId)
            3 -> listener.onEvent(240, product)
            4 -> listener.onEvent(240, product)
            5 -> listener.onEvent(240, product)
            6 -> listener.onEvent(232, product.productId)
            7 -> listener.onEvent(240, product)
            8 -> listener.onEvent(240, product)
            9 -> listener.onEvent(232, product.productId)
            10 -> listener.onEvent(240, product)
            11 -> listener.onEvent(232, product.productId)
            12 -> listener.onEvent(342, product.wishlistItemId)
            else -> listener.onEvent(240, product)
        }
    }
}
