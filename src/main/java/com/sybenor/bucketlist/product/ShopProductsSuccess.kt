/*
 * Success callback for the shop products request: it copies the response's filter, title, product
 * list and total count into the view model, posts the list, then clears progress.
 */
package com.sybenor.bucketlist.product

import com.google.android.gms.internal.firebase_auth.AppHelpers
import com.sybenor.bucketlist.base.extension.network.RequestWrapper
import com.sybenor.bucketlist.newShop.ShopProductResponse

class ShopProductsSuccess(private val viewModel: ProductViewModel, private val wrapper: RequestWrapper<ShopProductResponse>) : (ShopProductResponse) -> Unit {

    override fun invoke(data: ShopProductResponse) {
        try {
            // The filter is always kept as pendingFilter but is posted to shopFilter only while
            // isSearching is true.
            data.data.filter?.let {
                viewModel.pendingFilter = it
                if(viewModel.isSearching) {
                    viewModel.shopFilter.postValue(it)
                }
            }

            // A blank title such as "  " leaves the previous pageTitle in place.
            data.data.title?.let {
                if (!it.isBlank())
                    viewModel.pageTitle = it
            }
            // A null productList throws here after filter and title were applied; the catch posts
            // error true and progress stays set.
            viewModel.productList = ArrayList(data.data.productList!!)
            viewModel.pageCount = data.data.totalProducts
            viewModel.products.postValue(ArrayList(data.data.productList!!))
            viewModel.progress.postValue(false)
        } catch (e: Exception) {
            AppHelpers.logException(wrapper, e)
            viewModel.error.postValue(true)
        }
    }
}
