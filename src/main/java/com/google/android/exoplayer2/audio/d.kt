package com.google.android.exoplayer2.audio

import com.sybenor.bucketlist.models.server.explore.ExploreFragment
import com.sybenor.bucketlist.newShop.CategoryFragment
import com.sybenor.bucketlist.newShop.NewShopFragment
import com.sybenor.bucketlist.post.view.PostViewHolder
import com.sybenor.bucketlist.utils.ExceptionLogger
import com.sybenor.bucketlist.videoReview.VideoReviewFragment

/**
 * Runnable whose action is chosen by `a`. `c` is cast to the type that branch expects, so a
 * mismatched pair throws ClassCastException only when run.
 */
class d(
    @JvmField val c: Any,
    @JvmField val b: Int,
    @JvmField val a: Int,
) : java.lang.Runnable {
    override fun run() {
        // Every value of `a` outside 0–4 takes the VideoReviewFragment branch.
        when (a) {
            1 -> ExploreFragment.selectTabView(c as ExploreFragment, b)
            2 -> {
                val fragment = c as CategoryFragment
                val position = b
                CategoryFragment.DEFAULT_POSITION
                // The adapter index is one past `position`, e.g. position 2 shows item 3.
                fragment.mNewShopDynamicAdapter.showItem(position + 1)
            }
            3 -> {
                val fragment = c as NewShopFragment
                val position = b
                NewShopFragment.defaultCount
                fragment.mNewShopDynamicAdapter.showItem(position + 1)
            }
            4 -> {
                val holder = c as PostViewHolder
                holder.descriptionText.maxLines = b
            }
            else -> {
                val fragment = c as VideoReviewFragment
                val position = b
                VideoReviewFragment.DEFAULT_TAB_INDEX
                try {
                    // A null binding makes `!!` throw inside the try, so the failure is logged
                    // instead of escaping run().
                    val limit = fragment.binding?.tabLayout!!.tabCount
                    var i = 0
                    while (i < limit) {
                        // Every tab's view is rebuilt. Only the tab at `position` gets the
                        // selected view; all others get the plain one.
                        val idx = i++
                        if (position == idx) {
                            val tab = fragment.binding?.tabLayout?.getTabAt(position)
                            tab?.customView = null
                            tab?.customView =
                                fragment.categoryTabAdapter?.getSelectedTabView(position)
                        } else {
                            val tab = fragment.binding?.tabLayout?.getTabAt(idx)
                            tab?.customView = null
                            tab?.customView = fragment.categoryTabAdapter?.getTabView(idx)
                        }
                    }
                } catch (e: Exception) {
                    ExceptionLogger.forClass(VideoReviewFragment::class.java).log(e)
                }
            }
        }
    }
}
