/*
 * The Void value is ignored, so only the emission itself matters. Any kind other than 0 or 1 does
 * nothing. Branch 0 only ever shows views and never hides them. Each branch catches its own
 * exceptions, including requireView failing when the fragment has no view.
 */
package com.sybenor.bucketlist.newPost.singlePost

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.uitools.BoldTV
import com.sybenor.bucketlist.utils.ExceptionLogger
import com.sybenor.bucketlist.utils.Utility

/**
 * Observer for two fragment events, chosen by [kind]:
 * 0 shows the video tags and Buy Now button when the feed has a buy-now URL,
 * 1 calls showLoading(false) on the fragment.
 */
class ResultObserver(

    private val kind: Int,
    private val fragment: SinglePostFragment
) : Observer<Void?> {

    override fun onChanged(t: Void?) {
        when (kind) {
            0 -> try {
                // If buy-now is off, this returns without touching the views, so they keep
                // whatever visibility they had before.
                if (!SinglePostFragment.viewModelOf(fragment).isBuyNowEnabled) {
                    return
                }
                val buyNowUrl = SinglePostFragment.viewModelOf(fragment).getFeed()?.buyNowUrl
                // A null, empty or whitespace-only URL all return here.
                if (buyNowUrl.isNullOrBlank()) {
                    return
                }
                Utility.showViews(
                    fragment.requireView().findViewById<RecyclerView>(R.id.rvVideoTags),
                    fragment.requireView().findViewById<BoldTV>(R.id.btnBuyNow)
                )
            } catch (e: Exception) {
                ExceptionLogger.forClass(fragment.javaClass).logException(e)
            }
            1 -> try {
                fragment.showLoading(false)
            } catch (e: Exception) {
                ExceptionLogger.forClass(fragment.javaClass).logException(e)
            }
        }
    }
}
