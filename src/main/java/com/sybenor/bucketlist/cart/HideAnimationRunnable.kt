/*
 * When run, this calls fadeOutPopup on the observer's fragment; CartObserver posts it three
 * seconds after the coupon animation starts.
 */
package com.sybenor.bucketlist.cart

class HideAnimationRunnable(private val cartObserver: CartObserver)  : Runnable {
    override fun run() {
        cartObserver.fragment.fadeOutPopup()
    }
}
