/*
 * Sends an order update through updateOrder and reports its outcome on a PaymentViewModel. It
 * follows the same RequestWrapper pattern as the failure request, but here an Error object is the
 * whole reply.
 */
package com.sybenor.bucketlist.paymentgateway

import com.sybenor.bucketlist.base.apiManager.ApiRepository
import com.sybenor.bucketlist.base.extension.network.RequestWrapper
import com.sybenor.bucketlist.models.server.Error
import common.network.request.errors.handleError
import common.network.request.errors.handleException
import okhttp3.RequestBody

class UpdateOrderRequest(
    private val viewModel: PaymentViewModel,
    private val body: RequestBody
) : (RequestWrapper<Error>) -> Unit {
    override fun invoke(requestWrapper : RequestWrapper<Error>) {

        requestWrapper.request = ApiRepository.apiService.updateOrder(body)

        // Both the success and error callbacks set loading back to false.
        viewModel.loading.value = true

        requestWrapper.successCallback = { error: Error ->
            try {
                viewModel.loading.value = false
                // The reply itself is the Error, so only a null errCode sends control to the
                // catch, which sets tokenReady false and calls handleException. Otherwise the code
                // lands in updateErrorCode, which the failure request also writes.
                viewModel.updateErrorCode.value = error.errCode ?: throw NullPointerException()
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
