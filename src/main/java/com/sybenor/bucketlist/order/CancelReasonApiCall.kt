package com.sybenor.bucketlist.order

import com.google.android.gms.internal.firebase_auth.a_2
import com.sybenor.bucketlist.base.apiManager.ApiRepository
import com.sybenor.bucketlist.base.extension.network.RequestWrapper
import com.sybenor.bucketlist.models.server.CancelReasonResponse

/**
 * Fills a request wrapper that loads cancel reasons and publishes the response's result list to
 * the view model.
 */
internal class CancelReasonApiCall(private val viewModel: OrderTrackViewModel) : (RequestWrapper<CancelReasonResponse>)-> Unit {
    override fun invoke(req: RequestWrapper<CancelReasonResponse>) {
        req.single = ApiRepository.getCancelReasons()
        req.onSuccess = {
            try {
                viewModel.cancelReasonsLiveData.value = it.result
            } catch (e: Exception) {
                a_2.u(req, e)
            }
        }
        req.onError = {
            a_2.v(req, it)
        }
    }
}
