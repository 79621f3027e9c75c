/*
 * Error callback for the FAQ request, handing the throwable and its request wrapper to
 * AppHelpers.logError.
 */
package com.sybenor.bucketlist.faq

import com.google.android.gms.internal.firebase_auth.AppHelpers
import com.sybenor.bucketlist.base.extension.network.RequestWrapper
import com.sybenor.bucketlist.models.server.FaqResponse

class FaqError(private val wrapper: RequestWrapper<FaqResponse>) : (Throwable) -> Unit {
	override fun invoke(p1: Throwable) {
		AppHelpers.logError(wrapper, p1)
	}
}
