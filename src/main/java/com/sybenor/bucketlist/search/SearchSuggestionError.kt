package com.sybenor.bucketlist.search

import com.google.android.gms.internal.firebase_auth.a_2
import com.sybenor.bucketlist.base.extension.network.RequestWrapper

class SearchSuggestionError(private val wrapper: RequestWrapper<SearchSuggestionResponse>) : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        // Failures go to a_2.v with this wrapper.
        a_2.v(wrapper, e)
    }

}
