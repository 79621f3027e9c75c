/*
 * Forwards any Throwable raised during post deletion, with the request wrapper given at
 * construction, to RequestUtils.handleRequestError.
 */
package com.sybenor.bucketlist.newPost

import com.sybenor.bucketlist.base.extension.network.RequestWrapper
import shared.network.request.helpers.RequestUtils

class DeletePostThrowableCallback(val wrapper: RequestWrapper<*>) : (Throwable) -> Unit{
    override fun invoke(throwable: Throwable) {
        RequestUtils.handleRequestError(wrapper, throwable)
    }
}
