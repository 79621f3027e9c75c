/*
 * Shows a two-column, paged feed of videos under a horizontal row of type chips and a title bar.
 * The feed has two sources: when categoryId is -1 it pages videos related to collectionId through
 * FeedsViewModel, otherwise it pages videos of that type through DiscoverViewModel. Both answers
 * reach matching observers, which append to one adapter, advance pageOffset and set hasMore. A
 * scroll listener asks for the next page near the end of the list, and event 307 resets the paging
 * state and restarts from offset zero on a new collection. categoryId, collectionId, exploreType
 * and selectedPosition are read once in onViewCreated, so they must be set before the view is
 * created.
 */
package com.sybenor.bucketlist.videoType

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.BaseFragment
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.databinding.FragVideoTypeBinding
import com.sybenor.bucketlist.discover.DiscoverViewModel
import com.sybenor.bucketlist.dynamicExplore.DynamicExploreViewModel
import com.sybenor.bucketlist.models.server.VideoTypes
import com.sybenor.bucketlist.models.server.explore.ExploreFragment
import com.sybenor.bucketlist.models.server.explore.Feeds.FeedsAdapter
import com.sybenor.bucketlist.models.server.explore.Feeds.FeedsViewModel
import com.sybenor.bucketlist.uitools.FeedItemDecoration
import com.sybenor.bucketlist.uitools.SlowGridLayoutManager
import com.sybenor.bucketlist.utils.Utility

class VideoTypeFragment : BaseFragment(), SybenorEventListener {


    /**
     * Set to null in onDestroyView, and every view access goes through ?. so callbacks that arrive
     * after the view is gone do nothing.
     */
    private var binding: FragVideoTypeBinding? = null
    private lateinit var mContext: Context
    lateinit var discoverViewModel: DiscoverViewModel
    private lateinit var mFeedsViewModel: FeedsViewModel
    private lateinit var mDynamicExploreViewModel: DynamicExploreViewModel
    private lateinit var mFeedsAdapter: FeedsAdapter
    private lateinit var mVideoTypesAdapter: VideoTypesAdapter
    private lateinit var mFeedsLM: SlowGridLayoutManager
    private lateinit var mRequestManager: RequestManager
    /**
     * isLoading is set true by a posted runnable and cleared when flagLiveData emits false.
     * hasMore is cleared before each request and set again only when a non-empty page arrives, so
     * no further request starts while one is pending.
     */
    private var isLoading = false
    var visibleItemCount: Int = 0
    var firstVisibleItem: Int = 0
    var totalItemCount = 0
    /**
     * Counts items received, not pages: after pages of 10 and 7 items it is 17, and the next
     * request starts at 17.
     */
    private var pageOffset: Int = 0
    private var pageSize = 10
    var exploreType: Int = 0
    /**
     * Copied to the chip adapter once, in onViewCreated.
     */
    var selectedPosition = 0
    private var videoTypes: ArrayList<VideoTypes> = ArrayList()
    var categoryId: Int = -1
    // MainActivity sets the id under this name when a video type is picked (event 68) and as
    // categoryId when a category is opened (69); both select what getVideoByType pages.
    var videoTypeId: Int
        get() = categoryId
        set(value) { categoryId = value }
    var collectionId: String = ""
    private var hasMore = true
    companion object {
        const val ZERO = 0
    }

