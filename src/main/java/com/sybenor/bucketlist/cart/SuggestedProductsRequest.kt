/*
 * Loads suggested products for the order summary. The wrapper it is handed gets the fetch call, a
 * success handler that copies the list into suggestedProducts, and a failure handler that raises
 * suggestedFailed.
 */
package com.sybenor.bucketlist.cart

import com.google.android.gms.internal.firebase_auth.AppHelpers
import com.sybenor.bucketlist.base.apiManager.ApiRepository
import com.sybenor.bucketlist.base.extension.network.RequestWrapper
import com.sybenor.bucketlist.models.server.ProductListResponse

/**
 * To fetch suggested products for user
 */
class SuggestedProductsRequest(private val model: OrderSummaryViewModel) : (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?) {
        val request = p1 as RequestWrapper<ProductListResponse?>
        request.single = ApiRepository.apiService.fetchSuggestedProducts()
        // If the response or its data is null, suggestedProducts keeps its previous value.
        request.onSuccess = {
            it?.data.apply {
                this?.let {
                    model.suggestedProducts.value = ArrayList(it)
                }
            }
        }
        request.onError = {
            model.suggestedFailed.value = true
            AppHelpers.logError(request, it)
        }
    }
}
