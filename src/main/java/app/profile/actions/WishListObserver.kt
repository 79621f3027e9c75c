/*
 * Keeps a BucketListFragment's product list in step with wishlist changes, but only when listType
 * is 229 and the value is non-null. Mode 0 takes a String and asks the adapter to remove that
 * product. Other modes take a Product and, when fullProductList has its productId but productList
 * does not, append that stored item to productList.
 */
package app.profile.actions

import androidx.lifecycle.Observer
import com.sybenor.bucketlist.models.server.Product
import com.sybenor.bucketlist.profile.BucketListFragment

class WishListObserver(val fragment: BucketListFragment, val mode: Int) : Observer<Any?> {
    override fun onChanged(it: Any?) {
        when (mode) {
            0 -> {
                it as String?
                if(fragment.listType == 229 && it !== null) {
                    fragment.productAdapter?.removeProduct(it)
                }
            }
            else -> {
                it as Product?
                if(fragment.listType == 229 && it !== null) {
                    val adapter = fragment.productAdapter
                    if(adapter == null) {
                        return
                    }
                    val index = adapter.fullProductList.indexOfFirst { item -> item.productId == it.productId }
                    if(index >= 0) {
                        // Items are matched by productId alone, so a product that is already shown
                        // is never added twice.
                        val listIndex = adapter.productList.indexOfFirst { item -> item.productId == adapter.fullProductList[index].productId }
                        if (listIndex < 0) {
                            adapter.productList.add(adapter.fullProductList[index])
                            adapter.notifyItemRangeInserted(adapter.itemCount - 1, 1)
                        }
                    }
                }
            }
        }
    }
}
