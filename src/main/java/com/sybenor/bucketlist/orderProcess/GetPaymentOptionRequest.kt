/*
 * Fetches payment options for the given parameter map and publishes them to an OrderDataViewModel,
 * clearing its loading flag on success and on failure.
 */
package com.sybenor.bucketlist.orderProcess

import com.google.android.gms.internal.firebase_auth.AppHelpers
import com.sybenor.bucketlist.base.apiManager.ApiRepository
import com.sybenor.bucketlist.base.extension.network.RequestWrapper
import com.sybenor.bucketlist.models.server.PaymentOptionResponse

internal class GetPaymentOptionRequest(val params: HashMap<String, Any>, val viewModel: OrderDataViewModel):
    (RequestWrapper<PaymentOptionResponse>) -> Unit {
    override fun invoke(requestWrapper: RequestWrapper<PaymentOptionResponse>) {
        val apiInterface = ApiRepository.apiServiceInstance
        requestWrapper.single = apiInterface.getPaymentOption(params)
        requestWrapper.apply {
            // Loading is cleared before the list is set, so paymentOptionState observers get the
            // new list after the loading state has already changed.
            onSuccess = {
                viewModel.loadingLiveData.value = false
                viewModel.paymentOptionList.value = it.result
            }
            onError = {
                viewModel.loadingLiveData.value = false
                AppHelpers.logError(requestWrapper, it)
            }
        }
    }
}
