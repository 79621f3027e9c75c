/*
 * Reports whether the observed product list is empty to the activity. A non-empty list sends event
 * 39 and an empty one sends event 38. Both carry "false" and the view model's amount to pay, which
 * is null when the cart details or price details are missing.
 */
package com.sybenor.bucketlist.cart

import androidx.lifecycle.Observer
import com.sybenor.bucketlist.base.SybenorEventListener
import java.util.ArrayList

class ProductCountObserver(private val fragment: OrderSummaryFragment): Observer<Any> {
    override fun onChanged(t: Any?) {
        val products = t as ArrayList<*>
        if (products.size > 0) {
            (fragment.activity as SybenorEventListener).onEvent(39, arrayOf(
                "false", fragment.getOrderSummaryViewModel().cartDetails?.priceDetails?.amountToPayNumber).toList())
        } else {
            (fragment.activity as SybenorEventListener).onEvent(38, arrayOf(
                "false", fragment.getOrderSummaryViewModel().cartDetails?.priceDetails?.amountToPayNumber).toList())
        }
    }
}
