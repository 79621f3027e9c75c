/*
 * Runs fragment work posted to a view. Key 0 clears the adapter and reloads the wishlist from a
 * reset offset. Key 1 hides footer 2, and any other key shows it.
 */
package app.product.listeners

import com.sybenor.bucketlist.product.WishlistProductsFragment

class WishlistRunnable(private val fragment: WishlistProductsFragment,
                       private val key: Int): Runnable {
    override fun run() {
        when(key) {
            0 -> {
                fragment.apply {
                    productListAdapter.clear()
                    // Clearing and resetting before the request keeps old rows and the old offset
                    // out of the reload.
                    fragment.resetPagination()
                    viewModel.getProductWishlist(fragment.pageOffset, fragment.pageSize)
                }
            }
            1 -> {
                fragment.apply {
                    productListAdapter.setFooterVisible(2, false)
                }
            }
            else -> {
                fragment.productListAdapter.setFooterVisible(2, true)
            }
        }
    }
}
