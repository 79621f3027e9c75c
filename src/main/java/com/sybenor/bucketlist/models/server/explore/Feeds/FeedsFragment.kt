/*
 * Shows a category's feed posts in a two-column staggered grid, with a horizontal subcategory
 * strip above it, and loads the posts page by page from FeedsViewModel. The fields mStart and
 * mLimit form the paging offset and page size. A scroll listener asks for the next page near the
 * bottom of the grid, and the getFeedList observer appends each page and advances the offset.
 * Choosing a subcategory, pulling to refresh, or resuming with nothing loaded calls initData
 * first, which resets paging before a new request. Item events from the adapters come back through
 * onEvent, and any event this fragment does not handle is forwarded to the hosting activity.
 */
package com.sybenor.bucketlist.models.server.explore.Feeds

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.BaseFragment
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.models.server.Banner
import com.sybenor.bucketlist.models.server.Category
import com.sybenor.bucketlist.models.server.FeedSummary
import com.sybenor.bucketlist.models.server.Subcategory
import com.sybenor.bucketlist.models.server.explore.ExploreFragment
import com.sybenor.bucketlist.uitools.FeedItemDecoration
import com.sybenor.bucketlist.uitools.SlowGridLayoutManager
import com.sybenor.bucketlist.utils.ExceptionLogger
import com.sybenor.bucketlist.utils.Log
import com.sybenor.bucketlist.utils.Utility
import kotlinx.android.synthetic.main.frag_feeds.*

