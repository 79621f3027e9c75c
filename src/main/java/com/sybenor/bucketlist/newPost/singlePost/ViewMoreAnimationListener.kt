package com.sybenor.bucketlist.newPost.singlePost

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/**
 * Finishes the View More/Less description expand or collapse animation.
 */
class ViewMoreAnimationListener(

    private val fragment: SinglePostFragment,
    index: Int
) : AnimatorListenerAdapter() {

    /**
     * Reads the expanded state from the view model once the animation finishes.
     */
    override fun onAnimationEnd(animation: Animator) {
        val isDescExpanded = SinglePostFragment.viewModelOf(fragment).isDescExpanded
    }
}
