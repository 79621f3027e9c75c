/*
 * Error callback for the category-list request: logs the throwable's message and posts the generic
 * error string to the view model's error LiveData.
 */
package com.sybenor.bucketlist.interestSelection

import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.utils.Log

class FetchCategoryListError(private val viewModel: InterestSelectionViewModel) : Function1<Throwable, Unit>{
    override fun invoke(e : Throwable) {
        Log.log("error \uD83D\uDC7B ${e.localizedMessage}")
        viewModel.errorMessageLiveData.value = viewModel.app.resources.getString(R.string.error_generic)
    }
}
