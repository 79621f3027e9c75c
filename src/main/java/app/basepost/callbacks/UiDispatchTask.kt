/*
 * Runs one UI update chosen by an integer id, first casting its two untyped inputs to the types
 * that branch expects. The updates are: appending posts to a pager, pinning a button bar to a
 * bottom sheet's peek height, forwarding events to the hosting activity, giving product lists to
 * adapters, inserting a shop banner, handling a search query or tab analytics, and replacing
 * timeline thumbnails. The caller must pair each id with matching target and payload types,
 * because a mismatch throws ClassCastException when run. Most branches change views or adapters,
 * which Android allows only on the main thread.
 */
package app.basepost.callbacks

import android.graphics.Bitmap
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import com.google.android.material.tabs.TabLayout
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.models.local.FeedAdapterUpdateOperation
import com.sybenor.bucketlist.models.server.Banner
import com.sybenor.bucketlist.models.server.Feed
import com.sybenor.bucketlist.models.server.FeedSummary
import com.sybenor.bucketlist.models.server.Product
import com.sybenor.bucketlist.newPost.BasePostFragment
import com.sybenor.bucketlist.newPost.PostPagerAdapter
import com.sybenor.bucketlist.newPost.products.ProductDetailsBottomSheet
import com.sybenor.bucketlist.newPost.singlePost.MiniProductDetailsFragment
import com.sybenor.bucketlist.newPost.singlePost.SinglePostFragment
import com.sybenor.bucketlist.newShop.CategoryFragment
import com.sybenor.bucketlist.newShop.NewFilterBottomSheet
import com.sybenor.bucketlist.newShop.NewShopFragment
import com.sybenor.bucketlist.product.FilterBottomSheet
import com.sybenor.bucketlist.product.ProductDetailsFragment
import com.sybenor.bucketlist.shop.SearchBrandFragment
import com.sybenor.bucketlist.shop.ShopFragment
import com.sybenor.bucketlist.tagsInnerPage.BrandPostsFragment
import com.sybenor.bucketlist.tagsInnerPage.ProductFragment
import com.sybenor.bucketlist.uitools.RegTV
import com.sybenor.bucketlist.utils.Analytics
import com.sybenor.bucketlist.utils.DeviceUtil
import com.sybenor.bucketlist.utils.ExceptionLogger
import com.sybenor.bucketlist.utils.ToolTipWindow
import com.sybenor.bucketlist.utils.Utility
import com.sybenor.bucketlist.videoReview.VideoReviewFragment
import com.sybenor.bucketlist.videoTrimming.view.TimeLineView
import app.clicks2.ActionClickListener

/**
 * Runnable that performs one of several UI updates, selected by [taskId],
 * using [target] and [payload] as its inputs.
 */
