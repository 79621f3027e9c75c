/*
 * Adapts view clicks into SybenorEventListener events that carry a product fixed at construction.
 */
package com.sybenor.bucketlist.search

import android.view.View
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.models.server.Product

class ProductClickListener(val listener: SybenorEventListener, val product: Product) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        // The view v is ignored, so every click reports the same code and product.
        listener.onEvent(240, product)
    }
}
