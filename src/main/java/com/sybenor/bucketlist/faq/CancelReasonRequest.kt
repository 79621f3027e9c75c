/*
 * Fills in a RequestWrapper for the cancellation-reasons call. It sets the call from
 * ApiRepository.apiService as the wrapper's single, and attaches success and error handlers bound
 * to that same wrapper.
 */
package com.sybenor.bucketlist.faq

import com.sybenor.bucketlist.base.apiManager.ApiRepository
import com.sybenor.bucketlist.base.extension.network.RequestWrapper
import com.sybenor.bucketlist.models.server.CancelReasonResponse

class CancelReasonRequest(private val viewModel: FaqViewModel) : (RequestWrapper<CancelReasonResponse>) -> Unit {
	override fun invoke(p1: RequestWrapper<CancelReasonResponse>) {
		with(p1) {
			single = ApiRepository.apiService.getCancellationReasons()
			onSuccess = CancelReasonSuccess(viewModel, this)
			onError = CancelReasonError(p1)
		}
	}
}
