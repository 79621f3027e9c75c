/*
 * Function object that sets up a RequestWrapper to send a user event: it assigns the postUserEvent
 * request for the given body, posts true to the view model's userEventLiveData on success, and
 * logs failures.
 */
package com.sybenor.bucketlist.newPost.singlePost

import com.google.android.gms.internal.firebase_auth.AppHelpers
import com.sybenor.bucketlist.base.apiManager.ApiRepository
import com.sybenor.bucketlist.base.extension.network.RequestWrapper
import com.sybenor.bucketlist.models.server.Error
import okhttp3.RequestBody

internal class SendUserEventAction (private val body: RequestBody, private val model: SinglePostViewModel)
    : (RequestWrapper<Error>) -> Unit{

    override fun invoke(wrapper: RequestWrapper<Error>) {
        wrapper.single = ApiRepository.apiService.postUserEvent(body)
        // The returned Error body is not inspected, so every successful response counts as a sent
        // event.
        wrapper.onSuccess = { s: Error ->
            try {
                model.userEventLiveData.postValue(true)
            } catch (e: Exception) {
                AppHelpers.logException(wrapper, e)
            }
        }
        wrapper.onError = { `throw`: Throwable ->
            AppHelpers.logError(
                wrapper,
                `throw`
            )
        }
    }
}
