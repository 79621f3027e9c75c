/*
 * Loads FAQs and order details by passing request objects to requestInViewModel, and those objects
 * write their results back into this model's fields and LiveData. In the code shown, only
 * loadOrderDetails leads to order, products and orderDetailsLiveData being filled, and only
 * loadFaq leads to summary being filled.
 */
package com.sybenor.bucketlist.orderProcess

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.sybenor.bucketlist.base.Repository
import com.sybenor.bucketlist.base.extension.network.requestInViewModel
import com.sybenor.bucketlist.models.server.OrderDR
import com.sybenor.bucketlist.models.server.Product
import com.sybenor.bucketlist.utils.ExceptionLogger
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

class OrderViewModel(application: Application) : AndroidViewModel(application) {
    private val repository = Repository.getInstance(application)
    var user = repository.currentUser
    var loadingLiveData = MutableLiveData<Boolean>()
    var order: OrderDR? = null
    var orderDetailsLiveData = MutableLiveData<OrderDR>()
    /**
     * orderDetailsAlias and loadingState point at the objects held when the model was built, so
     * reassigning those var properties later would leave the aliases on the old instances.
     */
    var orderDetailsAlias = orderDetailsLiveData
    var products = ArrayList<Product>()
    val summary = MutableLiveData<Any?>()
    val loadingState = loadingLiveData
    var faqLiveData = MutableLiveData<List<String>>()

    fun loadFaq(){
        // Exceptions thrown while starting the request are logged and not rethrown.
        try {
            requestInViewModel(this, GetFaqRequest(this))
        }catch (e: Exception){
            ExceptionLogger.getLogger(OrderViewModel::class.java).log(e)
        }
    }

    fun loadOrderDetails(orderId: String){
        try {
            // The body is a one-key JSON object, so orderId "A17" is sent as {"order_id":"A17"}
            // with a UTF-8 JSON media type.
            val json = JSONObject()
            json.put("order_id", orderId)
            val jsonString = json.toString()
            val requestBody =
                jsonString.toRequestBody("application/json; charset=utf-8".toMediaType())
            // This is set before the request starts. GetOrderDetailsRequest sets it back to false
            // on success and on error.
            loadingLiveData.value = true
            requestInViewModel(this, GetOrderDetailsRequest(requestBody, this))
        }catch (e: Exception){
            ExceptionLogger.getLogger(OrderViewModel::class.java).log(e)
        }
    }

}
