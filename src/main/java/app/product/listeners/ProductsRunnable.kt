/*
 * Runs small UI actions for the product listing when posted to a view or to the UI thread. Cases 0
 * to 2 hide footer 1, case 4 hides footer 2 and any unlisted index shows it. Case 3 steps the
 * banner pager.
 */
package app.product.listeners

import com.sybenor.bucketlist.product.ProductsFragment
import com.sybenor.bucketlist.utils.ExceptionLogger
import com.sybenor.bucketlist.utils.Utility

// Runnables posted by ProductsFragment; caseIndex picks the action (footer state, banner auto-scroll, showing views).
class ProductsRunnable(private val fragmentInstance : ProductsFragment,private val caseIndex : Int) :
    Runnable {
    override fun run() {
        when(caseIndex){
            0 -> {
                fragmentInstance.productAdapter.setFooterVisible(
                    1, false
                )
            }
            1 -> { fragmentInstance.productAdapter.setFooterVisible(
                1, false
            ) }
            2 -> {
                fragmentInstance.productAdapter.setFooterVisible(
                    1, false
                )
            }
            3 -> {
                try {
                    // The position wraps before the pager moves. With 3 banners, a position of 3
                    // resets to 0, page 0 is shown and the position becomes 1. Null banners count
                    // as 0 entries.
                    if (fragmentInstance.currentBannerPosition == (fragmentInstance.viewModel.banners?.size ?: 0)) {
                        fragmentInstance.currentBannerPosition = 0
                    }
                    fragmentInstance.binding.bannerPager.setCurrentItem(
                        fragmentInstance.currentBannerPosition++,
                        true
                    )
                } catch (ex: Exception) {
                    // A failure is logged and not rethrown.
                    ExceptionLogger.forClass(ProductsFragment::class.java).logException(ex)
                }
            }
            4 -> {
                fragmentInstance.productAdapter.setFooterVisible(
                    2, false
                )
            }
            5 -> {
                Utility.showViews(fragmentInstance.binding.tvFeaturedBrands)
            }
            else -> {
                fragmentInstance.productAdapter.setFooterVisible(
                    2, true
                )
            }
        }
    }

}
