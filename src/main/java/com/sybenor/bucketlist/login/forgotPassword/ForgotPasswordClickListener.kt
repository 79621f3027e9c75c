/*
 * Handles taps on the forgot-password screen. Back taps return through the fragment. A submit tap
 * sends the trimmed email as a JSON body to the forgot-password endpoint and reports the outcome
 * through the fragment's view model flags, which the fragment observes.
 */
package com.sybenor.bucketlist.login.forgotPassword

import android.view.View
import com.google.android.gms.internal.firebase_auth.AppHelpers
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.apiManager.ApiRepository
import com.sybenor.bucketlist.base.extension.network.apiRx
import com.sybenor.bucketlist.uitools.MediumET
import com.sybenor.bucketlist.utils.Utility
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

// kind 0 and 1 are the back buttons, any other kind submits the email
class ForgotPasswordClickListener(
    private val fragment: ForgotPasswordFragment,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                fragment.goBack()
            }
            1 -> {
                fragment.goBack()
            }
            else -> {
                // The keyboard is hidden first; the same et_detail field then supplies the email.
                Utility.hideKeyboard(fragment.mContext, fragment.requireView().findViewById<MediumET>(R.id.et_detail))
                val viewModel = fragment.mViewModel
                val json = AppHelpers.jsonOf("email", fragment.requireView().findViewById<MediumET>(R.id.et_detail).text?.trim().toString())
                val body = json.toString().toRequestBody("application/json; charset=utf-8".toMediaType())
                viewModel.apiRx<com.sybenor.bucketlist.models.server.Error>{
                    single = ApiRepository.apiService.forgotPassword(body)
                    // Set while the request block runs, before any reply arrives; postValue lets
                    // the callbacks clear it from any thread.
                    viewModel.loading.postValue(true)
                    onSuccess = { data ->
                        try {
                            viewModel.loading.postValue(false)
                            // Loading is cleared first; only errCode 0 counts as success, and any
                            // other code, such as 1, posts the error flag instead.
                            when(data.errCode) {
                                0 -> {
                                    viewModel.success.postValue(true)
                                }
                                else -> {
                                    viewModel.error.postValue(true)
                                }
                            }
                        } catch (e: Exception) {
                            AppHelpers.logException(this, e)
                        }
                    }

                    // A failed call also clears loading and raises error, so the loading state
                    // ends on failure too.
                    onError = { error ->
                        viewModel.loading.postValue(false)
                        viewModel.error.postValue(true)
                        AppHelpers.logError(this, error)
                    }
                }

            }
        }
    }
}
