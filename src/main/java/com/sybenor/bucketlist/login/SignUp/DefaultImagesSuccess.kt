/*
 * Handles a default-image response. Only a response whose error object is present with errCode 0
 * counts as success, and its list is then posted. A missing error object or any other code posts
 * the generic message.
 */
package com.sybenor.bucketlist.login.SignUp

import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.models.server.DummyProfileImagesResponse

class DefaultImagesSuccess(
    private val viewModel : EnterProPicViewModel
) : (DummyProfileImagesResponse) -> Unit {
    override fun invoke(it: DummyProfileImagesResponse) {
        if(it.error != null && it.error.errCode == 0) {
            // Once errCode is 0 the list must be non-null, because the !! throws otherwise.
            viewModel.defaultProfileImages.value =
                it.dummyProfileImagesList!!
        } else {
            viewModel.errorMessage.value = viewModel.application.resources.getString(
                R.string.error_generic)
        }
    }
}
