/*
 * Applies shop-screen LiveData updates to a ShopFragment, one stream per type. Brand pages are
 * appended to the adapter. A true flag loads the banner from remote config into the view model's
 * banner LiveData, and a banner update is bound into the featured-brand list. Each branch logs its
 * exceptions instead of throwing.
 */
package shop

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.squareup.moshi.Moshi
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.models.server.Banner
import com.sybenor.bucketlist.models.server.TagsSummary
import com.sybenor.bucketlist.shop.ShopAdapter
import com.sybenor.bucketlist.shop.ShopFragment
import com.sybenor.bucketlist.shop.ShopViewModel
import com.sybenor.bucketlist.utils.ExceptionLogger

// One observer class for the shop screen; type selects which LiveData update it handles.
class ShopFragmentObserver(val fragment: ShopFragment, val type: Int) : Observer<Any?> {
    override fun onChanged(it: Any?) {
        when (type) {
            0 -> {
                val brands = it as ArrayList<TagsSummary>
                val adapter = fragment.mShopAdapter
                try {
                    adapter.brandList.addAll(brands)
                    // The start index assumes itemCount already counts the added brands: with 10
                    // items after adding 3, rows 7 to 9 are reported as inserted.
                    adapter.notifyItemRangeInserted((adapter.itemCount - brands.size), brands.size)
                } catch (e: Exception) {
                    ExceptionLogger.getLogger(ShopAdapter::class.java)
                        .log(e)
                }
            }
            1 -> {
                if (it as Boolean) {
                    val viewModel = fragment.viewModel
                    try {
                        // The banner is configured as JSON in remote config
                        val string = viewModel.remoteConfig.getString("SHOP_BANNER")
                        // Malformed JSON throws into the catch below, and then no banner is
                        // posted.
                        val banner = Moshi.Builder().build().adapter(Banner::class.java).fromJson(string)
                        viewModel.banner.postValue(banner)
                    } catch (e: Exception) {
                        ExceptionLogger.getLogger(ShopViewModel::class.java)
                            .log(e)
                    }
                }
            }
            else -> {
                val banner = it as Banner?
                try {
                    // Both URLs must be non-null and non-empty, so a null banner or a half-filled
                    // one is ignored.
                    if (banner?.imgUrl != null && banner.redirectUrl != null
                        && banner.imgUrl != "" && banner.redirectUrl != "") {
                        fragment.apply {
                            viewModel.isSearchMode = true
                            // The two posted tasks run in the order queued, so the banner is bound
                            // before the list scrolls to the top; the second looks the view up
                            // again and skips if it is gone.
                            requireView().findViewById<RecyclerView>(R.id.rvFeaturedBrand).post {
                                fragment.mShopAdapter.bindBannerAndTags(banner)
                            }
                            requireView().findViewById<RecyclerView>(R.id.rvFeaturedBrand).post {
                                fragment.view?.findViewById<RecyclerView>(R.id.rvFeaturedBrand)?.scrollToPosition(0)
                            }
                        }
                    }
                } catch (e: Exception) {
                    ExceptionLogger.getLogger(ShopFragment::class.java)
                        .log(e)
                }
            }
        }

    }
}
