/*
 * Loads the value propositions shown on the order summary into the view model's valueProps, by
 * filling the wrapper it is passed with the fetch call and its callbacks.
 */
package com.sybenor.bucketlist.cart

import com.google.android.gms.internal.firebase_auth.AppHelpers
import com.sybenor.bucketlist.base.apiManager.ApiRepository
import com.sybenor.bucketlist.base.extension.network.RequestWrapper
import com.sybenor.bucketlist.models.server.ValuePropsResponse

/**
 * To fetch value props data
 */
class ValuePropsRequest(private val model: OrderSummaryViewModel) : (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?) {
        val request = p1 as RequestWrapper<ValuePropsResponse>
        // loading is cleared as soon as the request is set up, before any response arrives.
        model.loading.value = false
        request.single = ApiRepository.apiService.fetchValueProps()
        request.onSuccess = {
            model.valueProps.value = ArrayList(it.valuePropList)
        }
        request.onError = {
            AppHelpers.logError(request, it)
        }
    }
}
