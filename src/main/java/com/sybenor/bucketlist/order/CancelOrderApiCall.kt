/*
 * Fills a request wrapper for cancelling an order: invoking it sets the server call from the given
 * body and handlers that publish the response to the view model.
 */
package com.sybenor.bucketlist.order

import com.google.android.gms.internal.firebase_auth.AppHelpers
import com.sybenor.bucketlist.base.apiManager.ApiRepository
import com.sybenor.bucketlist.base.extension.network.RequestWrapper
import com.sybenor.bucketlist.models.server.CancelOrderResponse
import okhttp3.RequestBody

internal class CancelOrderApiCall(
    private val body: RequestBody,
    private val viewModel: OrderTrackViewModel,
) : (RequestWrapper<CancelOrderResponse>)-> Unit {
    override fun invoke(req: RequestWrapper<CancelOrderResponse>) {
        req.single = ApiRepository.cancelOrder(body)
        req.onSuccess = {
            try {
                // Setting value needs the main thread, and an exception here is logged rather than
                // rethrown.
                viewModel.cancelOrderLiveData.value = it
            } catch (e: Exception) {
                AppHelpers.logException(req, e)
            }
        }
        req.onError = {
            AppHelpers.logError(req, it)
        }
    }
}
