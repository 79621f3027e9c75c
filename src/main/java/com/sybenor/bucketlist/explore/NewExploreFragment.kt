/*
 * Shows an explore screen with two horizontal category lists and a two-column feed list that loads
 * more items as the user scrolls down. onCreateView inflates the layout and builds the binding by
 * hand. onViewCreated then wires the LiveData observers, adapters, layout managers, click
 * listeners and the scroll listener, and starts the first category and discover fetches. Category
 * picks come back through onEvent, which resets the paging state with initData, clears the feed
 * list and requests the chosen collection from offset zero. The observer, click and runnable
 * helpers all receive this fragment, so they can reach its adapters and paging fields.
 */
package com.sybenor.bucketlist.explore

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.BaseFragment
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.databinding.FragNewExploreBinding
import com.sybenor.bucketlist.models.server.explore.ExploreFragment
import com.sybenor.bucketlist.models.server.explore.ExploreViewModel
import com.sybenor.bucketlist.models.server.explore.Feeds.FeedsAdapter
import com.sybenor.bucketlist.models.server.explore.Feeds.FeedsViewModel
import app.explore.callbacks.ExploreClickListener
import app.explore.callbacks.ExploreObserver
import app.explore.callbacks.FeedsRefreshRunnable
import com.sybenor.bucketlist.uitools.FeedItemDecoration
import com.sybenor.bucketlist.uitools.RegTV
import com.sybenor.bucketlist.uitools.SlowGridLayoutManager
import com.sybenor.bucketlist.utils.ExceptionLogger
import com.sybenor.bucketlist.utils.Utility

class NewExploreFragment : BaseFragment(), SybenorEventListener {

    /**
     * The tab and chip lists use the same adapter class; the boolean passed in onViewCreated (true
     * for tabs, false for chips) tells the two apart.
     */
    lateinit var mCategoryTabAdapter: NewCategoryTabAdapter
    lateinit var mCategoryChipAdapter: NewCategoryTabAdapter
    lateinit var mFeedsAdapter: FeedsAdapter
    lateinit var mViewModel: ExploreViewModel
    lateinit var mFeedsViewModel: FeedsViewModel

    /**
     * Set only when every required view is found in onCreateView, and read through safe calls
     * afterwards.
     */
    var binding: FragNewExploreBinding? = null

    private lateinit var mFeedsLM: SlowGridLayoutManager
    private lateinit var mCatTabLM: LinearLayoutManager
    private lateinit var mCatChipLM: LinearLayoutManager
    lateinit var mContext: Context

    /**
     * canLoadMore and isLoading together gate the scroll listener; a page request is made only
     * when canLoadMore is true and isLoading is false.
     */
    var canLoadMore = true
    var isLoading = false
    /**
     * Scratch values written by the scroll listener on each downward scroll and used only for the
     * near-end check.
     */
    private var visibleItemCount = 0
    private var firstVisibleItem = 0
    private var totalItemCount = 0
    /**
     * offset and pageSize are passed straight to getCollectionRelatedVideo; initData puts them
     * back to 0 and 10.
     */
    var offset = 0
    var pageSize = 10

    private val cache = LinkedHashMap<Int, View>()
    private lateinit var mRequestManager: RequestManager

    companion object {
        /**
         * Exposed as a static field so Java callers can read it without going through Companion.
         */
        @JvmField
        val DEFAULT_POSITION = 0
    }

    override fun fragIsVisible() {
        super.fragIsVisible()
        // Any failure, including an activity that does not implement SybenorEventListener, is
        // logged here rather than thrown.
        try {
            (activity as SybenorEventListener).onEvent(126, false)
            (activity as SybenorEventListener).onEvent(130, null)
            // getNonCODVerified is requested only while getStatusNonVerifiedOrder returns false,
            // so a visible fragment does not repeat the call once that status holds.
            if (!mViewModel.getStatusNonVerifiedOrder()) {
                mViewModel.getNonCODVerified()
            }
        } catch (e: Exception) {
            ExceptionLogger.getLogger(NewExploreFragment::class.java).logException(e)
        }

    }

