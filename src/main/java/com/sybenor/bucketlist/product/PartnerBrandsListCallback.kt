/*
 * Sets up a request wrapper that fetches partner brands and publishes them to
 * ProductViewModel.brands. It clears the view model's progress flag whether the call succeeds or
 * fails.
 */
package com.sybenor.bucketlist.product

import com.google.android.gms.internal.firebase_auth.AppHelpers
import com.sybenor.bucketlist.base.apiManager.ApiRepository
import com.sybenor.bucketlist.base.extension.network.RequestWrapper
import com.sybenor.bucketlist.models.server.PartnerBrandsResponse

/** Request for the partner brands: they go to the view model's brands, and progress ends. */
class PartnerBrandsListCallback(private val params: HashMap<String, Any>, private val viewModel: ProductViewModel) : (RequestWrapper<PartnerBrandsResponse>) -> Unit {

    override fun invoke(wrapper: RequestWrapper<PartnerBrandsResponse>) {
        wrapper.single = ApiRepository.apiService.getPartnerBrands(params)
        // Progress is cleared first on both paths, so a spinner bound to it stops even when the
        // request fails.
        wrapper.onSuccess = {
            viewModel.progress.postValue(false)
            viewModel.brands.postValue(ArrayList(it.data))
        }
        wrapper.onError = {
            viewModel.progress.postValue(false)
            AppHelpers.logError(wrapper, it)
        }
    }
}
