/*
 * Handles LiveData emissions for a brand's product grid. Mode 0 gets a Boolean, and only when it
 * is true does it swap the list for a no-products icon and message. Any other mode gets a page of
 * Product items. It advances offset, queues hiding footer 2, appends any items, and shows footer 1
 * when the page is empty or short.
 */
package app.callbacks4

import androidx.lifecycle.Observer
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.models.server.Product
import com.sybenor.bucketlist.tagsInnerPage.BrandProductsFragment
import com.sybenor.bucketlist.utils.Utility

class BrandProductsObserver(private val fragment: BrandProductsFragment, private val mode: Int): Observer<Any>{
    override fun onChanged(value: Any) {
        when(mode){
            0->{
                val noProduct = value as Boolean
                if(noProduct) {
                    fragment.binding.headerText.text = "No Products."
                    fragment.binding.icon.setImageDrawable(fragment.requireContext().resources.getDrawable(R.drawable.ic_no_products, fragment.requireContext().theme))
                    Utility.showViews(fragment.binding.icon, fragment.binding.headerText)
                    Utility.hideViews(fragment.binding.postsList)
                }
            }
            else->{
                val products = value as ArrayList<Product>
                fragment.showLoader(false)
                // The offset grows by the full pageSize however many items arrived. For example,
                // offset 20 with pageSize 10 becomes 30 even after a page of 4.
                fragment.offset += fragment.pageSize
                fragment.hasMore = true
                fragment.binding.postsList.post(BrandProductsRunnable(fragment, 0))
                if(products.size>0) {
                    fragment.productAdapter.addProducts(products)
                }
                else{
                    // An empty page also passes the size check below, so footer 1 is set both by
                    // this posted task and by the direct call.
                    fragment.isLoading = true
                    fragment.binding.postsList.post(BrandProductsRunnable(fragment, 1))
                }
                // a short page means the last one
                if(products.size < fragment.pageSize) {
                    fragment.isLoading = true
                    fragment.productAdapter.setFooterVisible(1, true)
                }
            }
        }

    }

}
