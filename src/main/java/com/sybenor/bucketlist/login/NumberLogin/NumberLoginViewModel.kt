/*
 * Holds the number-login state as MutableLiveData fields and sends OTP, user-check and login
 * requests to the shared Repository. Each Observable field points at the same object as its
 * LiveData field, so a value posted to either one reaches the fragment's observers. Repository
 * results come back through NumberLoginEventListener, built with this view model and an index: 1
 * for sending an OTP, 0 for verifying one and 2 for the user check. Each request method catches
 * and logs its exceptions instead of throwing them to the caller.
 */
package com.sybenor.bucketlist.login.NumberLogin

import android.app.Activity
import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.sybenor.bucketlist.base.Repository
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.models.server.ServerUser
import com.sybenor.bucketlist.utils.Analytics
import com.sybenor.bucketlist.utils.ExceptionLogger

import numberlogin.NumberLoginEventListener

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONObject

class NumberLoginViewModel(application: Application) :AndroidViewModel(application) {
    /**
     * Read once from repository.lastToken when the view model is constructed.
     */
    private var token:String?
    private val repository:Repository = Repository.getInstance(application)
    val loadingLiveData = MutableLiveData<Boolean>()
    val loadingObservable: MutableLiveData<Boolean> = loadingLiveData
    val phoneNumberLiveData = MutableLiveData<String>()
    val phoneNumberObservable: MutableLiveData<String> = phoneNumberLiveData
    val numberErrorLiveData = MutableLiveData<String>()
    val numberErrorObservable: MutableLiveData<String> = numberErrorLiveData
    val otpErrorLiveData = MutableLiveData<String>()
    val otpErrorObservable: MutableLiveData<String> = otpErrorLiveData
    val otpSentLiveData = MutableLiveData<String>()
    val otpSentObservable: MutableLiveData<String> = otpSentLiveData
    val loginErrorLiveData = MutableLiveData<String>()
    val loginErrorObservable: MutableLiveData<String> = loginErrorLiveData
    val otpAttemptsLiveData = MutableLiveData<Int>()
    val otpAttemptsObservable: MutableLiveData<Int> = otpAttemptsLiveData
    val screenEventsLiveData = MutableLiveData<List<String>>()
    val screenEventsObservable: MutableLiveData<List<String>> = screenEventsLiveData

    init {
        token = repository.lastToken
    }

    /**
     * The fragment passes the number already formatted with its country-code string; it is
     * forwarded to sendOtp unchanged.
     */
    fun requestOtp(phoneNumber: String, activity: Activity) {
        try {
            repository.sendOtp(phoneNumber, NumberLoginEventListener(this, 1), activity)
        }catch (e:Exception) {
            ExceptionLogger.getLogger(NumberLoginViewModel::class.java).logException(e)
        }
    }

    /**
     * Only the OTP string goes to the repository; no phone number is passed in this call.
     */
    fun verifyOtp(otp: String, activity: Activity) {
        try {
                repository.verifyOtp(otp,
                    NumberLoginEventListener(this, 0), activity)
        }catch (e:Exception) {
            ExceptionLogger.getLogger(NumberLoginViewModel::class.java).logException(e)
        }
    }



    /**
     * Sends a UTF-8 JSON body to checkUserExists. For example, mobile "9876543210" becomes
     * {"mobile":"9876543210"}.
     */
    fun sendMobileNumber(mobile:String) {
        try{
            val jsonPass = JSONObject().apply {
                put("mobile", mobile)
            }
            repository.checkUserExists(jsonPass.toString().toRequestBody("application/json; charset=utf-8".toMediaType()),
                NumberLoginEventListener(this, 2))
        }catch (e:Exception) {
            ExceptionLogger.getLogger(NumberLoginViewModel::class.java).logException(e)
        }
    }

    /**
     * Builds JSON from user.phNumber, the given idToken and a fixed "+91" country code. The
     * JSONObject itself goes to loginSocial, which reports the result to the supplied
     * eventListener rather than to this view model's LiveData.
     */
    fun submitLoginWithIdToken(user: ServerUser, eventListener: SybenorEventListener, idToken:String) {
        try{
            val json = JSONObject().apply {
                put("mobile", user.phNumber)
                put("idToken", idToken)
                put("countryCode", "+91")
            }
            json.toString().toRequestBody("application/json; charset=utf-8".toMediaType())
            repository.loginSocial(json, eventListener)
        }catch (e:Exception) {
            ExceptionLogger.getLogger(NumberLoginViewModel::class.java).logException(e)
        }
    }

    companion object {
        /**
         * Takes the view model as a parameter because it lives in the companion. It posts
         * ["SHOW_SCREEN", params], where params is the JSON text {"SCREEN_NAME":"LOGIN_POPUP"},
         * and sends the same event to Analytics. LiveData.setValue must run on the main thread.
         */
        fun logShowScreen(viewModel:NumberLoginViewModel) {
                try{
                    val params = JSONObject().apply {
                        put("SCREEN_NAME", "LOGIN_POPUP")
                    }.toString()

                    viewModel.screenEventsLiveData.value = listOf("SHOW_SCREEN", params)
                    Analytics.trackEvent("SHOW_SCREEN", "LOGIN_POPUP")
                }catch (e:Exception) {
                    ExceptionLogger.getLogger(NumberLoginViewModel::class.java).logException(e)
            }
        }
    }
}
