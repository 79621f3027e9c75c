/*
 * Stores the fetched brand in brandSummary before posting it, so observers of brandLiveData can
 * already read brandSummary.
 */
package com.sybenor.bucketlist.tagsInnerPage

import com.sybenor.bucketlist.models.server.BrandSummaryResponse

internal class FetchBrandDetailsSuccess(private val viewModel: BrandProductViewModel) : (Any?) -> Unit {
    override fun invoke(response: Any?) {
        response as BrandSummaryResponse
        viewModel.brandSummary = response.data
        viewModel.brandLiveData.value = response.data
    }
}
