/*
 * Handles a failed tagged-brands fetch. It clears loadingData, which the request set true, and
 * passes the Throwable and its wrapper to RequestUtils.
 */
package com.sybenor.bucketlist.profile

import com.sybenor.bucketlist.base.extension.network.RequestWrapper
import shared.network.request.helpers.RequestUtils

class TaggedBrandsError(private val owner: TaggedBrandsRequest,
                        private val wrapper: RequestWrapper
): Function1<Any,Unit> {
    override fun invoke(p1: Any) {
        with(owner) {
            viewModel.loadingData.value = false
            RequestUtils.handleError(wrapper,p1 as Throwable)
        }
    }
}
