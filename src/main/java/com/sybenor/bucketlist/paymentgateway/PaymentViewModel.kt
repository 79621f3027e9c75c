/*
 * Keeps the observable state of a checkout and runs its two server calls. generateToken posts the
 * amount and address to createOrder, and on success stores the reply and sets tokenReady.
 * orderSuccess then sends the stored order id with the gateway's PaymentData to verifyPayment, and
 * posts either the returned error code or a completion flag. OrderFailureRequest and
 * UpdateOrderRequest write into the same loading, tokenReady and updateErrorCode fields, so all of
 * them share one loading indicator. Each call sets loading true when it is configured, and every
 * callback path sets it back to false.
 */
package com.sybenor.bucketlist.paymentgateway

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.razorpay.PaymentData
import com.sybenor.bucketlist.base.Repository
import com.sybenor.bucketlist.base.apiManager.ApiRepository
import com.sybenor.bucketlist.base.extension.execute
import com.sybenor.bucketlist.models.server.CreateOrderResponse
import com.sybenor.bucketlist.models.server.PaymentVerificationResponse
import com.sybenor.bucketlist.utils.ExceptionLogger
import common.network.request.errors.handleError
import common.network.request.errors.handleException
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

class PaymentViewModel(application: Application) : AndroidViewModel(application) {
    private val repository = Repository.getInstance(application)

    var paymentData: PaymentData? = null
    /**
     * Set by generateToken's success callback; orderSuccess reads its order id from here, so
     * generateToken must succeed before orderSuccess runs.
     */
    var createOrderResponse: CreateOrderResponse? = null

    init {
        repository.currentUser
        repository.isLoggedIn
    }

    /**
     * tokenReady turns true only when order creation succeeds; it is set false when a verification
     * or order-update reply carries no error code.
     */
    val tokenReady = MutableLiveData<Boolean>()
    val loading = MutableLiveData<Boolean>()
    val tokenErrorCode = MutableLiveData<Int>()
    val orderErrorCode = MutableLiveData<Int>()
    val updateErrorCode = MutableLiveData<Int>()
    val orderCompleted = MutableLiveData<Boolean>()
    val messages = MutableLiveData<List<String>>()

    val tokenReadyData: LiveData<Boolean>
        get() = tokenReady
    val loadingData: LiveData<Boolean>
        get() = loading
    val orderErrorData: LiveData<Int>
        get() = orderErrorCode

    val updateErrorData: LiveData<Int>
        get() = updateErrorCode

    val orderCompletedData: LiveData<Boolean>
        get() = orderCompleted

    // Value posted to orderCompleted once payment verification ends
    var orderCompletedValue = true

    fun generateToken(
        amount: String,
        addressId: String,
    ) {
        try {
            val jsonObject = JSONObject()
            with(jsonObject) {
                put("amount",amount)
                put("address_id",addressId)
            }

            // The JSON is sent as the raw request body, e.g. {"amount":"500","address_id":"7"} for
            // amount 500 and address 7.
            val body = jsonObject.toString().toRequestBody("application/json; charset=utf-8".toMediaType())

            // The block configures the request wrapper: the call it makes and the two callbacks
            // that handle the reply.
            execute<CreateOrderResponse>(this) {

                request = ApiRepository.apiService.createOrder(body)

                loading.value = true

                successCallback = { response : CreateOrderResponse ->
                    try {
                        createOrderResponse = response
                        tokenReady.value = true
                        loading.value = false
                    } catch (e : Exception) {
                        loading.value = false
                        handleException(e)
                    }
                }
                // A failed call turns loading off and leaves tokenReady unset.
                errorCallback = { error: Throwable ->
                    loading.value = false
                    handleError(error)
                }
            }

        } catch (e : Exception) {
            // Only failures while building the body or configuring the call reach here; they are
            // logged and not posted to any LiveData.
            ExceptionLogger.forClass(PaymentViewModel::class.java).logException(e)
        }
    }

    fun orderSuccess(paymentData: PaymentData) {
        try {
            val jsonObject = JSONObject()
            with(jsonObject) {
                // order_id is the server's id from createOrder, while the razorpay_* fields echo
                // what the checkout returned.
                put("order_id", createOrderResponse?.createOrder?.orderId.toString())
                put("razorpay_order_id", paymentData.orderId)
                put("razorpay_signature", paymentData.signature)
                put("razorpay_payment_id", paymentData.paymentId)
            }

            val body = jsonObject.toString().toRequestBody("application/json; charset=utf-8".toMediaType())

            execute<PaymentVerificationResponse>(this) {

                request = ApiRepository.apiService.verifyPayment(body)

                loading.value = true

                successCallback = { response : PaymentVerificationResponse ->
                    try {
                        loading.value = false
                        // A non-null error code goes to orderErrorCode and leaves orderCompleted
                        // untouched. A null code throws, so the catch marks tokenReady false,
                        // hands off to handleException and posts orderCompletedValue.
                        orderErrorCode.value = response.error.errCode ?: throw NullPointerException()
                    } catch (e : Exception) {
                        tokenReady.value = false
                        handleException(e)
                        orderCompleted.value = orderCompletedValue
                    }
                }
                // A failed call also posts orderCompletedValue, so observers of orderCompletedData
                // see verification end on both failure paths.
                errorCallback = { error: Throwable ->
                    loading.value = false
                    orderCompleted.value = orderCompletedValue
                    handleError(error)
                }
            }

        } catch (e : Exception) {
            ExceptionLogger.forClass(PaymentViewModel::class.java).logException(e)
        }
    }
}
