package com.sybenor.bucketlist.cart

import com.sybenor.bucketlist.base.SybenorEventListener

class EventRunnable(val id: Int, val context: Any): Runnable {
    override fun run() {
        // The cast throws ClassCastException unless context is an OrderSummaryFragment attached to
        // a SybenorEventListener activity.
        val fragment = context as OrderSummaryFragment
        (fragment.activity as SybenorEventListener).onEvent(
            250,
            null
        )
    }
}
