/*
 * Shows one per-user list, chosen by listType: two kinds of feed, products or orders. listType and
 * userId are set by newInstance and kept across recreation through saved state. onCreateView
 * builds the adapters, picks the layout and attaches the matching adapter, then asks the presenter
 * to reset and load the first page; a scroll listener requests further pages. The presenter
 * answers through the IView methods, nearly all of which post work to the RecyclerView or the
 * activity's UI thread as runnables. onEvent reports clicks to the host activity and forwards like
 * changes to the presenter, and onViewCreated ties the shared CommonViewModel's LiveData to the
 * list.
 */
package com.sybenor.bucketlist.profile

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.profile.actions.EmptyStateRunnable
import app.profile.actions.FeedActionRunnable
import app.profile.actions.FeedLikeRunnable
import app.profile.actions.FeedListRunnable
import app.profile.actions.ListUpdateRunnable
import app.profile.actions.WishListObserver
import com.bumptech.glide.Glide
import com.sybenor.bucketlist.CommonViewModel
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.BaseFragment
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.models.local.FeedAdapterUpdateOperation
import com.sybenor.bucketlist.models.server.FeedSummary
import com.sybenor.bucketlist.models.server.OrderDetailResponse
import com.sybenor.bucketlist.models.server.Product
import com.sybenor.bucketlist.models.server.explore.Feeds.FeedsAdapter
import com.sybenor.bucketlist.product.ProductAdapter
import com.sybenor.bucketlist.profile.adapters.OrderAdapter
import com.sybenor.bucketlist.profile.contract.BucketListContract
import com.sybenor.bucketlist.profile.presenter.BucketListPresenter
import com.sybenor.bucketlist.uitools.FeedItemDecoration
import com.sybenor.bucketlist.uitools.SlowGridLayoutManager
import com.sybenor.bucketlist.utils.Analytics
import com.sybenor.bucketlist.utils.ExceptionLogger
import com.sybenor.bucketlist.utils.Utility
import java.util.ArrayList
import java.util.LinkedHashMap
import org.json.JSONException
import org.json.JSONObject

/**
 * Implements IView so the presenter can push results back, and SybenorEventListener so the
 * adapters, which are each given this fragment as their first argument, can route events into
 * onEvent.
 */
class BucketListFragment : BaseFragment(), BucketListContract.IView, SybenorEventListener {

