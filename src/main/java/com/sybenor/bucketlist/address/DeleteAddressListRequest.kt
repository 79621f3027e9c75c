/*
 * Configures a RequestWrapper to delete one address by id and raise the view model's success flag.
 * A successful reply reloads the address list through the view model, and failures are passed to
 * RequestUtils.
 */
package com.sybenor.bucketlist.address

import com.sybenor.bucketlist.base.apiManager.ApiRepository
import com.sybenor.bucketlist.base.extension.network.RequestWrapper
import com.sybenor.bucketlist.models.server.Error
import shared.network.request.helpers.RequestUtils

class DeleteAddressListRequest(
    private val viewModel: AddressViewModel,
    private val addressId: String
): (RequestWrapper.() -> Unit) {
    override fun invoke(wrap: RequestWrapper) {
        with(wrap) {
            request = ApiRepository.apiService.deleteAddress(addressId)
            viewModel.success.value = true
            onSuccess<Error> { err ->
                try {
                    // Reloads the list so the removed address drops out. Any exception thrown
                    // while reloading goes to RequestUtils with this wrapper.
                    viewModel.getAddressList()
                } catch (tr: Exception) {
                    RequestUtils.handleResponseException(wrap, tr)
                }
            }
            onError {
                RequestUtils.handleRequestError(wrap, it)
            }
        }
    }

}
