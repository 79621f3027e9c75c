/*
 * Drives an explore screen made of category tabs, category chips and a vertical list of shop
 * templates drawn by NewShopDynamicAdapter. onViewCreated builds the lists, registers every
 * observer and then requests the category list; picking a category through events 306 or 307
 * resets the paging state and asks for that collection's templates and first page of feeds. When
 * the templates arrive they are copied into the activity-scoped shopTemplateList and walked by
 * loadNextDynamicItem, which uses currentIndex as a cursor: designs 10013, 10014 and 10015 start a
 * fetch and pause the walk, and the matching observer fills the template and advances it. Once the
 * cursor passes the end, loading is set to false, and the loadingLiveData observer hands the
 * visible templates to a fresh adapter. currentIndex, feedOffset and feedPageSize are shared
 * between onEvent and the observers, so they are reset together before each new collection is
 * requested.
 */
package com.sybenor.bucketlist.dynamicExplore

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.sybenor.bucketlist.BuildConfig
import com.sybenor.bucketlist.CommonViewModel
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.TermConditionBottomSheet
import com.sybenor.bucketlist.base.BaseFragment
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.base.extension.context.showToast
import com.sybenor.bucketlist.databinding.FragDynamicExploreBinding
import com.sybenor.bucketlist.explore.NewCategoryTabAdapter
import com.sybenor.bucketlist.models.server.Category
import com.sybenor.bucketlist.models.server.ServerUser
import com.sybenor.bucketlist.models.server.Urls
import com.sybenor.bucketlist.models.server.explore.ExploreViewModel
import com.sybenor.bucketlist.models.server.explore.Feeds.FeedsAdapter
import com.sybenor.bucketlist.models.server.explore.Feeds.FeedsViewModel
import com.sybenor.bucketlist.newShop.NewShopDynamicAdapter
import com.sybenor.bucketlist.uitools.SlowGridLayoutManager
import com.sybenor.bucketlist.utils.CenterSmoothScroller
import com.sybenor.bucketlist.utils.ExceptionLogger
import com.sybenor.bucketlist.utils.WrapContentLinearLayoutManager
import com.sybenor.bucketlist.videoType.VideoTypesBottomSheet
import app.explore.tasks.ExploreClickListener
import app.explore.tasks.ExploreObserver

class DynamicExploreFragment : BaseFragment(), SybenorEventListener {

    /* region companion */
    companion object {
        /**
         * Reset value for currentIndex and feedOffset on a collection switch, and the lowest
         * position that events 306 and 307 will highlight and scroll to.
         */
        const val DEFAULT_INT = 0
        // Design ids of the templates filled from their own endpoints
        const val LANDING_PAGE_VIDEO = 10013
        const val LANDING_PAGE_EARN_INFLUENCER = 10015
    }
    /* endregion */

    /* region common variable */
    lateinit var mContext: Context
    /**
     * Glide request manager created once in onCreate and passed to every adapter built here.
     */
    lateinit var mRequestManager: RequestManager
    /**
     * Set in onCreateView and cleared in onDestroyView, so code that can run outside the view's
     * lifetime reaches it through safe calls.
     */
    var binding: FragDynamicExploreBinding? = null
    private lateinit var mCommonViewModel: CommonViewModel
    lateinit var mCategoryTabAdapter: NewCategoryTabAdapter
    lateinit var mCategoryChipAdapter: NewCategoryTabAdapter
    private lateinit var mCatTabLM: LinearLayoutManager
    private lateinit var mCatChipLM: LinearLayoutManager
    lateinit var mViewModel: ExploreViewModel
    lateinit var mDynamicExploreViewModel: DynamicExploreViewModel
    lateinit var mFeedsViewModel: FeedsViewModel
    /**
     * Shown when events 306 or 307 carry the collection id "999999999999", and dismissed by event
     * 312 before the choice is forwarded.
     */
    var mVideoTypesBottomSheet: VideoTypesBottomSheet? = null
    /**
     * Cursor into shopTemplateList for the template being loaded; advanced by the fetch observers
     * and by events 323–326 and 347–349, and reset to 0 when templates arrive or a collection is
     * picked.
     */
    var currentIndex = 0
    lateinit var mFeedsAdapter: FeedsAdapter
    /**
     * Number of feeds received for the current collection, used as the offset of the next page
     * request.
     */
    var feedOffset = 0
    lateinit var mNewShopDynamicAdapter: NewShopDynamicAdapter
    private var catTabScroller: CenterSmoothScroller? = null
    private var catChipScroller: CenterSmoothScroller? = null
    /**
     * Cleared whenever FeedsViewModel signals clearFeeds and when the view is destroyed.
     */
    private val cachedItems = LinkedHashMap<Any, Any>()
    var items = arrayListOf<Category>()
    var pendingItems = arrayListOf<Category>()
    /**
     * Page size passed to getCollectionRelatedVideo; set back to 40 on every collection switch.
     */
    var feedPageSize = 40