    /**
     * Created in onCreate, so the non-null assertions below depend on onCreate having run before
     * any view or event callback.
     */
    private var presenter: BucketListPresenter? = null
    var recyclerView: RecyclerView? = null
    /**
     * Passed to every presenter load and to FeedsAdapter; saved and restored under the key
     * "userId".
     */
    @kotlin.jvm.JvmField
    var userId = ""
    /**
     * Set by newInstance and restored from saved state. With the default 0, no adapter is
     * attached and no load starts in onCreateView.
     */
    var listType = 0
    /**
     * Two-column vertical staggered grid built in onCreateView and read by the scroll listener.
     */
    private var layoutManager: SlowGridLayoutManager? = null
    var feedsAdapter: FeedsAdapter? = null
    var productAdapter: ProductAdapter? = null
    var orderAdapter: OrderAdapter? = null
    var fragmentContext: Context? = null
    var emptyView: View? = null
    var emptyHeaderText: TextView? = null
    var emptyActionText: TextView? = null
    var emptyImage: ImageView? = null
    /**
     * Obtained through ViewModelProvider on the activity, so it is shared with anything else
     * scoped to the same activity.
     */
    private lateinit var commonViewModel: CommonViewModel
    private val cache = LinkedHashMap<Any?, Any?>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs only on recreation; a missing key keeps the field's current value through the ?:
        // and getInt defaults.
        savedInstanceState?.let {
            userId = it.getString("userId") ?: userId
            listType = it.getInt("listType", listType)
        }
        // Built once per fragment instance rather than per view, so it outlives a destroyed and
        // recreated view.
        presenter = BucketListPresenter(requireContext(), this)
        commonViewModel = requireActivity().let { ViewModelProvider(it)[CommonViewModel::class.java] }
        // Captured once here; onCreateView asserts it non-null for every adapter and Glide
        // request.
        fragmentContext = context
    }

    /**
     * newInstance sets plain fields, not an arguments Bundle, so without this a recreated fragment
     * would come back with an empty userId and listType 0.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("userId", userId)
        outState.putInt("listType", listType)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.frag_bucket_list, container, false)

        recyclerView = view.findViewById(R.id.list)
        emptyView = view.findViewById<View>(R.id.ncvView)
        emptyHeaderText = view.findViewById(R.id.ncvHeaderTv)
        val emptySubText: TextView? = view.findViewById(R.id.ncvSubTv)
        emptyActionText = view.findViewById(R.id.ncvActionTv)
        emptyImage = view.findViewById(R.id.iv_ncv)
        val headerLayout = view.findViewById<ConstraintLayout>(R.id.header)

        layoutManager =
          SlowGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        // Built for every list type; only the one for listType is attached below.
        feedsAdapter = FeedsAdapter(
            this, Glide.with(fragmentContext!!), listType, userId, listType, false
        )
        productAdapter = ProductAdapter(
            this, fragmentContext!!, Glide.with(
                fragmentContext!!
            ), false, true, false, fragmentContext!!, false, false, false
        )
        orderAdapter = OrderAdapter(this, fragmentContext!!, Glide.with(fragmentContext!!))

        // List types: 218 and 217 are feed lists, 229 the product list, 248 the order list
        if (listType == 217 || listType == 218) {
            recyclerView?.layoutManager = layoutManager
            val itemDecoration =
                resources?.getDimension(R.dimen.margin_medium)?.toInt()?.let { FeedItemDecoration(it) }
            if (itemDecoration != null) {
                recyclerView?.addItemDecoration(itemDecoration)
            }
        } else if (listType == 229) {
            recyclerView?.layoutManager = layoutManager
            val itemDecoration =
                FeedItemDecoration(resources.getDimension(R.dimen.icon_very_small).toInt())
            recyclerView?.addItemDecoration(itemDecoration)
        } else {
            // Any other listType, including 248 and the default 0, gets a single-column linear
            // list with no decoration.
            recyclerView?.layoutManager = LinearLayoutManager(fragmentContext)
        }

        if (listType == 218) {
            recyclerView?.adapter = feedsAdapter
        } else if (listType == 217) {
            recyclerView?.adapter = feedsAdapter
        } else if (listType == 229) {
            recyclerView?.adapter = productAdapter
        } else if (listType == 248) {
            recyclerView?.adapter = orderAdapter
        }
        // Drops item animations, so adapter updates apply without animating.
        recyclerView?.itemAnimator = null

        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // findLastVisibleItemPositions fills one slot per span, so the array size has to
                // match the span count of 2 set above.
                val firstVisibleItemPositions = IntArray(2)
                layoutManager!!.findLastVisibleItemPositions(firstVisibleItemPositions)
                // A linear list reports its own last visible position; otherwise the second span's
                // last visible entry is used.
                val lastVisible = (recyclerView.layoutManager as? LinearLayoutManager)
                    ?.findLastVisibleItemPosition() ?: firstVisibleItemPositions[1]
                // Request the next page shortly before the end of the list
                if (lastVisible + 7 > (recyclerView.adapter?.itemCount ?: 0)) {
                    // Example: with 20 items, position 13 gives 13 + 7 = 20, which is not greater
                    // than 20, but position 14 triggers a load. With no adapter the count is 0, so
                    // any scroll triggers a load.
                    presenter!!.loadNextPage(listType)
                }
            }
        })
        // Called before each initial load, since onCreateView runs again whenever the view is
        // recreated and builds new, empty adapters.
        presenter!!.reset()
        // Only these four list types start a load; any other value leaves the list empty.
        when (listType) {
            218 -> {
                presenter!!.loadFeeds(userId)
            }
            217 -> {
                presenter!!.loadOtherFeeds(userId)
            }
            229 -> {
                presenter!!.loadProducts(userId)
            }
            248 -> {
                presenter!!.loadOrders(userId)
            }
        }
        return view
    }

    /**
     * eventObject is cast according to eventId, so a payload of the wrong type throws
     * ClassCastException. Ids not matched here are ignored.
     */
    override fun onEvent(eventId: Int, eventObject: Any) {
        when (eventId) {
            // When logged in, the like is reported to the activity as event 276 with a JSON
            // payload and then sent to the presenter with 1 for list type 218 and 2 for any other.
            132 -> if (presenter!!.repository.isUserLoggedIn) {
                val feed = eventObject as FeedSummary
                val jsonObject = JSONObject()
                try {
                    jsonObject.put("SCREEN_NAME", "PROFILE")
                    jsonObject.put("FEED_ID", feed.feedId)
                    jsonObject.put("IS_LIKED", feed.isLiked)
                    jsonObject.put("USER_ID", presenter!!.repository.getUser()!!.userId)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                // Event 276 carries [event name, JSON string]. The host activity must implement
                // SybenorEventListener or the cast throws.
                val arr: MutableList<String> = ArrayList()
                arr.add("CLICK_LIKE")
                arr.add(jsonObject.toString())
                (activity as SybenorEventListener).onEvent(
                    276,
                    arr
                )
                presenter!!.updateFeedSummary(feed, if (listType == 218) 1 else 2, null)
                presenter!!.trackEvent("CLICK_LIKE", eventObject)
            } else {
                // When logged out, the feed goes to FeedLikeRunnable with mode 0, and the activity
                // gets event 129 with the screen and action names.
                recyclerView?.post(FeedLikeRunnable(this, eventObject, 0))
                (activity as SybenorEventListener).onEvent(129, listOf(*arrayOf("PROFILE", "LIKE_CLICK")))
            }
            // Same as 132 except that no event 276 is sent, and the logged-out path uses
            // FeedLikeRunnable mode 1 with "UNLIKE_CLICK".
            133 -> if (presenter!!.repository.isUserLoggedIn) {
                presenter!!.updateFeedSummary(eventObject as FeedSummary, if (listType == 218) 1 else 2, null)
                presenter!!.trackEvent("CLICK_LIKE", eventObject)
            } else {
                recyclerView?.post(FeedLikeRunnable(this, eventObject, 1))
                (activity as SybenorEventListener).onEvent(129, listOf(*arrayOf("PROFILE", "UNLIKE_CLICK")))
            }
            187 -> {
                // Expects a list of at least three entries; only the third is tracked, and a
                // shorter list throws IndexOutOfBoundsException.
                val list = eventObject as ArrayList<*>
                presenter!!.trackEvent("FEED_SELECTED", list[2])
            }
            209 -> presenter!!.trackEvent("SHOW_PROFILE", eventObject)
            240 -> {
                // Tracked through Analytics, reported to the activity as event 276, and then the
                // Product itself is passed on as event 40.
                val product = eventObject as Product
                Analytics.trackEvent(
                    "CLICK_PRODUCT",
                    "PROFILE",
                    product.productId
                )
                run {
                    val jsonObject = JSONObject()
                    try {
                        jsonObject.put("SCREEN_NAME", "PROFILE")
                        jsonObject.put("PRODUCT_ID", product.productId)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    val array: MutableList<String?> = ArrayList()
                    array.add("CLICK_PRODUCT")
                    array.add(jsonObject.toString())
                    (activity as SybenorEventListener).onEvent(276, array)
                }
                (activity as SybenorEventListener).onEvent(40, product)
            }

            278 -> {
                // The feed id is taken from eventObject.toString(), so any payload type is
                // accepted here.
                val jsonObject = JSONObject()
                try {
                    jsonObject.put("SCREEN_NAME", "PROFILE")
                    jsonObject.put("FEED_ID", eventObject.toString())
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                val arr: MutableList<String> = ArrayList()
                arr.add("CLICK_FEED")
                arr.add(jsonObject.toString())
                (activity as SybenorEventListener).onEvent(
                    276,
                    arr
                )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observing with viewLifecycleOwner ends both observers when the view is destroyed, so a
        // recreated view doesn't stack duplicate observers. Mode 0 handles product ids and mode 1
        // products.
        commonViewModel.productIds.observe(viewLifecycleOwner, WishListObserver(this, 0))
        commonViewModel.products.observe(viewLifecycleOwner, WishListObserver(this, 1))
    }

    override fun showFilteredFeed(feeds: List<FeedSummary>) {
        // The try only covers the post call; exceptions thrown later inside the runnable are not
        // caught here.
        try {
            recyclerView?.post(FeedListRunnable(this, feeds, 0))
        } catch (e: Exception) {
            ExceptionLogger.getLogger(BucketListFragment::class.java).log(e)
        }
    }

    override fun showFeedPage(feeds: List<FeedSummary>) {
        recyclerView?.post(FeedListRunnable(this, feeds, 1))
    }

    override fun showWishlistProducts(productList: ArrayList<Product>) {
        // activity can be null when the fragment is not added, so the update is dropped instead of
        // throwing.
        if (isAdded) {
            activity.runOnUiThread(ListUpdateRunnable(this, productList, 0))
        }
    }

    override fun setLoading(loading: Boolean?) {
        // The non-null assertion throws if the presenter passes null.
        if (loading!!) {
            recyclerView?.post(EmptyStateRunnable(this, 0))
        } else {
            recyclerView?.post(EmptyStateRunnable(this, 1))
        }
    }

    override fun showProducts(productList: ArrayList<Product>) {
        // Shows the list and hides the empty view first, then posts the product update as a
        // separate message so it runs after that pass.
        recyclerView?.post(object : Runnable {
            override fun run() {
                try {
                    Utility.showViews(recyclerView)
                    Utility.hideViews(emptyView)
                    recyclerView?.post(ListUpdateRunnable(this@BucketListFragment, productList, 2))
                } catch (e: Exception) {
                    ExceptionLogger.getLogger(javaClass).log(e)
                }
            }
        })
    }

    override fun appendFeedPage(feedList: List<FeedSummary>) {
        recyclerView?.post(object : Runnable {
            override fun run() {
                try {
                    Utility.showViews(recyclerView)
                    Utility.hideViews(emptyView)
                    recyclerView?.post(FeedListRunnable(this@BucketListFragment, feedList, 6))
                } catch (e: Exception) {
                    ExceptionLogger.getLogger(javaClass).log(e)
                }
            }
        })
    }

    override fun showEmptyState() {
        activity.runOnUiThread(EmptyStateRunnable(this, 6))
    }

    override fun hideLoadingIndicator() {
        activity.runOnUiThread(
            EmptyStateRunnable(this, 7)
        )
    }

    override fun showLoadingIndicator() {
        activity.runOnUiThread(EmptyStateRunnable(this, 2))
    }

    override fun showOrders(orderList: ArrayList<OrderDetailResponse>) {
        recyclerView?.post(object : Runnable {
            override fun run() {
                try {
                    Utility.showViews(recyclerView)
                    Utility.hideViews(emptyView)
                    // Empties the adapter and notifies it before the new orders are posted, so
                    // showOrders replaces the list, whereas appendOrders skips this reset.
                    orderAdapter!!.orders = ArrayList()
                    orderAdapter!!.notifyDataSetChanged()
                    recyclerView?.post(ListUpdateRunnable(this@BucketListFragment, orderList, 3))
                } catch (e: Exception) {
                    ExceptionLogger.getLogger(javaClass).log(e)
                }
            }
        })
    }

    /**
     * The listType parameter shadows the fragment's property, so the branch follows the caller's
     * value, not this fragment's list type.
     */
    override fun updateLikeState(isLiked: Boolean?, listType: Int) {
        when (listType) {
            229 -> recyclerView?.post(EmptyStateRunnable(this, 3))
            248 -> recyclerView?.post(EmptyStateRunnable(this, 4))
            else -> recyclerView?.post(EmptyStateRunnable(this, 5))
        }
    }

    override fun showSavedFeed(feedList: List<FeedSummary>) {
        recyclerView?.post(FeedListRunnable(this, feedList, 3))
    }

    override fun appendOrders(orderList: ArrayList<OrderDetailResponse>) {
        recyclerView?.post(object : Runnable {
            override fun run() {
                try {
                    Utility.showViews(recyclerView)
                    Utility.hideViews(emptyView)
                    recyclerView?.post(ListUpdateRunnable(this@BucketListFragment, orderList, 1))
                } catch (e: Exception) {
                    ExceptionLogger.getLogger(javaClass).log(e)
                }
            }
        })
    }

    override fun applyFeedUpdate(operation: FeedAdapterUpdateOperation) {
        // View updates are posted to the RecyclerView; otherwise the adapter is changed at once on
        // the calling thread.
        if (operation.isUpdateView) {
            recyclerView?.post(FeedActionRunnable(this, operation, 0))
        } else {
            feedsAdapter!!.updateFeed(operation)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        cache.clear()
    }

    companion object {
        /**
         * Sets the fields directly; onSaveInstanceState is what carries them across recreation.
         */
        fun newInstance(userId: String, listType: Int): BucketListFragment {
            val fragment = BucketListFragment()
            fragment.userId = userId
            fragment.listType = listType
            return fragment
        }

        @JvmStatic
        fun newInstance(
            userId: String,
            listType: Int,
            showActionHeader: Boolean
        ) = newInstance(userId,listType)
    }
}
