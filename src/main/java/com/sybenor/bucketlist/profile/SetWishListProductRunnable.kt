/*
 * Switches the profile list to its content state: it shows the RecyclerView, hides the empty view,
 * clears the product adapter and then posts ListUpdateRunnable in mode 4 with the new products.
 */
package com.sybenor.bucketlist.profile

import app.profile.actions.ListUpdateRunnable
import com.sybenor.bucketlist.models.server.Product
import com.sybenor.bucketlist.utils.ExceptionLogger
import com.sybenor.bucketlist.utils.Utility
import java.util.ArrayList

class SetWishListProductRunnable(val fragment: BucketListFragment, val productList: ArrayList<Product>) : Runnable {
    override fun run() {
        try {
            Utility.showViews(fragment.recyclerView)
            Utility.hideViews(fragment.emptyView)
            // Clearing first means the previous products are dropped before the new list is
            // applied.
            fragment.productAdapter!!.clear()
            fragment.recyclerView?.post(ListUpdateRunnable(fragment, productList, 4))
        } catch (e: Exception) {
            ExceptionLogger.getLogger(SetWishListProductRunnable::class.java).log(e)
        }
    }
}
