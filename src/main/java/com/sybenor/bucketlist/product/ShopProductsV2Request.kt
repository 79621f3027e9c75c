/*
 * Prepares a wrapper for the shop products call, building the request from the view model's
 * queryParams at the moment of invocation and attaching V2 success and error handlers that share
 * the wrapper.
 */
package com.sybenor.bucketlist.product

import com.sybenor.bucketlist.base.apiManager.ApiRepository
import com.sybenor.bucketlist.base.extension.network.RequestWrapper
import com.sybenor.bucketlist.newShop.ShopProductResponse

class ShopProductsV2Request(private val viewModel: ProductViewModel) : (RequestWrapper<ShopProductResponse>) -> Unit {

    override fun invoke(wrapper: RequestWrapper<ShopProductResponse>) {
        wrapper.single = ApiRepository.instance.getShopProducts(viewModel.queryParams)
        wrapper.onSuccess = ShopProductsV2Success(viewModel, wrapper)
        wrapper.onError = ShopProductsV2Error(viewModel, wrapper)
    }
}
