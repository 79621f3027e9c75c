/*
 * Handles bookmark taps on a suggested-product row: action 0 adds and any other value removes.
 * When the adapter has a repository and the user is logged in, it flips product.isWishlisted and
 * swaps the bookmark and bookmarked views. It then notifies the listener with event 229 and a list
 * of the flag, the id, the position string and the product.
 */
package app.product.listeners

import android.view.View
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.models.server.Product
import com.sybenor.bucketlist.product.ProductAdapter
import com.sybenor.bucketlist.utils.Utility
import kotlin.collections.listOf

class SuggestedProductClickListener(
    private val adapter: ProductAdapter,
    private val product: Product,
    private val holder: ProductAdapter.SuggestedProductViewHolder,
    private val listener: SybenorEventListener,
    private val actionType: Int): View.OnClickListener {
    override fun onClick(view: View?) {
        when(actionType){
            0 -> {
                if(adapter.repository != null){
                    if(adapter.repository!!.isLoggedIn){
                        product.isWishlisted = true
                        Utility.hideViews(holder.binding.bookmark)
                        Utility.showViews(holder.binding.bookmarked)
                    }
                }
                // The add event is sent whether or not a repository exists or the user is logged
                // in.
                listener.onEvent(
                    229,
                    listOf("1", product.productId, holder.adapterPosition.toString(), product)
                )
            }
            else -> {
                // The remove event, keyed by wishlistItemId, is sent only from inside the
                // logged-in check.
                if(adapter.repository != null){
                    if(adapter.repository!!.isLoggedIn){
                        product.isWishlisted = false
                        Utility.hideViews(holder.binding.bookmarked)
                        Utility.showViews(holder.binding.bookmark)
                        listener.onEvent(
                            229,
                            listOf("0", product.wishlistItemId, holder.adapterPosition.toString(), product)
                        )
                    }
                }
            }
        }
    }
}
