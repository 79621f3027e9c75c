/*
 * Success callback for the wishlist request: it replaces and posts the view model's product list
 * only when the response is empty or differs from the list already held.
 */
package com.sybenor.bucketlist.product

import com.google.android.gms.internal.firebase_auth.AppHelpers
import com.sybenor.bucketlist.base.extension.network.RequestWrapper
import com.sybenor.bucketlist.models.server.ProductListResponse

class WishlistSuccess(private val viewModel: ProductViewModel, private val wrapper: RequestWrapper<ProductListResponse>) : (ProductListResponse) -> Unit {

    override fun invoke(data: ProductListResponse) {
        try {
            if (data.data!!.isEmpty()) {
                viewModel.productList = ArrayList(data.data!!)
                viewModel.products.postValue(ArrayList(data.data!!))
            }
            // After an empty response the first branch has already made productList equal, so this
            // check fails and nothing is posted twice; an equal non-empty list posts nothing.
            if (viewModel.productList != data.data!!) {
                viewModel.productList = ArrayList(data.data!!)
                viewModel.products.postValue(ArrayList(data.data!!))
            }
        } catch (e: Exception) {
            AppHelpers.logException(wrapper, e)
        }
    }
}
