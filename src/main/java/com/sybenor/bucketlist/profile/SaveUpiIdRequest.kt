/*
 * Configures the wrapper that apiRx hands in: it sets the API call that sends the body, then
 * attaches success and error callbacks, which clear the view model's saving flag.
 */
package com.sybenor.bucketlist.profile

import com.sybenor.bucketlist.base.apiManager.ApiRepository
import com.sybenor.bucketlist.base.extension.network.RequestWrapper
import okhttp3.RequestBody

class SaveUpiIdRequest(
    private val body: RequestBody,
    private val viewModel: SaveUpiIdViewModel
) : (RequestWrapper<com.sybenor.bucketlist.models.server.Error>) -> Unit {

    override fun invoke(request: RequestWrapper<com.sybenor.bucketlist.models.server.Error>) {
        request.single = ApiRepository.apiService.saveUpiId(body)

        request.onSuccess = SaveUpiIdSuccess(viewModel, request)

        request.onError = SaveUpiIdError(viewModel, request)
    }

}
