/*
 * Fills a request wrapper that loads cancel reasons: invoking it sets the server call and
 * handlers, and on success publishes the response's result list to the view model.
 */
package com.sybenor.bucketlist.order

import com.google.android.gms.internal.firebase_auth.AppHelpers
import com.sybenor.bucketlist.base.apiManager.ApiRepository
import com.sybenor.bucketlist.base.extension.network.RequestWrapper
import com.sybenor.bucketlist.models.server.CancelReasonResponse

internal class CancelReasonApiCall(private val viewModel: OrderTrackViewModel) : (RequestWrapper<CancelReasonResponse>)-> Unit {
    override fun invoke(req: RequestWrapper<CancelReasonResponse>) {
        req.single = ApiRepository.getCancelReasons()
        req.onSuccess = {
            try {
                // An exception from publishing is logged, not rethrown, and failed calls reach the
                // error handler below.
                viewModel.cancelReasonsLiveData.value = it.result
            } catch (e: Exception) {
                AppHelpers.logException(req, e)
            }
        }
        req.onError = {
            AppHelpers.logError(req, it)
        }
    }
}
