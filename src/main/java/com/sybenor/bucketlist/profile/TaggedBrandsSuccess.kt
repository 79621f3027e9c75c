/*
 * Copies the fetched brand list into the view model, publishes it through brandsData and clears
 * loadingData.
 */
package com.sybenor.bucketlist.profile

import com.sybenor.bucketlist.models.server.BrandSummaryListResponse

class TaggedBrandsSuccess(private val owner: TaggedBrandsRequest):
    Function1<Any, Unit> {

    override fun invoke(res: Any) {
        with(owner) {
            val profileResponse = res as BrandSummaryListResponse
            // A null data list leaves taggedBrands null, so null is posted to brandsData.
            viewModel.taggedBrands = profileResponse.data?.let { ArrayList(it) }
            viewModel.brandsData.value = viewModel.taggedBrands
            viewModel.loadingData.value = false
        }
    }
}
