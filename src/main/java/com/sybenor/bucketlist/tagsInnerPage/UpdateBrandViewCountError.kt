/*
 * Handles a failed brand view count request by logging the throwable; the page shows no message.
 */
package com.sybenor.bucketlist.tagsInnerPage

import com.google.android.gms.internal.firebase_auth.AppHelpers
import com.sybenor.bucketlist.base.extension.network.RequestWrapper
import com.sybenor.bucketlist.models.server.Error

internal class UpdateBrandViewCountError(private val wrapper: RequestWrapper<Error>) : (Any?) -> Unit {
    override fun invoke(error: Any?) {
        error as Throwable
        AppHelpers.logError(wrapper, error)
    }
}
