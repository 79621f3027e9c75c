/*
 * Resets the ivBigLike overlay once its animation ends. It hides the view, sets it back to unliked
 * and clears the fragment's isLikeAnimationShown flag.
 */
package com.sybenor.bucketlist.newPost.singlePost

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.like.LikeButton

class DoubleClickLikeAnimatorListener(private val fragment: SinglePostFragment) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        fragment.view?.findViewById<View>(R.id.ivBigLike)?.visibility = View.GONE
        // The same view is looked up again as a LikeButton. The ?. calls skip both view steps when
        // the fragment has no view, but the flag below is still cleared.
        fragment.view?.findViewById<LikeButton>(R.id.ivBigLike)?.setLiked(false)
        fragment.isLikeAnimationShown = false
    }
}
