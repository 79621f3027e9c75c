/*
 * Fills in a RequestWrapper that posts the given request body to the CRM endpoint.
 * PostToCrmSuccess updates the view model and PostToCrmError logs failures. The body is fixed when
 * this object is built.
 */
package com.sybenor.bucketlist.faq

import com.sybenor.bucketlist.base.apiManager.ApiRepository
import com.sybenor.bucketlist.base.extension.network.RequestWrapper
import com.sybenor.bucketlist.models.server.HelpCenterResponse
import okhttp3.RequestBody

class PostToCrmRequest(private val body: RequestBody, private val viewModel: FaqViewModel) : (RequestWrapper<HelpCenterResponse>) -> Unit {
	override fun invoke(p1: RequestWrapper<HelpCenterResponse>) {
		with(p1) {
			single = ApiRepository.apiService.postToCrm(body)
			onSuccess = PostToCrmSuccess(viewModel, this)
			onError = PostToCrmError(p1)
		}
	}
}
