/*
 * Runs one of five UI updates on a fragment or view holder, choosing the branch by type and using
 * value as a tab position, an item index or a line limit. Each branch casts item and uses value
 * directly, so whoever builds the runnable must pair them correctly. The tab-rebuilding branch
 * catches and logs its own failures, while the other branches let exceptions escape from run.
 */
package com.google.android.exoplayer2.audio

import com.sybenor.bucketlist.models.server.explore.ExploreFragment
import com.sybenor.bucketlist.newShop.CategoryFragment
import com.sybenor.bucketlist.newShop.NewShopFragment
import com.sybenor.bucketlist.post.view.PostViewHolder
import com.sybenor.bucketlist.utils.ExceptionLogger
import com.sybenor.bucketlist.videoReview.VideoReviewFragment

/**
 * Runnable whose action is chosen by `type`. `item` is cast to the type that branch expects, so a
 * mismatched pair throws ClassCastException only when run.
 */
class ViewUpdateRunnable(
    @JvmField val item: Any,
    @JvmField val value: Int,
    @JvmField val type: Int,
) : java.lang.Runnable {
    override fun run() {
        // Every value of `type` outside 0–4 takes the VideoReviewFragment branch.
        when (type) {
            // Value is passed unchanged as the tab to select.
            1 -> ExploreFragment.selectTabView(item as ExploreFragment, value)
            2 -> {
                val fragment = item as CategoryFragment
                val position = value
                CategoryFragment.DEFAULT_POSITION
                // The adapter is addressed one past value, so value 0 shows item 1 and value 4
                // shows item 5.
                fragment.mNewShopDynamicAdapter.showItem(position + 1)
            }
            3 -> {
                val fragment = item as NewShopFragment
                val position = value
                NewShopFragment.defaultCount
                fragment.mNewShopDynamicAdapter.showItem(position + 1)
            }
            4 -> {
                val holder = item as PostViewHolder
                // Value becomes the description's line limit; for example, 3 limits the text to
                // three lines.
                holder.descriptionText.maxLines = value
            }
            else -> {
                val fragment = item as VideoReviewFragment
                val position = value
                VideoReviewFragment.DEFAULT_TAB_INDEX
                try {
                    // If binding or its tabLayout is null, !! throws here and the catch below logs
                    // it, so no tab is changed.
                    val limit = fragment.binding?.tabLayout!!.tabCount
                    var i = 0
                    // Rebuilds every tab: the tab at position gets the selected view and all
                    // others get the normal view. With tabCount 3 and position 1, tab 1 is
                    // selected and tabs 0 and 2 are not; a position outside 0 until tabCount
                    // leaves every tab normal.
                    while (i < limit) {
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
                    // Failures are logged under VideoReviewFragment and not rethrown, and tabs
                    // rebuilt before the failure keep their new views.
                    ExceptionLogger.forClass(VideoReviewFragment::class.java).log(e)
                }
            }
        }
    }
}
