/*
 * Replaces productResults with a copy of the response's product list. A null list throws, and the
 * exception is caught and printed, so productResults keeps its old value.
 */
package com.sybenor.bucketlist.search

import com.sybenor.bucketlist.newShop.ShopProductResponse
import java.util.ArrayList

class FilterSearchProductSuccess(private val viewModel: SearchViewModel) : (ShopProductResponse) -> Unit {

    override fun invoke(response: ShopProductResponse) {
        try {
            viewModel.productResults.postValue(ArrayList(response.data.productList!!))
        } catch (err: Exception) {
            err.printStackTrace()
        }
    }

}
