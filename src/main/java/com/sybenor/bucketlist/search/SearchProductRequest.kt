/*
 * Sets up a product search the same way the brand search does, but results go to productResults.
 */
package com.sybenor.bucketlist.search

import com.sybenor.bucketlist.base.apiManager.ApiRepository
import com.sybenor.bucketlist.base.extension.network.RequestWrapper
import com.sybenor.bucketlist.models.server.ProductListResponse
import shared.network.request.helpers.RequestUtils

class SearchProductRequest(private val viewModel: SearchViewModel, private val params: HashMap<String, String>)
    : (RequestWrapper) -> Unit {

    override operator fun invoke(wrapper: RequestWrapper){
        // Assigning the request and both callbacks here does not send the request.
        wrapper.request = ApiRepository.searchProduct(params)
        wrapper.setSuccessCallback { response: ProductListResponse ->
            try {
                viewModel.apply {
                    // A null data field throws at the !!, so nothing is posted and handleException
                    // gets the error; otherwise a new list copy is posted.
                    productResults.postValue(ArrayList(response.data!!))
                }
            }catch (e: Exception){
                RequestUtils.handleException(wrapper, e)
            }
        }
        // Failures go straight to the shared handler and leave productResults unchanged.
        wrapper.setErrorCallback { error -> RequestUtils.handleFailure(wrapper, error) }
    }
}
