/*
 * Prepares a wrapper for the product list call: the request built from the given params becomes
 * its single, and the success and error handlers attached share that same wrapper for logging.
 */
package com.sybenor.bucketlist.product

import com.sybenor.bucketlist.base.apiManager.ApiRepository
import com.sybenor.bucketlist.base.extension.network.RequestWrapper
import com.sybenor.bucketlist.models.server.ProductListResponse

class ProductListRequest(private val params: HashMap<String, Any>, private val viewModel: ProductViewModel) : (RequestWrapper<ProductListResponse>) -> Unit {

    override fun invoke(wrapper: RequestWrapper<ProductListResponse>) {
        wrapper.single = ApiRepository.apiService.getProductList(params)
        wrapper.onSuccess = ProductListSuccess(viewModel, wrapper)
        wrapper.onError = ProductListError(wrapper)
    }
}
