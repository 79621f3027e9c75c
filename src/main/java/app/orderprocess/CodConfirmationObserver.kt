/*
 * Reacts to observed values for the confirmation fragment by a kind fixed per instance. Kind 0
 * takes a Boolean and, when true, makes the OTP field focusable and enables the confirm button.
 * Kind 1 takes a Boolean verification result. Any other kind ignores the value and sends event 42
 * with the order id.
 */
package app.orderprocess

import android.widget.Toast
import androidx.lifecycle.Observer
import com.sybenor.bucketlist.base.Repository
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.orderProcess.CodConfirmationFragment

class CodConfirmationObserver(
    val fragment: CodConfirmationFragment,
    val kind: Int
) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        when (this.kind) {
            0 -> {
                // A null or non-Boolean value makes this cast throw; false leaves both views as
                // they are.
                val isSendOtp = value as Boolean
                if (isSendOtp) {
                    this.fragment.getBinding().etOtp.setFocusable(true)
                    this.fragment.getBinding().btnConfirmOrder.setEnabled(true)
                }
            }
            1 -> {
                val isVerification = value as Boolean
                if (isVerification) {
                    (this.fragment.activity as SybenorEventListener).onEvent(42, this.fragment.orderId)
                    val repository = this.fragment.codConfirmationViewModel.repository
                    // On success, the key is set to true only after event 42 has reached the
                    // activity.
                    repository.setData(Repository.dataStore, "FETCH_ORDER_VERIFY_STATUS", true, false)
                } else {
                    Toast.makeText(this.fragment.context, "Verification Failed", Toast.LENGTH_LONG).show()
                }
            }
            else -> {
                (this.fragment.activity as SybenorEventListener).onEvent(42, this.fragment.orderId)
            }
        }
    }
}
