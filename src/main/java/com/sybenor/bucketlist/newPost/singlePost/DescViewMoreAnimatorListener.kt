/*
 * When an animation ends, this only checks that the fragment's view model is non-null.
 * Objects.requireNonNull throws a NullPointerException if it is null.
 */
package com.sybenor.bucketlist.newPost.singlePost

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import java.util.Objects

class DescViewMoreAnimatorListener(private val fragment: SinglePostFragment) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        Objects.requireNonNull(fragment.mViewModel)
    }
}
