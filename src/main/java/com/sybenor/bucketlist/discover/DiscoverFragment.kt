/*
 * Builds the discover screen from four horizontal and grid lists: two video-type rows, a creator
 * row and a two-column feed. Once the view exists it registers observers, builds the adapters and
 * starts the load. DiscoverDataObserver receives each LiveData result, tagged 0, 1 or 2 for its
 * source. Events from rows arrive through onEvent and are passed on to the host activity, which
 * must implement SybenorEventListener. Follow taps go to the repository only when
 * discoverModel.isEnabled is true.
 */
package com.sybenor.bucketlist.discover

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.discover.DiscoverClickListener
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.BaseFragment
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.databinding.FragDiscoverBinding
import com.sybenor.bucketlist.models.server.ServerUser
import com.sybenor.bucketlist.models.server.explore.Feeds.FeedsAdapter
import com.sybenor.bucketlist.models.server.explore.Feeds.FeedsViewModel
import com.sybenor.bucketlist.search.SearchProfileAdapter
import com.sybenor.bucketlist.uitools.FeedItemDecoration
import com.sybenor.bucketlist.uitools.SlowGridLayoutManager
import com.sybenor.bucketlist.videoType.VideoTypesAdapter

class DiscoverFragment : BaseFragment(), SybenorEventListener {

    lateinit var mFeedsViewModel: FeedsViewModel
    lateinit var discoverModel: DiscoverViewModel
    lateinit var mVideoTypesAdapter: VideoTypesAdapter
    lateinit var mVideoTypesAdapter1: VideoTypesAdapter
    lateinit var mRequestManager: RequestManager

    lateinit var mContext: Context

    lateinit var mFeedsAdapter: FeedsAdapter
    lateinit var mFeedsLM: SlowGridLayoutManager

    lateinit var mProfileAdapter: SearchProfileAdapter
    /**
     * Emptied in onDestroyView so nothing kept for the old view survives into a new one.
     */
    var pendingRequests = LinkedHashMap<Any, Any>()

    companion object {
        const val DEFAULT_EVENT = 0
    }

    /**
     * Tells the activity through event 126 that this screen is showing; the cast throws if the
     * activity does not implement SybenorEventListener.
     */
    override fun fragIsVisible() {
        super.fragIsVisible()
        (activity as SybenorEventListener).onEvent(126, true)
    }

    /**
     * Context and the Glide manager are set here, before any view exists, because the adapters
     * built in onViewCreated need them; both ViewModels are scoped to this fragment.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = requireContext()
        mRequestManager = Glide.with(mContext)

        discoverModel = ViewModelProvider(this).get(DiscoverViewModel::class.java)
        mFeedsViewModel = ViewModelProvider(this).get(FeedsViewModel::class.java)
    }

    /**
     * Null outside onCreateView to onDestroyView, which is why every use goes through ?.
     */
    var binding: FragDiscoverBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragDiscoverBinding.inflate(inflater, container, false)
        return binding?.root
    }

    /**
     * Any event id not listed here is dropped.
     */
    override fun onEvent(eventId: Int, data: Any?) {
        when (eventId) {
            // A creator row (SearchProfileFollowListener) sends [user id, row position]
            148 -> {
                (activity as SybenorEventListener).onEvent(148, (data as List<*>)[0].toString())
            }

            150 -> {
                // The row's user, its follow state already flipped by SearchProfileFollowListener
                // (the follow request's own answer comes back as a message and is passed by);
                // without permission the activity gets event 129
                val user = data as? ServerUser ?: return
                // isFollowing == 1L passes the already flipped state, so true asks to follow; this
                // fragment is handed over as the callback.
                if (discoverModel.isEnabled) {
                    discoverModel.repository.followInfluencer(user.userId, user.isFollowing == 1L, this)
                } else {
                    (activity as SybenorEventListener).onEvent(129, null)
                }
            }

            // Unchecked cast: a payload that is not a list fails only later, when the activity
            // reads its elements.
            320 -> (activity as SybenorEventListener).onEvent(320, data as List<Int>)
        }
    }

    /**
     * Observers use viewLifecycleOwner, and LiveData delivers only once that owner is started,
     * which comes after this method; so the lateinit adapters set below exist before the first
     * result arrives.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState);

        discoverModel.videoTypesLiveData
            .observe(viewLifecycleOwner, DiscoverDataObserver(this, 0))

        discoverModel.influencersLiveData
            .observe(
                viewLifecycleOwner,
                DiscoverDataObserver(this, 1)
            )

        mFeedsViewModel.getFeedList.observe(viewLifecycleOwner, DiscoverDataObserver(this, 2))

        // Two separate instances, so rows 1 and 3 keep their own data.
        mVideoTypesAdapter = VideoTypesAdapter(this, mContext, mRequestManager)
        mVideoTypesAdapter1 = VideoTypesAdapter(this, mContext, mRequestManager)

        mProfileAdapter = SearchProfileAdapter(this, mRequestManager, true, discoverModel.repository)

        // In a vertical SlowGridLayoutManager the span count of 2 gives two columns.
        mFeedsAdapter = FeedsAdapter(this, mRequestManager, 180, "", -1)

        mFeedsLM = SlowGridLayoutManager(2, RecyclerView.VERTICAL)

        // In a horizontal GridLayoutManager the span count is the number of rows, so this row
        // scrolls sideways two items high.
        binding?.rvVideoType1?.layoutManager =
            GridLayoutManager(mContext, 2, RecyclerView.HORIZONTAL, false)

        binding?.rvVideoType1?.adapter = mVideoTypesAdapter

        binding?.rvVideoType2?.layoutManager = LinearLayoutManager(
            mContext,
            RecyclerView.HORIZONTAL,
            false
        )
        binding?.rvVideoType2?.adapter = mProfileAdapter

        binding?.rvVideoType3?.layoutManager =
            GridLayoutManager(mContext, 2, RecyclerView.HORIZONTAL, false)
        binding?.rvVideoType3?.adapter = mVideoTypesAdapter1

        binding?.rvVideoType4?.layoutManager = mFeedsLM
        binding?.rvVideoType4?.adapter = mFeedsAdapter


        // getDimension returns pixels as a float; toInt drops the fraction.
        val spacing = resources.getDimension(R.dimen.margin_medium).toInt()
        binding?.rvVideoType4?.addItemDecoration(FeedItemDecoration(spacing))

        mVideoTypesAdapter.handleViewTypes(1, true);
        mProfileAdapter.handleViewTypes(1, true);
        mVideoTypesAdapter1.handleViewTypes(1, true)
        mFeedsAdapter.handleViewTypes(1, true)

        // The second argument selects the action: 0 for back, 1 for search, 2 for bookmark.
        binding?.ivSearch?.setOnClickListener(
            DiscoverClickListener(
                this,
                1
            )
        )

        binding?.ivBack?.setOnClickListener(
            DiscoverClickListener(
                this,
                0
            )
        )

        binding?.ivBookmark?.setOnClickListener(
            DiscoverClickListener(
                this,
                2
            )
        )

        // Called last, so every observer and adapter is ready when results come back.
        discoverModel.loadDiscoverData()
    }

    /**
     * The fragment lives longer than its view; dropping binding lets the old view hierarchy be
     * freed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        pendingRequests.clear()
        binding = null
    }
}
