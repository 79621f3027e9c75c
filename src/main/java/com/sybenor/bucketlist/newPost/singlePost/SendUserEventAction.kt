package com.sybenor.bucketlist.newPost.singlePost

import com.google.android.gms.internal.firebase_auth.a_2
import com.sybenor.bucketlist.base.apiManager.ApiRepository
import com.sybenor.bucketlist.base.extension.network.RequestWrapper
import com.sybenor.bucketlist.models.server.Error
import okhttp3.RequestBody

internal class SendUserEventAction (private val body: RequestBody, private val model: SinglePostViewModel)
    : (RequestWrapper<Error>) -> Unit{

    /**
     * Configures the request wrapper for the user event. On success userEventLiveData is given
     * true and the response body is ignored. Failures leave userEventLiveData untouched.
     */
    override fun invoke(wrapper: RequestWrapper<Error>) {
        wrapper.single = ApiRepository.apiService.postUserEvent(body)
        wrapper.onSuccess = { s: Error ->
            try {
                model.userEventLiveData.postValue(true)
            } catch (e: Exception) {
                a_2.u(wrapper, e)
            }
        }
        wrapper.onError = { `throw`: Throwable ->
            a_2.v(
                wrapper,
                `throw`
            )
        }
    }
}
