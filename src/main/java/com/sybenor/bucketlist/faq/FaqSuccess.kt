/*
 * Success callback for the FAQ call: it copies the response data into a new ArrayList and posts it
 * to faqLiveData.
 */
package com.sybenor.bucketlist.faq

import com.google.android.gms.internal.firebase_auth.AppHelpers
import com.sybenor.bucketlist.base.extension.network.RequestWrapper
import com.sybenor.bucketlist.models.server.FaqResponse

class FaqSuccess(private val viewModel: FaqViewModel, private val wrapper: RequestWrapper<FaqResponse>) : (FaqResponse) -> Unit {
	override fun invoke(p1: FaqResponse) {
		try {
			// If data is null, the !! throws; the catch below logs that with the wrapper, so
			// nothing is posted.
			viewModel.faqLiveData.postValue(ArrayList(p1.data!!))
		} catch (ex: Exception) {
			AppHelpers.logException(wrapper, ex)
		}
	}
}