class UiDispatchTask(
    val target: Any?,
    val payload: Any?,
    val taskId: Int
) : Runnable {

    override fun run() {
        // Every id not matched below, not just 18, falls to the final else branch and is treated
        // as a timeline thumbnail update.
        when (taskId) {
            0 -> {
                val fragment = (target as BasePostFragment)
                val feeds = payload as ArrayList<Feed>
                val pagerAdapter = fragment.pagerAdapter

                // When the fragment has no pager adapter yet, the feeds are dropped without
                // notice.
                if (pagerAdapter != null) {
                    // Each feed appends to three parallel lists, feeds, itemIds and itemTypes, so
                    // index i in each describes the same page.
                    for (feed in feeds) {
                        pagerAdapter.feeds.add(feed)
                        // The post-increment hands out the current selectedIndex and then advances
                        // it. For example, a selectedIndex of 5 with two feeds gives ids 5 and 6
                        // and leaves it at 7.
                        pagerAdapter.itemIds.add(pagerAdapter.selectedIndex++)
                        pagerAdapter.itemTypes.add(
                            PostPagerAdapter.Types.ITEM_POST
                        )
                        // Notifies one insertion per feed at itemCount - 1, which is the newly
                        // added last position when itemCount follows the size of these lists.
                        pagerAdapter.notifyItemInserted(pagerAdapter.itemCount - 1)
                    }
                }
            }

            1 -> {
                val view = target as View
                val bottomSheetDialog = payload as ProductDetailsBottomSheet

                // Places the top of the view one view-height above the peek height, so its bottom
                // edge sits there. For example, a peek height of 1500 and a height of 200 give y = 1300. Zero duration
                // makes the move immediate.
                view.findViewById<ConstraintLayout>(R.id.clBuyNowRoot)
                        .animate()
                        .y(bottomSheetDialog.behavior!!.peekHeight.toFloat() - view.findViewById<ConstraintLayout>(
                                R.id.clBuyNowRoot
                        ).height)
                        .setDuration(0)
                        .start()
            }

            2 -> {
                // Branches 2 and 9 both pass event code 167 and the unchanged payload to the
                // activity, which must implement SybenorEventListener or the cast throws.
                val fragment = target as MiniProductDetailsFragment
                (fragment.activity as SybenorEventListener).onEvent(
                        167,
                        payload
                )
            }

            3 -> {
                val postFragment = target as SinglePostFragment
                val products = payload as ArrayList<Product>

                // Any exception in this branch is logged, including the IllegalStateException from
                // requireView when the fragment has no view, and every step after the failing one
                // is skipped.
                try {
                    // Hides the video tags and shows the product list before the adapters receive
                    // data.
                    Utility.hideViews(postFragment.requireView().findViewById<RecyclerView>(R.id.rvVideoTags))

                    Utility.showViews(postFragment.requireView().findViewById<RecyclerView>(R.id.rvProducts))
                    // Each adapter that exists gets the list and a full refresh, and a null
                    // adapter is skipped.
                    postFragment.productAdapter?.run {
                        this.productList = products
                        this.notifyDataSetChanged()
                    }

                    postFragment.productDetailsAdapter?.run {
                        this.products = products
                        this.notifyDataSetChanged()
                    }

                    val context = postFragment.activity?.applicationContext
                    // The layout animation runs only above 6 GB of reported RAM, so exactly 6 gets
                    // none, and a null context skips it.
                    if(context != null && DeviceUtil.getDeviceRamGb(context) > 6) {
                        postFragment.requireView().findViewById<RecyclerView>(R.id.rvProducts)
                                .scheduleLayoutAnimation()
                    }

                    // The dot's listener is rebuilt around the new products with action id 21, and
                    // the callOnClick just after runs that action once straight away.
                    postFragment.requireView().findViewById<View>(R.id.view_dot).setOnClickListener(
                            ActionClickListener(
                                    postFragment,
                                    products,
                                    21
                            )
                    )

                    postFragment.requireView().findViewById<View>(R.id.view_dot).callOnClick()
                    // Reached only if every earlier step in the try succeeded.
                    postFragment.mViewModel.isFollowed = true
                } catch (e: Exception) {
                    ExceptionLogger.forClass(SinglePostFragment::class.java)
                            .log(e)
                }
            }

            4 -> {
                val regTV = target as RegTV
                val fragment = payload as SinglePostFragment

                // The description view is the fragment's postDesc, which setPostDescription reads.
                fragment.setPostDescription()
            }

            5 -> {
                val categoryFragment = target as CategoryFragment
                val products = payload as ArrayList<Product>

                // Assumes position is a valid index into shopTemplates, otherwise it throws
                // IndexOutOfBoundsException.
                categoryFragment.mViewModel.shopTemplates[categoryFragment.position].productsList = products

                // The adapter gets a fresh ArrayList holding the templates, and only the changed
                // position is then refreshed. Branch 7 repeats this for NewShopFragment.
                categoryFragment.mNewShopDynamicAdapter.sectionTemplates =
                        ArrayList(categoryFragment.mViewModel.shopTemplates)

                categoryFragment.mNewShopDynamicAdapter.notifyItemChanged(categoryFragment.position)
            }

            6 -> {
                val view = target as View
                val bottomSheetDialog = payload as NewFilterBottomSheet

                // Same placement as branch 1, but for the apply bar, using NewFilterBottomSheet's
                // bottomSheetBehavior.
                view.findViewById<ConstraintLayout>(R.id.clApplyNowRoot)
                        .animate()
                        .y(bottomSheetDialog.bottomSheetBehavior!!.peekHeight.toFloat() - view.findViewById<ConstraintLayout>(
                                R.id.clApplyNowRoot
                        ).height)
                        .setDuration(0)
                        .start()
            }

            7 -> {
                val newShopFragment = target as NewShopFragment
                val products = payload as ArrayList<Product>

                newShopFragment.mViewModel.shopTemplates[newShopFragment.position].productsList = products

                newShopFragment.mNewShopDynamicAdapter.sectionTemplates =
                        ArrayList(newShopFragment.mViewModel.shopTemplates)

                newShopFragment.mNewShopDynamicAdapter.notifyItemChanged(newShopFragment.position)
            }

            8 -> {
                val view = target as View
                val filterBottomSheetDialog = payload as FilterBottomSheet

                // Same placement again, for FilterBottomSheet's behavior.
                view.findViewById<ConstraintLayout>(R.id.clApplyNowRoot)
                        .animate()
                        .y(filterBottomSheetDialog.behavior!!.peekHeight.toFloat() - view.findViewById<ConstraintLayout>(
                                R.id.clApplyNowRoot
                        ).height)
                        .setDuration(0)
                        .start()
            }

            9 -> {
                val fragment = target as ProductDetailsFragment

                (fragment.activity as SybenorEventListener).onEvent(
                        167,
                        payload
                )
            }

            10 -> {
                val fragment = target as ProductDetailsFragment
                val products = payload as List<Product>

                // Returns RecyclerView.NO_POSITION (-1) when no item is visible, and that value is
                // passed on unchanged. For example, a third visible item with five products gives
                // createSliderDots(2, 5).
                val currentPosition = fragment.layoutManager.findFirstVisibleItemPosition()
                val size = products.size

                fragment.createSliderDots(currentPosition, size)
            }


            11-> {
                // Here the roles are reversed: the text comes in target and the fragment in
                // payload.
                val title = target as CharSequence
                val fragment = payload as SearchBrandFragment

                fragment.searchText(title)
            }

            12 -> {
                val fragment = target as ShopFragment
                val banner = payload as Banner

                // The flag and banner are set before notifyItemInserted(0), so the adapter's state
                // has already changed when the RecyclerView learns of the new first item.
                fragment.mShopAdapter.hasBanner = true
                fragment.mShopAdapter.banner = banner
                fragment.mShopAdapter.notifyItemInserted(0)
            }

            13 -> {
                val fragment = target as BrandPostsFragment
                val feeds = payload as ArrayList<FeedSummary>

                // Branches 13 and 14 differ only in fragment type, and a null adapter drops the
                // feeds.
                fragment.feedsAdapter?.addFeeds(feeds)
            }

            14 -> {
                val fragment = target as ProductFragment
                val feeds = payload as ArrayList<FeedSummary>

                fragment.feedsAdapter?.addFeeds(feeds)
            }

            15 -> {
                val fragment = target as ProductFragment
                val operation = payload as FeedAdapterUpdateOperation

                // Passes the operation to the adapter unchanged, and does nothing when the adapter
                // is null.
                fragment.feedsAdapter?.updateFeed(operation)
            }

            16 -> {
                val searchQuery = target as CharSequence?
                val listener = payload as ToolTipWindow

                // Non-empty text is sent to mListener as event 196, and empty text hides the
                // search results instead.
                if(searchQuery.toString() != "") {
                    listener.mListener.onEvent(
                            196,
                            searchQuery.toString()
                    )
                }
                else
                    listener.setSearchResultsVisible(false)
            }

            17 -> {
                val tab = target as TabLayout.Tab?
                val fragment = payload as VideoReviewFragment

                // The event is sent only when the tab's position differs from selectedTabIndex.
                // Both values go as strings, so switching from tab 0 to tab 2 sends "2" and "0".
                if(tab?.position != fragment.selectedTabIndex)
                    Analytics.trackEvent(
                            "SWITCH_CATEGORY_TAB",
                            "VIDEO_REVIEW",
                            tab?.position.toString(),
                            fragment.selectedTabIndex?.toString()
                    )
            }

            else -> {
                val timeLineView = target as TimeLineView
                val thumbnails = payload as ArrayList<Bitmap>

                // Clearing and refilling keeps the same list object the view draws from, and
                // invalidate schedules a redraw with the new bitmaps.
                timeLineView.thumbnails.clear()
                timeLineView.thumbnails.addAll(thumbnails)
                timeLineView.invalidate()
            }
        }
    }
}
