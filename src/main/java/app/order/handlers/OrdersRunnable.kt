/*
 * Posted to a view, it changes footer visibility: kind 0 hides footer 2, kind 1 shows footer 1,
 * and other kinds show footer 2.
 */
package app.order.handlers

import com.sybenor.bucketlist.order.OrdersFragment

class OrdersRunnable(private val fragment: OrdersFragment,
                     private val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            0 -> fragment.orderAdapter.setFooterVisible(2, false)
            1 -> fragment.orderAdapter.setFooterVisible(1, true)
            else -> fragment.orderAdapter.setFooterVisible(2, true)
        }
    }
}
