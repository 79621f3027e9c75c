package com.google.android.gms.internal.firebase_auth

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.sybenor.bucketlist.cart.OrderSummaryFragment
import com.sybenor.bucketlist.cart.OrderSummaryObserver

// a_2.w stands here until the cart's OrderSummaryFragment is in the build; then it goes back into a_2.
fun a_2.Companion.w(
    fragment: OrderSummaryFragment,
    position: Int,
    liveData: MutableLiveData<*>,
    owner: LifecycleOwner,
) {
    // Each call registers a new observer tied to the owner's lifecycle. Two calls mean two
    // observers.
    liveData.observe(owner, OrderSummaryObserver(fragment, position))
}
