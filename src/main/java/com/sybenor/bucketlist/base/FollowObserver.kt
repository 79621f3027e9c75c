/*
 * Turns the single result of a follow request into a listener event. An errCode of 0 sends event
 * 150 with a success message. Any other result, or a failed request, sends the generic error
 * through RequestUtils under event 131.
 */
package com.sybenor.bucketlist.base

import android.util.Log

import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.models.server.FollowResponse

import io.reactivex.observers.DisposableSingleObserver

import shared.network.request.helpers.RequestUtils

class FollowObserver(repository: Repository, private val listener: SybenorEventListener?) : DisposableSingleObserver<Any>() {

    override fun onSuccess(t: Any) {
        val response = t as FollowResponse
        // A missing error object counts as failure, not success.
        if (response != null && response.error != null && response.error!!.errCode == 0) {
            listener!!.onEvent(150, "User Follow Success")
        } else {
            RequestUtils.sendError(Repository.appContext, R.string.error_generic, listener, 131)
        }
    }

    override fun onError(e: Throwable) {
        Log.i("response:", "error+" + e.localizedMessage)
        RequestUtils.sendError(Repository.appContext, R.string.error_generic, listener, 131)
    }
}
