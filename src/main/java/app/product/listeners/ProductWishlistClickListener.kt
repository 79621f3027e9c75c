/*
 * Toggles a product grid item's wishlist state on tap: action 0 adds and anything else removes. It
 * sends event 229 with a list holding a "1" or "0" flag, an id and the holder position as a
 * string. After that it sets isWishlisted on the matching entry of the adapter's list.
 */
package app.product.listeners

import android.view.View
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.models.server.Product
import com.sybenor.bucketlist.product.ProductAdapter

class ProductWishlistClickListener(
    private val listener: SybenorEventListener,
    private val product: Product,
    private val holder: ProductAdapter.ProductViewHolder,
    private val adapter: ProductAdapter,
    private val actionType: Int
): View.OnClickListener {
    override fun onClick(view: View?) {
        when(actionType){
            0 -> {
                listener.onEvent(
                    229,
                    listOf("1", product.productId, holder.adapterPosition.toString())
                )
                adapter.productList[holder.absoluteAdapterPosition].isWishlisted = true
            }
            else -> {
                // Removal passes wishlistItemId rather than productId.
                listener.onEvent(
                    229,
                    listOf("0", product.wishlistItemId, holder.adapterPosition.toString())
                )
                adapter.productList[holder.absoluteAdapterPosition].isWishlisted = false
            }
        }
    }
}
