/*
 * Fills a request wrapper for the follow call with the given body; success goes to
 * FollowBrandSuccess, which keeps nothing, and failure goes to FollowBrandError, which only logs.
 */
package com.sybenor.bucketlist.tagsInnerPage

import com.sybenor.bucketlist.base.apiManager.ApiRepository
import com.sybenor.bucketlist.base.extension.network.RequestWrapper
import com.sybenor.bucketlist.models.server.FollowResponse
import okhttp3.RequestBody

internal class FollowBrandRequest(private val body: RequestBody) : (Any?) -> Unit {
    override fun invoke(param: Any?) {
        val wrapper: RequestWrapper<FollowResponse> = param as RequestWrapper<FollowResponse>
        wrapper.single = ApiRepository.apiService.followBrand(body)
        wrapper.onSuccess = FollowBrandSuccess
        wrapper.onError = FollowBrandError(wrapper)
    }
}
