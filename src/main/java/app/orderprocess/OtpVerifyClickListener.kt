/*
 * Handles clicks on the OTP sheet by a kind fixed per instance. Kind 0 re-enables the phone field
 * for editing. Kind 1 resends the OTP and disables the resend view. Kind 2 dismisses the sheet.
 * Any other kind submits the entered OTP for verification.
 */
package app.orderprocess

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.DispatchRunnable
import com.sybenor.bucketlist.orderProcess.OtpVerifyBottomSheet

class OtpVerifyClickListener(
    val sheet: OtpVerifyBottomSheet,
    val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (this.kind) {
            0 -> {
                val phoneField = this.sheet.binding?.etInputNumber
                phoneField?.setEnabled(true)
                this.sheet.binding?.etInputNumber?.requestFocus()
                // Puts the cursor after the existing number so typing continues at its end.
                this.sheet.binding?.etInputNumber?.let { it.setSelection(it.length()) }
                this.sheet.canAutoSubmit = true
            }
            1 -> {
                // The !! throws if the clicking thread has no Looper.
                val looper = Looper.myLooper()!!
                // Schedules a DispatchRunnable for the sheet with code 27 to run after 30000 ms,
                // which is 30 seconds.
                Handler(looper).postDelayed(DispatchRunnable(this.sheet, 27), 30000L)
                this.sheet.binding?.tvResend?.setEnabled(false)
                this.sheet.mCodConfirmationViewModel.sendOtp(this.sheet.phoneNumber)
            }
            2 -> {
                this.sheet.dismiss()
            }
            else -> {
                val otpLength = this.sheet.binding?.etOtp?.text?.length
                // The !! throws when the binding, field or text is null; an empty field only shows
                // a toast.
                if (otpLength!! > 0) {
                    val viewModel = this.sheet.mCodConfirmationViewModel
                    val verificationId = viewModel.secret
                    viewModel.verifyOtp(verificationId, this.sheet.binding?.etOtp?.text.toString())
                } else {
                    Toast.makeText(this.sheet.context, "Please Enter Otp", Toast.LENGTH_LONG).show()
                }
            }
        }
    }
}
