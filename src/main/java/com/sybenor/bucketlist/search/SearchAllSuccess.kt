/*
 * Posts the data from a search-all response to searchAllResult with postValue, which may be called
 * off the main thread. Any exception along the way is passed to AppHelpers.logException together
 * with the wrapper the request used, and is not rethrown.
 */
package com.sybenor.bucketlist.search

import com.google.android.gms.internal.firebase_auth.AppHelpers
import com.sybenor.bucketlist.base.extension.network.RequestWrapper
import com.sybenor.bucketlist.models.server.SearchAllResponse

class SearchAllSuccess(private val viewModel: SearchViewModel, private val wrapper: RequestWrapper<SearchAllResponse>) : (SearchAllResponse) -> Unit {

    override fun invoke(response: SearchAllResponse) {
        try {
            // Null data throws and goes to AppHelpers.logException, so searchAllResult is left unchanged.
            viewModel.searchAllResult.postValue(response.data!!)
        } catch (err: Exception) {
            AppHelpers.logException(wrapper, err)
        }
    }

}
