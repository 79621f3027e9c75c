/*
 * Fills a RequestWrapper for saving a UPI id. It sets the API call built from the given body, plus
 * success and error callbacks that reach the view model through this object.
 */
package com.sybenor.bucketlist.profile

import com.sybenor.bucketlist.base.apiManager.ApiRepository
import com.sybenor.bucketlist.base.extension.network.RequestWrapper
import okhttp3.RequestBody

class SaveUpiRequest(val viewModel: SaveUpiIdViewModel, private val body: RequestBody):
    Function1<Any, Unit> {

    override fun invoke(wrapperObj: Any) {

        (wrapperObj as RequestWrapper).apply {
            request = ApiRepository.apiService.saveUpiId(body)
            successCallback = SaveUpiSuccess(this@SaveUpiRequest, this)
            errorCallback = SaveUpiError(this@SaveUpiRequest, this)
        }

    }

}
