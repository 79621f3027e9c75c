/*
 * Handles taps on the bookmark controls of a cart or wishlist product row: action 0 adds the
 * product and any other value removes it. For a logged-in user it first flips product.isWishlisted
 * and swaps the bookmark and bookmarked views, so the row changes at once. It then sends event 340
 * to the listener in every case.
 */
package app.product.listeners

import android.view.View
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.models.server.Product
import com.sybenor.bucketlist.product.ProductAdapter
import com.sybenor.bucketlist.utils.Utility
import kotlin.collections.listOf

class CartWishlistClickListener(
    private val adapter: ProductAdapter,
    private val product: Product,
    private val holder: ProductAdapter.CartWishlistedProductViewHolder,
    private val listener: SybenorEventListener,
    private val actionType: Int
): View.OnClickListener {
    override fun onClick(view: View?) {
        when(actionType){
            0 -> {
                // The local flip is skipped when the adapter has no repository or the user is not
                // logged in. The event below is still sent.
                if(adapter.repository != null){
                    if(adapter.repository!!.isLoggedIn){
                        product.isWishlisted = true
                        Utility.hideViews(holder.binding.bookmark)
                        Utility.showViews(holder.binding.bookmarked)
                    }
                }
                listener.onEvent(340,
                    listOf(product.productId, "1"))
            }
            else -> {
                if(adapter.repository != null){
                    if(adapter.repository!!.isLoggedIn){
                        product.isWishlisted = false
                        Utility.hideViews(holder.binding.bookmarked)
                        Utility.showViews(holder.binding.bookmark)
                    }
                }
                // Removal is keyed by wishlistItemId rather than productId, with the flag "0".
                listener.onEvent(340,
                    listOf(product.wishlistItemId, "0"))
            }
        }
    }
}
