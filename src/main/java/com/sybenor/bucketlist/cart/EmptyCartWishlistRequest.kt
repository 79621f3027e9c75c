/*
 * Fetches the wishlist products for the empty-cart view. Invoking it fills the wrapper it is given
 * with a product query built from the supplied map, and publishes the result to emptyCartWishlist.
 */
package com.sybenor.bucketlist.cart

import com.google.android.gms.internal.firebase_auth.AppHelpers
import com.sybenor.bucketlist.base.apiManager.ApiRepository
import com.sybenor.bucketlist.base.extension.network.RequestWrapper
import com.sybenor.bucketlist.models.server.ProductListResponse

/**
 * Fetch the products user has added to Wishlist page
 */
class EmptyCartWishlistRequest (
    private val map: HashMap<String, Any>,
    private val model: OrderSummaryViewModel) : (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?) {
        val request = p1 as RequestWrapper<ProductListResponse>
        request.single = ApiRepository.getProducts(map)

        // Null data leaves emptyCartWishlist unchanged; success does not touch loading, and only a
        // failure clears it.
        request.onSuccess = {
            it?.data?.let { products ->
                model.emptyCartWishlist.value = ArrayList(products)
            }
        }
        request.onError = {
            model.loading.value = false
            AppHelpers.logError(request, it)
        }
    }
}
