/*
 * Receives the result of one like request through RxJava as a single-value observer, getting
 * either one LikeResponse or one error.
 */
package com.sybenor.bucketlist.base

import com.sybenor.bucketlist.models.server.LikeResponse
import io.reactivex.observers.DisposableSingleObserver

class LikeResponseObserver(presenter: MainPresenter) :
    DisposableSingleObserver<LikeResponse>() {
    override fun onSuccess(likeResponse: LikeResponse) {

    }

    override fun onError(e: Throwable) {

    }
}
