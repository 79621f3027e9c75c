/*
 * Shows a tag's product feed as a two-column staggered grid that loads more pages while scrolling,
 * and acts as the event listener for its feed adapter. `onCreate` creates the view model and Glide
 * request manager. `onViewCreated` requests the first page, builds the adapter, layout manager and
 * scroll listener, and subscribes three ProductFeedObserver instances (types 0, 1, 2) to feeds,
 * errors and feed updates. Each further page advances `pageOffset` by `pageSize`. The
 * `canLoadMore` flag allows only one request in flight. Like, unlike, selection and profile events
 * are sent to the view model as analytics, and sign-in is requested when no user is logged in.
 */
package com.sybenor.bucketlist.tagsInnerPage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.BaseFragment
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.models.server.FeedSummary
import com.sybenor.bucketlist.models.server.TagsSummary
import com.sybenor.bucketlist.models.server.explore.Feeds.FeedsAdapter
import com.sybenor.bucketlist.uitools.FeedItemDecoration
import com.sybenor.bucketlist.uitools.SlowGridLayoutManager
import com.sybenor.bucketlist.utils.Utility

import app.callbacks4.ProductFeedObserver
import app.callbacks4.ProductLikeRunnable

import kotlinx.android.synthetic.main.frag_product.*

class ProductFragment : BaseFragment(), SybenorEventListener {

    companion object {
        const val INITIAL_OFFSET = 0
    }

    lateinit var viewModel: BrandProductViewModel
    var feedsAdapter : FeedsAdapter? = null
    lateinit var feedsLayoutManager: SlowGridLayoutManager
    lateinit var requestManager: RequestManager

    // This is read in the scroll check but never set here, so it stays false unless other code
    // changes it.
    var isEndReached = false
    var visibleItemCount = 0
    var firstVisibleItem = 0
    var totalItemCount = 0
    // This is the offset of the last requested page: 0, then 10, 20 and so on with the default
    // page size.
    var pageOffset = 0
    // The flag is cleared when a page is requested, and no further request is made until something
    // sets it true again.
    var canLoadMore = true
    var pageSize = 10
    // The caller must assign this before `onViewCreated`.
    lateinit var tagsSummary: TagsSummary


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.frag_product, container, false)
        return root
    }

    override fun fragIsVisible() {
        super.fragIsVisible()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Pan mode moves the window rather than resizing it when the keyboard opens over the
        // search field.
        activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        viewModel = ViewModelProvider(this).get(BrandProductViewModel::class.java)
        requestManager = Glide.with(requireContext())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.screenName = "PRODUCT"
        // tagsSummary must be assigned before the view is created, and its tagId must be non-null or this
        // throws. This requests the first page at the current pageOffset.
        viewModel.getBrandFeed(tagsSummary.tagId!!, pageSize, pageOffset)
        // The adapter and layout manager are created on every view creation, so a recreated view
        // starts with fresh ones.
        feedsAdapter = FeedsAdapter(this, requestManager, 188, tagsSummary.tagId!!, -1)
        feedsLayoutManager = SlowGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        Utility.setClickListeners(this, ivBackButton)
        etProductSearch.setText(tagsSummary.tagName)


        rvProductFeeds?.apply {
            this.layoutManager = feedsLayoutManager
            // With no item animator, adapter changes update rows without change animations.
            this.itemAnimator = null
            this.adapter = feedsAdapter
            // Item spacing is 8dp, converted to pixels for this device.
            addItemDecoration(FeedItemDecoration(Utility.dpToPx(requireContext(), 8f)))
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    if (dy > 0) //check for scroll down
                    {
                        // `childCount` counts the item views currently attached.
                        visibleItemCount = childCount
                        totalItemCount = feedsLayoutManager.itemCount
                        // The layout returns one position per span (two here), and only the first
                        // span's position is used.
                        val firstVisibleItems: IntArray = feedsLayoutManager.findFirstVisibleItemPositions(null)
                        if (firstVisibleItems.isNotEmpty()) {
                            firstVisibleItem = firstVisibleItems[0]
                        }
                        if (canLoadMore && Utility.isNetworkConnected(requireContext())) {
                            // Loading starts within 5 items of the end; for example, with 6
                            // visible, first position 10 and 20 total, 6 + 10 + 5 = 21 ≥ 20, so
                            // the next page at offset +10 is requested.
                            if (!isEndReached && visibleItemCount + firstVisibleItem + 5 >= totalItemCount) {
                                feedsAdapter?.handleViewTypes(1, true)
                                canLoadMore = false
                                pageOffset += pageSize
                                viewModel.getBrandFeed(tagsSummary.tagId!!, pageSize, pageOffset)
                            }
                        }
                    }
                }
            })
        }
        // The observers are bound to the view's lifecycle, so they are removed when the view is
        // destroyed and added again on recreation.
        viewModel.feeds.observe(viewLifecycleOwner, ProductFeedObserver(this, 0))
        viewModel.error.observe(viewLifecycleOwner, ProductFeedObserver(this, 1))
        viewModel.feedUpdates.observe(viewLifecycleOwner, ProductFeedObserver(this, 2))
    }

    override fun onEvent(eventId: Int, data: Any?) {
        when(eventId) {
            //like and unlike: if not signed in, do not change the like but open sign in.
            132 -> {
                // Ids 132 and 133 differ only in the value passed to ProductLikeRunnable (0 or 1)
                // and in the label sent to the activity with event 129.
                val feed = data as FeedSummary
                if(viewModel.checkUserLoggedIn()) {
                    viewModel.updateLikeOnFeed(feed)
                    viewModel.sendAnalyticsEvents("CLICK_LIKE", feed)
                }
                else {
                    requireView().findViewById<RecyclerView>(R.id.rvProductFeeds).post(ProductLikeRunnable(this, feed, 0))
                    (activity as SybenorEventListener).onEvent(129, listOf("PRODUCT", "LIKE_CLICK"))
                }
            }
            133 -> {
                val feed = data as FeedSummary
                if(viewModel.checkUserLoggedIn()) {
                    viewModel.updateLikeOnFeed(feed)
                    viewModel.sendAnalyticsEvents("CLICK_LIKE", feed)
                }
                else {
                    requireView().findViewById<RecyclerView>(R.id.rvProductFeeds).post(ProductLikeRunnable(this, feed, 1))
                    (activity as SybenorEventListener).onEvent(129, listOf("PRODUCT", "UNLIKE_CLICK"))
                }
            }
            187 -> {
                // The list needs at least three elements; only the third is sent as the selected
                // feed.
                data as ArrayList<*>
                viewModel.sendAnalyticsEvents("FEED_SELECTED", data[2])
            }
            209 -> {
                // The event data is passed through unchanged; other event ids are ignored.
                viewModel.sendAnalyticsEvents("SHOW_PROFILE", data)
            }
        }
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        when(view) {
            ivBackButton -> {
                goBack()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
