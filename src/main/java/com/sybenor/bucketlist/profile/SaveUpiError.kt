/*
 * Handles a failed UPI save. It clears the view model's savingData flag, then passes the failure
 * and its wrapper to RequestUtils.
 */
package com.sybenor.bucketlist.profile

import com.sybenor.bucketlist.base.extension.network.RequestWrapper
import shared.network.request.helpers.RequestUtils

class SaveUpiError(private val owner: SaveUpiRequest, private val wrapper: RequestWrapper): Function1<Any,Unit> {
    override fun invoke(p1: Any) {
        owner.viewModel.savingData.value = false
        RequestUtils.handleError(wrapper,p1 as Throwable)
    }
}
