package com.sybenor.bucketlist.product

import com.sybenor.bucketlist.utils.Utility
import kotlinx.coroutines.delay

/**
 * Suspends the caller; the holder may show another product by the time it resumes.
 */
suspend fun hideAndShowAfterDelay(holder: ProductAdapter.ShopProductsViewHolder) {
    // After four seconds, hide the added-to-cart view and show the add-to-cart button again
    delay(4000)
    Utility.hideViews(holder.binding.cartAddedLayout)
    Utility.showViews(holder.binding.btnAddToCart)
}
