/*
 * Sends the email and password to the login endpoint and turns the outcome into repository writes
 * and LiveData posts for EmailLoginFragment. A response with data stores the token and the
 * optional credit flag, then asks the repository for the user summary. A response with errCode 1,
 * or a failed request, posts an error string instead. trackEvent mirrors click and response
 * analytics both to Analytics and to analyticsEvent, which the fragment forwards to its activity.
 * attachListener hands a listener to the repository's navigation tracking.
 */
package com.sybenor.bucketlist.login.EmailLogin

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.sybenor.bucketlist.base.Repository
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.base.apiManager.ApiRepository
import com.sybenor.bucketlist.base.extension.network.apiRx
import com.sybenor.bucketlist.base.extension.network.logRequestThrowable
import com.sybenor.bucketlist.models.server.AuthResponse
import com.sybenor.bucketlist.utils.Analytics
import com.sybenor.bucketlist.utils.ExceptionLogger

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONObject

class EmailLoginViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Shared repository instance for the application, used here for the token, the credit flag,
     * the user summary and navigation tracking.
     */
    val repository = Repository.getInstance(application)
    val loginSuccessSource = MutableLiveData<Void>()
    private val errorMessageSource = MutableLiveData<String>()
    private val analyticsSource = MutableLiveData<List<String>>()

    /**
     * These refer to the same MutableLiveData objects as the sources, not to read-only views of
     * them.
     */
    val loginSuccess = loginSuccessSource
    val loginError = errorMessageSource
    val analyticsEvent = analyticsSource

    fun emailLogin(email: String, password: String?){
        try {
            // apiRx runs the single and calls onSuccess or onError; results are posted with
            // postValue, which may be called off the main thread and delivers the latest value on
            // it.
            apiRx<AuthResponse> {
                single = ApiRepository.apiService.emailLogin(JSONObject().apply {
                    put("email", email)
                    put("password", password)
                }.toString().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull()))
                onSuccess = {
                    if(it.data != null) {
                        it.data?.token.let { token -> repository.saveToken(token) }
                        // The credit flag is saved only when the response carries one; otherwise
                        // saveIsRedeemed is not called.
                        it.data?.creditClaimed?.let { creditClaimed ->
                            repository.saveIsRedeemed(creditClaimed)
                        }
                        // The summary is saved as the signed-in user before success is posted
                        repository.fetchUserSummary(hashMapOf<String, Any?>("userId" to it.data?.userId), listeners.ViewModelEventListener(this@EmailLoginViewModel, 0))
                    }
                    else{
                        // Only errCode 1 reaches the fragment, as its errMsg; any other code posts
                        // nothing.
                        if(it.error?.errCode == 1)
                            errorMessageSource.postValue(it.error!!.errMsg)
                    }
                }
                // A failed request posts "1", the value the fragment answers with the shake
                // animation.
                onError = {
                    errorMessageSource.postValue("1")
                    this.logRequestThrowable(it)
                }
            }
        }
        catch (e : Exception){
            ExceptionLogger.forClass(EmailLoginViewModel::class.java).logException(e)
        }
    }

    /**
     * Keys other than the two handled do nothing; for LOGIN_RESPONSE a null value is recorded as
     * the text "null".
     */
    fun trackEvent(trackKey: String?, value: Any?) {
        when (trackKey) {
            "CLICK_LOGIN" -> {
                val extraInfo = JSONObject().apply {
                    put("SCREEN_NAME", "EMAIL_LOGIN")
                }
                analyticsSource.postValue(listOf("CLICK_LOGIN", extraInfo.toString()))
                Analytics.trackEvent("CLICK_LOGIN", "EMAIL_LOGIN")
            }
            "LOGIN_RESPONSE" -> {
                val extraInfo = JSONObject().apply {
                    put("SCREEN_NAME", "EMAIL_LOGIN")
                    put("LOGIN_RESPONSE", value.toString())
                }
                analyticsSource.postValue(listOf("LOGIN_RESPONSE", extraInfo.toString()))
                Analytics.trackEvent("LOGIN_RESPONSE", "EMAIL_LOGIN", value.toString())
            }
        }
    }

    /**
     * Lets the repository deliver navigation events to the given listener; the fragment calls this
     * after a successful login.
     */
    fun attachListener(fragListener: SybenorEventListener) {
        repository.trackNavigation(fragListener)
    }
}
