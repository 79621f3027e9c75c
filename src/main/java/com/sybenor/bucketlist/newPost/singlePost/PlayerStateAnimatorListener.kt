/*
 * Restarts the v_line bar after each animation ends, unless the fragment is paused. Its scale X is
 * reset to 0 and then animated to 1 over the player's duration plus 1000.
 */
package com.sybenor.bucketlist.newPost.singlePost

import android.animation.Animator
import android.view.View
import com.sybenor.bucketlist.R

class PlayerStateAnimatorListener(private val fragment: SinglePostFragment) : Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator) {

    }

    override fun onAnimationEnd(animation: Animator) {
        if (!fragment.isPaused) {
            // The !! calls throw if the fragment has no view, no v_line or no player. Example: a
            // duration of 5000 gives a 6000 ms animation.
            fragment.view?.findViewById<View>(R.id.v_line)!!.scaleX = 0f
            fragment.view?.findViewById<View>(R.id.v_line)!!.animate()
                ?.scaleX(1f)?.duration = fragment.player?.duration!! + 1000
        }
    }

    override fun onAnimationCancel(animation: Animator) {

    }

    override fun onAnimationStart(animation: Animator) {

    }
}
