/*
 * Turns values emitted for the product listing into screen updates: variant events sent to the
 * activity, the brand banner image, featured brand tags, load errors, list resets and pages of
 * products. Each branch casts the untyped value to its own type, so caseIndex must match the
 * stream. The product-page branch keeps the fragment's paging fields pageIndex, loading and
 * canLoadMore in step. It also posts ProductsRunnable actions that adjust the list footer.
 */
package app.product.listeners

import android.widget.Toast
import androidx.lifecycle.Observer
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.models.server.Product
import com.sybenor.bucketlist.models.server.TagsSummary
import com.sybenor.bucketlist.product.ProductsFragment
import com.sybenor.bucketlist.product.ProductsBannerTarget
import com.sybenor.bucketlist.utils.Utility
import lambdas.LambdaRunnable

// One observer class for the LiveData streams of ProductsFragment; caseIndex picks the stream handled.
class ProductsLiveDataObserver(private val fragmentInstance: ProductsFragment,private val caseIndex : Int) :
    Observer<Any?> {
    override fun onChanged(t: Any?) {
        when(caseIndex){
            0 -> {
                // As on the details screen, a list with fewer than two entries throws when
                // indexed.
                val event = t as List<String?>
                (fragmentInstance.activity as SybenorEventListener?)!!.onEvent(
                    276, listOf(
                        event[0],
                        event[1]
                    )
                )
            }
            1 -> {
                val success = t as Boolean
                // False does nothing. True loads selectedBrands as a bitmap into the banner
                // target, showing a quarter-size thumbnail first and the white or red colour while
                // loading or on failure.
                if (success) {
                    fragmentInstance.glide
                        .asBitmap()
                        .load(fragmentInstance.viewModel.selectedBrands)
                        .thumbnail(0.25f)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .placeholder(R.color.white)
                        .error(R.color.md_red_100)
                        .into(ProductsBannerTarget(fragmentInstance))
                }
            }
            2 -> {
                val summaries = t as ArrayList<TagsSummary>
                // featuredBrandsAdapter must already exist here. Tags are appended, never
                // replaced, and the filtered product list for the current page and filters is
                // requested only after the brands are shown.
                fragmentInstance.featuredBrandsAdapter!!.tagsSummaries.addAll(summaries)
                fragmentInstance.featuredBrandsAdapter!!.notifyDataSetChanged()
                Utility.showViews(fragmentInstance.binding.tvFeaturedBrands, fragmentInstance.binding.rvFeaturedBrands)
                fragmentInstance.requireActivity()
                    .runOnUiThread(ProductsRunnable(fragmentInstance,5))
                fragmentInstance.viewModel.getProductFilterList(
                    fragmentInstance.pageSize,
                    fragmentInstance.pageIndex,
                    fragmentInstance.viewModel.selectedSubCats,
                    fragmentInstance.viewModel.selectedGender,
                    fragmentInstance.viewModel.searchQuery
                )
            }
            3 -> {
                val error = t as String
                fragmentInstance.showLoader(false)
                Toast.makeText(fragmentInstance.mContext, "Error", Toast.LENGTH_LONG).show()
            }
            4 -> {
                val pageChange = t as Boolean
                // The adapter is cleared whatever Boolean arrives.
                fragmentInstance.productAdapter.clear()
            }
            else -> {
                val products = t as ArrayList<Product>
                fragmentInstance.showLoader(false)
                // pageIndex is an offset that moves by a whole page: with pageSize 20 it goes 0,
                // 20, 40 after each page.
                fragmentInstance.pageIndex += fragmentInstance.pageSize
                fragmentInstance.canLoadMore = true
                fragmentInstance.binding.rvProducts.post(
                    ProductsRunnable(fragmentInstance,4)
                )
                if (products.size > 0) {
                    Utility.hideViews(fragmentInstance.binding.layoutNoProducts)
                    fragmentInstance.productAdapter.addProducts(products)
                } else {
                    // An empty page sets loading. The no-products text appears only while the view
                    // model's canLoadMore is still true, and it is reset to false after every
                    // page.
                    fragmentInstance.loading = true
                    if (fragmentInstance.viewModel.canLoadMore) {
                        fragmentInstance.binding.tvNoProducts.text = "No Products"
                        Utility.showViews(fragmentInstance.binding.layoutNoProducts)
                    }
                    fragmentInstance.binding.rvProducts.post(LambdaRunnable.onEmptyProducts)
                }
                // A short page, such as 7 items with pageSize 20, also sets loading.
                if (products.size < fragmentInstance.pageSize) {
                    fragmentInstance.loading = true
                }
                fragmentInstance.viewModel.canLoadMore = false
                Utility.showViews(
                    fragmentInstance.binding.productsHeader,
                    fragmentInstance.binding.productsHeaderDivider,
                    fragmentInstance.binding.rvProducts
                )
            }
        }
    }
}
