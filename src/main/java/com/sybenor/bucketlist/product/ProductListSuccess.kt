/*
 * Success callback for the product list request: it stores the returned items as the view model's
 * productList and posts them to products.
 */
package com.sybenor.bucketlist.product

import com.google.android.gms.internal.firebase_auth.AppHelpers
import com.sybenor.bucketlist.base.extension.network.RequestWrapper
import com.sybenor.bucketlist.models.server.ProductListResponse

class ProductListSuccess(private val viewModel: ProductViewModel, private val wrapper: RequestWrapper<ProductListResponse>) : (ProductListResponse) -> Unit {

    override fun invoke(data: ProductListResponse) {
        try {
            // productList and the posted value are two separate ArrayList copies; a null data
            // makes !! throw before either is set, and the catch only logs it.
            viewModel.productList = ArrayList(data.data!!)
            viewModel.products.postValue(ArrayList(data.data!!))
        } catch (e: Exception) {
            AppHelpers.logException(wrapper, e)
        }
    }
}
