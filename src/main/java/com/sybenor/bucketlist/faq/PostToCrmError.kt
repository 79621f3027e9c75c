/*
 * Error callback for the CRM post request: it logs the failing throwable with its request wrapper
 * through AppHelpers.logError.
 */
package com.sybenor.bucketlist.faq

import com.google.android.gms.internal.firebase_auth.AppHelpers
import com.sybenor.bucketlist.base.extension.network.RequestWrapper
import com.sybenor.bucketlist.models.server.HelpCenterResponse

class PostToCrmError(private val wrapper: RequestWrapper<HelpCenterResponse>) : (Throwable) -> Unit {
	override fun invoke(p1: Throwable) {
		AppHelpers.logError(wrapper, p1)
	}
}
