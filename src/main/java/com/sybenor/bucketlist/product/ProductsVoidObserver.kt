/*
 * Ignores the value and sends event 37 to the fragment's host activity on every change.
 */
package com.sybenor.bucketlist.product

import androidx.lifecycle.Observer
import com.sybenor.bucketlist.base.SybenorEventListener

class ProductsVoidObserver<T>(private val fragment: ProductsFragment) : Observer<T?> {
    override fun onChanged(data: T?) {
        (fragment.activity as SybenorEventListener).onEvent(37, null)
    }
}
