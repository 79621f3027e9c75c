/*
 * Sends a list to one of a BucketListFragment's adapters by mode: 0 posts a
 * SetWishListProductRunnable for products, 1 and 3 add orders, and 2 and any other value add
 * products. The unchecked casts check only the list type, so elements of the wrong kind fail only
 * when read.
 */
package app.profile.actions

import com.sybenor.bucketlist.profile.BucketListFragment
import com.sybenor.bucketlist.models.server.OrderDetailResponse
import com.sybenor.bucketlist.models.server.Product
import com.sybenor.bucketlist.profile.SetWishListProductRunnable

@Suppress("UNCHECKED_CAST")
class ListUpdateRunnable(val fragment: BucketListFragment, val items: ArrayList<*>, val mode: Int): Runnable {
    override fun run() {
        when(mode) {
            0 -> {
                fragment.recyclerView?.post(
                    SetWishListProductRunnable(fragment, items as ArrayList<Product>)
                )
            }
            1 -> {
                fragment.orderAdapter!!.addOrders(items as ArrayList<OrderDetailResponse>)
            }
            2 -> {
                fragment.productAdapter!!.addProducts(items as ArrayList<Product>)
            }
            3 -> fragment.orderAdapter!!.addOrders(items as ArrayList<OrderDetailResponse>)
            else -> fragment.productAdapter!!.addProducts(items as ArrayList<Product>)
        }
    }
}
