/*
 * Handles a failed profile fetch. It clears loadingData, which UserProfileRequest set true, and
 * hands the Throwable and its wrapper to RequestUtils.
 */
package com.sybenor.bucketlist.profile

import com.sybenor.bucketlist.base.extension.network.RequestWrapper
import shared.network.request.helpers.RequestUtils

class UserProfileError(private val owner: UserProfileRequest,
                       private val wrapper: RequestWrapper): Function1<Any,Unit> {
    override fun invoke(p1: Any) {
        with(owner) {
            viewModel.loadingData.value = false
            RequestUtils.handleError(wrapper,p1 as Throwable)
        }
    }
}
