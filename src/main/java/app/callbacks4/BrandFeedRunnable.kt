/*
 * Posted task that sets the brand feed adapter's view type 1: mode 0 passes false, and any other
 * mode passes true. A null adapter makes it do nothing.
 */
package app.callbacks4

import com.sybenor.bucketlist.tagsInnerPage.BrandFragment

class BrandFeedRunnable(private val fragment: BrandFragment, private val mode: Int): Runnable {
    override fun run() {
        when(mode){
            0->{
                fragment.feedsAdapter?.handleViewTypes(1, false)
            }
            else->{
                fragment.feedsAdapter?.handleViewTypes(1, true)
            }
        }
    }

}
