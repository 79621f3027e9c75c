package common.network.request.errors

import com.sybenor.bucketlist.base.extension.network.RequestWrapper
import shared.network.request.helpers.RequestUtils

// A request's failure and an exception thrown while handling its answer, logged under the
// wrapper's class.

fun RequestWrapper<*>.handleError(throwable: Throwable) = RequestUtils.handleError(this, throwable)

fun RequestWrapper<*>.handleException(exception: Exception) = RequestUtils.handleException(this, exception)
