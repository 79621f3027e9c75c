/*
 * Sets up a request wrapper that sends a wishlist change for one product through
 * ApiRepository.updateWishList and logs any failure. No success handler is set here, so this code
 * does nothing with the response.
 */
package com.sybenor.bucketlist.product

import com.google.android.gms.internal.firebase_auth.AppHelpers
import com.sybenor.bucketlist.base.apiManager.ApiRepository
import com.sybenor.bucketlist.base.extension.network.RequestWrapper
import com.sybenor.bucketlist.models.server.AddWishListResponse

/** Request that adds (flag "1") or removes (flag "0") a product on the user's wishlist. */
class AddProductWishListCallback(private val productId: String?, private val flag: String) : (RequestWrapper<AddWishListResponse>) -> Unit {

    override fun invoke(wrapper: RequestWrapper<AddWishListResponse>) {
        // flag.toInt() turns "1" into 1 and "0" into 0, and throws NumberFormatException for a
        // flag that is not a number.
        wrapper.single = ApiRepository.updateWishList(productId, flag.toInt())
        wrapper.onError = { AppHelpers.logError(wrapper, it) }
    }
}
