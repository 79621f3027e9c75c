/*
 * Fills in a RequestWrapper for a filtered product search. searchParams is read when invoke runs,
 * so the st and lt values set just before are the ones sent. Results go to
 * FilterSearchProductSuccess and failures go to FilterSearchProductError.
 */
package com.sybenor.bucketlist.search

import com.sybenor.bucketlist.base.apiManager.ApiRepository
import com.sybenor.bucketlist.base.extension.network.RequestWrapper
import com.sybenor.bucketlist.newShop.ShopProductResponse

class FilterSearchProductRequest(private val viewModel: SearchViewModel) : (RequestWrapper<ShopProductResponse>) -> Unit {

    override fun invoke(wrapper: RequestWrapper<ShopProductResponse>) {
        wrapper.single = ApiRepository.getFilteredProducts(viewModel.searchParams)
        wrapper.onSuccess(FilterSearchProductSuccess(viewModel))
        wrapper.onError(FilterSearchProductError(wrapper))
    }

}
