/*
 * Reports a failed order to the server through updateOrderFailed and mirrors the call's progress
 * and result onto a PaymentViewModel's LiveData; an instance fills in a RequestWrapper's request
 * and callbacks.
 */
package com.sybenor.bucketlist.paymentgateway

import com.sybenor.bucketlist.base.apiManager.ApiRepository
import com.sybenor.bucketlist.base.extension.network.RequestWrapper
import com.sybenor.bucketlist.models.server.RazorPayOrderResponse
import common.network.request.errors.handleError
import common.network.request.errors.handleException
import okhttp3.RequestBody

/**
 * Implementing the function type lets an instance serve wherever a block taking a RequestWrapper
 * is expected.
 */
class OrderFailureRequest(
    private val viewModel: PaymentViewModel,
    private val body: RequestBody
) : (RequestWrapper<RazorPayOrderResponse>) -> Unit {
    override fun invoke(requestWrapper: RequestWrapper<RazorPayOrderResponse>) {
        requestWrapper.request = ApiRepository.apiService.updateOrderFailed(body)

        viewModel.loading.value = true

        requestWrapper.successCallback = { response: RazorPayOrderResponse ->
            try {
                viewModel.loading.value = false
                // A missing error object or error code throws here, so the catch sets tokenReady
                // false and passes the exception to handleException.
                viewModel.updateErrorCode.value = response.error?.errCode ?: throw NullPointerException()
            } catch (e : Exception) {
                viewModel.tokenReady.value = false
                requestWrapper.handleException(e)
            }
        }
        requestWrapper.errorCallback = { error: Throwable ->
            viewModel.loading.value = false
            requestWrapper.handleError(error)
        }
    }
}
