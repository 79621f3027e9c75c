/*
 * Success callback for the CRM post: it posts the whole HelpCenterResponse to the view model's
 * helpCenterLiveData. Any exception is logged with the request wrapper instead of being rethrown.
 */
package com.sybenor.bucketlist.faq

import com.google.android.gms.internal.firebase_auth.AppHelpers
import com.sybenor.bucketlist.base.extension.network.RequestWrapper
import com.sybenor.bucketlist.models.server.HelpCenterResponse

class PostToCrmSuccess(private val viewModel: FaqViewModel, private val wrapper: RequestWrapper<HelpCenterResponse>) : (HelpCenterResponse) -> Unit {
	override fun invoke(p1: HelpCenterResponse) {
		try {
			viewModel.helpCenterLiveData.postValue(p1)
		} catch (ex: Exception) {
			AppHelpers.logException(wrapper, ex)
		}
	}
}
