/*
 * Shared view model holding LiveData for cart messages, product ids, messages, products and an
 * added-to-cart flag. The public names are the same MutableLiveData objects as their underscored
 * twins, so a write through either one is seen by observers of both. addProductToCart sends the
 * product only when token is set. A zero errCode posts true to _addedToCart, and request errors
 * are logged.
 */
package com.sybenor.bucketlist

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.sybenor.bucketlist.base.extension.network.logRequestThrowable
import com.sybenor.bucketlist.base.apiManager.ApiRepository
import com.sybenor.bucketlist.base.extension.network.apiRx
import com.sybenor.bucketlist.models.server.Error
import com.sybenor.bucketlist.models.server.Product
import com.sybenor.bucketlist.utils.ExceptionLogger

class CommonViewModel(application: Application) : AndroidViewModel(application) {

    var context = application.applicationContext
    val _cartMessages = MutableLiveData<String?>()
    val cartMessages = _cartMessages
    val _productIds = MutableLiveData<String?>()
    val _messages = MutableLiveData<String>()
    val _products = MutableLiveData<Product>()
    val _addedToCart = MutableLiveData<Boolean>()
    var token: String? = null

    val productIds = _productIds
    val messages = _messages
    val products = _products

    fun addProductToCart(product: Product) {
        try {
            // With a null token nothing is sent and nothing is posted.
            if (token != null) {
                apiRx<Error> {
                    single = ApiRepository.addToCart(product)
                    onSuccess = { response ->
                        response.errCode?.let {
                            if (it == 0) {
                                _addedToCart.postValue(true)
                            }
                        }
                    }
                    onError = {
                        logRequestThrowable(it)
                    }
                }
            }
        } catch (e: Exception) {
            // Exceptions thrown while the request is being set up are logged here instead of
            // reaching the caller.
            ExceptionLogger.forClass(CommonViewModel::class.java).logException(e)
        }
    }

    fun setProductId(productId: String) {
        // postValue works from any thread; if several ids are posted before the main thread runs,
        // observers get only the last.
        _productIds.postValue(productId)
    }
}
