/*
 * Ignores the result of a like request, success and error alike.
 */
package com.sybenor.bucketlist.base

import com.sybenor.bucketlist.models.server.LikeResponse
import io.reactivex.observers.DisposableSingleObserver

class LikeObserver : DisposableSingleObserver<Any>() {
    override fun onSuccess(t: Any) {
        val response = t as LikeResponse
    }

    override fun onError(e: Throwable) {}

}
