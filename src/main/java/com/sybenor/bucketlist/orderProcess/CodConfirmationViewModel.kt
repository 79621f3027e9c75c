/*
 * Runs a two-step one-time-password check for a cash-on-delivery order. sendOtp posts the mobile
 * number and orderId, and on success it stores the returned secret and reports through
 * sendOtpSuccess. verifyOtp posts a secret, the code and orderId, sets verifyLoading around the
 * request and reports through verifySuccess. orderId has to be assigned before either call, or its
 * initial value is sent.
 */
package com.sybenor.bucketlist.orderProcess

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.sybenor.bucketlist.base.Repository
import com.sybenor.bucketlist.base.apiManager.ApiRepository
import com.sybenor.bucketlist.base.extension.network.apiRx
import com.sybenor.bucketlist.models.server.ConfirmationOtpResponse

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONObject

class CodConfirmationViewModel : ViewModel() {

    val repository = Repository.getInstance(null)
    val serverUser = repository.getCurrentUser()
    private val verifyLoading = MutableLiveData<Boolean>()
    private val verifySuccess = MutableLiveData<Boolean>()
    private val sendOtpLoading = MutableLiveData<Boolean>()
    private val sendOtpSuccess = MutableLiveData<Boolean>()

    /**
     * These point at the same LiveData objects as the private fields, so observers get every value
     * posted to those fields.
     */
    val verifyLoadingData = verifyLoading
    val sendOtpLoadingData = sendOtpLoading

    val verifySuccessData = verifySuccess
    val sendOtpSuccessData = sendOtpSuccess

    var secret : String = ""
    var orderId : String = ""

    fun sendOtp(mobileNo: String?) {
        try {
            val json = JSONObject()
            // With org.json, putting a null value removes the key, so a null mobileNo leaves
            // "mobile" out of the body.
            json.put("mobile", mobileNo)
            json.put("order_id", orderId)
            val body = json.toString().toRequestBody("application/json; charset=utf-8".toMediaType())
            apiRx<ConfirmationOtpResponse>(this) {
                onSuccess = { response ->
                    try {
                        // The !! throws when result or secret is null, and the catch below turns
                        // that into sendOtpSuccess = false.
                        secret = response.result?.secret!!
                        sendOtpSuccess.value = true
                    } catch (e: Exception) {
                        sendOtpSuccess.value = false
                    }
                }
                // This path only logs, so sendOtpSuccess gets no value after a network error.
                onError = { error -> com.google.android.gms.internal.firebase_auth.AppHelpers.logError(this, error)
                }
                single = ApiRepository.getConfirmOtp(body)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun verifyOtp(verificationKey: String, otp: String?) {
        try {
            val json = JSONObject()
            json.put("secret", verificationKey)
            json.put("otp", otp)
            json.put("order_id", orderId)
            val body = json.toString().toRequestBody("application/json; charset=utf-8".toMediaType())
            // It is set before the request starts, and each of the three exits below sets it back
            // to false.
            verifyLoading.value = true
            apiRx<ConfirmationOtpResponse>(this) {
                onSuccess = { response ->
                    verifyLoading.value = false
                    if (response.result?.status == 1) {
                        verifySuccess.value = true
                    } else {
                        verifySuccess.value = false
                    }
                }
                onError = { error ->
                    verifyLoading.value = false
                    com.google.android.gms.internal.firebase_auth.AppHelpers.logError(this, error)}
                single = ApiRepository.getVerifyOtp(body)
            }
        } catch (e: Exception) {
            verifyLoading.value = false
            e.printStackTrace()
        }
    }
}
