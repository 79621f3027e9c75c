/*
 * Handles the upload response. Success needs an error object with errCode 0, and its s3Path is
 * then posted to uploadedPicUrl; anything else posts the generic error message.
 */
package com.sybenor.bucketlist.login.SignUp

import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.models.server.CustomPicUrlResponse

class UrlUploadSuccess(
    private val viewModel : EnterProPicViewModel
) : (CustomPicUrlResponse) -> Unit {
    override fun invoke(it: CustomPicUrlResponse) {
        if(it.error != null && it.error.errCode == 0) {
            viewModel.uploadedPicUrl.value = it.s3Path
        } else {
            viewModel.errorMessage.value = viewModel.application.resources.getString(
                R.string.error_generic)
        }
    }
}
