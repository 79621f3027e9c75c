/*
 * Handles a failed follow request by logging the throwable against its wrapper; no view model
 * state or message changes.
 */
package com.sybenor.bucketlist.tagsInnerPage

import com.google.android.gms.internal.firebase_auth.AppHelpers
import com.sybenor.bucketlist.base.extension.network.RequestWrapper
import com.sybenor.bucketlist.models.server.FollowResponse

internal class FollowBrandError(private val wrapper: RequestWrapper<FollowResponse>) : (Any?) -> Unit {
    override fun invoke(error: Any?) {
        error as Throwable
        AppHelpers.logError(wrapper, error)
    }
}
