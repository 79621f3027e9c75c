/*
 * Error callback for the save-UPI-ID request: it resets the view model's saving flag and passes
 * the request wrapper along with the throwable.
 */
package com.sybenor.bucketlist.profile

import com.google.android.gms.internal.firebase_auth.AppHelpers
import com.sybenor.bucketlist.base.extension.network.RequestWrapper

class SaveUpiIdError(
    private val viewModel: SaveUpiIdViewModel,
    private val wrapper: RequestWrapper<com.sybenor.bucketlist.models.server.Error>
) : (Throwable) -> Unit {
    /**
     * Every failure clears isSaving and is forwarded with its wrapper.
     */
    override fun invoke(th: Throwable) {
        viewModel.isSaving.postValue(false)
        AppHelpers.logError(wrapper, th)
    }

}
