/*
 * Same as the brand like task but for the brand posts fragment: mode 0 unlikes the given feed
 * item, any other mode likes it, and a null adapter makes it do nothing.
 */
package app.callbacks4

import com.sybenor.bucketlist.models.server.FeedSummary
import com.sybenor.bucketlist.tagsInnerPage.BrandPostsFragment

class BrandPostsLikeRunnable(private val fragment: BrandPostsFragment, private val feedSummary: FeedSummary, private val mode: Int): Runnable {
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
