/*
 * Configures a RequestWrapper to post a new address body and report the outcome on the
 * AddressViewModel it is given. As a function object, an instance can be passed wherever a
 * (RequestWrapper<Error>) -> Unit block is expected.
 */
package com.sybenor.bucketlist.address

import com.google.android.gms.internal.firebase_auth.AppHelpers
import com.sybenor.bucketlist.base.apiManager.ApiRepository
import com.sybenor.bucketlist.base.extension.network.RequestWrapper
import com.sybenor.bucketlist.models.server.Error
import okhttp3.RequestBody

internal class AddAddressRequest(private val body: RequestBody, private val model: AddressViewModel) :
    (RequestWrapper<Error>) -> Unit {
    override fun invoke(wrapper: RequestWrapper<Error>) {
        wrapper.single = ApiRepository.apiService.addAddress(body)
        wrapper.onSuccess = { addAddress ->
            try {
                // Only errCode 0 sets success; any other code just clears loading and leaves
                // success and the error LiveData untouched.
                if (addAddress.errCode == 0) {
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
