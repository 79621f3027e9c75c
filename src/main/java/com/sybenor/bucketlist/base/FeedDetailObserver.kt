/*
 * Receives the single result of a feed detail request and passes non-empty detail data to the
 * listener as event 119; errors are only logged.
 */
package com.sybenor.bucketlist.base

import android.util.Log

import com.sybenor.bucketlist.models.server.FeedListDetailResponse

import io.reactivex.observers.DisposableSingleObserver

class FeedDetailObserver(repository: Repository, private val listener: SybenorEventListener) : DisposableSingleObserver<Any>() {

    override fun onSuccess(t: Any) {
        val response = t as FeedListDetailResponse
        // Null or empty data sends no event, so the listener hears nothing.
        if (response.data != null && response.data.isNotEmpty()) {
            listener.onEvent(119, response.data)
        }
    }

    override fun onError(e: Throwable) {
        Log.i("response:", "error+" + e.localizedMessage)
    }
}
