/*
 * Error handler for the email login: it flags the failure on the view model, then hands the error
 * to shared request error handling.
 */
package com.sybenor.bucketlist.login.EmailLogin

import com.sybenor.bucketlist.base.extension.network.RequestWrapper
import com.sybenor.bucketlist.models.server.AuthResponse
import shared.network.request.helpers.RequestUtils

class EmailLoginError(val parent: EmailLoginRequest, val wrapper: RequestWrapper<AuthResponse>) : (Throwable) -> Unit {

    override fun invoke(error: Throwable) {
        // This is the same value the user listener posts when the summary fetch fails.
        parent.viewModel.loginError.value = "1"
        RequestUtils.handleRequestError(wrapper, error)
    }
}
