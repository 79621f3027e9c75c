/*
 * Builds a ServerUser from the fetched profile's result, keeps it as profileUser, publishes it
 * through userData and clears loadingData.
 */
package com.sybenor.bucketlist.profile

import com.sybenor.bucketlist.models.server.Profile
import com.sybenor.bucketlist.models.server.ServerUser

class UserProfileSuccess(private val owner: UserProfileRequest):
    Function1<Any, Unit> {

    override fun invoke(res: Any) {
        with(owner) {
            // A response of any other type throws here, before loadingData is cleared.
            val profileResponse = res as Profile

            val result = profileResponse.result
            viewModel.profileUser = ServerUser(result)
            viewModel.userData.value = viewModel.profileUser
            viewModel.loadingData.value = false
        }
    }
}
