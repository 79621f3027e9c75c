/*
 * Sets up a keyword suggestion search that stores keyword and product suggestions on the view
 * model. The constructor takes params before the view model, the reverse of the other search
 * requests.
 */
package com.sybenor.bucketlist.search

import com.sybenor.bucketlist.base.apiManager.ApiRepository
import com.sybenor.bucketlist.base.extension.network.RequestWrapper
import shared.network.request.helpers.RequestUtils

class SearchSuggestionKeywordRequest(private val params: HashMap<String, String>,
                                     private val viewModel: SearchViewModel)
    : (RequestWrapper) -> Unit {

    override operator fun invoke(wrapper: RequestWrapper){
        wrapper.request = ApiRepository.searchKeywordSuggestion(params)
        wrapper.setSuccessCallback { response: SearchSuggestionKeywordResponse ->
            try {
                viewModel.apply {
                    // both lists are kept; only the keywords are published
                    keywordSuggestions = ArrayList(response.result?.keywords!!)
                    // If products is null, keywordSuggestions has already been replaced but
                    // productSuggestions keeps its old list and nothing is posted.
                    productSuggestions = ArrayList(response.result?.products!!)
                    keywordResults.postValue(keywordSuggestions)
                }
            }catch (e: Exception){
                RequestUtils.handleException(wrapper, e)
            }
        }

        // A failure leaves both suggestion lists and keywordResults as they were.
        wrapper.setErrorCallback { error -> RequestUtils.handleFailure(wrapper, error) }
    }
}
