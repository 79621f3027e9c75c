/*
 * Turns any failure of the picture-URL upload into the generic error text in errorMessage.
 */
package com.sybenor.bucketlist.login.SignUp

import com.sybenor.bucketlist.R

class UrlUploadError(
    private val viewModel : EnterProPicViewModel
) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        viewModel.errorMessage.value = viewModel.application.resources.getString(
            R.string.error_generic)
    }
}
