/*
 * Helpers that run RxJava Singles on the io scheduler and deliver the outcome on the Android main
 * thread. The requestInViewModel and apiRx variants all go through executeRequest. It builds a
 * RequestWrapper, lets the caller's block set the Single and callbacks, then subscribes.
 * callSingle and enqueueSingle take plain lambdas instead, and enqueueSingle unwraps a
 * ResponseWrapper and toasts its message when the result is null.
 */
package com.sybenor.bucketlist.base.extension.network

import android.widget.Toast
import androidx.lifecycle.ViewModel
import com.sybenor.bucketlist.base.AppController
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

fun <T> ViewModel.requestInViewModel(init: RequestWrapper<T>.() -> Unit) =
    executeRequest(init)

@JvmName("requestInViewModelOf")
fun <T> requestInViewModel(viewModel: ViewModel, init: RequestWrapper<T>.() -> Unit) =
    viewModel.requestInViewModel(init)

fun <T> requestInViewModel(init: RequestWrapper<T>.() -> Unit) = executeRequest(init)

fun <T> ViewModel.apiRx(init: RequestWrapper<T>.() -> Unit) = executeRequest(init)

@JvmName("apiRxOf")
fun <T> apiRx(viewModel: ViewModel, init: RequestWrapper<T>.() -> Unit) =
    viewModel.requestInViewModel(init)

fun <T> apiRx(init: RequestWrapper<T>.() -> Unit) = executeRequest(init)

fun <T> executeRequest(init: RequestWrapper<T>.() -> Unit) {
    val requestWrapper = RequestWrapper<T>()
    requestWrapper.init()
    // Subscribing happens only after init has run, so the Single and callbacks must be assigned
    // inside the block.
    subscribeRequest(requestWrapper)
}

fun <T> subscribeRequest(requestWrapper: RequestWrapper<T>) {
    // If init never set a Single, the safe calls stop here and neither callback runs.
    requestWrapper.single?.subscribeOn(Schedulers.io())
        ?.observeOn(AndroidSchedulers.mainThread())
        ?.subscribeWith(object : DisposableSingleObserver<T>() {
            override fun onSuccess(responseWrapper: T & Any) {
                // Disposed before the callback runs, so nothing more is delivered to this
                // observer.
                dispose()
                requestWrapper.onSuccess(responseWrapper)
            }

            override fun onError(e: Throwable) {
                dispose()
                requestWrapper.onError(e)
            }

        })
}

/**
 * The lambdas are crossinline because they are called from inside the anonymous observer, not
 * directly in this function.
 */
inline fun <T> Single<T>.callSingle(
    crossinline onErrorCallback: (e: Throwable) -> Unit = {},
    crossinline onResult: (result: T) -> Unit
) {
    try {
        this.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableSingleObserver<T>() {
                override fun onSuccess(responseWrapper: T & Any) {
                    dispose()
                    onResult(responseWrapper)
                }

                override fun onError(e: Throwable) {
                    dispose()
                    onErrorCallback(e)
                }

            })

    } catch (e: Exception) {
        // Only exceptions thrown while setting up the subscription land here; errors from the
        // Single go to onErrorCallback.
        e.printStackTrace()
    }
}

inline fun <T> Single<ResponseWrapper<T>>.enqueueSingle(
    crossinline onResult: (result: T?) -> Unit,
    crossinline onErrorCallback: (e: Throwable) -> Unit = {}

) {
    try {
        this.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableSingleObserver<ResponseWrapper<T>>() {
                override fun onSuccess(responseWrapper: ResponseWrapper<T>) {
                    // onResult gets only the wrapper's result, and a null result also shows the
                    // message as a toast.
                    onResult(responseWrapper.result)
                    if (responseWrapper.result == null)
                        Toast.makeText(AppController.instance, responseWrapper.message, Toast.LENGTH_SHORT)
                            .show()
                }

                override fun onError(e: Throwable) {
                    dispose()
                    onErrorCallback(e)
                }

            })

    } catch (e: Exception) {
        e.printStackTrace()
    }
}
