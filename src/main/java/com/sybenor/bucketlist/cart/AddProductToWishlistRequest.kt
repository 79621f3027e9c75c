/*
 * Builds the request that adds one unit of a product to the wishlist. Invoking it fills the
 * wrapper it is handed with the update call, and on success it sets the view model's wishlistAdded
 * flag.
 */
package com.sybenor.bucketlist.cart

import com.google.android.gms.internal.firebase_auth.AppHelpers
import com.sybenor.bucketlist.base.apiManager.ApiRepository
import com.sybenor.bucketlist.base.extension.network.RequestWrapper
import com.sybenor.bucketlist.models.server.AddWishListResponse

/**
 * To add to wishlist
 */
class AddProductToWishlistRequest(
    private val productId: String,
    private val model: OrderSummaryViewModel
) : (Any?) -> Unit {
    /**
     * Fixed quantity: every call asks for exactly one unit.
     */
    private val quantity = 1
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?) {
        val request = p1 as RequestWrapper<AddWishListResponse>
        request.single = ApiRepository.updateWishList(productId, quantity)

        request.onSuccess = {
            model.wishlistAdded.value = true
        }
        request.onError = {
            AppHelpers.logError(request, it)
        }
    }
}
