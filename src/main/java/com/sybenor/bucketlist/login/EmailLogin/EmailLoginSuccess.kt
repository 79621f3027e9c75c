/*
 * Handles the parsed login response. When data is present, it saves the session token as a
 * preference and fetches the user summary by userId, which EmailLoginUserListener handles.
 * Otherwise it shows the server's error message, but only when errCode is 1.
 */
package com.sybenor.bucketlist.login.EmailLogin

import com.sybenor.bucketlist.base.Repository
import com.sybenor.bucketlist.base.extension.network.RequestWrapper
import com.sybenor.bucketlist.models.server.AuthResponse

class EmailLoginSuccess(val parent: EmailLoginRequest, val wrapper: RequestWrapper<AuthResponse>) : (AuthResponse) -> Unit {

    override fun invoke(response: AuthResponse) {
        val data = response.data
        if (data != null) {
            parent.viewModel.repository.savePreference(
                Repository.appContext,
                "SESSIONS_TOKEN",
                data.token,
                true
            )
            // The listener gets this object so it can reach the view model through parent.
            val listener = EmailLoginUserListener(this@EmailLoginSuccess)
            val params = HashMap<String, Any?>()
            params["userId"] = data.userId
            parent.viewModel.repository.fetchUserSummary(params, listener)
        } else {
            val errCode = response.error?.errCode
            if (errCode == 1) {
                // Show error message
                parent.viewModel.loginError.value = response.error!!.errMsg
            }
        }
    }
}
