/*
 * Sends an entered email to the repository's user-existence check and records analytics for the
 * email screen. sendEmail wraps the address in a JSON body and passes it to the shared Repository
 * with a ViewModelEventListener tagged 1. logEvent publishes a two-item list to eventLiveData and
 * also calls Analytics.trackEvent. The status results are exposed to the fragment through
 * statusLiveDataView.
 */
package com.sybenor.bucketlist.login.EmailLogin

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.internal.firebase_auth.AppHelpers
import com.sybenor.bucketlist.base.Repository
import com.sybenor.bucketlist.utils.Analytics
import com.sybenor.bucketlist.utils.ExceptionLogger
import listeners.ViewModelEventListener
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

class EnterEmailViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Repository instance obtained from the application, not created per view model.
     */
    private val repository: Repository = Repository.getInstance(application)

    //live data for the status codes of the repository calls, observed by the fragment
    val statusLiveData = MutableLiveData<Int>()

    //live data that is to broadcast the events(analytical)
    val eventLiveData = MutableLiveData<List<String>>()

    /**
     * Same object as statusLiveData under a second name, so a value posted to one is seen through
     * the other.
     */
    val statusLiveDataView = statusLiveData

    fun sendEmail(email: String) {
        try {
            val jsonObject = JSONObject()
            jsonObject.put("email", email)
            val requestBody = jsonObject.toString().toRequestBody("application/json; charset=utf-8".toMediaType())
            repository.checkUserExists(requestBody, ViewModelEventListener(this, 1))
        } catch (e: Exception) {
            ExceptionLogger.getLogger(EnterEmailViewModel::class.java).logError(e)
        }
    }

    /**
     * Only SHOW_SCREEN and CLICK_LOGIN produce output; any other event, including null, does
     * nothing.
     */
    fun logEvent(event: String?, value: Any?) {
        if (event == SHOW_SCREEN) {
            // Assigning value directly requires the main thread, which holds when this is called
            // from fragment callbacks.
            eventLiveData.value =
                mutableListOf(
                    CLICK_VARIANT,
                    AppHelpers.jsonOf(SCREEN_NAME, VARIANT_ENTER_EMAIL).toString()
                )
            Analytics.trackEvent(SHOW_SCREEN, VARIANT_ENTER_EMAIL)
        } else if (event == CLICK_LOGIN) {
            // The list holds the event name followed by the string form of
            // AppHelpers.jsonOf(SCREEN_NAME, VARIANT_ENTER_EMAIL).
            eventLiveData.value =
                mutableListOf(
                    CLICK_LOGIN,
                    AppHelpers.jsonOf(SCREEN_NAME, VARIANT_ENTER_EMAIL).toString()
                )
            Analytics.trackEvent(CLICK_LOGIN, VARIANT_ENTER_EMAIL)
        }
    }

    companion object {
        const val CLICK_VARIANT = "CLICK_VARIANT"
        const val VARIANT_ENTER_EMAIL = "ENTER_EMAIL"
        const val CLICK_LOGIN = "CLICK_LOGIN"
        const val SHOW_SCREEN = "SHOW_SCREEN"
        const val SCREEN_NAME = "SCREEN_NAME"
    }
}
