/*
 * Fills in a RequestWrapper to fetch search suggestions; the call takes no parameters. The success
 * and error handlers are built on the same view model and wrapper.
 */
package com.sybenor.bucketlist.search

import com.sybenor.bucketlist.base.apiManager.ApiRepository
import com.sybenor.bucketlist.base.extension.network.RequestWrapper

class SearchSuggestionRequest(private val viewModel: SearchViewModel) : (RequestWrapper<SearchSuggestionResponse>) -> Unit {

    override fun invoke(wrapper: RequestWrapper<SearchSuggestionResponse>) {
        wrapper.single = ApiRepository.apiService.getSearchSuggestion()
        wrapper.onSuccess(SearchSuggestionSuccess(viewModel, wrapper))
        wrapper.onError(SearchSuggestionError(wrapper))
    }

}
