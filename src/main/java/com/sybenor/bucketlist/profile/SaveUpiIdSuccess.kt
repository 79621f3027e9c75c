package com.sybenor.bucketlist.profile

import com.google.android.gms.internal.firebase_auth.a_2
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
            // A failure while clearing the flag is handed to a_2.u with the wrapper instead of
            // being thrown.
            a_2.u(wrapper, ex)
        }
    }

}
