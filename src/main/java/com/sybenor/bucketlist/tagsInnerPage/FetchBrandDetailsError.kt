/*
 * Handles a failed brand details request: it shows the generic error text through errorLiveData
 * and logs the throwable, leaving brandSummary as it was.
 */
package com.sybenor.bucketlist.tagsInnerPage

import com.google.android.gms.internal.firebase_auth.AppHelpers
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.extension.network.RequestWrapper
import com.sybenor.bucketlist.models.server.BrandSummaryResponse
import com.sybenor.bucketlist.utils.Log

internal class FetchBrandDetailsError(private val viewModel: BrandProductViewModel, private val wrapper: RequestWrapper<BrandSummaryResponse>) : (Any?) -> Unit {
    override fun invoke(error: Any?) {
        // The failure arrives as Any?, so it is cast to Throwable before use.
        error as Throwable
        viewModel.errorLiveData.value = viewModel.app.resources.getString(R.string.error_generic)
        Log.debug(" error \uD83D\uDC7B ${error.localizedMessage}")
        AppHelpers.logError(wrapper, error)
    }
}
