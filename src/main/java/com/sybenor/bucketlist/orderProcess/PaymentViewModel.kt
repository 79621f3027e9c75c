/*
 * Runs the checkout screen's order and payment steps and reports their outcome through LiveData.
 * placeOrder posts the chosen address and payment mode; when the error code is zero it stores the
 * order id and token. For "razorpay" it then chains a second request that creates a payment order,
 * fills in the user's email and phone, and signals success; any other mode signals success at
 * once. onTransactionComplete sends the payment result Bundle to the order update endpoint and
 * publishes the returned code. logEvent sends each funnel event both to eventQueue and to
 * Analytics, stamped with the orderId from placeOrder, so it is empty until an order succeeds.
 */
package com.sybenor.bucketlist.orderProcess

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.internal.firebase_auth.AppHelpers
import com.sybenor.bucketlist.base.Repository
import com.sybenor.bucketlist.base.apiManager.ApiRepository
import com.sybenor.bucketlist.base.extension.network.requestInViewModel
import com.sybenor.bucketlist.models.server.Error
import com.sybenor.bucketlist.models.server.PlaceOrderResponse
import com.sybenor.bucketlist.models.server.RazorPayOrder
import com.sybenor.bucketlist.models.server.RazorPayOrderRequest
import com.sybenor.bucketlist.models.server.RazorPayOrderResponse
import com.sybenor.bucketlist.models.server.ServerUser
import com.sybenor.bucketlist.utils.Analytics
import com.sybenor.bucketlist.utils.ExceptionLogger
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

class PaymentViewModel(application: Application): AndroidViewModel(application) {
    var firstRun:Boolean = true
    val repository: Repository = Repository.getInstance(application)
    /**
     * Read once at construction, so later user changes are not seen here, while logEvent reads the
     * repository again on each call.
     */
    var serverUser: ServerUser? = repository.getCurrentUser()

    private val paymentSuccess = MutableLiveData<Boolean>()
    private val paymentFailure = MutableLiveData<Boolean>()
    private val loading = MutableLiveData<Boolean>()
    private val paymentErrorCode = MutableLiveData<Int>()
    private val updateErrorCode = MutableLiveData<Int>()
    private val paymentModesLoaded = MutableLiveData<Boolean>()
    var razorPayOrder: RazorPayOrder? = null
    /**
     * Both stay empty strings until placeOrder gets a zero error code.
     */
    var orderToken: String = ""
    var orderId: String = ""
    /**
     * Each value is a two-item list: the event name, then its details as a JSON string.
     */
    val eventQueue = MutableLiveData<List<String>>()

    /**
     * These expose the same LiveData objects as the private holders, so an observer of a view sees
     * every value set on its holder.
     */
    val paymentSuccessView = paymentSuccess
    val paymentFailureView = paymentFailure
    val loadingView = loading
    val errorCodeView = paymentErrorCode
    val updateErrorCodeView: MutableLiveData<Int> = updateErrorCode
    val modesLoadedView: MutableLiveData<Boolean> = paymentModesLoaded

    init {
        repository.isLoggedIn
    }

