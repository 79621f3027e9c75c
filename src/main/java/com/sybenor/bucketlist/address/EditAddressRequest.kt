/*
 * Configures a RequestWrapper to send an edited address body for the given addressId and report
 * the outcome on the shared AddressViewModel. errCode 0 sets success and clears loading, any other
 * code only clears loading, and a request error clears loading and is logged.
 */
package com.sybenor.bucketlist.address

import com.google.android.gms.internal.firebase_auth.AppHelpers
import com.sybenor.bucketlist.base.apiManager.ApiRepository
import com.sybenor.bucketlist.base.extension.network.RequestWrapper
import com.sybenor.bucketlist.models.server.Error
import okhttp3.RequestBody

internal class EditAddressRequest(
    private val body: RequestBody,
    private val addressId: String,
    private val model: AddressViewModel
) : (RequestWrapper<Error>) -> Unit {
    override fun invoke(wrapper: RequestWrapper<Error>) {
        wrapper.single = ApiRepository.apiService.editAddress(body, addressId)
        wrapper.onSuccess = { editAddress ->
            try {
                if (editAddress.errCode == 0) {
                    model.success.value = true
                    model.loading.value = false
                } else {
                    model.loading.value = false
                }
            } catch (e: Exception) {
                AppHelpers.logException(wrapper, e)
            }
        }
        wrapper.onError = {
            model.loading.value = false
            AppHelpers.logError(wrapper, it)
        }
    }
}
