/*
 * Applies a like state to one feed item through the brand fragment's adapter: mode 0 calls
 * doUnLike and any other mode calls doLike, both with null as the second argument.
 */
package app.callbacks4

import com.sybenor.bucketlist.models.server.FeedSummary
import com.sybenor.bucketlist.tagsInnerPage.BrandFragment

class BrandLikeRunnable(private val fragment: BrandFragment, private val feedSummary: FeedSummary, private val mode: Int): Runnable {
    override fun run() {
        when(mode){
            0->{
                fragment.feedsAdapter?.doUnLike(feedSummary, null)
            }
            else->{
                fragment.feedsAdapter?.doLike(feedSummary, null)
            }
        }
    }

}
