/*
 * Fills in a RequestWrapper for a search-all call using the params it was built with. Results go
 * to SearchAllSuccess and failures to SearchAllError, and both are bound to this same wrapper for
 * logging.
 */
package com.sybenor.bucketlist.search

import com.sybenor.bucketlist.base.apiManager.ApiRepository
import com.sybenor.bucketlist.base.extension.network.RequestWrapper
import com.sybenor.bucketlist.models.server.SearchAllResponse

class SearchAllRequest(private val params: HashMap<String, Any>, private val viewModel: SearchViewModel) : (RequestWrapper<SearchAllResponse>) -> Unit {

    override fun invoke(wrapper: RequestWrapper<SearchAllResponse>) {
        wrapper.single = ApiRepository.apiService.searchAll(params)
        wrapper.onSuccess(SearchAllSuccess(viewModel, wrapper))
        wrapper.onError(SearchAllError(wrapper))
    }

}
