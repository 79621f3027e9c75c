package com.sybenor.bucketlist.search

import com.google.android.gms.internal.firebase_auth.AppHelpers
import com.sybenor.bucketlist.base.extension.network.RequestWrapper
import com.sybenor.bucketlist.models.server.SearchAllResponse

class SearchAllError(private val wrapper: RequestWrapper<SearchAllResponse>) : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        // Failures go to AppHelpers.logError with this wrapper, like the other error handlers.
        AppHelpers.logError(wrapper, e)
    }

}
