/*
 * Mode 0 unlikes the FeedSummary value in a BucketListFragment's feed, and any other mode likes
 * it; both pass null as the second argument, and value must be non-null.
 */
package app.profile.actions

import com.sybenor.bucketlist.models.server.FeedSummary
import com.sybenor.bucketlist.profile.BucketListFragment

class FeedLikeRunnable(val fragment: BucketListFragment, val value: Any?, val mode: Int) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                fragment.feedsAdapter!!.doUnLike(value!! as FeedSummary, null)
            }
            else -> {
                fragment.feedsAdapter!!.doLike(value!! as FeedSummary, null)
            }
        }
    }
}
