/*
 * Turns the Graph API profile reply into a ServerUser carrying the Facebook id, picture URL, name,
 * email, sign-up type 2 and the access token string. It records a login-success analytics event,
 * then asks the server through checkUserExists whether that account exists. Whatever event comes
 * back (124, 125 or 131), the listener receives that code with the built ServerUser as its data.
 */
package com.sybenor.bucketlist.base

import com.facebook.AccessToken
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.models.server.ServerUser
import com.sybenor.bucketlist.utils.Analytics
import com.sybenor.bucketlist.utils.ExceptionLogger

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONObject

class FacebookProfileCallback(
    val repository: Repository,
    val token: AccessToken,
    val listener: SybenorEventListener?
) :
    GraphRequest.GraphJSONObjectCallback {
    override fun onCompleted(json: JSONObject?, response: GraphResponse?) {
        try {
            // A null json throws here; the catch only logs it, so the listener hears nothing.
            val id = if (json!!.has("id")) json.getString("id") else null
            val name = if (json.has("name")) json.getString("name") else null
            val email = if (json.has("email")) json.getString("email") else null
            var profilePicUrl: String?
            profilePicUrl = String.format("http://graph.facebook.com/%s/picture?type=large", id)
            val serverUser = ServerUser()
            if (id != null) {
                serverUser.facebookId = id
                serverUser.propicUrl = profilePicUrl
            }
            if (name != null) {
                serverUser.displayName = name
            }
            if (email != null) {
                serverUser.email = email
            }
            serverUser.signUpType = 2
            serverUser.idToken = token.token
            val jsonRequest = JSONObject()
            // On Android, JSONObject.put with a null value drops the key, so a missing id or email
            // is left out of the request body.
            jsonRequest.put("facebookId", id)
            jsonRequest.put("email", email)
            Analytics.trackEvent("LOGIN_RESPONSE","FACEBOOK_LOGIN", Repository.appContext!!.resources.getString(R.string.login_success) )
            val signInResultListener = object : SybenorEventListener {
                override fun onEvent(event: Int, data: Any?) {
                    // The event's own data, such as the error text sent with 131, is replaced by
                    // serverUser, so the listener cannot read the server's message.
                    listener?.onEvent(event, serverUser)
                }
            }
            val body =
                jsonRequest.toString().toRequestBody("application/json; charset=utf-8".toMediaType())
            repository.checkUserExists(
                body, signInResultListener)
        } catch (e: Exception) {
            ExceptionLogger.getLogger(javaClass).logException(e)
        }
    }

}
