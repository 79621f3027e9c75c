/*
 * Toggles a product's wishlist state from a row of the vertical product list. The constructor used
 * fixes the mode: 0 adds and 1 removes. A click sets the product's isWishlisted flag and swaps the
 * bookmark and bookmarked views. It then sends event 229 with "1" or "0", an id and the row's
 * adapter position as text.
 */
package app.product.listeners

import android.view.View
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.models.server.Product
import com.sybenor.bucketlist.product.ProductAdapter.VerticalProductViewHolder
import com.sybenor.bucketlist.utils.Utility

class WishlistClickListener : View.OnClickListener {
    private lateinit var product: Product
    /**
     * Both constructors overwrite this start value. Any mode other than 0 takes the remove branch.
     */
    private var mode = -1
    private lateinit var listener: SybenorEventListener
    private lateinit var viewHolder: VerticalProductViewHolder

    /**
     * This constructor takes the listener before the view holder and selects add mode. The one
     * below takes them in the reverse order and selects remove mode.
     */
    constructor(
        product: Product,
        listener: SybenorEventListener,
        viewHolder: VerticalProductViewHolder
    ) {
        this.product = product
        this.listener = listener
        this.viewHolder = viewHolder
        mode = 0
    }

    constructor(
        product: Product,
        viewHolder: VerticalProductViewHolder,
        listener: SybenorEventListener
    ) {
        this.product = product
        this.viewHolder = viewHolder
        this.listener = listener
        mode = 1
    }

    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                product.isWishlisted = true
                // Adding reports productId, while removing reports wishlistItemId. A row with no
                // current position reports "-1".
                listener.onEvent(229,
                    mutableListOf(
                        "1",
                        product.productId,
                        viewHolder.adapterPosition.toString()
                    ))
                Utility.hideViews(viewHolder.binding.bookmark)
                Utility.showViews(viewHolder.binding.bookmarked)
            }
            else -> {
                // Unlike adding, removal swaps the icons before sending the event.
                product.isWishlisted = false
                Utility.hideViews(viewHolder.binding.bookmarked)
                Utility.showViews(viewHolder.binding.bookmark)
                listener.onEvent(229, mutableListOf(
                    "0",
                    product.wishlistItemId,
                    viewHolder.adapterPosition.toString()))
            }
        }

    }
}
