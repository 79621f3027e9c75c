/*
 * Adds a list of FeedSummary to a BucketListFragment's feed, sometimes in two steps. Modes 1 and 3
 * show the list and hide the empty view, with mode 1 also clearing the adapter, and then post a
 * runnable that appends later. Modes 2, 4, 5 and any other value append at once.
 */
package app.profile.actions

import com.sybenor.bucketlist.models.server.FeedSummary
import com.sybenor.bucketlist.profile.BucketListFragment
import com.sybenor.bucketlist.utils.Utility

class FeedListRunnable(val fragment: BucketListFragment, val items: List<FeedSummary>, val mode: Int) : Runnable {
    override fun run() {
        when(mode) {
            // Mode 0 only posts mode 4; a null recyclerView means nothing is posted and the items
            // are dropped.
            0 -> fragment.recyclerView?.post(FeedListRunnable(fragment, items, 4))
            1 -> {
                Utility.showViews(fragment.recyclerView)
                Utility.hideViews(fragment.emptyView)
                fragment.feedsAdapter!!.clear()
                // The clear runs now and the append runs on a later pass of the view's queue, so
                // the old items are gone before the new ones arrive.
                fragment.recyclerView?.post(
                    FeedListRunnable(fragment, items, 2)
                )
            }
            2 -> fragment.feedsAdapter!!.addFeeds(ArrayList(items))
            3 -> {
                Utility.showViews(fragment.recyclerView)
                Utility.hideViews(fragment.emptyView)
                fragment.recyclerView?.post(
                    FeedListRunnable(
                        fragment,
                        items,
                        5
                    )
                )
            }
            4 -> fragment.feedsAdapter!!.addFeeds(ArrayList(items))
            5 -> fragment.feedsAdapter!!.addFeeds(ArrayList(items))
            else -> fragment.feedsAdapter!!.addFeeds(ArrayList(items))
        }
    }
}
