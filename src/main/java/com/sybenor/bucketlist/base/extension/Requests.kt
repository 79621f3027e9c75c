/*
 * Each function only forwards: execute and executeRequest both pass init to requestInViewModel
 * unchanged, and launchTask hands its task to the network package's executeRequest.
 */
package com.sybenor.bucketlist.base.extension

import androidx.lifecycle.ViewModel
import com.sybenor.bucketlist.base.extension.network.RequestWrapper
import com.sybenor.bucketlist.base.extension.network.requestInViewModel
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.CoroutineContext

// The request and coroutine starters the screens name from this package.

fun <T> execute(viewModel: ViewModel, init: RequestWrapper<T>.() -> Unit) =
    viewModel.requestInViewModel(init)

fun <T> executeRequest(viewModel: ViewModel, init: RequestWrapper<T>.() -> Unit) =
    viewModel.requestInViewModel(init)

/**
 * Qualified by package, because unqualified executeRequest here names this file's own function.
 */
fun launchTask(task: (RequestWrapper<Any?>) -> Unit) =
    com.sybenor.bucketlist.base.extension.network.executeRequest(task)

/**
 * CoroutineScope adds a Job when the context lacks one.
 */
fun scopeOf(context: CoroutineContext): CoroutineScope = CoroutineScope(context)
