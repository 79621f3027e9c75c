/*
 * Error callback for the cancellation-reasons request: it passes the failing throwable, together
 * with its request wrapper, to AppHelpers.logError.
 */
package com.sybenor.bucketlist.faq

import com.google.android.gms.internal.firebase_auth.AppHelpers
import com.sybenor.bucketlist.base.extension.network.RequestWrapper
import com.sybenor.bucketlist.models.server.CancelReasonResponse

class CancelReasonError(private val wrapper: RequestWrapper<CancelReasonResponse>) : (Throwable) -> Unit {
	override fun invoke(p1: Throwable) {
		AppHelpers.logError(wrapper, p1)
	}
}
