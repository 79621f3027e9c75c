/*
 * Every change of the observed value, whatever it holds, is forwarded to the fragment's activity
 * as event 250 with no payload.
 */
package com.sybenor.bucketlist.cart

import androidx.lifecycle.Observer
import com.sybenor.bucketlist.base.SybenorEventListener

class BooleanObserver(private val fragment: OrderSummaryFragment): Observer<Any> {
    override fun onChanged(t: Any?) {
        (fragment.activity as SybenorEventListener).onEvent(
            250,
            null
        )
    }
}
