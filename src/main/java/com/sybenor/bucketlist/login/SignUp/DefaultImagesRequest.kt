/*
 * Sets up the default profile image call by putting the service call into the wrapper and
 * attaching the success and error handlers. Both handlers hold the same view model, so results
 * land in its LiveData fields.
 */
package com.sybenor.bucketlist.login.SignUp

import com.sybenor.bucketlist.base.apiManager.ApiRepository
import com.sybenor.bucketlist.base.extension.network.RequestWrapper
import com.sybenor.bucketlist.models.server.DummyProfileImagesResponse

class DefaultImagesRequest(
    private val viewModel : EnterProPicViewModel
) : (RequestWrapper<DummyProfileImagesResponse>) -> Unit {
    override fun invoke(wrapper: RequestWrapper<DummyProfileImagesResponse>) {
        wrapper.single = ApiRepository.apiService.getDefaultProfileImages()
        wrapper.onSuccess = DefaultImagesSuccess(
            viewModel
        )
        wrapper.onError = DefaultImagesError(
            viewModel
        )
    }

}
