/*
 * Keeps three Boolean LiveData flags for the forgot-password request; the public properties are
 * the same mutable objects, so the click listener posts to them directly.
 */
package com.sybenor.bucketlist.login.forgotPassword

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

class ForgetPasswordViewModel(application: Application) : AndroidViewModel(application) {
    private val loadingState = MutableLiveData<Boolean>()
    private val errorState = MutableLiveData<Boolean>()
    private val successState = MutableLiveData<Boolean>()

    val loading = loadingState

    val error = errorState

    val success = successState

}
