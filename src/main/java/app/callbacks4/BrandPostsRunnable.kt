/*
 * Posted step that sets the posts adapter's view types. Mode 0 turns type 1 off, modes 1 and 2
 * both turn type 2 on, and any other mode turns type 1 on. A null adapter skips the call.
 */
package app.callbacks4

import com.sybenor.bucketlist.tagsInnerPage.BrandPostsFragment

class BrandPostsRunnable(private val fragment: BrandPostsFragment, private val mode: Int): Runnable {
    override fun run() {
        when(mode){
            0->{
                fragment.feedsAdapter?.handleViewTypes(1, false)
            }

            1->{
                fragment.feedsAdapter?.handleViewTypes(2, true)
            }

            2->{
                fragment.feedsAdapter?.handleViewTypes(2, true)
            }

            else->{
                fragment.feedsAdapter?.handleViewTypes(1, true)
            }
        }
    }

}
