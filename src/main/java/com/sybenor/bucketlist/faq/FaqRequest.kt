/*
 * Fills in a RequestWrapper for the FAQ call, wiring FaqSuccess and FaqError to the same wrapper.
 */
package com.sybenor.bucketlist.faq

import com.sybenor.bucketlist.base.apiManager.ApiRepository
import com.sybenor.bucketlist.base.extension.network.RequestWrapper
import com.sybenor.bucketlist.models.server.FaqResponse

class FaqRequest(private val viewModel: FaqViewModel) : (RequestWrapper<FaqResponse>) -> Unit {
	override fun invoke(p1: RequestWrapper<FaqResponse>) {
		with(p1) {
			// Unlike the other requests here, the call comes from ApiRepository.instance rather
			// than apiService.
			single = ApiRepository.instance.getFaqs()
			onSuccess = FaqSuccess(viewModel, this)
			onError = FaqError(p1)
		}
	}
}
