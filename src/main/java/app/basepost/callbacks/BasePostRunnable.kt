/*
 * Runs one UI step on a BasePostFragment, chosen by mode. It can hide the overlay and report the
 * product, add or remove the pager's loading item, or fetch post details again. Modes 1, 2 and 5
 * act alike and mode 4 does nothing. Any mode outside 0 to 5 fetches.
 */
package app.basepost.callbacks

import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.newPost.BasePostFragment
import com.sybenor.bucketlist.newPost.PostPagerAdapter
import com.sybenor.bucketlist.utils.Utility

class BasePostRunnable(val fragment: BasePostFragment, val mode: Int): Runnable {

    override fun run() {
        when(mode){
            0 -> {
                // Any failure, including an activity that is not a SybenorEventListener, is
                // swallowed.
                try {
                    Utility.hideViews(fragment.binding?.overlayView, fragment.binding?.overlayLayout)
                    (fragment.activity as SybenorEventListener).onEvent(40, fragment.product)
                }catch (e: Exception){}
            }
            1 -> {
                fragment.pagerAdapter?.addLoadingItem()
            }
            2 -> {
                fragment.pagerAdapter?.addLoadingItem()
            }
            3 -> {
                // This clears the loader flag and drops the loading entry from both the id and
                // type collections before notifying. The position given is itemCount as read after
                // both removals.
                fragment.pagerAdapter?.let {
                    it.showingLoader = false
                    it.itemIds.remove(it.loadingId)
                    it.itemTypes.remove(PostPagerAdapter.Types.ITEM_LOADING)
                    it.notifyItemRemoved(it.itemCount)
                }
            }
            4 -> {
            }
            5 -> {
                fragment.pagerAdapter?.addLoadingItem()
            }
            else -> {
                // Fetch failures are swallowed, so no message or retry follows one.
                try {
                    fragment.viewModel.fetchPostDetails()
                }catch (ex: Exception){}
            }
        }
    }
}
