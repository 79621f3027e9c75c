/*
 * This is the error handler that SearchSuggestionRequest registers on its wrapper. It only logs
 * and posts nothing, so searchSuggestions keeps its last value after a failure.
 */
package com.sybenor.bucketlist.search

import com.google.android.gms.internal.firebase_auth.AppHelpers
import com.sybenor.bucketlist.base.extension.network.RequestWrapper

class SearchSuggestionError(private val wrapper: RequestWrapper<SearchSuggestionResponse>) : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        // Failures go to AppHelpers.logError with this wrapper.
        AppHelpers.logError(wrapper, e)
    }

}