    /**
     * With a null userAddressId, JSONObject.put removes the key, so the body is sent without
     * address_id rather than with a null.
     */
    fun placeOrder(userAddressId: String?, paymentMode: String){
        val bodyMap = JSONObject()
        try {
            bodyMap.put("address_id", userAddressId)
            bodyMap.put("payment_mode", paymentMode)
            val body: RequestBody =
                bodyMap.toString().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
            requestInViewModel<PlaceOrderResponse>(this){
                single = ApiRepository.apiService.placeOrder(body)
                // loading is set while the request is being configured, before any callback can
                // run.
                loading.value = true
                onSuccess = {
                    try {
                        // Only errorCode 0 counts as an order created; any other value is reported
                        // as a payment failure.
                        if (it.errorCode==0){
                            orderId = it.result.orderId
                            orderToken = it.result.orderToken
                            // The match is exact, so "Razorpay" or "RAZORPAY" takes the else
                            // branch and succeeds without a payment order.
                            when (paymentMode) {
                                "razorpay" -> {
                                    requestInViewModel<RazorPayOrderResponse>(this@PaymentViewModel){
                                        // Here it still refers to the place-order response from
                                        // the outer callback.
                                        single = ApiRepository.apiService.createRazorPayOrder(RazorPayOrderRequest(it.result.orderId))
                                        // The user label separates the user's fields from the
                                        // razorPayOrder receiver; email and phone are copied only
                                        // when both objects are non-null.
                                        onSuccess = {
                                            razorPayOrder = it.razorPayOrder
                                            serverUser?.apply user@{
                                                razorPayOrder?.apply {
                                                    email = this@user.email
                                                    phoneNumber = this@user.phNumber
                                                }
                                            }
                                            paymentSuccess.value = true
                                        }
                                        onError = {
                                            paymentFailure.value = true
                                        }
                                    }
                                }
                                else -> paymentSuccess.value = true
                            }
                        }else{
                            paymentFailure.value = true
                        }
                        loading.value = false
                    }catch (e: Exception){
                        loading.value = false
                        AppHelpers.logException(this, e)
                    }
                }
                // A transport or server error clears loading and reports failure, so observers can
                // leave the waiting state.
                onError = {
                    loading.value = false
                    paymentFailure.value = true
                    AppHelpers.logError(this, it)
                }
            }
        }catch (e: Exception){
            ExceptionLogger
                .forClass(PaymentViewModel::class.java)
                .log(e)
        }
    }
    fun onTransactionComplete(responseBundle: Bundle){
        responseBundle.getString("txStatus")
        val bodyMap = JSONObject()
        // Keys are read in camelCase and sent under the same names, except orderId, which the
        // server receives as order_id; a missing Bundle key yields null, and put then drops that
        // key from the body.
        bodyMap.put("paymentMode",responseBundle.getString("paymentMode"))
        bodyMap.put("order_id",responseBundle.getString("orderId"))
        bodyMap.put("txTime",responseBundle.getString("txTime"))
        bodyMap.put("referenceId",responseBundle.getString("referenceId"))
        bodyMap.put("type",responseBundle.getString("type"))
        bodyMap.put("txMsg",responseBundle.getString("txMsg"))
        bodyMap.put("signature",responseBundle.getString("signature"))
        bodyMap.put("orderAmount",responseBundle.getString("orderAmount"))
        bodyMap.put("txStatus",responseBundle.getString("txStatus"))
        val body: RequestBody =
            bodyMap.toString().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
        // The update reply is parsed as Error and only its errCode is used.
        requestInViewModel<Error>(this){
            single = ApiRepository.apiService.updateOrder(body)
            loading.value = true
            onSuccess = {
                try {
                    loading.value = false
                    // A null errCode makes !! throw, so the catch publishes paymentSuccess false
                    // instead of an update code.
                    updateErrorCode.value = it.errCode!!
                }catch (e: Exception){
                    paymentSuccess.value = false
                    AppHelpers.logException(this, e)
                }
            }
            // A failed update only clears loading; updateErrorCode keeps its previous value.
            onError = {
                loading.value = false
                AppHelpers.logError(this, it)
            }
        }
    }
    /**
     * Unknown event names are ignored. Every handled branch asserts getCurrentUser() with !! for
     * the Analytics call, so each one needs a logged-in user, although the JSON copy only leaves
     * out USER_ID when the user is null.
     */
    fun logEvent(event: String, extras: Any?){
        when (event){
            "PAYMENT_START" -> {
                val info = AppHelpers.jsonOf("SCREEN_NAME","ADDRESS_SELECTION")
                info.put("ORDER_ID", orderId)
                info.put("USER_ID", repository?.getCurrentUser()?.userId)
                eventQueue.value = listOf("PAYMENT_START", info.toString())
                Analytics.trackEvent(
                    "PAYMENT_START",
                    "ADDRESS_SELECTION",
                    orderId,
                    repository.getCurrentUser()!!.userId
                    )
            }
            // Clicks on the online payment and COD options are logged as a payment mode click too
            "CLICK_ONLINE_PAYMENT", "CLICK_COD", "CLICK_PAYMENT_MOD" -> {
                val info = AppHelpers.jsonOf("SCREEN_NAME","PAYMENT_MOD_SELECTION")
                info.put("ORDER_ID", orderId)
                info.put("USER_ID", repository?.getCurrentUser()?.userId)
                // extras.toString() on a null extras gives the text "null", so PAYMENTMODE is
                // never left out.
                info.put("PAYMENTMODE", extras.toString())
                // All three click names are queued and tracked under the single name
                // CLICK_PAYMENT_MOD.
                eventQueue.value = listOf("CLICK_PAYMENT_MOD", info.toString())
                Analytics.trackEvent(
                    "CLICK_PAYMENT_MOD",
                    "PAYMENT_MOD_SELECTION",
                    orderId,
                    repository.getCurrentUser()!!.userId,
                    extras.toString()
                    )
            }
            "CLICK_PROCCED" -> {
                // Same details as the payment-mode click, but the event keeps its own
                // CLICK_PROCCED name.
                val info = AppHelpers.jsonOf("SCREEN_NAME","PAYMENT_MOD_SELECTION")
                info.put("ORDER_ID", orderId)
                info.put("USER_ID", repository?.getCurrentUser()?.userId)
                info.put("PAYMENTMODE", extras.toString())
                eventQueue.value = listOf("CLICK_PROCCED", info.toString())
                Analytics.trackEvent(
                    "CLICK_PROCCED",
                    "PAYMENT_MOD_SELECTION",
                    orderId,
                    repository.getCurrentUser()!!.userId,
                    extras.toString()
                    )
            }
            "PAYMENT_PROCESSING" -> {
                // Starts from an empty JSONObject, so this event carries no SCREEN_NAME in the
                // queue, though Analytics still receives ADDRESS_SELECTION.
                val info = JSONObject()
                info.put("ORDER_ID", orderId)
                info.put("USER_ID", repository?.getCurrentUser()?.userId)
                eventQueue.value = listOf("PAYMENT_PROCESSING", info.toString())
                Analytics.trackEvent(
                    "PAYMENT_PROCESSING",
                    "ADDRESS_SELECTION",
                    orderId,
                    repository.getCurrentUser()!!.userId
                    )
            }
            "PAYMENT_SUCCESS" -> {
                val info = JSONObject()
                info.put("ORDER_ID", orderId)
                info.put("USER_ID", repository?.getCurrentUser()?.userId)
                eventQueue.value = listOf("PAYMENT_SUCCESS", info.toString())
                // Unlike the earlier branches, no screen name is passed to Analytics here, only
                // the event, the order id and the user id.
                Analytics.trackEvent(
                    "PAYMENT_SUCCESS",
                    orderId,
                    repository.getCurrentUser()!!.userId
                    )
            }
            "PAYMENT_FAILURE" -> {
                val info = JSONObject()
                info.put("ORDER_ID", orderId)
                info.put("USER_ID", repository?.getCurrentUser()?.userId)
                // The failure event has the same shape as the success event: order id and user id
                // with no screen name.
                eventQueue.value = listOf("PAYMENT_FAILURE", info.toString())
                Analytics.trackEvent(
                    "PAYMENT_FAILURE",
                    orderId,
                    repository.getCurrentUser()!!.userId
                    )
            }
        }
    }

}
