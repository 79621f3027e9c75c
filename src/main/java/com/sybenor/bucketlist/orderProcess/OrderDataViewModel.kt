/*
 * Holds the state for choosing a payment option: loading, analytics events, a store URL and the
 * option list, each kept as a MutableLiveData that request classes such as GetPaymentOptionRequest
 * write to, plus a read-only LiveData view of it for observers. trackEvent maps a fixed set of
 * event names to a screen name and sends each one both to analyticsLiveData and to Analytics.
 * Plain fields such as cart, storeUrl and the pending values carry data between steps without
 * notifying anyone.
 */
package com.sybenor.bucketlist.orderProcess

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.android.gms.internal.firebase_auth.AppHelpers
import com.sybenor.bucketlist.base.Repository
import com.sybenor.bucketlist.models.server.Cart
import com.sybenor.bucketlist.models.server.PaymentOption
import com.sybenor.bucketlist.models.server.ProductList
import com.sybenor.bucketlist.utils.Analytics

class OrderDataViewModel : ViewModel(){
    val loadingLiveData = MutableLiveData<Boolean>()
    val analyticsLiveData = MutableLiveData<List<String>>()
    val storeUrlEvent = MutableLiveData<String>()
    /**
     * Each State property is the same object as its mutable counterpart, typed as LiveData so
     * readers cannot set it.
     */
    val loadingState: LiveData<Boolean> = loadingLiveData
    val analyticsState: LiveData<List<String>> = analyticsLiveData
    val storeUrlState: LiveData<String> = storeUrlEvent
    val paymentOptionList = MutableLiveData<List<PaymentOption>>()
    val paymentOptionState : LiveData<List<PaymentOption>> = paymentOptionList
    val repository = Repository.getInstance(null)
    /**
     * user is read once when the model is built, while trackEvent reads repository.currentUser
     * again on every call.
     */
    var user = repository.currentUser
    var cart : Cart? = null
    var pendingCode = ""
    var pendingUserId = ""
    var pendingOtp = ""
    var pendingAmount = ""
    var storeUrl = ""
    var submitting = false
    var products = ArrayList<ProductList>()

    // Publishes the event with its JSON payload to analyticsLiveData and reports it to Analytics.
    fun trackEvent(eventName: String, value:Any?)
    {
        // Only these five names are handled and any other name does nothing; value is used only by
        // CLICK_SUBMIT_OTP.
        when(eventName)
        {
            "SHOW_SCREEN" -> {
                val eventData = AppHelpers.jsonOf("SCREEN_NAME", "PAYMENT_MOD_SELECTION")
                eventData.put("USER_ID", repository.currentUser?.userId)
                analyticsLiveData.value = listOf("SHOW_SCREEN", eventData.toString())
                // This branch, like CLICK_PRODUCTS_DROP_DOWN and CLICK_CONTINUE, expects
                // repository.currentUser to be non-null, since the !! dereference throws
                // otherwise; the payload above uses ?. and accepts null.
                Analytics.trackEvent("SHOW_SCREEN","PAYMENT_MOD_SELECTION",
                    repository.currentUser!!.userId)
            }
            "CLICK_PRODUCTS_DROP_DOWN" ->{
                val eventData = AppHelpers.jsonOf("SCREEN_NAME", "PAYMENT_MOD_SELECTION")
                eventData.put("USER_ID", repository.currentUser?.userId)
                analyticsLiveData.value = listOf("CLICK_PRODUCTS_DROP_DOWN", eventData.toString())
                Analytics.trackEvent("CLICK_PRODUCTS_DROP_DOWN","PAYMENT_MOD_SELECTION",
                    repository.currentUser!!.userId)
            }
            "CLICK_EDIT" ->{
                // CLICK_EDIT is the one event sent with no user ID, in both the payload and the
                // Analytics call.
                val eventData = AppHelpers.jsonOf("SCREEN_NAME", "COD_CONFIRMATION")
                analyticsLiveData.value = listOf("CLICK_EDIT", eventData.toString())
                Analytics.trackEvent("CLICK_EDIT","COD_CONFIRMATION")
            }
            "CLICK_CONTINUE" ->{
                val eventData = AppHelpers.jsonOf("SCREEN_NAME", "SUCCESS_PAYMENT")
                eventData.put("USER_ID", repository.currentUser?.userId)
                analyticsLiveData.value = listOf("CLICK_CONTINUE",eventData.toString())
                Analytics.trackEvent("CLICK_CONTINUE","SUCCESS_PAYMENT",
                    repository.currentUser!!.userId)
            }
            "CLICK_SUBMIT_OTP" ->{
                val eventData = AppHelpers.jsonOf("SCREEN_NAME", "COD_CONFIRMATION")
                eventData.put("USER_ID", repository.currentUser?.userId)
                // A null value is written as the text "null", because toString on a null Any?
                // returns that string.
                eventData.put("OH",value.toString())
                analyticsLiveData.value = listOf("CLICK_SUBMIT_OTP",eventData.toString())
                Analytics.trackEvent("CLICK_SUBMIT_OTP","COD_CONFIRMATION",
                    repository.currentUser?.userId,value.toString())
            }
        }
    }
}
