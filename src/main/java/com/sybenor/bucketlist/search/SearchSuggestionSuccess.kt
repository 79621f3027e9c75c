package com.sybenor.bucketlist.search

import com.google.android.gms.internal.firebase_auth.a_2
import com.sybenor.bucketlist.base.extension.network.RequestWrapper

class SearchSuggestionSuccess(private val viewModel: SearchViewModel, private val wrapper: RequestWrapper<SearchSuggestionResponse>) : (SearchSuggestionResponse) -> Unit {

    override fun invoke(response: SearchSuggestionResponse) {
        try {
            // A null suggestionResult throws and goes to a_2.u, so searchSuggestions stays
            // unchanged.
            viewModel.searchSuggestions.postValue(response.data!!)
        } catch (err: Exception) {
            a_2.u(wrapper, err)
        }
    }

}
