/*
 * Reacts to values posted on the NewLoginBottomSheet's observed streams, with the variant choosing
 * the branch. Besides the OTP steps it shares with LoginSheetObserver, it toggles error text and
 * the loader, marks OTP boxes as failed or verified, and after an email check builds a pending
 * ServerUser and switches the form to phone entry. Token refreshes go to TokenCompleteListener
 * with variant 1.
 */
package app.login.listeners

import android.content.res.ColorStateList
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.Observer
import app.widgets.SwitchingCallback
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.messaging.FirebaseMessaging
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.MainActivity
import com.sybenor.bucketlist.base.extension.context.showToast
import com.sybenor.bucketlist.login.NewLoginBottomSheet
import com.sybenor.bucketlist.models.server.ServerUser
import com.sybenor.bucketlist.utils.ExceptionLogger
import com.sybenor.bucketlist.utils.Utility

/**
 * As in LoginSheetObserver, variant selects the branch and value's type depends on the stream being
 * observed.
 */
public class NewLoginSheetObserver(sheet: NewLoginBottomSheet, variant: Int) : Observer<Any?> {
  private val variant: Int

  private val sheet: NewLoginBottomSheet

  init {
    this.variant = variant
    this.sheet = sheet
  }
  public override fun onChanged(value: Any?) {
    when (variant) {
      0 -> {
        Utility.showViews(sheet.binding?.errorText)
        sheet.showLoader(false)
      }
      1 -> {
        val context = sheet.mContext
        val message = sheet.resources.getString(R.string.otp_sent_success)
        context.showToast(message)
        if (!sheet.isOtpVisible) {
          sheet.showOtpView()
          // The tint is cleared and then set to the accent color, so the action button changes
          // only when the OTP step first appears.
          sheet.binding?.actionButton?.backgroundTintList = null
          sheet.binding?.actionButton?.backgroundTintList =
            ColorStateList.valueOf(sheet.mContext.resources.getColor(R.color.shadow_colorAccent))
        }
      }
      2 -> {
        val otp = value as String?
        if (!sheet.isOtpVisible) {
          sheet.showOtpView()
        }
        if (otp != null) {
          sheet.binding?.otpView?.setOTP(otp)
        }
      }
      3 -> {
        // Wrong OTP: mark every box as failed and show the error
        sheet.binding?.otpView?.itemViews?.forEach { itemView -> itemView.setViewState(-1) }
        Utility.showViews(sheet.binding?.otpErrorText)
        sheet.onOtpResult(false)
      }
      4 -> {
        // Correct OTP: mark every box as verified and continue
        sheet.binding?.otpView?.itemViews?.forEach { itemView -> itemView.setViewState(2) }
        Utility.hideViews(sheet.binding?.otpErrorText)
        @Suppress("UNCHECKED_CAST")
        FirebaseMessaging.getInstance().token.addOnCompleteListener(SwitchingCallback(sheet, 3) as OnCompleteListener<String>)
        val view: View = sheet.requireActivity().findViewById(android.R.id.content)
        val inputMethodManager = sheet.requireActivity().getSystemService("input_method") as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
        // The phone number must be set by now, or the non-null assertion throws.
        sheet.mViewModel.sendMobileNumber(sheet.phoneNumber!!)
        sheet.onOtpResult(true)
        // Stops the resend countdown once the code is accepted.
        sheet.resendTimer?.cancel()
      }
      5 -> {
        val action = value as Int?
        try {
          // A fresh token is forced; with no signed-in user nothing is requested, and any
          // exception is logged rather than thrown.
          FirebaseAuth.getInstance().currentUser?.getIdToken(true)?.addOnCompleteListener(TokenCompleteListener(sheet, action, 1))
        } catch (e: Exception) {
          ExceptionLogger.getLogger(NewLoginBottomSheet::class.java).logException(e)
        }
      }
      6 -> {
        val status = value as String?
        try {
          // Only the status string "1" counts as a failure; null and other values do nothing.
          if (status == "1") {
            val context = sheet.requireContext()
            val message = sheet.resources.getString(R.string.login_failed)
            context.showToast(message)
            (sheet.activity as MainActivity).onEvent(128, "NUMBER_LOGIN")
          }
        } catch (e: Exception) {
          ExceptionLogger.getLogger(NewLoginBottomSheet::class.java).logException(e)
        }
      }
      else -> {
        // The value is an action code; 125 is also the code TokenCompleteListener treats as
        // sign-up.
        val action = value as Int?
        val user = ServerUser()
        // The local and pendingUser are the same object, so the email set through pendingUser
        // lands on the user built here.
        sheet.pendingUser = user
        user.signUpType = 0
        sheet.pendingUser?.email = sheet.email
        Utility.hideViews(sheet.binding?.errorText)
        Utility.invisibleViews(sheet.binding?.emailLayout)
        Utility.showViews(sheet.binding?.phoneInput)
        sheet.binding?.phoneInput?.requestFocus()
        sheet.showLoader(false)
        if (action == 125) {
          sheet.isEmailSignUp = true
        }
        // Set whatever the action is, including null.
        sheet.isEmailVerified = true
      }
    }
  }
}
