/*
 * Success callback for the top products request: it posts the returned items to filteredProducts
 * and leaves productList and products untouched.
 */
package com.sybenor.bucketlist.product

import com.google.android.gms.internal.firebase_auth.AppHelpers
import com.sybenor.bucketlist.base.extension.network.RequestWrapper
import com.sybenor.bucketlist.models.server.ProductListResponse

class TopProductsSuccess(private val viewModel: ProductViewModel, private val wrapper: RequestWrapper<ProductListResponse>) : (ProductListResponse) -> Unit {

    override fun invoke(data: ProductListResponse) {
        try {
            // Progress is cleared first, so it ends up false even when a null data makes the next
            // line throw.
            viewModel.progress.postValue(false)
            viewModel.filteredProducts.postValue(ArrayList(data.data!!))
        } catch (e: Exception) {
            AppHelpers.logException(wrapper, e)
        }
    }
}
