/*
 * Finishes a login once the user summary arrives. On code 127 it stores the user, clears the
 * session, saves the stored interest selection and posts loginSuccess; any other code posts a
 * login error.
 */
package com.sybenor.bucketlist.login.EmailLogin

import com.sybenor.bucketlist.base.Repository
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.models.server.SelectedInterests
import com.sybenor.bucketlist.models.server.ServerUser

class EmailLoginUserListener (val outer: EmailLoginSuccess) : SybenorEventListener {
    override fun onEvent(code: Int, eventObject: Any?) {
        // A failed summary request (131) reads as a failed login
        if (code != 127) {
            outer.parent.viewModel.loginError.value = "1"
            return
        }
        // A null event object passes this cast and is stored as the current user.
        val user: ServerUser? = eventObject as ServerUser?
        outer.parent.viewModel.repository.setCurrentUser(user)
        outer.parent.viewModel.repository.clearSession()
        outer.parent.viewModel.repository.saveInterests(Repository.readPreference(Repository.appContext, "INTEREST_SELECTED_CATEGORY") as SelectedInterests?)
        outer.parent.viewModel.loginSuccess.value = null
    }
}
