/*
 * Failure callback for the shop products request: it posts true to the view model's error and then
 * logs the throwable with its wrapper.
 */
package com.sybenor.bucketlist.product

import com.google.android.gms.internal.firebase_auth.AppHelpers
import com.sybenor.bucketlist.base.extension.network.RequestWrapper
import com.sybenor.bucketlist.newShop.ShopProductResponse

class ShopProductsError(private val viewModel: ProductViewModel, private val wrapper: RequestWrapper<ShopProductResponse>) : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        viewModel.error.postValue(true)
        AppHelpers.logError(wrapper, throwable)
    }
}
