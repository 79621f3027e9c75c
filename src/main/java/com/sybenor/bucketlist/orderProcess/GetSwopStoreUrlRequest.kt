/*
 * Fetches a store URL from the given parameters and hands it to an OrderDataViewModel both as a
 * stored field and as an event on storeUrlEvent.
 */
package com.sybenor.bucketlist.orderProcess

import com.google.android.gms.internal.firebase_auth.AppHelpers
import com.sybenor.bucketlist.SwopStoreResponse
import com.sybenor.bucketlist.base.apiManager.ApiRepository
import com.sybenor.bucketlist.base.extension.network.RequestWrapper

internal class GetSwopStoreUrlRequest(val params: HashMap<String, Any>, val viewModel: OrderDataViewModel):
    (RequestWrapper<SwopStoreResponse>) -> Unit {
    override fun invoke(requestWrapper: RequestWrapper<SwopStoreResponse>) {
        val apiInterface = ApiRepository.apiServiceInstance
        requestWrapper.single = apiInterface.getSwopStoreUrl(params)
        requestWrapper.apply {
            onSuccess = {
                viewModel.storeUrl = it.result
                viewModel.storeUrlEvent.value = it.result
            }
            // On failure only a log entry is made, and storeUrl keeps its previous value, which
            // starts as an empty string.
            onError = {AppHelpers.logError(requestWrapper, it)}
        }
    }
}
