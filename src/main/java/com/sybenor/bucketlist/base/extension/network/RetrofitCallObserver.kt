/*
 * Bridges an RxJava Single to the callbacks held by a RequestWrapper.
 */
package com.sybenor.bucketlist.base.extension.network

import io.reactivex.observers.DisposableSingleObserver

class RetrofitCallObserver<T>(private val wrapper: RequestWrapper<T>): DisposableSingleObserver<T>() {
    override fun onError(e: Throwable) {
        // Disposing first releases the subscription before the callback runs.
        dispose()
        wrapper.errorCallback(e)
    }

    override fun onSuccess(response: T & Any) {
        dispose()
        wrapper.successCallback(response)
    }


}
