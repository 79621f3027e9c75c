/*
 * Sets up a user profile search whose results go to userResults; unlike the other search requests,
 * this wrapper is typed with SearchUserResponse.
 */
package com.sybenor.bucketlist.search

import com.sybenor.bucketlist.base.apiManager.ApiRepository
import com.sybenor.bucketlist.base.extension.network.RequestWrapper
import com.sybenor.bucketlist.models.server.SearchUserResponse
import shared.network.request.helpers.RequestUtils

class SearchProfileRequest(private val viewModel: SearchViewModel,
                           private val params: HashMap<String, String>)
    : (RequestWrapper<SearchUserResponse>) -> Unit {

    override operator fun invoke(wrapper: RequestWrapper<SearchUserResponse>){
        // The call is only stored on the wrapper, not sent.
        wrapper.request = ApiRepository.searchProfile(params)
        wrapper.setSuccessCallback { response: SearchUserResponse ->
            try {
                viewModel.apply {
                    // A null data field makes the !! throw before anything is posted, and the
                    // catch passes that exception to RequestUtils.
                    userResults.postValue(ArrayList(response.data!!))
                }
            }catch (e: Exception){
                RequestUtils.handleException(wrapper, e)
            }
        }

        // Errors skip the view model, so userResults keeps whatever it held before.
        wrapper.setErrorCallback { error -> RequestUtils.handleFailure(wrapper, error) }
    }
}
