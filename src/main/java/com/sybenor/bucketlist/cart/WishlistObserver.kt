/*
 * Each observed list replaces the wishlist adapter's data and redraws it. A null adapter turns
 * both steps into no-ops.
 */
package com.sybenor.bucketlist.cart

import androidx.lifecycle.Observer
import java.util.ArrayList

class WishlistObserver(private val fragment: OrderSummaryFragment): Observer<Any> {
    override fun onChanged(t: Any?) {
        val wishlist = t as ArrayList<*>
        fragment.wishlistAdapter?.wishlist = wishlist
        fragment.wishlistAdapter?.notifyDataSetChanged()
    }
}
