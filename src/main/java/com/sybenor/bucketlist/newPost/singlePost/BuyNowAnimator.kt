package com.sybenor.bucketlist.newPost.singlePost

import android.graphics.drawable.TransitionDrawable
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.uitools.BoldTV
import com.sybenor.bucketlist.utils.ExceptionLogger

/**
 * Starts the 500 ms transition of `btnBuyNow`'s background, when that
 * background is a [TransitionDrawable], and sets the view model's
 * `buyNowAnimated` flag.
 */
class BuyNowAnimator(private val fragment: SinglePostFragment) : Runnable {
    override fun run() {
        try {
            val drawable = (fragment.view?.findViewById<BoldTV>(R.id.btnBuyNow))
                ?.background
            (drawable as? TransitionDrawable)?.startTransition(500)
            // The flag is set even when no transition was started.
            viewModelOf(fragment).buyNowAnimated = true
        } catch (e: Exception) {
            ExceptionLogger.forClass(fragment.javaClass).logException(e)
        }
    }
}
