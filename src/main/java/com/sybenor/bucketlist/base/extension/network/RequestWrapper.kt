package com.sybenor.bucketlist.base.extension.network

import androidx.lifecycle.LifecycleObserver
import io.reactivex.Single
import kotlin.jvm.JvmField

/**
 * Holds one request and its callbacks; the callbacks default to no-ops, and a null single is never
 * subscribed.
 */
class RequestWrapper<T> : LifecycleObserver {

    var single: Single<T>? = null
    @JvmField
    var onSuccess: (T) -> Unit = {}
    @JvmField
    var onError: (Throwable) -> Unit = { }

    fun setOnError(onError: (Throwable) -> Unit) {
        this.onError = onError
    }

    fun setOnSuccess(onSuccess: (T) -> Unit) {
        this.onSuccess = onSuccess
    }
}
