/*
 * A Runnable that pushes a held list of feed data into a FeedsAdapter. Its code picks between two
 * static FeedsFragment helpers and the adapter's own addFeeds. The constructor stores the caller's
 * list by reference, so changes made to that list before run executes are seen.
 */
package app.explore.tasks

import com.sybenor.bucketlist.models.server.FeedSummary
import com.sybenor.bucketlist.models.server.explore.Feeds.FeedsAdapter
import com.sybenor.bucketlist.models.server.explore.Feeds.FeedsFragment

class FeedsAddTask : Runnable {
    @JvmField val checkCode: Int
    @JvmField val feedsAdapter : FeedsAdapter
    @JvmField val feedData : ArrayList<Any>

    constructor(adapter: FeedsAdapter,  dataList : ArrayList<Any>, checkCode: Int)  {
        this.checkCode = checkCode
        this.feedsAdapter = adapter
        this.feedData = dataList
    }

    override fun run() {
        when (this.checkCode) {
            APPEND_FEED_LIST ->  {
                FeedsFragment.appendFeedList(feedsAdapter, this.feedData)
            }

            APPEND_FEED_ITEMS ->  {
                FeedsFragment.appendFeedItems(feedsAdapter, this.feedData)
            }

            // Every other code adds the feeds to the adapter
            else -> {
                // filterIsInstance drops every element that is not a FeedSummary, so a list of one
                // FeedSummary and one String adds a single feed.
                feedsAdapter.addFeeds(ArrayList(this.feedData.filterIsInstance<FeedSummary>()))
            }
        }
    }

    companion object {
        /**
         * These are the codes 4 and 3; any other value, such as 0, goes to addFeeds.
         */
        const val APPEND_FEED_LIST = 4
        const val APPEND_FEED_ITEMS = 3
    }

}
