/*
 * Loads the coupon lists from the API and exposes the response, loading flag and messages as
 * LiveData for CouponsFragment. getCoupons starts one request, and its callbacks clear the loading
 * flag and either publish the response or log the error.
 */
package com.sybenor.bucketlist.cart

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.internal.firebase_auth.AppHelpers
import com.sybenor.bucketlist.base.Repository
import com.sybenor.bucketlist.base.apiManager.ApiRepository
import com.sybenor.bucketlist.base.extension.network.apiRx
import com.sybenor.bucketlist.models.server.Coupon
import com.sybenor.bucketlist.models.server.CouponResponse

class CouponsViewModel(application: Application) : AndroidViewModel(application) {

    private val repository = Repository.getInstance(application)

    /**
     * Read once at construction; the fragment treats it as possibly null.
     */
    var user = repository.getCurrentUser()

    val couponResponse = MutableLiveData<CouponResponse>()
    val loading = MutableLiveData<Boolean>()
    val messages = MutableLiveData<List<String>>()

    /**
     * The same objects as the mutable fields, not read-only views, so observers and writers share
     * one instance.
     */
    val couponResponseState = couponResponse
    val loadingState = loading
    val messagesState = messages

    var validCoupons = ArrayList<Coupon>()
    var invalidCoupons = ArrayList<Coupon>()

    fun getCoupons() {

        apiRx<CouponResponse> {

            onRequest = ApiRepository.apiService.getCoupons()

            // Set when the request is configured, so the loader shows before any reply; as a value
            // assignment it must run on the main thread.
            loading.value = true

            onSuccess = {
                loading.value = false
                try {
                    validCoupons = ArrayList(it.valid)

                    invalidCoupons = ArrayList(it.invalid)


                    couponResponse.value = it
                } catch (e: Exception) {
                    // A failure while copying or publishing is only logged; loading was already
                    // cleared above.
                    AppHelpers.logException(this, e)
                }
            }

            onError = {
                loading.value = false
                AppHelpers.logError(this, it)
            }
        }
    }

}
