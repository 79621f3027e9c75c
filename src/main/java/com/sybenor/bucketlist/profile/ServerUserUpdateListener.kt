/*
 * Reacts to the result of a user update: on code 154 it stores the given user as the current one
 * and clears loadingData.
 */
package com.sybenor.bucketlist.profile

import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.models.server.ServerUser

class ServerUserUpdateListener(private val viewModel: ProfileViewModel,
                               private val user: ServerUser
): SybenorEventListener {
    override fun onEvent(code: Int, extras: Any?) {

        when (code) {

            // update succeeded: keep the new user locally
            154 -> {
                viewModel.repository.setCurrentUser(user)
                viewModel.loadingData.value = false
            }
            // Code 131 only clears loadingData; any other code leaves all state unchanged.
            131 -> {
                viewModel.loadingData.value = false
            }
        }
    }
}
