/*
 * Failure callback for the wishlist request: it only logs the throwable with its wrapper and
 * changes no view model state.
 */
package com.sybenor.bucketlist.product

import com.google.android.gms.internal.firebase_auth.AppHelpers
import com.sybenor.bucketlist.base.extension.network.RequestWrapper
import com.sybenor.bucketlist.models.server.ProductListResponse

class WishlistError(private val wrapper: RequestWrapper<ProductListResponse>) : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        AppHelpers.logError(wrapper, throwable)
    }
}
