/*
 * Sets up a brand search: the wrapper receives the API call built from params, and its callbacks
 * either publish the brands to the view model or hand problems to RequestUtils.
 */
package com.sybenor.bucketlist.search

import com.sybenor.bucketlist.base.apiManager.ApiRepository
import com.sybenor.bucketlist.base.extension.network.RequestWrapper
import com.sybenor.bucketlist.models.server.NewSearchBrandResponse
import shared.network.request.helpers.RequestUtils

class SearchBrandRequest(private val viewModel: SearchViewModel,
                       private val params: HashMap<String, String>)
    : (RequestWrapper) -> Unit {

    override operator fun invoke(wrapper: RequestWrapper){
        // Only assigns the call; nothing in invoke sends it.
        wrapper.request = ApiRepository.searchBrand(params)
        wrapper.setSuccessCallback { response: NewSearchBrandResponse ->
            try {
                viewModel.apply {
                    // If data is null the !! throws and the catch reports it instead of posting;
                    // otherwise a copy of the list is posted to brandResults.
                    brandResults.postValue(ArrayList(response.data!!))
                }
            }catch (e: Exception){
                RequestUtils.handleException(wrapper, e)
            }
        }
        // Errors reported by the wrapper never touch the view model.
        wrapper.setErrorCallback { error -> RequestUtils.handleFailure(wrapper, error) }
    }
}