class FeedsFragment : BaseFragment(),
    SybenorEventListener {

    // Scoped to this fragment in onCreate, so its LiveData and pending requests outlive view
    // recreation but not the fragment itself.
    private lateinit var mViewModel: FeedsViewModel
    var mCategory: Category? = null
    private lateinit var mRequestManager: RequestManager
    // Left null when the parent screen is neither 0 nor 32, in which case every adapter call below
    // is skipped through the safe call.
    private var mFeedsAdapter: FeedsAdapter? = null
    private var mSubcatAdapter: SubcategoryAdapter? = null
    private lateinit var mFeedsLM: StaggeredGridLayoutManager
    private lateinit var mSubcatLM: LinearLayoutManager

    private var mScrolledDistance = 0
    private var mIsTabVisible = true

    // Snapshots taken by the scroll listener for the load-more check; initData zeroes them.
    private var mVisibleItemCount = 0
    private var mPastVisibleItems = 0
    private var mTotalItemCount = 0
    // True means a new page may be requested; it is set false while a request is in flight and set
    // back to true by both the success and the failure handler, so scrolling never sends two page
    // requests at once.
    private var mLoading = true
    // Offset of the next page, advanced by mLimit after each successful load: 0, then 10, then 20
    // with the default limit.
    private var mStart = 0
    // Set once a page comes back shorter than mLimit or empty, which stops the scroll listener
    // from asking for more.
    private var mIsEndOfPost = false
    private var mLimit = 10
    private var mSubcatId: String? = null
    // Makes handleFeedsLoaded replace the grid's content instead of appending; the scroll listener
    // clears it before the next page request, so later pages append again.
    private var mIsSubcatSwitch = false

    /** This fragment's own parent screen, kept in its arguments (-1 when none was given). */
    private var mParentScreen: Int
        get() = arguments?.getInt("parentScreen", -1) ?: -1
        set(value) = (arguments ?: Bundle().also { arguments = it }).putInt("parentScreen", value)

    companion object {
        // Column count of the staggered feed grid.
        const val SPAN_COUNT = 2
        // Number of items left before the end of the grid at which the next page is requested.
        const val PAGE_BUFFER = 5
        const val TAG = "FeedsFragment"

        /** Adds the feeds of a page (its FeedSummary items) to the adapter. */
        @JvmStatic
        fun appendFeedList(adapter: FeedsAdapter, feeds: ArrayList<Any>) =
            adapter.addFeeds(ArrayList(feeds.filterIsInstance<FeedSummary>()))

        // Same as appendFeedList; only FeedSummary elements are passed on, so a list of three
        // FeedSummary items and one Banner adds three feeds.
        @JvmStatic
        fun appendFeedItems(adapter: FeedsAdapter, feeds: ArrayList<Any>) = appendFeedList(adapter, feeds)

        /**
         * Stores the parent screen in the new fragment's arguments, so onViewCreated picks an
         * adapter for that screen, also after the fragment is restored.
         */
        @JvmStatic
        fun newInstance(parentScreen: Int): FeedsFragment {
            return FeedsFragment().apply { mParentScreen = parentScreen }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Pans the activity window instead of resizing it when the soft keyboard opens.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        mViewModel = ViewModelProvider(this).get(FeedsViewModel::class.java)
        mRequestManager = Glide.with(requireContext())
    }

    // First load for the current category: the first subcategory is used when the category has
    // any, otherwise only the category id. The adapter gets the same id, and a null catId hits the
    // !! and is logged by the catch.
    private fun fetchFeeds() {
        try {
            mCategory?.let { category ->
                showLoader(true)
                if(!category.subcatList.isNullOrEmpty()) {

                    mSubcatId = category.subcatList!![0].subId
                    mViewModel.fetchFeedList(category.catId, mSubcatId, mLimit, mStart)
                    mFeedsAdapter?.setCategoryId(mSubcatId!!)
                }
                else {
                    mViewModel.fetchFeedList(category.catId, null,mLimit, mStart)
                    mFeedsAdapter?.setCategoryId(category.catId!!)
                }
            }
        }
        catch (e: Exception) {
            Log.log("In try catch ${e.localizedMessage}")
            ExceptionLogger.forClass(FeedsFragment::class.java).logError(e)
        }
    }

    private fun handleCollapsingTabLayout() {
        /**
         *  Hide app bar on scroll view
         */
        if (mScrolledDistance > 20 && mIsTabVisible) {
            (parentFragment as ExploreFragment).hideViews()
            mIsTabVisible = false
        } else if (mScrolledDistance < 20 && !mIsTabVisible) {
            (parentFragment as ExploreFragment).showViews()
            mIsTabVisible = true
        }
    }

    override fun onEvent(eventId: Int, data: Any?) {
        when(eventId) {
            // Feed item clicked
            187 -> {
                // The payload must be a list of at least three strings; the first three go to the
                // detail request and the third also goes into the analytics event.
                val postDetails: ArrayList<String> = data as ArrayList<String>
                mViewModel.fetchPostDetails(postDetails[0], postDetails[1], postDetails[2])
                mViewModel.sendAnalyticsEvents("FEED_SELECTED", postDetails[2])
            }

            132 -> {
                val feedSummary: FeedSummary = data as FeedSummary
                // Logged-in users get the like update sent; otherwise the adapter's doUnLike is
                // called on the item and event 129 goes to the activity instead. Case 133 mirrors
                // this with doLike.
                if (mViewModel.checkUserLoggedIn()) {
                    mViewModel.updateLikeOnFeed(feedSummary)
                    mViewModel.sendAnalyticsEvents("CLICK_LIKE", feedSummary)
                }
                else {
                    mFeedsAdapter?.doUnLike(feedSummary, null)
                    (activity as SybenorEventListener).onEvent(
                        129,
                        listOf("EXPLORE", "LIKE_CLICK")
                    )
                }
            }

            133 -> {
                val feedSummary: FeedSummary = data as FeedSummary
                if (mViewModel.checkUserLoggedIn()) {
                    mViewModel.updateLikeOnFeed(feedSummary)
                    mViewModel.sendAnalyticsEvents("CLICK_LIKE", feedSummary)
                }
                else {
                    mFeedsAdapter?.doLike(feedSummary, null)
                    (activity as SybenorEventListener).onEvent(
                        129,
                        listOf("EXPLORE", "UNLIKE_CLICK")
                    )
                }
            }

            // Subcategory selected
            122 -> {
                showLoader(true)
                rvFeeds.post { mFeedsAdapter?.handleViewTypes(2, false) }
                val subcatId = data as String
                // Order matters: the old list is cleared and initData resets mStart to 0 before
                // the request, so the new subcategory starts at offset 0. The switch flag makes
                // its first page replace the old items.
                mIsSubcatSwitch = true
                mViewModel.clearFeedList()
                mFeedsAdapter?.setCategoryId(subcatId)
                initData()
                mSubcatId = subcatId
                if(Utility.isNetworkConnected(requireContext())) {
                    mViewModel.fetchFeedList(mCategory?.catId, subcatId, mLimit, mStart)
                }
                else {
                    // With no network the loader is hidden again and the parent shows its
                    // no-internet view; the paging state has already been reset.
                    showLoader(false)
                    (parentFragment as ExploreFragment).handleNoInternetView(true)
                }
            }
            209 -> {
                mViewModel.sendAnalyticsEvents("SHOW_PROFILE", data)
            }

            // Scroll the subcategory list to the given position
            134 -> {
                val position = data as Int
                // Snaps the target item to the start of the horizontal strip. The speed is
                // milliseconds per pixel, so at 480 dpi, 100/480 ≈ 0.21 ms per pixel, which is
                // slower than the library default of 25/dpi.
                val smoothScroller = object : LinearSmoothScroller(activity) {
                    override fun getHorizontalSnapPreference(): Int {
                        return SNAP_TO_START
                    }

                    override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics?): Float {
                        return 100f / displayMetrics!!.densityDpi
                    }

                }
                smoothScroller.targetPosition = position
                rvSubcategory.layoutManager?.startSmoothScroll(smoothScroller)

            }
            else -> {
                (activity as SybenorEventListener).onEvent(eventId, data)
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Runs tabSwitch 100 ms after resume on the main thread, so the first load only starts
        // when nothing has been loaded yet.
        val handler = Handler(Looper.getMainLooper())
        val runnable = Runnable { tabSwitch() }
        handler.postDelayed(runnable, 100)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.frag_feeds, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        try {
            // Copies the argument-backed parent screen into the view model before any request, so
            // it is also set after the fragment is restored.
            mViewModel.parentScreen = mParentScreen
            mViewModel.getBannerDetails(mCategory?.catId)

            when(mParentScreen) {
                // Only parent screens 0 and 32 get an adapter; they differ in the numeric third
                // argument.
                0 -> {
                    mFeedsAdapter =
                        FeedsAdapter(this, mRequestManager, 180, "", -1)
                }
                32 -> {
                    mFeedsAdapter = FeedsAdapter(this, mRequestManager, 230,
                    "",-1)
                }
            }
            val subcatList: ArrayList<Subcategory> = ArrayList()
            mSubcatAdapter = SubcategoryAdapter(subcatList, this, requireContext())

            // The subcategory strip is only made visible when the category set through setCategory
            // before this point has subcategories.
            mCategory?.let {
                if (!it.subcatList.isNullOrEmpty()) {
                    Utility.showViews(rvSubcategory)
                    mSubcatAdapter?.updateSubcategory(ArrayList(it.subcatList))
                }
            }

            // Resets paging so the first request starts at offset 0 each time the view is created.
            initData()
            mSubcatLM = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
            rvSubcategory.layoutManager = mSubcatLM
            rvSubcategory.adapter = mSubcatAdapter

            mFeedsLM = SlowGridLayoutManager(SPAN_COUNT, StaggeredGridLayoutManager.VERTICAL)
            rvFeeds.layoutManager = mFeedsLM
            rvFeeds.adapter = mFeedsAdapter
            // No item animator, so inserted or replaced pages appear without change animations.
            rvFeeds.itemAnimator = null

            val margin = rvFeeds.resources.getDimension(R.dimen.margin_very_small).toInt()
            rvFeeds.addItemDecoration(FeedItemDecoration(margin))

            rvFeeds.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)

                    // Only downward scrolls are checked; upward scrolling never triggers a load.
                    if (dy > 0) {
                        mVisibleItemCount = rvFeeds.childCount
                        mTotalItemCount = mFeedsLM.itemCount

                        // For a staggered grid this returns one position per column; the first
                        // column's value is used.
                        val pastVisibleItems = mFeedsLM.findFirstVisibleItemPositions(null)
                        if (pastVisibleItems.isNotEmpty()) {
                            mPastVisibleItems = pastVisibleItems[0]
                        }
                        if (mLoading && Utility.isNetworkConnected(requireContext()) && !mIsEndOfPost) {
                            // Example: first visible 3, 6 children on screen, buffer 5 gives 14,
                            // so with 14 or fewer items in the adapter the next page is requested
                            // at the current mStart.
                            if (mPastVisibleItems + mVisibleItemCount + PAGE_BUFFER >= mTotalItemCount) {
                                // The adapter is told about the request before it is sent, and the
                                // call is posted so it does not change the adapter during the
                                // scroll callback.
                                recyclerView.post { mFeedsAdapter?.handleViewTypes(1, true) }
                                mLoading = false
                                mIsSubcatSwitch = false
                                mCategory?.let { category ->
                                    if(!category.subcatList.isNullOrEmpty()) {
                                        mViewModel.fetchFeedList(
                                            category.catId,
                                            mSubcatId,
                                            mLimit,
                                            mStart
                                        )
                                    }
                                    else {
                                        mViewModel.fetchFeedList(
                                            category.catId,
                                            null,
                                            mLimit,
                                            mStart
                                        )
                                    }
                                }
                            }
                        }
                        else if(!Utility.isNetworkConnected(requireContext())) {
                            (parentFragment as ExploreFragment).handleNoInternetView(true)
                        }
                    }
                }
            })

            // Observers use the view's lifecycle, so they are removed in onDestroyView and added
            // again with the next view.
            mViewModel.eventsData.observe(viewLifecycleOwner, Observer { post ->
                handlePostSelected(post)
            })

            mViewModel.getFeedList.observe(viewLifecycleOwner, Observer { feedList ->
                handleFeedsLoaded(feedList)
            })

            mViewModel.error.observe(viewLifecycleOwner, Observer { error ->
                handleFeedLoadFailed(error ?: "")
            })

            mViewModel.updateLikeStatus.observe(viewLifecycleOwner, Observer { operation ->
                mFeedsAdapter?.updateFeed(operation)
            })

            mViewModel.clearFeeds.observe(viewLifecycleOwner, Observer {
                mFeedsAdapter?.clear()
            })

            mViewModel.noInternet.observe(viewLifecycleOwner, Observer {
                (parentFragment as ExploreFragment).handleNoInternetView(true)
            })

            mViewModel.showBannerDetails.observe(viewLifecycleOwner, Observer { isShow ->
                handleBannerVisibility(isShow)
            })

            mViewModel.bannerDetails.observe(viewLifecycleOwner, Observer { banner ->
                handleBannerReceived(banner)
            })

            srlSwipeRefresh.setOnRefreshListener {
                retryFetch()
            }
        }
        catch (e: Exception) {
            ExceptionLogger.forClass(FeedsFragment::class.java).logError(e)
        }
    }

    // Resets paging to the first page of 10 and resets the adapter; it does not change mLoading or
    // the subcategory-switch flag.
    private fun initData() {
        mIsEndOfPost = false
        mVisibleItemCount = 0
        mPastVisibleItems = 0
        mTotalItemCount = 0
        mStart = 0
        mLimit = 10

        mFeedsAdapter?.init()
    }

    // Every successful response re-enables loading and advances mStart by mLimit, even when the
    // list is empty, and then clears the adapter state set by the scroll listener.
    private fun handleFeedsLoaded(list: ArrayList<FeedSummary>) {
        if (srlSwipeRefresh.isRefreshing) {
            srlSwipeRefresh.isRefreshing = false
        }
        showLoader(false)
        this.mLoading = true
        mStart += mLimit
        rvFeeds.post { mFeedsAdapter?.handleViewTypes(1, false) }

        if (list.size > 0) {
            if (mIsSubcatSwitch) {
                rvFeeds.post { mFeedsAdapter?.switchSubcat(ArrayList(list)) }
            } else {
                mFeedsAdapter?.let {
                    try {
                        // Appends on the UI thread; if that call throws, the append is posted to
                        // the grid instead and the exception is logged.
                        activity?.runOnUiThread { it.addFeeds(list) }
                    } catch (e: Exception) {
                        rvFeeds.post { it.addFeeds(list) }
                        ExceptionLogger.forClass(FeedsFragment::class.java).logError(e)
                    }
                }
            }

            // A short page marks the end: with limit 10, a page of 7 posts sets mIsEndOfPost, and
            // scrolling sends no further requests.
            if (list.size < mLimit) {
                rvFeeds.post { mFeedsAdapter?.handleViewTypes(2, true) }
                mIsEndOfPost = true
            }
        } else {
            mIsEndOfPost = true
            rvFeeds.post { mFeedsAdapter?.handleViewTypes(2, true) }
        }
        (activity as SybenorEventListener).onEvent(268,  null)

    }

    // Must be called before the view is created, because onViewCreated and the first fetch read
    // mCategory.
    fun setCategory(category: Category) {
        this.mCategory = category
    }

    private fun handleFeedLoadFailed(message: String) {
        if (srlSwipeRefresh.isRefreshing) {
            srlSwipeRefresh.isRefreshing = false
        }
        showLoader(false)
        // Loading is re-enabled but mStart is left unchanged, so the next scroll near the end asks
        // again for the same offset.
        this@FeedsFragment.mLoading = true
        rvFeeds.post { mFeedsAdapter?.handleViewTypes(1, false) }
    }

    private fun handleBannerVisibility(isShow: Boolean) {
        if (isShow) {
            // Only a true value starts the banner request; false does nothing.
            mViewModel.fetchBannerDetails(mCategory?.catId)
        }
    }

    private fun handleBannerReceived(banner: Banner?) {
        try {
            // Banners without an image URL are ignored. An accepted banner is tagged with the
            // current category id before the adapter shows it.
            if (banner?.imgUrl != null && banner.imgUrl != "") {
                banner.catId = mCategory?.catId
                mFeedsAdapter?.updateBanner(banner)
                rvFeeds.post { mFeedsAdapter?.handleViewTypes(3, true) }
            }
        } catch (e: Exception) {
            ExceptionLogger.forClass(FeedsFragment::class.java).logError(e)
        }
    }

    // Pull-to-refresh: resets paging and requests offset 0 for the current category and
    // subcategory, passing true as the extra last argument.
    private fun retryFetch() {
        if (Utility.isNetworkConnected(requireContext())) {
            initData()
            mViewModel.fetchFeedList(mCategory!!.catId, mSubcatId,mLimit, mStart, true)
        }
        else {
            (parentFragment as ExploreFragment).handleNoInternetView(true)
        }
    }

    private fun handlePostSelected(post: List<String>) {
        (activity as SybenorEventListener).onEvent(276, listOf(post[0], post[1]))
    }

    // Stores the value in the arguments as well as the view model. The view model is lateinit, so
    // this must not be called before onCreate.
    fun setParentScreen(source: Int) {
        mParentScreen = source
        mViewModel.parentScreen = source
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun scrollToTop() {
        val smoothScroller = object : LinearSmoothScroller(activity) {
            override fun getVerticalSnapPreference(): Int {
                return SNAP_TO_START
            }

            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics?): Float {
                val speed = 20f / displayMetrics!!.densityDpi
                // The per-pixel speed shrinks as more pages are loaded. At 480 dpi with mStart 40,
                // 20/480 ≈ 0.042, times 10 is 0.42, divided by 40 gives about 0.010 ms per pixel.
                return (10 * speed) / mStart
            }
        }
        smoothScroller.targetPosition = 0
        rvFeeds?.layoutManager?.startSmoothScroll(smoothScroller)
        (parentFragment as ExploreFragment).expandCategoryTab()
    }

    private fun tabSwitch() {
        // mStart is still 0 only while no page has loaded successfully, so a resume after a failed
        // first load tries again, but a resume after data has arrived does not.
        if (mStart == 0) {
            fetchFeeds()
        }
    }
}
