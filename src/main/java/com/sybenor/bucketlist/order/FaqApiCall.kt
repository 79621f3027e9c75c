package com.sybenor.bucketlist.order

import com.google.android.gms.internal.firebase_auth.AppHelpers
import com.sybenor.bucketlist.base.apiManager.ApiRepository
import com.sybenor.bucketlist.base.extension.network.RequestWrapper
import com.sybenor.bucketlist.models.server.FaqResponse

/**
 * A single stateless instance. The success handler ignores the response, so only errors have any
 * effect.
 */
internal object FaqApiCall : (RequestWrapper<FaqResponse>)-> Unit {
    override fun invoke(req: RequestWrapper<FaqResponse>) {
        req.single = ApiRepository.getFaqs()
        req.onSuccess = {
        }
        req.onError = {
            AppHelpers.logError(req, it)
        }
    }
}
