/*
 * Fills a RequestWrapper to fetch the profile of the given user id. It sets loadingData true and
 * attaches callbacks that reset it and reach the view model through this request.
 */
package com.sybenor.bucketlist.profile

import com.sybenor.bucketlist.base.apiManager.ApiRepository
import com.sybenor.bucketlist.base.extension.network.RequestWrapper

class UserProfileRequest(val viewModel: ProfileViewModel, private val userId: String):
    Function1<Any, Unit> {

    override fun invoke(wrapperObj: Any) {

        (wrapperObj as RequestWrapper).apply {
            request = ApiRepository.apiService.getUserProfile(userId)
            viewModel.loadingData.value = true
            successCallback = UserProfileSuccess(this@UserProfileRequest)
            errorCallback = UserProfileError(this@UserProfileRequest,this)
        }

    }


}
