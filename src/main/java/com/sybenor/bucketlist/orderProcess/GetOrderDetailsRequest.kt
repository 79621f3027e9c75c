/*
 * Requests one order's details and writes the reply into the OrderViewModel passed in: the order,
 * a copy of its product list and the details LiveData, clearing the loading flag whether the call
 * succeeds or fails.
 */
package com.sybenor.bucketlist.orderProcess

import com.google.android.gms.internal.firebase_auth.AppHelpers
import com.sybenor.bucketlist.base.apiManager.ApiRepository
import com.sybenor.bucketlist.base.extension.network.RequestWrapper
import com.sybenor.bucketlist.models.server.OrderDR
import okhttp3.RequestBody

internal class GetOrderDetailsRequest(val body: RequestBody, val viewModel: OrderViewModel): (RequestWrapper<OrderDR>) -> Unit {
    override fun invoke(requestWrapper: RequestWrapper<OrderDR>) {
        val apiInterface = ApiRepository.apiServiceInstance
        requestWrapper.single = apiInterface.getOrderDetails(body)
        requestWrapper.apply {
            // The plain fields are set before the LiveData values, so an observer notified by
            // either can already read order and products.
            onSuccess = {
                viewModel.products = ArrayList(it.ordersList)
                viewModel.order = it
                viewModel.loadingLiveData.value = false
                viewModel.orderDetailsLiveData.value = it
            }
            onError = {
                viewModel.loadingLiveData.value = false
                AppHelpers.logError(requestWrapper, it)
            }
        }
    }
}
