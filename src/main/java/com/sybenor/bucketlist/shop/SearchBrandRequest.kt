/*
 * Configures a brand-search call on a RequestWrapper: it sets the wrapper's single to the search
 * endpoint with the given params, then attaches handlers that write results into the view model's
 * brands or a generic message into errorMessage. ShopViewModel.searchBrand passes an instance of
 * it to apiRx.
 */
package com.sybenor.bucketlist.shop

import com.sybenor.bucketlist.base.extension.network.logRequestError
import com.sybenor.bucketlist.base.extension.network.logRequestThrowable
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.apiManager.ApiRepository
import com.sybenor.bucketlist.base.extension.network.RequestWrapper
import com.sybenor.bucketlist.models.server.FeaturedBrandResponse

class SearchBrandRequest(
        private val params: HashMap<String, Any>,
        private val viewModel: ShopViewModel) : (RequestWrapper<FeaturedBrandResponse>) -> Unit {

    override fun invoke(wrapper : RequestWrapper<FeaturedBrandResponse>){
        wrapper.single = ApiRepository.apiService.searchBrands(params)
        wrapper.onSuccess = { featuredBrandResponse ->
            try {
                // Null or empty data leaves brands untouched, so observers keep the previous list.
                if (!featuredBrandResponse.data.isNullOrEmpty()) {
                    viewModel.brands.value = ArrayList(featuredBrandResponse.data!!)
                }
            } catch (ex: Exception) {
                // Exceptions thrown while handling the response are logged through the wrapper and
                // not rethrown.
                wrapper.logRequestError(ex)
            }
        }
        wrapper.onError = { e ->
            viewModel.errorMessage.value = viewModel.application.resources.getString(R.string.error_generic)
            wrapper.logRequestThrowable(e)
        }
    }
}
