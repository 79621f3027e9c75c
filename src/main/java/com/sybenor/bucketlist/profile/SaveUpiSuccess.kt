/*
 * Handles a successful UPI save by clearing savingData; if that step throws, the exception goes to
 * RequestUtils.handleException with the wrapper.
 */
package com.sybenor.bucketlist.profile

import com.sybenor.bucketlist.base.extension.network.RequestWrapper
import com.sybenor.bucketlist.models.server.Error
import shared.network.request.helpers.RequestUtils

class SaveUpiSuccess(private val owner: SaveUpiRequest, private val wrapper: RequestWrapper):
    Function1<Any, Unit> {

    override fun invoke(res: Any) {
        // The cast sits outside the try, so a response of another type throws before savingData is
        // cleared.
        val saveUpiResponse = res as Error
        try {
            with(owner) {
                // The error path turns savingData false too.
                viewModel.savingData.value = false
            }
        }catch (ex:Exception) {
            RequestUtils.handleException(wrapper,ex)
        }
    }
}
