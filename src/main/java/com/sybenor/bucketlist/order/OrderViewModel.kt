/*
 * Fetches the user's orders one request at a time and publishes the outcome through LiveData.
 * getUserOrderList raises the loading flag and sends the start and limit values. On success it
 * lowers the flag and either reports an empty result or appends the page to orderList and emits a
 * copy of that page. On error it lowers the flag and logs. firstPage is kept across calls, so only
 * the first successful response can set the empty flag.
 */
package com.sybenor.bucketlist.order

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.internal.firebase_auth.AppHelpers
import com.sybenor.bucketlist.base.apiManager.ApiRepository
import com.sybenor.bucketlist.base.extension.network.apiRx
import com.sybenor.bucketlist.models.server.OrderDetailResponse
import com.sybenor.bucketlist.models.server.OrdersResponse
import com.sybenor.bucketlist.utils.Analytics
import com.sybenor.bucketlist.utils.ExceptionLogger

class OrderViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Holds every non-empty page received so far, while orders carries only the page from the
     * latest response.
     */
    val orderList = arrayListOf<OrderDetailResponse>()
    private val loading = MutableLiveData<Boolean>()
    private val empty = MutableLiveData<Boolean>()
    private val orders = MutableLiveData<ArrayList<OrderDetailResponse>>()
    /**
     * These public aliases point to the same objects as the private fields, so callers can also
     * set their values.
     */
    val emptyObservable: MutableLiveData<Boolean> = empty
    val loadingObservable: MutableLiveData<Boolean> = loading
    val ordersObservable: MutableLiveData<ArrayList<OrderDetailResponse>> = orders
    var firstPage = true

    fun getUserOrderList(start : Int , limit : Int) {

        try {

            val args = hashMapOf<String, Any>()
            args["st"] = start
            args["lt"] = limit

            loading.value = true
            apiRx<OrdersResponse> {
                single = ApiRepository.instance.getOrders(args)
                onSuccess = { ordersResponse: OrdersResponse ->
                    try {
                        loading.value = false
                        // The first response decides between the empty state and data. Later
                        // responses are appended and emitted even when they hold no items.
                        if( firstPage ) {

                            if (ordersResponse.data.isEmpty()) {
                                empty.value = true
                            } else {
                                orderList.addAll(ordersResponse.data)
                                // A new ArrayList is emitted, so observers get their own copy of
                                // this page rather than the response's list.
                                orders.value = ArrayList(ordersResponse.data)
                            }
                            firstPage = false
                        }else {
                            orderList.addAll(ordersResponse.data)
                            orders.value = ArrayList(ordersResponse.data)
                        }
                    }
                    catch(e:Exception) {
                        AppHelpers.logException(this, e)
                    }
                }
                onError = {
                    loading.value = false
                    AppHelpers.logError(this, it)
                }
            }

        }
        catch (e : Exception) {
            ExceptionLogger.getLogger(OrderViewModel::class.java).log(e)
        }

    }

    /**
     * Any other trigger is ignored, and value is sent as its string form.
     */
    fun logClick(trigger: String, value: Any) {
        if (trigger == "CLICK_ORDER")
            Analytics.trackEvent("CLICK_ORDER", "ALL_ORDERS", value.toString())

    }


}
