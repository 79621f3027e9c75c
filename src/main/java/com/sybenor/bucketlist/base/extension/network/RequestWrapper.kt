/*
 * Holds one RxJava Single and its success and error callbacks, which the request helpers fill in
 * and then subscribe. Every alias property and setter-style function reads or writes the same
 * three backing values, so whichever is assigned last wins. The callbacks default to no-ops, so an
 * unset handler quietly drops the outcome.
 */
package com.sybenor.bucketlist.base.extension.network

import androidx.lifecycle.LifecycleObserver
import io.reactivex.Single
import kotlin.jvm.JvmField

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

    // The other names the screens use for the same request and callbacks.
    var request: Single<T>?
        get() = single
        set(value) { single = value }
    var onRequest: Single<T>?
        get() = single
        set(value) { single = value }
    var success: (T) -> Unit
        get() = onSuccess
        set(value) { onSuccess = value }
    var successCallback: (T) -> Unit
        get() = onSuccess
        set(value) { onSuccess = value }
    var error: (Throwable) -> Unit
        get() = onError
        set(value) { onError = value }
    var errorCallback: (Throwable) -> Unit
        get() = onError
        set(value) { onError = value }

    /**
     * Runs the block right away; it doesn't set the request or any callback.
     */
    fun onRequest(block: () -> Unit) = block()

    fun onSuccess(block: (T) -> Unit) = setOnSuccess(block)

    fun success(block: (T) -> Unit) = setOnSuccess(block)

    /**
     * The successCallback property's setter already has this JVM signature, so this function is
     * renamed on the JVM to avoid the clash.
     */
    @JvmName("assignSuccessCallback")
    fun setSuccessCallback(block: (T) -> Unit) = setOnSuccess(block)

    fun onError(block: (Throwable) -> Unit) = setOnError(block)

    @JvmName("assignErrorCallback")
    fun setErrorCallback(block: (Throwable) -> Unit) = setOnError(block)
}
