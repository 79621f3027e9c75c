/*
 * Passes the first two strings of each observed list to the activity as event 276. A list shorter
 * than two throws IndexOutOfBoundsException.
 */
package com.sybenor.bucketlist.cart

import androidx.lifecycle.Observer
import com.sybenor.bucketlist.base.SybenorEventListener

class StringListObserver(private val fragment: OrderSummaryFragment): Observer<Any> {
    override fun onChanged(t: Any?) {
        val response = t as List<String>
        (fragment.activity as SybenorEventListener).onEvent(
            276, arrayOf(
            response[0], response[1]).toList())
    }
}
