/*
 * Sets up the picture-URL upload. The prebuilt JSON body goes to the service call along with two
 * fixed string arguments, and the attached success and error handlers write into the same view
 * model.
 */
package com.sybenor.bucketlist.login.SignUp

import com.sybenor.bucketlist.base.apiManager.ApiRepository
import com.sybenor.bucketlist.base.extension.network.RequestWrapper
import com.sybenor.bucketlist.models.server.CustomPicUrlResponse
import okhttp3.RequestBody

class UrlUploadRequest(
    private val body: RequestBody,
    private val viewModel : EnterProPicViewModel
) : (RequestWrapper<CustomPicUrlResponse>) -> Unit {
    override fun invoke(wrapper: RequestWrapper<CustomPicUrlResponse>) {
        wrapper.single = ApiRepository.apiService.uploadCustomPicUrl(
            body,
            "YOUR_AUTH_TOKEN",
            "YOUR_USER_ID"
        )
        wrapper.onSuccess = UrlUploadSuccess(
            viewModel
        )
        wrapper.onError = UrlUploadError(
            viewModel
        )
    }
}
