/*
 * Prepares a wrapper for the wishlist call: the getProducts request built from the given params
 * becomes its single, and the wishlist success and error handlers attached share that wrapper.
 */
package com.sybenor.bucketlist.product

import com.sybenor.bucketlist.base.apiManager.ApiRepository
import com.sybenor.bucketlist.base.extension.network.RequestWrapper
import com.sybenor.bucketlist.models.server.ProductListResponse

class WishlistRequest(private val params: HashMap<String, Any>, private val viewModel: ProductViewModel) : (RequestWrapper<ProductListResponse>) -> Unit {

    override fun invoke(wrapper: RequestWrapper<ProductListResponse>) {
        wrapper.single = ApiRepository.instance.getProducts(params)
        wrapper.onSuccess = WishlistSuccess(viewModel, wrapper)
        wrapper.onError = WishlistError(wrapper)
    }
}
