/*
 * Turns any failure of the default-image request into the generic error text posted to the view
 * model's errorMessage.
 */
package com.sybenor.bucketlist.login.SignUp

import com.sybenor.bucketlist.R

class DefaultImagesError(
    private val viewModel : EnterProPicViewModel
) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        viewModel.errorMessage.value = viewModel.application.resources.getString(
            R.string.error_generic)
    }
}
