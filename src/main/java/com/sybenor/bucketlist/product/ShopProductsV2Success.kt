/*
 * Success callback for the V2 shop products request: it keeps the filter as pendingFilter, applies
 * a non-blank title, stores and posts the product list, then clears progress.
 */
package com.sybenor.bucketlist.product

import com.google.android.gms.internal.firebase_auth.AppHelpers
import com.sybenor.bucketlist.base.extension.network.RequestWrapper
import com.sybenor.bucketlist.newShop.ShopProductResponse

class ShopProductsV2Success(private val viewModel: ProductViewModel, private val wrapper: RequestWrapper<ShopProductResponse>) : (ShopProductResponse) -> Unit {

    override fun invoke(data: ShopProductResponse) {
        try {
            data.data.filter?.let {
                viewModel.pendingFilter = it
            }

            data.data.title?.let {
                if (!it.isBlank())
                    viewModel.pageTitle = it
            }
            // Unlike ShopProductsSuccess, shopFilter and pageCount are never set here; a null list
            // throws at this line, leaving progress set while the catch posts error true.
            viewModel.productList = ArrayList(data.data.productList!!)
            viewModel.products.postValue(ArrayList(data.data.productList!!))
            viewModel.progress.postValue(false)
        } catch (e: Exception) {
            AppHelpers.logException(wrapper, e)
            viewModel.error.postValue(true)
        }
    }
}
