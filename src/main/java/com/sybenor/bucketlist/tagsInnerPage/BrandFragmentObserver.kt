/*
 * Binds the brand page's LiveData streams to a BrandFragment's views and state, one observer per
 * stream, with `callbackType` fixed at construction choosing the branch that runs on each
 * `onChanged`. A loaded BrandSummary fills the header texts and images, shows the follow and share
 * buttons, and copies the follow state and buy-now URL into the fragment's view model. Feed
 * updates go on to the activity, and adapter operations go to the fragment's feed adapter. Refresh
 * and follow results hide the loader. Any other type is read as HandleDetails and builds the
 * two-tab pager, then asks the view model to fetch brand details.
 */
package com.sybenor.bucketlist.tagsInnerPage

import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.models.local.FeedAdapterUpdateOperation
import com.sybenor.bucketlist.models.server.BrandSummary
import com.sybenor.bucketlist.models.server.HandleDetails
import com.sybenor.bucketlist.uitools.BoldTV
import com.sybenor.bucketlist.uitools.MediumBoldTV
import com.sybenor.bucketlist.uitools.RegTV
import com.sybenor.bucketlist.utils.Constants
import com.sybenor.bucketlist.utils.ExceptionLogger
import com.sybenor.bucketlist.utils.Utility

import app.callbacks4.BrandFeedRunnable

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BrandFragmentObserver(val fragment: BrandFragment, val callbackType: Int) : Observer<Any> {
    override fun onChanged(data: Any?) {
        when (callbackType) {
            CALLBACK_ON_BRAND_LOADED -> {
                // The nullable cast makes a null emission return without touching any view, while
                // a non-null value of another type throws ClassCastException.
                val brandSummary = data as BrandSummary? ?: return
                // The view count is updated on every non-null summary, before the views are
                // filled.
                fragment.viewModel.updateBrandViewCount()
                fragment.requireView().findViewById<MediumBoldTV>(R.id.tvBrandName).text = brandSummary.brandName
                fragment.requireView().findViewById<RegTV>(R.id.tvBrandName1).text = brandSummary.brandName
                fragment.requireView().findViewById<BoldTV>(R.id.tvViewCount).text = brandSummary.viewCount
                fragment.requireView().findViewById<BoldTV>(R.id.tvFollowCount).text = brandSummary.followersCount
                fragment.requireView().findViewById<BoldTV>(R.id.tvPostCount).text = brandSummary.postCount
                // The RESOURCE disk strategy caches the decoded image, and the background colour
                // stays as a placeholder until the load completes; the second picture view applies
                // fitCenter while the first does not.
                Glide.with(fragment.requireContext()).asDrawable().load(brandSummary.proPicUrl).placeholder(R.color.bg_color).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(fragment.requireView().findViewById<ImageView>(R.id.ivBrandPic))
                Glide.with(fragment.requireContext()).asDrawable().load(brandSummary.proPicUrl).fitCenter().placeholder(R.color.bg_color).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(fragment.requireView().findViewById<ImageView>(R.id.ivBrandPic1))
                Glide.with(fragment.requireContext()).asDrawable().load(brandSummary.coverPicUrl).placeholder(R.color.bg_color).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(fragment.requireView().findViewById<ImageView>(R.id.ivCoverPic))
                Utility.showViews(fragment.requireView().findViewById<BoldTV>(R.id.btnFollow), fragment.requireView().findViewById<ImageView>(R.id.btnShare))
                // The button text and `viewModel.isFollowed` are set together, so later follow
                // toggles start from the state the server sent.
                if (brandSummary.isFollowed) {
                    fragment.setFollowButtonText(true)
                    fragment.viewModel.isFollowed = true
                } else {
                    fragment.setFollowButtonText(false)
                    fragment.viewModel.isFollowed = false
                }
                // The URL is copied only when it is non-null and its text is non-empty; otherwise
                // any earlier `buyNowUrl` is kept. A failure during the copy is logged under
                // BrandFragment rather than rethrown.
                if (brandSummary.buyNowUrl != null && brandSummary.buyNowUrl.toString().isNotEmpty()) {
                    try {
                        fragment.viewModel.buyNowUrl = brandSummary.buyNowUrl!!
                    } catch (e : Exception){
                        ExceptionLogger.forClass(BrandFragment::class.java).log(e)
                    }
                }
            }
            CALLBACK_FEED_UPDATES -> {
                // This is an unchecked cast, and the list needs at least two elements or indexing
                // throws; only the first two are forwarded with event id 276.
                val updateList = data as List<String>
                (fragment.activity as SybenorEventListener).onEvent(276, listOf(updateList[0], updateList[1]))
            }
            CALLBACK_REFRESHING -> {
                fragment.showLoader(false)
                // Paging is enabled again here. The runnable is posted to the feed list, so it
                // runs after the list's pending layout work rather than inside this callback.
                fragment.canLoadMore = true
                fragment.requireView().findViewById<RecyclerView>(R.id.rvBrandFeeds).post(BrandFeedRunnable(fragment, 0))
            }
            CALLBACK_ADAPTER_UPDATE_FEED -> {
                val operation = data as FeedAdapterUpdateOperation
                // If the fragment has no adapter yet, the operation is dropped.
                fragment.feedsAdapter?.updateFeed(operation)
            }
            CALLBACK_ON_BRAND_FOLLOWED -> {
                fragment.showLoader(false)
            }
            else -> {
                // This branch is reached for any `callbackType` outside 0–4.
                val details = data as HandleDetails? ?: return
                val handleName: String? = details.magentoHandleId
                // With a null handle id, no pager is built and `fetchBrandDetails` is not called.
                if (handleName != null) {
                    // Each emission builds a new adapter and adds another tab listener and
                    // mediator to the same views.
                    fragment.pagerAdapter = SectionPagerAdapter(fragment, handleName)
                    // A limit of 2 keeps both pages of the two-page adapter alive off screen.
                    fragment.requireView().findViewById<ViewPager2>(R.id.viewPager)?.offscreenPageLimit = 2
                    fragment.requireView().findViewById<ViewPager2>(R.id.viewPager).adapter = fragment.pagerAdapter
                    fragment.requireView().findViewById<ViewPager2>(R.id.viewPager).isUserInputEnabled = false  //to stop swipe
                    if (fragment.isTagSelected) {
                        // Dispatchers.Main defers the switch to the second (product) tab until
                        // after this callback returns, which is after the adapter is set.
                        fragment.lifecycleScope.launch(Dispatchers.Main) {
                            fragment.requireView().findViewById<ViewPager2>(R.id.viewPager).currentItem = 1
                        }
                    }
                    fragment.requireView().findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                        override fun onTabSelected(tab: TabLayout.Tab?) {
                        }

                        override fun onTabUnselected(tab: TabLayout.Tab?) {
                        }

                        override fun onTabReselected(tab: TabLayout.Tab?) {
                        }
                    })
                    // The mediator labels position 0 as POST and every other position as PRODUCT.
                    // `attach()` throws if the ViewPager2 has no adapter, so it must come after
                    // the adapter is assigned above.
                    TabLayoutMediator(fragment.requireView().findViewById<TabLayout>(R.id.tabLayout), fragment.requireView().findViewById<ViewPager2>(R.id.viewPager)) { tabBtn, position ->
                        when (position) {
                            0 -> {
                                tabBtn.text = Constants.POST
                            }
                            else -> {
                                tabBtn.text = Constants.PRODUCT
                            }
                        }
                    }.attach()
                    // Details are requested only after the pager exists.
                    fragment.viewModel.apply {
                        this.fetchBrandDetails()
                    }
                }
            }
        }
    }

    /**
     * The constants match the `when` branches; any other value given to the constructor falls into
     * the HandleDetails branch.
     */
    companion object {
        const val CALLBACK_ON_BRAND_LOADED = 0
        const val CALLBACK_REFRESHING = 1
        const val CALLBACK_FEED_UPDATES = 2
        const val CALLBACK_ON_BRAND_FOLLOWED = 3
        const val CALLBACK_ADAPTER_UPDATE_FEED = 4
    }
}
