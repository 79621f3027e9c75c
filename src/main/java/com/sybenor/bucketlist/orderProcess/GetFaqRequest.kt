package com.sybenor.bucketlist.orderProcess

import com.google.android.gms.internal.firebase_auth.AppHelpers
import com.sybenor.bucketlist.base.apiManager.ApiRepository
import com.sybenor.bucketlist.base.extension.network.RequestWrapper
import com.sybenor.bucketlist.models.server.FaqResponse

/**
 * This is a single shared function value, not built per call like the other requests. It therefore
 * holds no view model reference.
 */
val GetFaqRequest: (RequestWrapper<FaqResponse>) -> Unit =
    { requestWrapper: RequestWrapper<FaqResponse> ->
        requestWrapper.single = ApiRepository.getFaqs()
        requestWrapper.apply {
            onSuccess = { }
            onError = { AppHelpers.logError(requestWrapper, it) }
        }
    }
