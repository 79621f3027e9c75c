/*
 * Sends a click to the hosting activity, which must implement SybenorEventListener: kind 0 raises
 * event 247, and any other kind raises event 300 and then goes back.
 */
package app.orderprocess

import android.view.View
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.orderProcess.FailPaymentFragment

class FailPaymentClickListener(
    val fragment: FailPaymentFragment,
    val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (this.kind) {
            0 -> {
                (this.fragment.activity as SybenorEventListener).onEvent(247, null)
            }
            else -> {
                (this.fragment.activity as SybenorEventListener).onEvent(300, null)
                this.fragment.goBack()
            }
        }
    }
}
