package com.sybenor.bucketlist.search

import com.google.android.gms.internal.firebase_auth.a_2
import com.sybenor.bucketlist.base.extension.network.RequestWrapper
import com.sybenor.bucketlist.newShop.ShopProductResponse

class FilterSearchProductError(private val wrapper: RequestWrapper<ShopProductResponse>) : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        // Failures go to a_2.v with this wrapper, like the inline onError handlers.
        a_2.v(wrapper, e)
    }

}
