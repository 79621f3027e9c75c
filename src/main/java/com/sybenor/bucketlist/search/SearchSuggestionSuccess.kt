/*
 * Posts the data from a suggestion response to searchSuggestions with postValue, replacing the
 * whole value on each success. Exceptions are logged with the request's wrapper through
 * AppHelpers.logException and are not rethrown.
 */
package com.sybenor.bucketlist.search

import com.google.android.gms.internal.firebase_auth.AppHelpers
import com.sybenor.bucketlist.base.extension.network.RequestWrapper

class SearchSuggestionSuccess(private val viewModel: SearchViewModel, private val wrapper: RequestWrapper<SearchSuggestionResponse>) : (SearchSuggestionResponse) -> Unit {

    override fun invoke(response: SearchSuggestionResponse) {
        try {
            // A null suggestionResult throws and goes to AppHelpers.logException, so searchSuggestions stays
            // unchanged.
            viewModel.searchSuggestions.postValue(response.data!!)
        } catch (err: Exception) {
            AppHelpers.logException(wrapper, err)
        }
    }

}
