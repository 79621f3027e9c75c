/*
 * Reacts to login-screen LiveData updates for a NumberLoginFragment, with type fixing which stream
 * an instance handles. Each branch casts the untyped value to what its stream carries and toggles
 * the loader. It then shows fields, errors or toasts, or passes results on to the hosting
 * activity's onEvent or to the fragment's view model. The activity must implement
 * SybenorEventListener, and the fallback branch needs a MainActivity, or the casts throw.
 */
package numberlogin

import androidx.lifecycle.Observer
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.MainActivity
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.base.extension.context.showToast
import com.sybenor.bucketlist.login.NumberLogin.NumberLoginFragment
import com.sybenor.bucketlist.models.server.ServerUser
import com.sybenor.bucketlist.uitools.RegET
import com.sybenor.bucketlist.uitools.RegTV
import com.sybenor.bucketlist.utils.Analytics
import com.sybenor.bucketlist.utils.ExceptionLogger
import com.sybenor.bucketlist.utils.Utility
import org.json.JSONObject

// One observer class for the number login screen; type selects which LiveData update it handles.
class NumberLoginObserver(val fragment: NumberLoginFragment, val type: Int)
    : Observer<Any?> {
    override fun onChanged(it: Any?) {
        when (type) {
            0 -> {
                // The list must hold at least two strings; only the first two are copied into a
                // new list sent with event 276.
                val phoneNumberPair = it as List<String>
                (fragment.activity as SybenorEventListener)
                    .onEvent(
                        276,
                            mutableListOf(phoneNumberPair[0], phoneNumberPair[1])
                    )
            }
            1 -> {
                val isProceedButtonEnable = it as Boolean?
                fragment.showLoader(false)
                // A null flag is tracked as the text "null", since toString works on nullable
                // receivers.
                Analytics.trackEvent("LOGIN_RESPONSE", "NUMBER_LOGIN",
                    isProceedButtonEnable.toString())
                fragment.mContext.showToast(fragment.resources.getString(R.string.otp_sent_success))
                // otpShown keeps the OTP views from being revealed a second time when another code
                // is sent.
                if (!fragment.otpShown)
                    fragment.showOtpViews()
            }
            2 -> {
                val numberError = it as String
                fragment.showLoader(false)
                Analytics.trackEvent("LOGIN_RESPONSE", "NUMBER_LOGIN",
                    numberError.toString())
                fragment.apply {
                    // The error label is put in its error state and then given the message text.
                    showFieldError(requireView().findViewById(R.id.tvEnterEmailNumberError), true)
                    requireView().findViewById<RegTV>(R.id.tvEnterEmailNumberError).text = numberError
                }
            }
            3 -> {
                val passwordOtpError = it as String
                fragment.showLoader(false)
                Analytics.trackEvent("LOGIN_RESPONSE", "NUMBER_LOGIN",
                    passwordOtpError.toString())
                fragment.apply {
                    showFieldError(requireView().findViewById(R.id.tvPasswordOtpError), true)
                    requireView().findViewById<RegTV>(R.id.tvPasswordOtpError).text = passwordOtpError
                }
            }
            4 -> {
                val autoFillOtp = it as String?
                fragment.showLoader(false)
                if (!fragment.otpShown) {
                    fragment.showOtpViews()
                }
                // Without a code the OTP views are only revealed; a code is typed into the OTP
                // field with the cursor moved after it.
                if (autoFillOtp != null) {
                    fragment.requireView().findViewById<RegET>(R.id.etPasswordOtp).apply {
                        setText(autoFillOtp)
                        Utility.moveCursorToEnd(this)
                    }

                }
            }
            5 -> {
                val firebaseTokenAndPhone = it as String?
                fragment.showLoader(true)
                Analytics.trackEvent("LOGIN_RESPONSE", "NUMBER_LOGIN",
                    firebaseTokenAndPhone.toString())
                // A JSON payload with the screen name and the localized success message is
                // forwarded with event 276 before the number is sent on.
                val jsonObject = JSONObject()
                jsonObject.put("SCREEN_NAME", "EMAIL_LOGIN")
                jsonObject.put("LOGIN_RESPONSE", fragment.resources.getString(R.string.login_success))
                (fragment.activity as SybenorEventListener).onEvent(276,
                    mutableListOf("LOGIN_RESPONSE", jsonObject.toString()))
                // The timer's finish handling runs directly here, while the branch below calls
                // cancel instead.
                fragment.otpTimer?.onFinish()
                // phoneNumber must be set by now, or the !! throws outside any try block.
                fragment.viewModel.sendMobileNumber(fragment.phoneNumber!!)
            }
            6 -> {
                val phoneNumberAdded = it as Int?
                try {
                    fragment.showLoader(false)
                    val user = ServerUser()
                    fragment.otpTimer?.cancel()
                    user.signUpType = 1
                    user.phNumber = fragment.phoneNumber

                    // Only 124 and 125 lead anywhere; any other value, or null, just leaves the
                    // loader hidden and the timer cancelled.
                    when (phoneNumberAdded) {
                        124 -> {
                            //Here we put empty token
                            fragment.viewModel.submitLoginWithIdToken(
                                user,
                                fragment, ""
                            )
                        }
                        // For 125 the user, built with sign-up type 1 and the fragment's phone
                        // number, goes to the activity with event 3.
                        125 -> (fragment.activity as SybenorEventListener).onEvent(3, user)
                    }
                }
                catch (e: Exception) {
                    ExceptionLogger.getLogger(NumberLoginFragment::class.java)
                        .log(e)
                }
            }
            else -> {
                val onFailure = it as String?
                try {
                    fragment.showLoader(false)
                    // Only the value "1" shows the failure toast and notifies MainActivity; other
                    // values just hide the loader.
                    if (onFailure == "1") {
                        fragment.requireContext().showToast(fragment.resources.getString(R.string.login_failed))
                        (fragment.activity as MainActivity).onEvent(128, "NUMBER_LOGIN")
                    }
                }
                catch (e: Exception) {
                    ExceptionLogger.getLogger(NumberLoginFragment::class.java)
                        .log(e)
                }
            }
        }
    }
}
