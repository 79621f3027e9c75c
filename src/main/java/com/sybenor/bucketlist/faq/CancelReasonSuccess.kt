/*
 * Success callback for the cancellation-reasons call: it copies the response's result into a new
 * ArrayList and posts it to the view model's cancelReasonLiveData.
 */
package com.sybenor.bucketlist.faq

import com.google.android.gms.internal.firebase_auth.AppHelpers
import com.sybenor.bucketlist.base.extension.network.RequestWrapper
import com.sybenor.bucketlist.models.server.CancelReasonResponse

class CancelReasonSuccess(private val viewModel: FaqViewModel, private val wrapper: RequestWrapper<CancelReasonResponse>) : (CancelReasonResponse) -> Unit {
	override fun invoke(p1: CancelReasonResponse) {
		try {
			// Any exception thrown while copying or posting is logged with the wrapper instead of
			// being rethrown.
			viewModel.cancelReasonLiveData.postValue(ArrayList(p1.result))
		} catch (ex: Exception) {
			AppHelpers.logException(wrapper, ex)
		}
	}
}
