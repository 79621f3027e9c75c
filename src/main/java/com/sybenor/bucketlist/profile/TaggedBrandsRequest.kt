/*
 * Fills a RequestWrapper to fetch the user's tagged brands with the given params. It marks the
 * view model as loading and attaches callbacks that reach the view model through this request.
 */
package com.sybenor.bucketlist.profile

import com.sybenor.bucketlist.base.apiManager.ApiRepository
import com.sybenor.bucketlist.base.extension.network.RequestWrapper
import java.util.HashMap

class TaggedBrandsRequest(val viewModel: ProfileViewModel, private val params: HashMap<String, Any>):
    Function1<Any, Unit> {

    override fun invoke(wrapperObj: Any) {

        (wrapperObj as RequestWrapper).apply {
            request = ApiRepository.apiService.getUserTaggedBrands(params)
            // Both the success and error callbacks reset this flag to false.
            viewModel.loadingData.value = true
            successCallback = TaggedBrandsSuccess(this@TaggedBrandsRequest)
            errorCallback = TaggedBrandsError(this@TaggedBrandsRequest,this)
        }

    }


}
