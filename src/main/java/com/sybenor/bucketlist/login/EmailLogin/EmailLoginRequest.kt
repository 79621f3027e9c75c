/*
 * Sets up an email login request on a wrapper: it attaches the API call and registers the success
 * and error handlers, which keep this object to reach the view model.
 */
package com.sybenor.bucketlist.login.EmailLogin

import com.sybenor.bucketlist.base.apiManager.ApiRepository
import com.sybenor.bucketlist.base.extension.network.RequestWrapper
import com.sybenor.bucketlist.models.server.AuthResponse
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

class EmailLoginRequest (val viewModel: EmailLoginViewModel, val email:String, val password:String) : (RequestWrapper<AuthResponse>) -> Unit {

    override fun invoke(wrapper: RequestWrapper<AuthResponse>) {

        val json = JSONObject()
        json.put("email", email)
        json.put("password", password)
        // JSONObject escapes quotes and control characters, so any email or password text gives a
        // valid JSON body.
        val body = json.toString().toRequestBody("application/json; charset=utf-8".toMediaType())

        wrapper.request = ApiRepository.apiService.emailLogin(body)
        wrapper.setSuccessCallback(EmailLoginSuccess(this,wrapper))
        wrapper.setErrorCallback(EmailLoginError(this,wrapper))
    }
}
