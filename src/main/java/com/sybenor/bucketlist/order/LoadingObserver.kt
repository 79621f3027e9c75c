/*
 * Reacts to a Boolean loading flag by showing or hiding the order screen's overlay and progress
 * bar through the fragment's binding.
 */
package com.sybenor.bucketlist.order

import androidx.lifecycle.Observer

import com.sybenor.bucketlist.utils.Utility

class LoadingObserver(private val fragment: OrderDetailsFragment) : Observer<Boolean> {
    override fun onChanged(isShow: Boolean) {
        if (isShow) {
            Utility.showViews(
                fragment.binding.vWrapper,
                fragment.binding.pbProductDetails
            )
        } else {
            // The first-time wrapper is hidden here but never shown by the true branch, so once a
            // false value arrives it stays hidden until other code shows it.
            Utility.hideViews(
                fragment.binding.vWrapper,
                fragment.binding.pbProductDetails,
                fragment.binding.vFirstTimeWrapper
            )
        }
    }
}
