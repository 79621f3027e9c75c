package com.sybenor.bucketlist.tagsInnerPage

import com.google.android.gms.internal.firebase_auth.a_2
import com.sybenor.bucketlist.base.extension.network.RequestWrapper
import com.sybenor.bucketlist.models.server.FollowResponse

internal class FollowBrandError(private val wrapper: RequestWrapper<FollowResponse>) : (Any?) -> Unit {
    override fun invoke(error: Any?) {
        error as Throwable
        // No LiveData is set, so a failed follow is not shown on screen.
        a_2.v(wrapper, error)
    }
}
