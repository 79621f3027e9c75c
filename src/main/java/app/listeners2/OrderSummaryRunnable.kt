/*
 * Runs one deferred action on the order summary screen, chosen by kind. Kind 0 hides the summary
 * layout, 2 the cashback layout and any other value the action layout. Kind 1 sends event 250 with
 * no payload to the hosting activity.
 */
package app.listeners2

import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.cart.OrderSummaryFragment
import com.sybenor.bucketlist.utils.Utility

class OrderSummaryRunnable(val fragment: OrderSummaryFragment, val kind: Int): Runnable {

    override fun run() {
        when(kind) {

            0 -> Utility.hideViews(fragment.binding?.summaryLayout)
            1 -> {
                (fragment.activity as SybenorEventListener).onEvent(250, null)
            }
            2 -> {
                Utility.hideViews(fragment.binding?.cashbackLayout)
            }
            else -> {
                Utility.hideViews(fragment.binding?.actionLayout)
            }
        }
    }
}
