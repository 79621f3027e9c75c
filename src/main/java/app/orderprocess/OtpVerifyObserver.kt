/*
 * Reacts to observed values for the OTP sheet by a kind fixed per instance. Kind 0 ignores the
 * value and shows a sent toast. Kind 1 raises event 113 on the sheet's listener when verification
 * is true, and otherwise shows an error toast. Any other kind switches between the loader and the
 * submit button.
 */
package app.orderprocess

import android.widget.Toast
import androidx.lifecycle.Observer
import com.sybenor.bucketlist.orderProcess.OtpVerifyBottomSheet
import com.sybenor.bucketlist.utils.Utility

class OtpVerifyObserver(
    val sheet: OtpVerifyBottomSheet,
    val kind: Int
) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        when (this.kind) {
            0 -> {
                Toast.makeText(this.sheet.context, "Otp Send Successfully", Toast.LENGTH_LONG).show()
            }
            1 -> {
                val isVerified = value as Boolean
                if (isVerified) {
                    this.sheet.listener.onEvent(113, null)
                } else {
                    Toast.makeText(this.sheet.context, "Please Enter Valid Otp", Toast.LENGTH_LONG).show()
                }
            }
            else -> {
                // True shows the loader in place of the submit button; false puts the button back.
                val isShow = value as Boolean
                if (isShow) {
                    Utility.showViews(this.sheet.binding?.pbLoader)
                    Utility.hideViews(this.sheet.binding?.btnSubmitOtp)
                } else {
                    Utility.hideViews(this.sheet.binding?.pbLoader)
                    Utility.showViews(this.sheet.binding?.btnSubmitOtp)
                }
            }
        }
    }
}
