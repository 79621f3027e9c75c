/*
 * Fetches one order's details from the API and publishes them. getOrderDetails posts a JSON body
 * with the order id and toggles loading around the call. On success it stores the response in
 * order and products before emitting it on orders. Fragments observe orders and read order inside
 * the observer, relying on that ordering.
 */
package com.sybenor.bucketlist.paymentgateway

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.sybenor.bucketlist.base.Repository
import com.sybenor.bucketlist.base.apiManager.ApiRepository
import com.sybenor.bucketlist.base.extension.executeRequest
import com.sybenor.bucketlist.models.server.OrderDR
import com.sybenor.bucketlist.models.server.Product
import com.sybenor.bucketlist.utils.ExceptionLogger
import common.network.request.errors.handleError
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

class OrderViewModel(application: Application) : AndroidViewModel(application) {

    var order: OrderDR? = null

    private val repository = Repository.getInstance(application)
    private val orderLiveData = MutableLiveData<OrderDR>()
    private val loadingLiveData = MutableLiveData<Boolean>()
    var orders: LiveData<OrderDR> = orderLiveData
    val loading: LiveData<Boolean> = loadingLiveData

    var products = ArrayList<Product>()

    /**
     * Serializes the object with toString and tags it as UTF-8 JSON; for example, an order id of
     * A12 becomes the body {"order_id":"A12"}.
     */
    fun generateRequestBody(jsonObject: JSONObject): RequestBody {
        val JSON = "application/json; charset=utf-8".toMediaType()
        return jsonObject.toString().toRequestBody(JSON)
    }

    init {
        repository.getCurrentUser()
    }

    fun getOrderDetails(orderId: String) {
        try {

            val reqObj = JSONObject()

            reqObj.put("order_id", orderId)

            val reqBody = generateRequestBody(reqObj)

            // This uses setValue, so getOrderDetails must be called on the main thread; the flag
            // stays true until one of the callbacks below clears it.
            loadingLiveData.value = true
            executeRequest<OrderDR>(this, appRequest@ {
                val call = ApiRepository.getInstance().getOrderDetails(reqBody)
                this.request = call
                // Both fields are updated before orderLiveData emits, so observers reading
                // order or products see the same order.
                setSuccessCallback { orderDR: OrderDR ->
                    products = ArrayList(orderDR.ordersList)
                    order = orderDR
                    // Loading is cleared before orderLiveData emits, so an observer of orders
                    // never sees loading still true for this response.
                    loadingLiveData.value = false
                    orderLiveData.value = orderDR
                }
                setErrorCallback { error: Throwable ->
                    loadingLiveData.value = false
                    this.handleError(error)
                }
            })
        } catch (ex: Exception) {
            ExceptionLogger.getLogger(OrderViewModel::class.java).logException(ex)
        }
    }

}
