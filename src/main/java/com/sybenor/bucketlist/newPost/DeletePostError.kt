/*
 * Error callback for the delete-post request; it passes the failure, together with its request
 * wrapper, to AppHelpers.logError.
 */
package com.sybenor.bucketlist.newPost

import com.google.android.gms.internal.firebase_auth.AppHelpers
import com.sybenor.bucketlist.base.extension.network.RequestWrapper
import com.sybenor.bucketlist.models.server.Error

internal class DeletePostError(wrapper: RequestWrapper<Error>) :
    (Throwable) -> Unit {

    private val wrapper: RequestWrapper<Error> = wrapper

    override fun invoke(throwable: Throwable) {
        AppHelpers.logError(wrapper, throwable)
    }
}
