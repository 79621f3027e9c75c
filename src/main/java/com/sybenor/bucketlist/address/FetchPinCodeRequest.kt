package com.sybenor.bucketlist.address

import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.apiManager.ApiRepository
import com.sybenor.bucketlist.base.extension.network.RequestWrapper
import com.sybenor.bucketlist.models.server.PincodeResponse
import shared.util.request.helpers.RequestUtils

/**
 * Looks up a pincode with the given query parameters and publishes either the Pincode or a generic
 * error string resource.
 */
class FetchPinCodeRequest(
    private  val viewModel: AddressViewModel,
    private val params: HashMap<String, String>
): (RequestWrapper.() -> Unit) {
    override fun invoke(wrap: RequestWrapper) {
        with(wrap) {
            request = ApiRepository.apiService.fetchPincode(params)
            // Set when the request is configured, before it is sent.
            viewModel.loading.value = true
            onSuccess<PincodeResponse> {
                try {
                    // Null error or errCode falls to the generic error branch.
                    if (it.error?.errCode != null && it.error?.errCode == 0) {
                        // Null data throws here and goes to handleResponseException, leaving
                        // loading true.
                        viewModel.pincode.value = it.data!!
                        viewModel.loading.value = false
                    } else {
                        viewModel.errorMessage.value = R.string.error_generic
                        viewModel.loading.value = false
                    }
                } catch (tr: Exception) {
                    RequestUtils.handleResponseException(wrap, tr)
                }
            }
            onError {
                viewModel.loading.value = false
                RequestUtils.handleRequestError(wrap, it)
            }
        }
    }

}
