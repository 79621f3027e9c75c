/*
 * Forwards phone-number verification callbacks to the listener. A sent code stores its
 * verification id as the VER_ID preference, then fires event 110. Automatic completion reports the
 * SMS code as event 112, then passes the credential to the repository to sign in. Every failure
 * reports event 114, with the number error message only for invalid credentials.
 */
package com.sybenor.bucketlist.base

import android.app.Activity

import com.google.firebase.FirebaseException
import com.google.firebase.FirebaseTooManyRequestsException
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthProvider
import com.sybenor.bucketlist.R

import shared.network.request.helpers.RequestUtils

class PhoneVerificationCallbacks(private val repository: Repository?, private val listener: SybenorEventListener?, private val activity: Activity?) : PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

    override fun onCodeSent(verificationId: String, forceResendingToken: PhoneAuthProvider.ForceResendingToken) {
        // The id is saved before the event, so a listener reacting to 110 can already read VER_ID.
        repository!!.savePreference(Repository.appContext,
                "VER_ID", verificationId, true)
        listener!!.onEvent(110, true)
        val value: String? = Repository.readPreference(Repository.appContext,
                "VER_ID") as String?
    }

    override fun onVerificationCompleted(phoneAuthCredential: PhoneAuthCredential) {
        val code = phoneAuthCredential.smsCode
        // smsCode can be null when verification completes without an SMS, so event 112 may carry
        // null.
        listener!!.onEvent(112, phoneAuthCredential.smsCode)
        repository!!.signInWithPhoneCredential(phoneAuthCredential, listener, activity)
    }

    override fun onVerificationFailed(e: FirebaseException) {
        if (e is FirebaseAuthInvalidCredentialsException) {
            RequestUtils.sendError(Repository.appContext, R.string.error_number, listener, 114)
        } else if (e is FirebaseTooManyRequestsException) {
            RequestUtils.sendError(Repository.appContext, R.string.error_generic, listener, 114)
        } else {
            Repository.appContext!!.resources.getString(R.string.error_generic)
            RequestUtils.sendError(Repository.appContext, R.string.error_generic, listener, 114)
        }
    }
}
