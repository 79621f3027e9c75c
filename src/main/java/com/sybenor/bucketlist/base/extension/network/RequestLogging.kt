package com.sybenor.bucketlist.base.extension.network

import shared.network.request.helpers.RequestUtils

// A request's exception or failure, logged under the wrapper's class.

fun RequestWrapper<*>.logRequestError(exception: Exception) = RequestUtils.handleException(this, exception)

fun RequestWrapper<*>.logRequestThrowable(throwable: Throwable) = RequestUtils.handleError(this, throwable)
