/*
 * Reacts to values posted on the LoginBottomSheet's observed streams, with the variant choosing
 * what each value means. Branches move the sheet into its OTP step, show toasts, prefill a
 * received code, send the phone number after hiding the keyboard, refresh the Firebase ID token
 * for TokenCompleteListener, or report a failed login to MainActivity.
 */
package app.login.listeners

import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.Observer
import com.google.firebase.auth.FirebaseAuth
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.MainActivity
import com.sybenor.bucketlist.base.extension.context.showToast
import com.sybenor.bucketlist.login.LoginBottomSheet
import com.sybenor.bucketlist.utils.ExceptionLogger
import `in`.aabhasjindal.otptextview.OtpTextView

/**
 * One class serves several streams; variant picks the branch, and each branch casts value to the
 * type its stream carries.
 */
public class LoginSheetObserver(sheet: LoginBottomSheet, variant: Int) : Observer<Any?> {
  private val variant: Int

  private val sheet: LoginBottomSheet

  init {
    this.variant = variant
    this.sheet = sheet
  }
  public override fun onChanged(value: Any?) {
    when (variant) {
      0 -> {
        val context = sheet.mContext
        val message = sheet.resources.getString(R.string.otp_sent_success)
        context.showToast(message)
        // The visibility check keeps a repeated success event from showing the OTP view again.
        if (!sheet.isOtpVisible) {
          sheet.showOtpView()
        }
      }
      1 -> {
        val context = sheet.requireContext()
        // The value must be a String; anything else throws here.
        context.showToast(value as String)
      }
      2 -> {
        // The OTP step is shown first if needed, so a code that arrives before it still lands in a
        // visible view.
        val otp = value as String?
        if (!sheet.isOtpVisible) {
          sheet.showOtpView()
        }
        if (otp != null) {
          (sheet.view?.findViewById<View>(R.id.otpView) as OtpTextView).setOTP(otp)
        }
      }
      3 -> {
        // No action for this event
      }
      4 -> {
        // Hide the keyboard before checking the number
        val view: View = sheet.requireActivity().findViewById(android.R.id.content)
        val inputMethodManager = sheet.requireActivity().getSystemService("input_method") as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
        // Throws if the sheet has no phone number yet.
        sheet.mViewModel.sendMobileNumber(sheet.phoneNumber!!)
      }
      5 -> {
        val action = value as Int?
        try {
          // Forces a fresh token instead of a cached one; with no signed-in user nothing is
          // requested. TokenCompleteListener then picks login or sign-up from the action.
          FirebaseAuth.getInstance().currentUser?.getIdToken(true)?.addOnCompleteListener(TokenCompleteListener(sheet, action, 0))
        } catch (e: Exception) {
          ExceptionLogger.getLogger(LoginBottomSheet::class.java).logException(e)
        }
      }
      else -> {
        val status = value as String?
        try {
          if (status == "1") {
            val context = sheet.requireContext()
            val message = sheet.resources.getString(R.string.login_failed)
            context.showToast(message)
            (sheet.activity as MainActivity).onEvent(128, "NUMBER_LOGIN")
          }
        } catch (e: Exception) {
          ExceptionLogger.getLogger(LoginBottomSheet::class.java).logException(e)
        }
      }
    }
  }
}
