/*
 * Handles taps on a product row's wishlist and add-to-cart controls, with kind choosing the
 * action: 0 marks the product wishlisted, 1 unmarks it, and any other value takes the add-to-cart
 * path. For a logged-in user the product flag and the row's views change at once. The event still
 * goes to listener whether or not the user is logged in.
 */
package com.sybenor.bucketlist.product

import android.view.View
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.models.server.Product
import com.sybenor.bucketlist.utils.Utility
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ShopProductClickListener(
    val adapter: ProductAdapter,
    val product: Product,
    val holder: ProductAdapter.ShopProductsViewHolder,
    val listener: SybenorEventListener,
    val kind: Int
) :
    View.OnClickListener {

    /**
     * Takes holder before product and fixes kind at 2, so it always builds an add-to-cart
     * listener.
     */
    constructor(adapter: ProductAdapter,
                holder: ProductAdapter.ShopProductsViewHolder, product: Product, listener: SybenorEventListener
    ) : this(adapter, product, holder, listener, 2)

    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                // The position is read at click time, not at construction, because the holder can
                // be rebound to another position.
                val position = holder.adapterPosition
                if (adapter.repository?.isLoggedIn == true) {
                    product.isWishlisted = true
                    Utility.hideViews(holder.binding.bookmark)
                    Utility.showViews(holder.binding.bookmarked)
                }
                // Event 229 carries flag, id, position and product: "1" with productId here, and
                // "0" with wishlistItemId in the removal branch.
                listener.onEvent(229, mutableListOf("1", product.productId, position.toString(), product))
            }
            1 -> {
                val position = holder.adapterPosition
                if (adapter.repository?.isLoggedIn == true) {
                    product.isWishlisted = false
                    Utility.hideViews(holder.binding.bookmarked)
                    Utility.showViews(holder.binding.bookmark)
                }
                listener.onEvent(229, mutableListOf("0", product.wishlistItemId, position.toString(), product))
            }
            else -> {
                if (adapter.repository?.isLoggedIn == true) {
                    Utility.hideViews(holder.binding.btnAddToCart)
                    Utility.showViews(holder.binding.cartAddedLayout)
                    // Only a product whose option1 is null or empty gets the delayed call on the
                    // main thread; other products skip it.
                    if (product.option1.isNullOrEmpty()) {
                        GlobalScope.launch(Dispatchers.Main) {
                            hideAndShowAfterDelay(holder)
                        }
                    }
                }
                listener.onEvent(232, product.productId)
            }
        }
    }
}
