package com.sybenor.bucketlist.search

import com.google.android.gms.internal.firebase_auth.AppHelpers
import com.sybenor.bucketlist.base.extension.network.RequestWrapper
import com.sybenor.bucketlist.newShop.ShopProductResponse

class FilterSearchProductError(private val wrapper: RequestWrapper<ShopProductResponse>) : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        // Failures go to AppHelpers.logError with this wrapper, like the inline onError handlers.
        AppHelpers.logError(wrapper, e)
    }

}