    /**
     * Resets paging to the first page before a new collection is requested. It leaves canLoadMore
     * untouched and also resets the feed adapter through init().
     */
    fun initData(){
        isLoading = false
        visibleItemCount = 0
        firstVisibleItem = 0
        totalItemCount = 0
        offset = 0
        pageSize = 10
        mFeedsAdapter.init()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ADJUST_PAN makes the window pan rather than resize when the soft keyboard opens.
        activity.window.setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        mContext = requireContext()
        // Both view models are scoped to this fragment, so they survive configuration changes and
        // keep their feed state across view recreation.
        mViewModel = ViewModelProvider(this).get(ExploreViewModel::class.java)
        mFeedsViewModel = ViewModelProvider(this).get(FeedsViewModel::class.java)
        // One Glide request manager tied to this context is shared by both category adapters and
        // the feed adapter.
        mRequestManager = Glide.with(requireContext())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val view = inflater.inflate(R.layout.frag_new_explore, container, false)
        // Looks up every required view; the first one missing is reported below
        val missingId: Int = run {
            // cl_header, cl_lang, tv_lang and view_results_top are only checked for presence; they
            // are not kept in the binding.
            ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.cl_header) ?: return@run R.id.cl_header
            ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.cl_lang) ?: return@run R.id.cl_lang
            val divider1 = ViewBindings.findChildViewById<View>(view, R.id.divider1) ?: return@run R.id.divider1
            val divider2 = ViewBindings.findChildViewById<View>(view, R.id.divider2) ?: return@run R.id.divider2
            val ivSave = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_save) ?: return@run R.id.iv_save
            val ivSearch = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_search) ?: return@run R.id.iv_search
            // A plain cast, so a layout whose root is not a MotionLayout fails here with
            // ClassCastException instead of the missing-view message.
            val rootLayout = view as MotionLayout
            val rvCategoryTab = ViewBindings.findChildViewById<RecyclerView>(view, R.id.tabLayout) ?: return@run R.id.tabLayout
            val tabLayout1 = ViewBindings.findChildViewById<RecyclerView>(view, R.id.tabLayout1) ?: return@run R.id.tabLayout1
            ViewBindings.findChildViewById<RegTV>(view, R.id.tv_lang) ?: return@run R.id.tv_lang
            ViewBindings.findChildViewById<View>(view, R.id.view_results_top) ?: return@run R.id.view_results_top
            val rvFeeds = ViewBindings.findChildViewById<RecyclerView>(view, R.id.viewPager) ?: return@run R.id.viewPager
            binding = FragNewExploreBinding(
                rootLayout, divider1, divider2, ivSave, ivSearch,
                rvCategoryTab, tabLayout1, rvFeeds
            )
            // Returns from onCreateView itself, because run is inline, so the throw below is
            // reached only when a lookup returned a missing id.
            return rootLayout
        }
        // getResourceName turns the numeric id into its full resource name, which makes the
        // exception message readable.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onEvent(event: Int, data: Any?) {
        when (event) {
            // A category chip was picked; data holds the collection id and the position
            306 -> {
                mCategoryChipAdapter.disableHighlight()
                mFeedsAdapter.handleViewTypes(5, false)
                // An unchecked cast, so the list must hold at least two strings, and the second
                // must parse as an integer or toInt throws NumberFormatException. For example,
                // ["123", "4"] loads collection 123 and highlights and scrolls to position 4.
                val datas = data as List<String>
                mFeedsViewModel.collectionId = datas[0]
                // Runs after collectionId is set and before the fetch, so the request below always
                // starts at offset 0 with pageSize 10.
                initData()
                mCategoryChipAdapter.setSelectedPosition(datas[1].toInt())
                binding?.rvCategoryChip?.smoothScrollToPosition(datas[1].toInt())
                mFeedsViewModel.isFirstCall = true
                mFeedsViewModel.clearFeedList()
                mFeedsAdapter.handleViewTypes(1, true)
                mFeedsViewModel.getCollectionRelatedVideo(datas[0], offset, pageSize)
            }
            // A category tab was picked; data holds the collection id and the position
            307 -> {
                mCategoryTabAdapter.disableHighlight()
                mFeedsAdapter.handleViewTypes(5, false)
                val datas = data as List<String>
                mFeedsViewModel.collectionId = datas[0]
                initData()
                mCategoryTabAdapter.setSelectedPosition(datas[1].toInt())
                binding?.rvCategoryTab?.smoothScrollToPosition(datas[1].toInt())
                mFeedsViewModel.isFirstCall = true
                mFeedsViewModel.clearFeedList()
                mFeedsAdapter.handleViewTypes(1, true)
                mFeedsViewModel.getCollectionRelatedVideo(datas[0], offset, pageSize)
            }

            // 308 and 309 both return the feed to the fixed collection id and reload the discover
            // section. 308 resets the tab adapter to position 0, and 309 resets the chip adapter.
            308 -> {
                initData()
                mFeedsViewModel.isFirstCall = true
                mFeedsViewModel.clearFeedList()
                mFeedsViewModel.collectionId = "249686980122"
                mFeedsAdapter.handleViewTypes(3, true)
                mFeedsAdapter.handleViewTypes(1, true)
                mViewModel.fetchDiscoverExplore()
                mCategoryTabAdapter.isDefaultBackground = true
                mCategoryTabAdapter.selectedPosition = 0
                mCategoryTabAdapter.notifyDataSetChanged()
            }
            309 -> {
                mFeedsViewModel.isFirstCall = true
                initData()
                mFeedsViewModel.collectionId = "249686980122"
                mFeedsViewModel.clearFeedList()
                mFeedsAdapter.handleViewTypes(3, true)
                mFeedsAdapter.handleViewTypes(1, true)
                mViewModel.fetchDiscoverExplore()
                mCategoryChipAdapter.isDefaultBackground = true
                mCategoryChipAdapter.selectedPosition = 0
                mCategoryChipAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Registered against viewLifecycleOwner, so the observers stop with the view. LiveData
        // delivers only once that owner is started, which is after the adapters below are created.
        // The second argument picks which data the shared ExploreObserver handles.
        mViewModel.getCategoryList.observe(
            viewLifecycleOwner,
            ExploreObserver(this, 0)
        )
        mFeedsViewModel.clearFeeds.observe(
            viewLifecycleOwner,
            ExploreObserver(this, 1)
        )
        mViewModel.eventsData.observe(
            viewLifecycleOwner,
            ExploreObserver(this, 2)
        )
        mFeedsViewModel.getFeedList.observe(
            viewLifecycleOwner,
            ExploreObserver(this, 3)
        )

        mCategoryTabAdapter = NewCategoryTabAdapter(
            this,
            true, mContext,mRequestManager
        )

        mCategoryChipAdapter = NewCategoryTabAdapter(
            this,
            false, mContext,mRequestManager
        )

        mFeedsAdapter = FeedsAdapter(
            this,
            mRequestManager,
            180,"",-1
        )


        mCatTabLM = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        mCatChipLM = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        // Two spans; findFirstVisibleItemPositions below returns one first-visible position per
        // span.
        mFeedsLM = SlowGridLayoutManager(2, 1)

        mFeedsAdapter.handleViewTypes(3, true)
        mFeedsAdapter.handleViewTypes(1, true)

        // Holds back layout passes on the feed list until suppressLayout(false) is called on it.
        binding?.rvFeeds?.suppressLayout(true)

        with(binding?.rvCategoryTab) {
            this?.run {
                layoutManager = mCatTabLM
                adapter = mCategoryTabAdapter
            }

        }

        with(binding?.rvCategoryChip) {
            this?.run {
                layoutManager = mCatChipLM
                adapter = mCategoryChipAdapter
            }

        }

        binding?.ivSearch?.setOnClickListener(ExploreClickListener(this, 0))
        binding?.ivSave?.setOnClickListener(ExploreClickListener(this, 1))

        with(binding?.rvFeeds) {
            this?.run {
                layoutManager = mFeedsLM
                adapter = mFeedsAdapter

                val footerVerticalSpacing = resources.getDimension(R.dimen.margin_medium).toInt()

                addItemDecoration(FeedItemDecoration(footerVerticalSpacing))

                addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)
                        // Only downward scrolls are checked; upward scrolls and pure horizontal
                        // scrolls never trigger a load.
                        if (dy > 0) {
                            visibleItemCount = childCount
                            totalItemCount = mFeedsLM.itemCount

                            val firstVisibleItems = mFeedsLM.findFirstVisibleItemPositions(null)

                            if (firstVisibleItems.isNotEmpty()) {
                                // Only the first span's position is used. An empty array leaves
                                // the previous value in place.
                                firstVisibleItem = firstVisibleItems[0]
                            }

                            if (canLoadMore &&
                                Utility.isNetworkConnected(requireContext())
                            ) {
                                if (!isLoading) {
                                    // Loads the next page when the end of the list comes near
                                    if (visibleItemCount + firstVisibleItem + 5 >= totalItemCount) {
                                        mFeedsAdapter.handleViewTypes(1, true)
                                        binding?.rvFeeds?.post(FeedsRefreshRunnable(this@NewExploreFragment, 3))
                                        // Cleared before the request is sent, so further scroll
                                        // events cannot start a second request for the same page.
                                        canLoadMore = false
                                        mFeedsViewModel.getCollectionRelatedVideo(mFeedsViewModel.collectionId, offset, pageSize)
                                    }
                                }
                            } else if (!Utility.isNetworkConnected(requireContext())) {
                                (parentFragment as ExploreFragment).handleNoInternetView(true)
                            }
                        }
                    }
                })
            }
        }
        // Initial load order: hide the loader, mark the parent screen, fetch the category list,
        // then fetch the discover content shown in the feed.
        showLoader(false)
        mFeedsViewModel.parentScreen = 0
        mViewModel.fetchNewCategoryList()
        mCategoryTabAdapter.handleViewTypes(3, true)
        mViewModel.fetchDiscoverExplore()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the cached view references when the view hierarchy is destroyed.
        cache.clear()
    }
}