    /**
     * Contract for displaying an IntentSender using startIntentSenderForResult
     */
    private val intentSenderLauncher =
        registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) {
        }
    /* endregion */

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Changes the host activity's window, so the keyboard pans the content rather than
        // resizing it, and the mode stays in force after this fragment leaves.
        requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        mContext = requireContext()
        // DynamicExploreViewModel and CommonViewModel are scoped to the activity and shared with
        // it, while ExploreViewModel and FeedsViewModel belong to this fragment alone.
        mDynamicExploreViewModel = ViewModelProvider(requireActivity()).get(DynamicExploreViewModel::class.java)
        mViewModel = ViewModelProvider(this).get(ExploreViewModel::class.java)
        mFeedsViewModel = ViewModelProvider(this).get(FeedsViewModel::class.java)
        mRequestManager = Glide.with(requireContext())
        mCommonViewModel = ViewModelProvider(requireActivity()).get(CommonViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.frag_dynamic_explore, container, false)
        binding = FragDynamicExploreBinding.bind(view)
        return binding!!.root
    }

    /**
     * Walks shopTemplateList from currentIndex. A fetch design with an endpoint starts its request
     * and returns, so the walk resumes only when an observer or a finish event moves the cursor
     * on. A fetch design without an endpoint, and any other design, advances at once through a
     * recursive call, one stack frame per consecutive template. Example: for designs [1, 10013
     * with endpoint, 2], index 0 is marked visible, index 1 starts getDynamicFeeds and stops;
     * later, index 2 is marked visible, and index 3 reaches the end branch.
     */
    fun loadNextDynamicItem() {
        //filter out other than dynamic items and call APIs to get data
        if (currentIndex < mDynamicExploreViewModel.shopTemplateList.size) {
            when(mDynamicExploreViewModel.shopTemplateList[currentIndex].designId) {
                10013 -> {
                    mDynamicExploreViewModel.shopTemplateList[currentIndex].contentEndPoint?.let {
                        try {
                            // Only an exception thrown while the request is being started is
                            // caught here; it is logged under DynamicExploreViewModel.
                            mDynamicExploreViewModel.getDynamicFeeds(it)
                        } catch (e: Exception) {
                            ExceptionLogger.forClass(DynamicExploreViewModel::class.java).log(e)
                        }
                    }
                    // Without an endpoint nothing was requested and no observer will fire, so the
                    // cursor has to move on here.
                    if (mDynamicExploreViewModel.shopTemplateList[currentIndex].contentEndPoint == null) { currentIndex++; loadNextDynamicItem() }
                }
                10015 -> {
                    mDynamicExploreViewModel.shopTemplateList[currentIndex].contentEndPoint?.let {
                        try {
                            mDynamicExploreViewModel.getDynamicInfluencers(it)
                        } catch (e: Exception) {
                            ExceptionLogger.forClass(DynamicExploreViewModel::class.java).log(e)
                        }
                    }
                    if (mDynamicExploreViewModel.shopTemplateList[currentIndex].contentEndPoint == null) { currentIndex++; loadNextDynamicItem() }

                }
                10014 -> {
                    mDynamicExploreViewModel.shopTemplateList[currentIndex].contentEndPoint?.let {
                        try {
                            mDynamicExploreViewModel.getDynamicVideoTypes(it)
                        } catch (e: Exception) {
                            ExceptionLogger.forClass(DynamicExploreViewModel::class.java).log(e)
                        }
                    }
                    if (mDynamicExploreViewModel.shopTemplateList[currentIndex].contentEndPoint == null) { currentIndex++; loadNextDynamicItem() }
                }
                else -> {
                    // Templates that need no extra content are shown as they are. Each one also
                    // schedules loading = false after 500 ms, whether or not a fetch is still
                    // pending.
                    mDynamicExploreViewModel.shopTemplateList[currentIndex].isVisibility = true
                    // The Handler uses the calling thread's looper; the callers shown here run on
                    // the main thread.
                    Handler(Looper.myLooper()!!).postDelayed({
                        mDynamicExploreViewModel.loading.value = false
                    }, 500L)
                    currentIndex++
                    loadNextDynamicItem()
                }
            }
        } else {
            // Past the last template: loading turns false 500 ms later, which ends the chain.
            Handler(Looper.myLooper()!!).postDelayed({
                mDynamicExploreViewModel.loading.value = false
            }, 500L)
        }
    }

    /**
     * Tells the host about events 126 and 130 and refreshes the wallet balance each time the
     * fragment becomes visible; the host activity must implement SybenorEventListener, or the cast
     * throws.
     */
    override fun fragIsVisible() {
        super.fragIsVisible()
        (activity as SybenorEventListener).onEvent(126, false)
        (activity as SybenorEventListener).onEvent(130, null)
        mDynamicExploreViewModel.getWalletBalance()
    }

    /**
     * Receives events from the adapters, the click listeners and the follow request. Several
     * events are only passed on to the activity, and some first store the selected template id.
     */
    override fun onEvent(eventCode: Int, data: Any?) {
        when(eventCode) {
            // A creator row (SearchProfileFollowListener) sends [user id, row position]
            148 -> {
                (activity as SybenorEventListener).onEvent(148, (data as List<*>)[0].toString())
            }
            150 -> {
                // The row's user, its follow state already flipped by SearchProfileFollowListener;
                // the follow request's own answer comes back here as a message and is passed by.
                val user = data as? ServerUser ?: return
                if (mDynamicExploreViewModel.repository.isLoggedIn()) {
                    // The flipped follow state decides the request, with isFollowing 1 as the flag
                    // value; this fragment is passed as the listener, so the reply returns through
                    // onEvent.
                    mDynamicExploreViewModel.repository.followUser(user.userId, user.isFollowing == 1L, this)
                } else {
                    //start login flow
                    (activity as SybenorEventListener).onEvent(129, null)
                }
            }
            312 -> {
                if (mVideoTypesBottomSheet?.isVisible!!) {
                    mVideoTypesBottomSheet?.dismiss()
                }
                // Index 2 of the list holds the selected template id, which is stored in the
                // shared view model before the list is forwarded as event 322.
                val dataList: List<String> = (data as List<String>)
                val selVideoId: String = dataList[2]
                mDynamicExploreViewModel.selectedTemplateId = selVideoId
                (activity as SybenorEventListener).onEvent(322, dataList)
            }
            331 -> {
                // Runs the header's click listener as if the header had been tapped.
                binding?.clHeader?.callOnClick()
            }
            356 -> {
                val urls  = (data as Urls)
                // Each event shows a new sheet for the received Urls, tagged with an empty string.
                val fragment = TermConditionBottomSheet(urls)
                fragment.show(childFragmentManager, "")
            }
            // dataList[0] is the collection id and dataList[1] the list position as text; toInt
            // throws on text that is not a number.
            306 -> {
                val dataList : List<String> = (data as List<String>)
                if (dataList[0] == "999999999999") {
                    mVideoTypesBottomSheet?.show(
                        childFragmentManager,
                        "VideoTypesBottomSheet"
                    )
                } else {
                    // A negative position leaves the chip highlight and both scroll positions as
                    // they are, but the collection still reloads.
                    if (dataList[1].toInt() >= DEFAULT_INT) {
                        mCategoryChipAdapter.setSelectedPosition(dataList[1].toInt())
                        catTabScroller?.targetPosition = dataList[1].toInt()
                        // Both rows reuse their own scroller, retargeted each time, so the chosen
                        // item is smoothly centred in the tabs and in the chips.
                        mCatTabLM.startSmoothScroll(catTabScroller)
                        catChipScroller?.targetPosition = dataList[1].toInt()
                        mCatChipLM.startSmoothScroll(catChipScroller)
                    }

                    // Everything the chain and the paging depend on is reset before the new
                    // requests start. Example: after pages of 40 and 25 feeds, feedOffset goes
                    // from 65 back to 0, so the first request asks for offset 0 and size 40.
                    mDynamicExploreViewModel.loading.value = true

                    mFeedsViewModel.clearFeedList()
                    currentIndex = DEFAULT_INT
                    feedOffset = DEFAULT_INT
                    feedPageSize = 40

                    mFeedsViewModel.collectionId = dataList[0]
                    // The two requests run side by side: the templates come back through
                    // shopTemplatesLiveData and start the chain, and the feeds come back through
                    // getFeedList.
                    mDynamicExploreViewModel.fetchExploreDynamicData(dataList[0])

                    mFeedsViewModel.getCollectionRelatedVideo(
                        mFeedsViewModel.collectionId,
                        feedOffset,
                        feedPageSize
                    )
                }
            }
            307 -> {
                val dataList : List<String> = (data as List<String>)
                if (dataList[0] == "999999999999") {
                    mVideoTypesBottomSheet?.show(
                        childFragmentManager,
                        "VideoTypesBottomSheet"
                    )
                } else {
                    // Unlike 306, this path clears the tab highlight, jumps to the position
                    // without animation and empties the list's recycled view pool so row views
                    // from the previous collection are not reused.
                    mCategoryTabAdapter.disableHighlight()
                    if (dataList[1].toInt() >= DEFAULT_INT) {
                        mCategoryTabAdapter.setSelectedPosition(dataList[1].toInt())
                        binding?.rvCategoryTabs?.scrollToPosition(dataList[1].toInt())
                        binding?.rvCategoryChips?.scrollToPosition(dataList[1].toInt())
                    }
                    val recycledViewPool = binding?.rvExplore?.recycledViewPool
                    recycledViewPool?.clear()

                    mDynamicExploreViewModel.loading.value = true

                    mFeedsViewModel.clearFeedList()
                    currentIndex = DEFAULT_INT
                    feedOffset = DEFAULT_INT
                    feedPageSize = 40

                    mFeedsViewModel.collectionId = dataList[0]
                    // The lambda reads collectionId, feedOffset and feedPageSize when it runs 300
                    // ms later, so a change made in that window changes the request.
                    Handler(Looper.myLooper()!!).postDelayed({
                        mDynamicExploreViewModel.fetchExploreDynamicData(dataList[0])
                        mFeedsViewModel.getCollectionRelatedVideo(
                            mFeedsViewModel.collectionId,
                            feedOffset,
                            feedPageSize
                        )
                    }, 300)
                }
            }
            320 -> {
                val dataList: List<String> = (data as List<String>)
                // Same handling as 312, forwarded under 320 and without touching the video types
                // sheet.
                val selVideoId: String = dataList[2]
                mDynamicExploreViewModel.selectedTemplateId = selVideoId
                (activity as SybenorEventListener).onEvent(320, dataList)
            }
            321 -> {
                (activity as SybenorEventListener).onEvent(321, data)
            }
            // Finish events carry the same advance that the fetch observers schedule.
            323, 324, 325, 326, 347, 348, 349 -> {
                // a dynamic item finished loading, continue with the next one
                currentIndex++
                loadNextDynamicItem()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The flag tells the tab adapter from the chip adapter; both send their selections back to
        // this fragment's onEvent.
        mCategoryTabAdapter = NewCategoryTabAdapter(this, true, mContext, mRequestManager)
        mCategoryChipAdapter = NewCategoryTabAdapter(this, false, mContext, mRequestManager)
        mCatTabLM = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        mCatChipLM = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        val noOfColumns = SlowGridLayoutManager(2, GridLayoutManager.VERTICAL)
        // Receives each page of collection feeds in the getFeedList observer.
        mFeedsAdapter = FeedsAdapter(this, mRequestManager, 180, "", -1)
        binding?.rvCategoryTabs?.apply {
            layoutManager = mCatTabLM
            adapter = mCategoryTabAdapter
        }
        // The scrollers are built after the views exist, because they take the RecyclerViews'
        // context.
        catTabScroller = CenterSmoothScroller(binding?.rvCategoryTabs?.context)
        catChipScroller = CenterSmoothScroller(binding?.rvCategoryChips?.context)
        binding?.rvCategoryChips?.apply {
            layoutManager = mCatChipLM
            adapter = mCategoryChipAdapter
        }

        val repository = mDynamicExploreViewModel.repository
        // Shares the view model's repository with the adapter; it is replaced by a fresh adapter
        // once the template chain finishes.
        mNewShopDynamicAdapter = NewShopDynamicAdapter(this, mContext, mRequestManager, repository)
        // Search opens the search screen (49); the header opens the wishlist (70), after a sign-in
        // when signed out.
        binding?.ivSearch?.setOnClickListener(ExploreClickListener(this, 0))
        binding?.clHeader?.setOnClickListener(ExploreClickListener(this, 1))
        // Layout manager for the vertical list of templates.
        val layoutManager = WrapContentLinearLayoutManager(mContext)
        binding?.rvExplore?.apply {
            this.layoutManager = layoutManager
            this.adapter = mNewShopDynamicAdapter
        }

        // Shows the showLoader overlay with the add-to-cart animation. After 700 ms, a non-blank
        // message becomes a toast and hides the overlay, while a blank one leaves the overlay up
        // with the failed image.
        mCommonViewModel.cartMessages.observe(viewLifecycleOwner) { message ->
            val cartMessage = message as String
            val mShowLoader = binding?.root?.findViewById<ShowLoader>(R.id.showLoader)
            mShowLoader?.iv?.setImageDrawable(requireContext().getDrawable(R.drawable.add_to_cart_animated))
            mShowLoader?.cl?.isVisible = true
            mShowLoader?.postDelayed({
                if (cartMessage.isNotBlank()) {
                    showToast(requireContext(), cartMessage)
                    mShowLoader.iv.setImageDrawable(requireContext().getDrawable(R.drawable.navigate_back_sheet))
                    mShowLoader.cl.isVisible = false
                } else {
                    mShowLoader?.iv?.setImageDrawable(requireContext().getDrawable(R.drawable.add_to_cart_failed))
                }
            }, 700)
            // This reset runs right away, before the delayed result is shown.
            mCommonViewModel._addedToCart.value = false
        }
        // The first of two observers on the category list: it copies the list into the
        // activity-scoped catListLiveData and reveals the three lists. The ExploreObserver below
        // is registered after it.
        mViewModel.getCategoryList.observe(viewLifecycleOwner) { categories ->
            categories?.let {
                mDynamicExploreViewModel.catListLiveData.value = it
                binding?.rvCategoryTabs?.isVisible = true
                binding?.rvCategoryChips?.isVisible = true
                binding?.rvExplore?.isVisible = true
            }
        }
        // Splits the categories into tabs and the video types sheet, then loads the first tab.
        mViewModel.getCategoryList.observe(viewLifecycleOwner, ExploreObserver(this, 1))
        // A clearFeeds signal also empties the local cache.
        mFeedsViewModel.clearFeeds.observe(viewLifecycleOwner) {
            cachedItems.clear()
        }
        // Example: pages of 40 and 25 feeds leave feedOffset at 65, so the next page starts at 65.
        mFeedsViewModel.getFeedList.observe(viewLifecycleOwner) { feeds ->
            feeds?.let {
                binding?.rvCategoryTabs?.isVisible = true
                binding?.rvCategoryChips?.isVisible = true
                binding?.rvExplore?.isVisible = true
                // The next page of the collection starts after the feeds received so far.
                feedOffset += it.size
                mFeedsAdapter.addFeeds(it)
            }
        }
        // The shared list is replaced as a whole, and the walk restarts from index 0 after 500 ms.
        // The list lives in the activity-scoped view model, so it outlives this view.
        mDynamicExploreViewModel.shopTemplatesLiveData.observe(viewLifecycleOwner) { templates ->
            mDynamicExploreViewModel.shopTemplateList.clear()
            mDynamicExploreViewModel.shopTemplateList.addAll(templates)
            Handler(Looper.myLooper()!!).postDelayed(
                {
                    currentIndex = 0
                    loadNextDynamicItem()
                }, 500L
            )
        }
        mDynamicExploreViewModel.feedsLiveData.observe(viewLifecycleOwner) { feeds ->
            // The LANDING_PAGE_VIDEO template gets the fetched feeds and is shown.
            Handler(Looper.myLooper()!!).postDelayed({
                // Only the first template with this design receives the feeds; if there is none,
                // the feeds are dropped.
                mDynamicExploreViewModel.shopTemplateList.firstOrNull { it.designId == LANDING_PAGE_VIDEO }?.apply {
                    feedsList = feeds
                    isVisibility = true
                }
            }, 500L)
            // Advancing is scheduled on its own timer, BuildConfig.INTER_CALL_DUR, not after the
            // 500 ms update. Which of the two runs first depends on that value.
            Handler(Looper.myLooper()!!).postDelayed(
                {
                    currentIndex++
                    loadNextDynamicItem()
                }, BuildConfig.INTER_CALL_DUR
            )
        }
        mDynamicExploreViewModel.usersLiveData.observe(viewLifecycleOwner) { users ->
            // The influencer template is updated in place, keeping its index.
            mDynamicExploreViewModel.shopTemplateList.firstOrNull { it.designId == LANDING_PAGE_EARN_INFLUENCER }?.apply {
                // Unlike the feed template, this one is filled at once; only the advance waits for
                // BuildConfig.INTER_CALL_DUR.
                serverUserList = users
                isVisibility = true
            }
            Handler(Looper.myLooper()!!).postDelayed({
                currentIndex++
                loadNextDynamicItem()
            }, BuildConfig.INTER_CALL_DUR)
        }
        // Only a false value does anything, and the cast to Boolean assumes the LiveData emits
        // Booleans.
        mDynamicExploreViewModel.loadingLiveData.observe(viewLifecycleOwner) { loading ->
            if (loading as Boolean) {

            } else {
                // The visible templates are handed to the adapter once the chain is done.
                val visible = mDynamicExploreViewModel.shopTemplateList.filter { it.isVisibility }.toCollection(ArrayList())
                // With no visible template the adapter is left as it is, so the rows of the
                // previous collection stay on screen.
                if (visible.isNotEmpty()) {
                    // Replacing the adapter 300 ms later lets updates posted with 500 ms delays by
                    // the chain land in the list first only when they were scheduled earlier.
                    Handler(Looper.myLooper()!!).postDelayed({
                        // A fresh adapter, so a reloaded collection replaces the rows shown before.
                        mNewShopDynamicAdapter = NewShopDynamicAdapter(this, mContext, mRequestManager, mDynamicExploreViewModel.repository)
                        mNewShopDynamicAdapter.addTemplates(visible)
                        binding?.rvExplore?.adapter = mNewShopDynamicAdapter
                    }, 300)
                }
            }
        }
        mDynamicExploreViewModel.videoTypesLiveData.observe(viewLifecycleOwner) { types ->
            mDynamicExploreViewModel.videoTypesList.clear()
            mDynamicExploreViewModel.videoTypesList.addAll(types)
            // Only the first template with design 10014 receives the video types.
            mDynamicExploreViewModel.shopTemplateList.firstOrNull { template -> template.designId == 10014 }?.apply {
                // The template gets its own copy of the types, while the shared videoTypesList is
                // refilled with the same items.
                videoTypesList = ArrayList(types)
                isVisibility = true
            }
            Handler(Looper.myLooper()!!).postDelayed(
                {
                    currentIndex++
                    loadNextDynamicItem()
                }, BuildConfig.INTER_CALL_DUR
            )
        }

        // Set before the category list is requested, and the request is made only after every
        // observer above is registered.
        mFeedsViewModel.parentScreen = 0
        mViewModel.fetchNewCategoryList()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment and its view models can outlive the view, so the cache and the binding are
        // dropped here, and later code reaches the views only through safe calls.
        cachedItems.clear()
        binding = null
    }
}
