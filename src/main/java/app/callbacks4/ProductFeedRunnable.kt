/*
 * Posted view-type change for the product feed adapter. Modes 0 and any mode above 1 turn type 1
 * off, and mode 1 turns type 2 on. A null adapter skips the call.
 */
package app.callbacks4

import com.sybenor.bucketlist.tagsInnerPage.ProductFragment

class ProductFeedRunnable(private val fragment: ProductFragment, private val mode: Int): Runnable {
    override fun run() {
        when(mode){
            0->{
                fragment.feedsAdapter?.handleViewTypes(1, false)
            }

            1->{
                fragment.feedsAdapter?.handleViewTypes(2, true)
            }

            else->{
                fragment.feedsAdapter?.handleViewTypes(1, false)
            }
        }
    }

}
