/*
 * Fills a request wrapper for the brand view count call with the prepared JSON body, sending
 * success to UpdateBrandViewCountSuccess and failure to UpdateBrandViewCountError.
 */
package com.sybenor.bucketlist.tagsInnerPage

import com.sybenor.bucketlist.base.apiManager.ApiRepository
import com.sybenor.bucketlist.base.extension.network.RequestWrapper
import com.sybenor.bucketlist.models.server.Error
import okhttp3.RequestBody

internal class UpdateBrandViewCountRequest(private val body: RequestBody) : (Any?) -> Unit {
    override fun invoke(param: Any?) {
        val wrapper: RequestWrapper<Error> = param as RequestWrapper<Error>
        wrapper.single = ApiRepository.apiService.updateBrandViewCount(body)
        wrapper.onSuccess = UpdateBrandViewCountSuccess
        wrapper.onError = UpdateBrandViewCountError(wrapper)
    }
}
