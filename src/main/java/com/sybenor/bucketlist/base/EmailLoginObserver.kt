/*
 * Observes an authentication reply. On success it stores the returned token, then a user holding
 * only the userId, and fetches that user's summary. Each summary event (127 with data, or 131 with
 * the generic text) goes to the listener unchanged. Repository's login methods pass one of these
 * into GoogleLoginCallback.
 */
package com.sybenor.bucketlist.base

import android.util.Log

import com.clevertap.android.sdk.CleverTapAPI
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.models.server.AuthResponse
import com.sybenor.bucketlist.models.server.ServerUser
import com.sybenor.bucketlist.utils.Analytics
import com.sybenor.bucketlist.utils.ExceptionLogger

import io.reactivex.observers.DisposableSingleObserver

import java.util.HashMap

class EmailLoginObserver(
    @JvmField val repository: Repository,
    val listener: SybenorEventListener
):
    DisposableSingleObserver<Any>() {

    override fun onSuccess(value: Any) {
        // The value must be an AuthResponse whose data is non-null; otherwise the cast or a !!
        // throws inside onSuccess before anything is saved.
        val authResponse = value as AuthResponse
        repository.saveToken(authResponse.data!!.token)
        val serverUser = ServerUser()
        serverUser.userId = authResponse.data!!.userId
        repository.saveUser(serverUser)
        val cleverTapDefaultInstance =
            CleverTapAPI.getDefaultInstance(Repository.appContext, null)
        authResponse.data!!.creditClaimed
        // Pass-through wrapper, so the listener gets the event code and data exactly as
        // fetchUserSummary sends them.
        val signInResultListener = object : SybenorEventListener {
            override fun onEvent(event: Int, data: Any?) {
                listener.onEvent(event, data)
            }
        }
        val map = HashMap<String, Any?>()
        map["userId"] = authResponse.data!!.userId
        repository.fetchUserSummary(map, signInResultListener)
    }

    /**
     * A failure is tracked and logged, then sent to listener as event 131 with the generic error
     * text, as Repository.loginEmail does.
     */
    override fun onError(errView: Throwable) {
        Analytics.trackEvent(
            "LOGIN_RESPONSE",
            "EMAIL_LOGIN",
            Repository.appContext!!.resources.getString(R.string.error_generic)
        )
        ExceptionLogger.getLogger(Repository::class.java).logException(errView)
        Log.d("Repository", "\ud83d\udc7b" + errView.message)
        listener.onEvent(131, Repository.appContext!!.resources.getString(R.string.error_generic))
    }
}
