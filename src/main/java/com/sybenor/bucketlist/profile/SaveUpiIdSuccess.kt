package com.sybenor.bucketlist.profile

import com.google.android.gms.internal.firebase_auth.AppHelpers
import com.sybenor.bucketlist.base.extension.network.RequestWrapper

/**
 * Runs when the save call returns; the response object itself is ignored.
 */
class SaveUpiIdSuccess(
    private val viewModel: SaveUpiIdViewModel,
    private val wrapper: RequestWrapper<com.sybenor.bucketlist.models.server.Error>
) : (com.sybenor.bucketlist.models.server.Error) -> Unit {

    override fun invoke(error: com.sybenor.bucketlist.models.server.Error) {
        try {
            viewModel.isSaving.postValue(false)
        } catch (ex: Exception) {
            // A failure while clearing the flag is handed to AppHelpers.logException with the wrapper instead of
            // being thrown.
            AppHelpers.logException(wrapper, ex)
        }
    }

}
