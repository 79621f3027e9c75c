/*
 * Fills a request wrapper for the brand details call, routing its result to
 * FetchBrandDetailsSuccess and its failure to FetchBrandDetailsError.
 */
package com.sybenor.bucketlist.tagsInnerPage

import com.sybenor.bucketlist.base.apiManager.ApiRepository
import com.sybenor.bucketlist.base.extension.network.RequestWrapper
import com.sybenor.bucketlist.models.server.BrandSummaryResponse

internal class FetchBrandDetailsRequest(private val viewModel: BrandProductViewModel) : (Any?) -> Unit {
    override fun invoke(param: Any?) {
        val wrapper: RequestWrapper<BrandSummaryResponse> = param as RequestWrapper<BrandSummaryResponse>
        // A null handleDetails sends an empty id, so handleDetails must be loaded first.
        wrapper.single = ApiRepository.apiService.getBrandDetails(viewModel.handleDetails?.id ?: "")
        wrapper.onSuccess = FetchBrandDetailsSuccess(viewModel)
        wrapper.onError = FetchBrandDetailsError(viewModel, wrapper)
    }
}
