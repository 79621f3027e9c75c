package com.sybenor.bucketlist.profile

import com.google.android.gms.internal.firebase_auth.AppHelpers
import com.sybenor.bucketlist.base.extension.network.RequestWrapper

class SaveUpiIdError(
    private val wrapper: RequestWrapper<com.sybenor.bucketlist.models.server.Error>
) : (Throwable) -> Unit {
    /**
     * Every failure is forwarded with its wrapper; the view model is not touched here.
     */
    override fun invoke(th: Throwable) {
        AppHelpers.logError(wrapper, th)
    }

}
