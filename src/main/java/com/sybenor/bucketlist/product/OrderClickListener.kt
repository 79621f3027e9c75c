/*
 * Forwards a view click to the listener as one of two event codes, chosen by the product's
 * quantity.
 */
package com.sybenor.bucketlist.product

import android.view.View
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.models.server.Product

class OrderClickListener(val product: Product, val listener: SybenorEventListener) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        // A null quantity sends code 240 with the product; any set quantity sends code 248 with
        // null.
        if (product.quantity == null)
            listener.onEvent(
                240,
                product
            )
        else listener.onEvent(
            248,
            null
        )
    }
}