    /**
     * DynamicExploreViewModel is scoped to the activity and so is shared with other screens; the
     * other two are scoped to this fragment. The type list is requested once here, and its answer
     * is handled by the observer registered in onViewCreated.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = requireContext()
        mRequestManager = Glide.with(mContext)
        mDynamicExploreViewModel = ViewModelProvider(requireActivity()).get(DynamicExploreViewModel::class.java)
        discoverViewModel = ViewModelProvider(this).get(DiscoverViewModel::class.java)
        mFeedsViewModel = ViewModelProvider(this).get(FeedsViewModel::class.java)
        discoverViewModel.fetchVideoTypes()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.frag_video_type, container, false)
        binding = FragVideoTypeBinding.bind(view)
        return binding?.root
    }

    override fun onEvent(eventID: Int, argument: Any?) {
        when (eventID) {
            // A video type was picked: argument holds its id and its position in the list
            307 ->{
                // The counters must return to zero because pageOffset is the start of the next
                // request, and a stale value would skip items of the new collection.
                isLoading = false
                hasMore = true
                visibleItemCount = 0
                firstVisibleItem = 0
                totalItemCount = 0
                pageOffset = 0
                pageSize = 10

                mFeedsAdapter.init()
                mFeedsAdapter.clear()
                discoverViewModel.feedsCache.clear()
                // Posting true does not change isLoading, since the flag observer acts only on
                // false.
                discoverViewModel.flagData.postValue(true)
                mFeedsAdapter.handleViewTypes(1,true)
                // The cast is unchecked: element 0 must be a String and element 1 an Int. The Int
                // indexes videoTypes for the title, so an index outside that list throws.
                val param = argument as List<Any>
                // With categoryId at -1, later scroll loads take the collection path.
                categoryId = -1
                collectionId = param[0] as String

                mFeedsViewModel.getCategoryRelatedVideo(param[0] as String, pageOffset, pageSize)
                binding?.tvPageTitle?.text = videoTypes[param[1] as Int].imageText
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val linearLayoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        mFeedsLM = SlowGridLayoutManager(2, 1)
        mVideoTypesAdapter = VideoTypesAdapter(this, mContext, mRequestManager, true, true)
        mFeedsAdapter = FeedsAdapter(this, mRequestManager, 180, "", -1)
        binding?.tabLayout1?.layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
        binding?.tabLayout1?.adapter = mVideoTypesAdapter

        mVideoTypesAdapter.selectedPosition = selectedPosition
        binding?.rvFeeds?.apply {
            layoutManager = mFeedsLM
            adapter = mFeedsAdapter
            val spaceInPixels = resources.getDimension(R.dimen.margin_medium).toInt()
            addItemDecoration(FeedItemDecoration(spaceInPixels))
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Only downward scrolls can trigger a load.
                    if (dy>0) {
                        visibleItemCount = this@apply.childCount
                        totalItemCount = mFeedsLM.itemCount
                        val firstVisibleItems: IntArray = mFeedsLM.findFirstVisibleItemPositions(null)
                        if (firstVisibleItems.isNotEmpty()) {
                            firstVisibleItem = firstVisibleItems[ZERO]
                        }
                        if (hasMore && Utility.isNetworkConnected(requireContext()) && !isLoading) {
                            // Load the next page when close to the end of the list
                            if ((visibleItemCount + firstVisibleItem) + 5 >= totalItemCount) {
                                // isLoading becomes true only when the posted runnable runs.
                                // hasMore is cleared at once, which already blocks a second
                                // request from the next scroll callback.
                                binding?.rvFeeds?.post { isLoading = true }
                                hasMore = false
                                if (categoryId == -1) {
                                    mFeedsViewModel.collectionId = collectionId
                                    mFeedsViewModel.getCategoryRelatedVideo(mFeedsViewModel.collectionId, pageOffset, pageSize)
                                }
                                else {
                                    discoverViewModel.getVideoByType(categoryId, pageOffset, pageSize)
                                }
                            }
                        }
                        else if (!Utility.isNetworkConnected(requireContext())) {
                            var exploreFragment : ExploreFragment
                            val parent = parentFragment
                            if(parent is ExploreFragment) {
                                exploreFragment = parent
                                exploreFragment.handleNoInternetView(true)
                            }
                        }
                    }
                }
            })
        }

        // exploreType 0 builds set 0; any other value builds set 1.
        if (exploreType == 0) {
            videoTypes = mDynamicExploreViewModel.buildVideoTypes(0)
        } else {
            videoTypes = mDynamicExploreViewModel.buildVideoTypes(1)
        }
        if (videoTypes.isEmpty()) {
            binding?.tabLayout1?.visibility = View.GONE
        }

        // Both feed observers post false on every answer, including a null one, which lets the
        // next scroll load run.
        discoverViewModel.flagLiveData.observe(viewLifecycleOwner, Observer {
            if (!it) {
                isLoading = false
            }
        })

        discoverViewModel.feedsLiveData.observe(viewLifecycleOwner, Observer {
            // Posted before the null check, so a null answer still ends loading. hasMore stays
            // false after a null answer, so paging stops until event 307 resets it.
            discoverViewModel.flagData.postValue(false)
            val feeds = it ?: return@Observer
            if (feeds.isNotEmpty()) {
                mFeedsAdapter.addFeeds(feeds)
                pageOffset += feeds.size
                hasMore = true
            } else {
                // An empty page ends paging for this source.
                hasMore = false
            }
        })

        // The row's chips are the types built above (a chip tap sends 307 with its typeId1 and
        // position in videoTypes); they take the placeholders' place once the type list is in.
        discoverViewModel.videoTypesLiveData.observe(viewLifecycleOwner, Observer {
            it ?: return@Observer
            mVideoTypesAdapter.handleViewTypes(1, false)
            mVideoTypesAdapter.addVideoTypes(videoTypes)
        })


        // Same handling as the type feed. Both observers append to one adapter, so pageOffset
        // counts items from whichever source is active.
        mFeedsViewModel.getFeedList.observe(viewLifecycleOwner, Observer {
            discoverViewModel.flagData.postValue(false)
            val feeds = it ?: return@Observer
            if (feeds.isNotEmpty()) {
                mFeedsAdapter.addFeeds(feeds)
                pageOffset += feeds.size
                hasMore = true
            } else {
                hasMore = false
            }
        })

        mFeedsViewModel.parentScreen = 0
        // Both adapters start in placeholder mode before the first request; the chip row leaves it
        // when the type list arrives.
        mVideoTypesAdapter.handleViewTypes(1, true)
        mFeedsAdapter.handleViewTypes(1, true)

        // The first page is requested at offset 0. In collection mode the title comes from the
        // shared selectedTemplateId; otherwise it is fixed text.
        if (categoryId == -1) {
            mFeedsViewModel.collectionId = collectionId
            mFeedsViewModel.getCategoryRelatedVideo(mFeedsViewModel.collectionId, pageOffset, pageSize)
            binding?.tvPageTitle?.text = mDynamicExploreViewModel.selectedTemplateId
        }
        else {
            // The type list was fetched when the fragment was created: a second answer would add its
            // chips again.
            discoverViewModel.getVideoByType(categoryId, pageOffset, pageSize)
            binding?.tvPageTitle?.text = "Find what you want"
        }

        // Back hides the parent's container view instead of removing this fragment, and does
        // nothing if the parent is not an ExploreFragment.
        binding?.ivBack?.setOnClickListener {
            var exploreFragment : ExploreFragment
            val parent = parentFragment
            if(parent is ExploreFragment) {
                exploreFragment = parent
                exploreFragment.view?.findViewById<View>(R.id.containerFrameLayout)?.visibility = View.GONE
            }
        }
        binding?.ivSearch?.setOnClickListener {
            // Activity.onSearchRequested starts the activity's search UI.
            requireActivity().onSearchRequested()
        }
        binding?.ivBookmark?.setOnClickListener {
            // Only the icon changes; no bookmark state is kept or sent.
            binding?.ivBookmark?.setImageResource(R.drawable.ic_bookmark)
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the binding because the view is gone while the fragment may live on.
        binding = null
    }
}
