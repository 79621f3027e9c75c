/*
 * Shows a brand's posts in a two-column staggered grid that loads more posts as the user scrolls
 * down, and handles like and unlike taps from the list. onCreate makes the view model and image
 * loader, and onViewCreated wires the observers, adapter and scroll listener, then asks for the
 * first page. The view model's feeds and empty LiveData are observed through BrandPostsObserver
 * instances that receive this fragment. The paging fields are public, and that fragment reference
 * is also handed to the posted runnables. Likes go to the view model when the user is signed in;
 * otherwise the host activity gets event 129.
 */
package com.sybenor.bucketlist.tagsInnerPage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.BaseFragment
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.databinding.FragBrandPostsBinding
import com.sybenor.bucketlist.models.server.FeedSummary
import com.sybenor.bucketlist.models.server.explore.Feeds.FeedsAdapter
import com.sybenor.bucketlist.uitools.FeedItemDecoration
import com.sybenor.bucketlist.uitools.SlowGridLayoutManager
import com.sybenor.bucketlist.utils.ExceptionLogger
import com.sybenor.bucketlist.utils.Utility
import app.callbacks4.BrandPostsLikeRunnable
import app.callbacks4.BrandPostsObserver
import app.callbacks4.BrandPostsRunnable

class BrandPostsFragment : BaseFragment(), SybenorEventListener {

    private lateinit var _binding: FragBrandPostsBinding
    val binding get() = _binding
    private lateinit var viewModel: BrandProductViewModel
    private lateinit var feedsLayoutManager: SlowGridLayoutManager
    lateinit var feedsAdapter: FeedsAdapter
    private lateinit var requestManager: RequestManager

    /**
     * Scroll counters, refreshed on every downward scroll and compared in the near-end check.
     */
    private var visibleItemCount: Int = 0
    private var firstVisibleItem: Int = 0
    private var totalItemCount: Int = 0
    /**
     * Paging gate: cleared when a next page is requested, so later scrolls skip fetching while it
     * stays false.
     */
    var hasMore: Boolean = true
    /**
     * Start of the last requested page; it grows by pageSize per request, so 0, 10, 20 with the
     * default size.
     */
    var offset = 0
    var pageSize = 10
    var isLoading: Boolean = false
    /**
     * Must be set before the view is created, because the first fetch and the adapter both read it
     * in onViewCreated.
     */
    var brandTag: String = ""

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel = ViewModelProvider(this).get(BrandProductViewModel::class.java)
        requestManager = Glide.with(requireContext())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragBrandPostsBinding.inflate(inflater, container)
        return binding.rootLayout
    }

    override fun onEvent(eventType: Int, data: Any?) {
        when (eventType) {
            // Like tap: data must be a FeedSummary; a failed cast or any other exception in this
            // branch is logged, not thrown.
            132 -> {
                try {
                    val feedSummary = data as FeedSummary
                    if (viewModel.checkUserLoggedIn()) {
                        viewModel.updateLikeOnFeed(feedSummary)
                        viewModel.sendAnalyticsEvents("CLICK_LIKE", feedSummary)
                    } else {
                        // When logged out, the like is not sent. The runnable is queued on the
                        // list's message loop and the host activity gets event 129. If the host
                        // does not implement SybenorEventListener, the cast throws and the catch
                        // below logs it.
                        val feedsList = requireView().findViewById<RecyclerView>(R.id.postsList)
                        feedsList.post(
                            BrandPostsLikeRunnable(
                                this@BrandPostsFragment,
                                feedSummary,
                                0
                            )
                        )
                        (activity as SybenorEventListener).onEvent(
                            129,
                            listOf("BRAND", "LIKE_CLICK")
                        )
                    }
                } catch (exception: java.lang.Exception) {
                    ExceptionLogger.getLogger(BrandPostsFragment::class.java)
                        .logException(exception)
                }
            }

            // Unlike tap: same as 132, but the queued runnable gets mode 1 and the host gets the
            // UNLIKE_CLICK label; the signed-in path matches 132, including the CLICK_LIKE
            // analytics name.
            133 -> {
                try {
                    val feedSummary = data as FeedSummary
                    if (viewModel.checkUserLoggedIn()) {
                        viewModel.updateLikeOnFeed(feedSummary)
                        viewModel.sendAnalyticsEvents("CLICK_LIKE", feedSummary)
                    } else {
                        val feedsList = requireView().findViewById<RecyclerView>(R.id.postsList)
                        feedsList.post(
                            BrandPostsLikeRunnable(
                                this@BrandPostsFragment,
                                feedSummary,
                                1
                            )
                        )
                        (activity as SybenorEventListener).onEvent(
                            129,
                            listOf("BRAND", "UNLIKE_CLICK")
                        )
                    }
                } catch (exception: java.lang.Exception) {
                    ExceptionLogger.getLogger(BrandPostsFragment::class.java)
                        .logException(exception)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        showLoader(true)
        // Both observers are tied to viewLifecycleOwner, so they are dropped with the view and
        // added again for each new view; they are registered before the first request below.
        viewModel.feeds.observe(
            viewLifecycleOwner,
            BrandPostsObserver(this@BrandPostsFragment, 0)
        )
        viewModel.empty.observe(
            viewLifecycleOwner,
            BrandPostsObserver(this@BrandPostsFragment, 1)
        )
        // The field lives as long as the fragment, so offset is 0 here unless an earlier view
        // already advanced it.
        viewModel.getBrandFeed(brandTag, pageSize, offset)
        feedsAdapter = FeedsAdapter(
            this,
            requestManager,
            210,
            brandTag,
            -1
        )
        feedsLayoutManager =
            SlowGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        val postsList = binding.postsList
        postsList.run {
            layoutManager = feedsLayoutManager
            itemAnimator = null
            adapter = feedsAdapter
            val space = postsList.resources.getDimension(R.dimen.margin_very_small).toInt()
            addItemDecoration(FeedItemDecoration(space))

            // loads the next page once the list is scrolled close to its end
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Only downward scrolls (positive dy) can trigger paging.
                    if (dy > 0) {
                        visibleItemCount = postsList.childCount
                        totalItemCount = feedsLayoutManager.itemCount
                        // One first-visible position per span; index 0 is used, and the previous
                        // value is kept when the array is empty.
                        val pastVisibleItems =
                            feedsLayoutManager.findFirstVisibleItemPositions(null)
                        if (pastVisibleItems.isNotEmpty()) {
                            firstVisibleItem = pastVisibleItems[0]
                        }
                        if (hasMore && Utility.isNetworkConnected(requireContext())) {
                            if (!isLoading) {
                                // Near-end test with a 5-item margin: 6 visible children starting
                                // at position 10 give 6+10+5=21, which reaches a total of 20 and
                                // loads, but not a total of 30.
                                if (visibleItemCount + firstVisibleItem + 5 >= totalItemCount) {
                                    val activity = requireView().findViewById<RecyclerView>(R.id.postsList)
                                    // The BrandPostsRunnable with mode 3 runs later on the list's
                                    // message loop, after this callback has already started the
                                    // fetch below.
                                    activity.post(
                                        BrandPostsRunnable(this@BrandPostsFragment, 3)
                                    )
                                    // hasMore is cleared and offset advanced before the request,
                                    // so the call asks for the next slice: from offset 0, offset
                                    // becomes 10 and the request covers items 10 to 19.
                                    hasMore = false
                                    offset += pageSize
                                    viewModel.getBrandFeed(brandTag, pageSize, offset)
                                }
                            }
                        }
                    }
                }
            })
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
