/*
 * Keeps order tracking state and starts its server calls. Tracking details are requested here,
 * with a loading flag set before the call and cleared after it. Cancel reasons, cancellation and
 * FAQs are handed to the request classes of this package, which write into the public holders.
 * Loaded details are also cached in a field so that trackEvent can attach the order ID, which is
 * null for events sent before a load.
 */
package com.sybenor.bucketlist.order

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.internal.firebase_auth.AppHelpers
import com.sybenor.bucketlist.base.Repository
import com.sybenor.bucketlist.base.apiManager.ApiRepository
import com.sybenor.bucketlist.base.extension.network.apiRx
import com.sybenor.bucketlist.base.extension.network.requestInViewModel
import com.sybenor.bucketlist.models.server.CancelOrderResponse
import com.sybenor.bucketlist.models.server.CancelReason
import com.sybenor.bucketlist.models.server.TrackingDetails
import com.sybenor.bucketlist.models.server.TrackingDetailsResponse
import com.sybenor.bucketlist.utils.Analytics
import com.sybenor.bucketlist.utils.ExceptionLogger
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * Holds order tracking state for the screen. Each mutable holder is exposed through a read-only
 * LiveData below, so observers cannot post values; the holders that the request classes of this
 * package set are public as well.
 */
class OrderTrackViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Nullable, so every user-ID lookup below uses safe calls and yields null when there is no
     * repository or no current user.
     */
    private val repository: Repository? = Repository.getInstance(application)
    /**
     * Written on each successful load and read by trackEvent. It keeps its last value when a later
     * response has no data.
     */
    var trackingDetails: TrackingDetails? = null
    private val trackingDetailsLiveData = MutableLiveData<TrackingDetails>()
    val cancelOrderLiveData = MutableLiveData<CancelOrderResponse>()
    private val loadingLiveData = MutableLiveData<Boolean>()
    val cancelReasonsLiveData = MutableLiveData<List<CancelReason>>()
    private val analyticsEventLiveData = MutableLiveData<List<String>>()
    /**
     * Public because the FAQ request class in this package sets it directly.
     */
    val dataLiveData = MutableLiveData<Any?>()

    val trackingDetailsObservable: LiveData<TrackingDetails> = trackingDetailsLiveData
    val loadingObservable: LiveData<Boolean> = loadingLiveData
    val dataObservable: LiveData<Any?> = dataLiveData
    val cancelReasonsObservable: LiveData<List<CancelReason>> = cancelReasonsLiveData
    val cancelOrderObservable: LiveData<CancelOrderResponse> = cancelOrderLiveData
    val analyticsEventObservable: LiveData<List<String>> = analyticsEventLiveData

    /**
     * Posts the loading flag, requests tracking details for the order and, on success, caches and
     * publishes them. The flag is cleared on success, on error and when setting up the request
     * throws.
     */
    fun getOrderTrackDetailsInfo(orderId: String) {
        try {
            val jsonBody = JSONObject()
            jsonBody.put("order_id", orderId)
            // For orderId A1 the body is {"order_id":"A1"}, sent as UTF-8 JSON.
            val reqBody = jsonBody.toString().toRequestBody("application/json; charset=utf-8".toMediaType())
            loadingLiveData.value = true
            apiRx<TrackingDetailsResponse>(this) {
                single = ApiRepository.getOrderTrackingDetails(reqBody)
                onSuccess = {
                    loadingLiveData.value = false
                    try {
                        // A null response or missing data leaves the cached field and the holder
                        // unchanged, though loading has already been cleared.
                        it?.data?.also { details ->
                            trackingDetails = details
                            trackingDetailsLiveData.value = details
                        }
                    } catch (e: Exception) {
                        AppHelpers.logException(this, e)
                    }
                }
                onError = {
                    loadingLiveData.value = false
                    AppHelpers.logError(this, it)
                }
            }
        } catch (e: java.lang.Exception) {
            // Covers a throw while building the body or starting the request, so the loading flag
            // does not stay set.
            loadingLiveData.value = false
            ExceptionLogger.getInstance(OrderTrackViewModel::class.java).logException(e)
        }
    }

    /** Loads the reasons a user can pick when cancelling. */
    fun getCancelReason() {
        requestInViewModel(this, CancelReasonApiCall(this))
    }

    /** Asks the server to cancel the order for the picked reason and the user's words. */
    fun cancelOrder(reasonId: String, orderId: String, description: String) {
        // For reason R2, order A1 and description late, this builds a JSON object with order_id
        // A1, reason_id R2 and description late.
        val body = JSONObject()
        body.put("order_id", orderId)
        body.put("reason_id", reasonId)
        body.put("description", description)
        requestInViewModel(this, CancelOrderApiCall(body.toString().toRequestBody("application/json; charset=utf-8".toMediaType()), this))
    }

    fun getFaq() {
        requestInViewModel(this, FaqApiCall(this))
    }

    /**
     * Sends an analytics event for a known action, and any other action, including null, does
     * nothing. Two of the actions also post a two-item list for observers: an event name and JSON
     * text.
     */
    fun trackEvent(action: String?, data: Any?) {
        when (action) {
            "CLICK_CANCLE_ORDER" -> Analytics.trackEvent(
                "CLICK_CANCLE_ORDER",
                "ORDER_TRACK",
                trackingDetails?.orderID,
                repository?.getCurrentUser()?.userId)
            "CLICK_KEEP" -> Analytics.trackEvent(
                "CLICK_KEEP",
                "ORDER_TRACK",
                trackingDetails?.orderID,
                repository?.getCurrentUser()?.userId)
            "CLICK_VIEW_ORDER_DETAIL" -> {
                // The JSON text holds the screen name, the cached order ID and the current user
                // ID.
                analyticsEventLiveData.value =
                    listOf("CLICK_VIEW_ORDER_DETAIL", AppHelpers.jsonOf(
                        "SCREEN_NAME",
                        "ORDER_TRACK"
                    )
                        .apply {
                            put("ORDER_ID", trackingDetails?.orderID)
                            put("USER_ID", repository?.getCurrentUser()?.userId)
                        }.toString())

                Analytics.trackEvent(
                    "CLICK_VIEW_ORDER_DETAIL",
                    "ORDER_SUMMARY",
                    trackingDetails?.orderID,
                    repository?.getCurrentUser()?.userId)
            }
            "CANCEL_ORDER" -> {
                analyticsEventLiveData.value =
                    listOf("CLICK_VIEW_ORDER_DETAIL", AppHelpers.jsonOf(
                        "SCREEN_NAME",
                        "ORDER_TRACK"
                    )
                        .apply {
                            put("ORDER_ID", trackingDetails?.orderID)
                            // A string template turns data into text, so null data gives the text
                            // null and any other object gives its toString.
                            put("ISSUE_ID", "$data")
                            put("USER_ID", repository?.getCurrentUser()?.userId)
                        }.toString())

                // Unlike the other branches, this call passes the issue text as an extra argument
                // between the order ID and the user ID.
                Analytics.trackEvent(
                    "CLICK_VIEW_ORDER_DETAIL",
                    "ORDER_TRACK",
                    trackingDetails?.orderID,
                    "$data",
                    repository?.getCurrentUser()?.userId)
            }
        }
    }
}
