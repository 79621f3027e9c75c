/*
 * Shows search results for one query in a RecyclerView, as brands when the "mode" argument is 1 or
 * as products when it is 2. onViewCreated picks the adapter, attaches a scroll listener that posts
 * a SearchPageRunnable near the end of the list, registers observers on the fragment-scoped
 * SearchViewModel, then asks that model for the first page. The paging fields offset, pageSize,
 * isLoading and canLoadMore are shared by the scroll listener, initData and the sort handler in
 * onEvent. Clicks from the adapters and the sort sheet arrive through onEvent, are tracked on the
 * view model and are mostly forwarded to the host activity, which must implement
 * SybenorEventListener.
 */
package com.sybenor.bucketlist.search

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.sybenor.bucketlist.CommonViewModel
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.BaseFragment
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.databinding.FragSearchBucketBinding
import com.sybenor.bucketlist.models.server.Product
import com.sybenor.bucketlist.models.server.ServerUser
import com.sybenor.bucketlist.newShop.SortBy
import com.sybenor.bucketlist.newShop.SortByFilterBottomSheet
import com.sybenor.bucketlist.product.ProductAdapter
import com.sybenor.bucketlist.utils.Utility
import app.listeners.SearchFilterObserver
import app.listeners.SearchPageRunnable
import app.listeners.SearchResultsObserver

class SearchBucketFragment : BaseFragment(), SybenorEventListener {
    
    lateinit var binding: FragSearchBucketBinding
    private lateinit var context: Context
    private lateinit var glide: RequestManager
    /**
     * Scoped to this fragment, so it is a different instance from activityViewModel, which is
     * scoped to the activity even though both are SearchViewModel.
     */
    lateinit var viewModel: SearchViewModel
    lateinit var activityViewModel: SearchViewModel
    var productAdapter: ProductAdapter? = null
    var brandAdapter: SearchBrandAdapter? = null
    private var sortByFilterSheet: SortByFilterBottomSheet? = null
    /**
     * Read from the arguments on every access; requireArguments throws if the fragment has no
     * arguments Bundle.
     */
    val mode: Int get() = requireArguments().getInt("mode")
    /**
     * Snapshot of the scroll position, refreshed by the scroll listener on each downward scroll
     * and used only for the load-more test there.
     */
    private var visibleItemCount: Int = 0
    private var firstVisibleItem: Int = 0
    private var totalItemCount: Int = 0
    /**
     * Paging state: offset is the page start passed to the view model, and canLoadMore is cleared
     * once a next page is posted, so later scrolls post nothing while it stays false.
     */
    var isLoading = false
    var offset: Int = 0
    var canLoadMore = true
    var pageSize = 20
    /**
     * Empty string when the arguments hold no query.
     */
    val query: String get() = requireArguments().getString("query", "")

    companion object {
        /**
         * Mode and query go into the arguments Bundle, so a fragment the framework restores keeps them.
         */
        fun newInstance(mode: Int, query: String) = SearchBucketFragment().also {
            it.arguments = Bundle().apply { putInt("mode", mode); putString("query", query) }
        }
    }

    /**
     * Both casts are non-null, so a host activity that does not implement SybenorEventListener
     * makes this throw ClassCastException.
     */
    override fun fragIsVisible() {
        (activity as SybenorEventListener).onEvent(126, true)
        (activity as SybenorEventListener).onEvent(130, null)
    }

    /**
     * Resets paging so the next request starts again at offset 0 with a page size of 10 and is
     * treated as a first product search.
     */
    fun initData() {
        offset = 0
        pageSize = 10
        viewModel.isFirstProductSearch = true
        isLoading = false
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        when (view) {
            // Unlike the sort branch and fragIsVisible, this uses a safe cast, so a host without
            // the listener simply gets no event.
            binding.rlFilter -> {
                (activity as? SybenorEventListener)?.onEvent(
                71, viewModel.appliedFilter)
            }
            binding.rlSort -> {
                // When the applied filter has no sortBy, the sheet stays null and show is skipped,
                // so tapping sort does nothing.
                sortByFilterSheet = viewModel.appliedFilter.sortBy?.let {
                    SortByFilterBottomSheet(
                        it, this) }
                sortByFilterSheet?.show(childFragmentManager, "NewFilterBottomSheet")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        context = requireContext()
        glide = Glide.with(context)
        viewModel = ViewModelProvider(this).get(SearchViewModel::class.java)
        activityViewModel = ViewModelProvider(requireActivity()).get(SearchViewModel::class.java)
        ViewModelProvider(requireActivity()).get(CommonViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.frag_search_bucket, container, false)

        // Every required view has to be present; the first missing one is reported
        var missingId = R.id.cl_bottom
        if (ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.cl_bottom) != null) {
            missingId = R.id.cv_root
            val cvRoot = ViewBindings.findChildViewById<CardView>(view, R.id.cv_root)
            if (cvRoot != null) {
                missingId = R.id.divider
                if (ViewBindings.findChildViewById<View>(view, R.id.divider) != null) {
                    missingId = R.id.iv_arrow_sort
                    if (ViewBindings.findChildViewById<ImageView>(view, R.id.iv_arrow_sort) != null) {
                        missingId = R.id.iv_arrow_up
                        if (ViewBindings.findChildViewById<ImageView>(view, R.id.iv_arrow_up) != null) {
                            missingId = R.id.iv_sad
                            if (ViewBindings.findChildViewById<ImageView>(view, R.id.iv_sad) != null) {
                                missingId = R.id.rl_filter_sort
                                if (ViewBindings.findChildViewById<RelativeLayout>(view, R.id.rl_filter_sort) != null) {
                                    missingId = R.id.rl_filter
                                    val rlFilter = ViewBindings.findChildViewById<RelativeLayout>(view, R.id.rl_filter)
                                    if (rlFilter != null) {
                                        missingId = R.id.rl_sort
                                        val rlSort = ViewBindings.findChildViewById<RelativeLayout>(view, R.id.rl_sort)
                                        if (rlSort != null) {
                                            missingId = R.id.rv_results
                                            val rvResults = ViewBindings.findChildViewById<RecyclerView>(view, R.id.rv_results)
                                            if (rvResults != null) {
                                                missingId = R.id.view_results_top
                                                if (ViewBindings.findChildViewById<View>(view, R.id.view_results_top) != null) {
                                                    // Only five views go into the binding; divider, the
                                                    // arrows, the sad image, the filter-sort container
                                                    // and the results top view are checked for presence
                                                    // but not kept. The inflated root must be a
                                                    // NestedScrollView or the cast throws.
                                                    binding = FragSearchBucketBinding(view as NestedScrollView, cvRoot,
                                                        rlFilter, rlSort, rvResults)
                                                    return binding.root
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName returns the package-qualified "package:type/entry" form, so the message
        // shows a readable id instead of a number.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onEvent(eventCode: Int, data: Any) {
        when (eventCode) {
            148 -> {
                // The raw data is tracked as text before it is cast; the cast to List<String> is
                // unchecked, and an empty list makes searchKey[0] throw.
                viewModel.trackSearchResponseClick("CLICK_USER", data.toString())
                val searchKey = data as List<String>
                (activity as SybenorEventListener).onEvent(148,
                    searchKey[0].toString())
            }
            22 -> {
                viewModel.trackSearchResponseClick("CLICK_BRAND", data.toString())
                (activity as SybenorEventListener).onEvent(22, data.toString())
            }
            284 -> {
                // Paging is reset and the adapter cleared before the new request, so the sorted
                // results replace the old ones from offset 0 instead of being appended.
                initData()
                productAdapter?.clear()

                // insertEvent receives the pending filter before its sortBy is replaced below, so
                // it still sees the previous sort.
                viewModel.insertEvent(viewModel.pendingFilter)
                (data as SortBy).let { lSortBy ->
                    viewModel.pendingFilter.sortBy = lSortBy
                    // The first flag equal to 1 wins, in the order featured, highPrice, lowPrice,
                    // latest; for example highPrice=1 and lowPrice=1 gives "high_price". If no
                    // flag is 1, sort_by keeps its previous value.
                    when {
                        lSortBy.featured == 1 ->
                            viewModel.searchParams["sort_by"] =  "featured"
                        lSortBy.highPrice == 1 ->
                            viewModel.searchParams["sort_by"] =  "high_price"
                        lSortBy.lowPrice == 1 ->
                            viewModel.searchParams["sort_by"] =  "low_price"
                        lSortBy.latest == 1 ->
                            viewModel.searchParams["sort_by"] =  "latest"
                    }
                }
                viewModel.trackSuggestionClick("CLICK_SORT_BY_FILTER", null)
                viewModel.trackSuggestionClick("APPLY_FILTER", null)

                // Fetches with offset 0 and page size 10, the values initData has just set.
                viewModel.getFilterSearchProduct(viewModel.pendingFilter, offset, pageSize)

                sortByFilterSheet?.dismiss()
            }
            150 -> {
                // Logged-out users do not follow anyone; the activity is sent event 129 instead.
                if (viewModel.repository.isLoggedIn) {
                    (data as ServerUser).apply {
                        // isFollowing == 1L becomes the boolean passed to followUser, and userId!!
                        // throws when the user has no id; the fragment itself is the last
                        // argument.
                        viewModel.repository.followUser(
                            userId!!, isFollowing == 1L, this@SearchBucketFragment
                        )
                    }
                } else {
                    (activity as SybenorEventListener).onEvent(129, null)
                }
            }
            240 -> {
                (data as Product).let {
                    viewModel.trackSearchResponseClick("CLICK_PRODUCT", it)
                    (activity as SybenorEventListener).onEvent(40, it)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // One layout manager serves whichever adapter is set and the scroll listener, which reads
        // its item count and first visible position.
        val layoutManager = LinearLayoutManager(context)
        when (mode) {
            1 -> {
                brandAdapter = SearchBrandAdapter(this, context, glide)
                binding.rvResults.apply {
                    adapter = brandAdapter
                    setLayoutManager(layoutManager)
                    isNestedScrollingEnabled = true
                }
            }
            2 -> {
                productAdapter = ProductAdapter(
                    this,
                    context,
                    glide,
                    mContext = context
                )
                binding.rvResults.apply {
                    adapter = productAdapter
                    setLayoutManager(layoutManager)
                    isNestedScrollingEnabled = true
                }
            }
        }
        binding.rvResults.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Only downward scrolls are checked; a negative first visible position, meaning no
                // item is laid out, leaves the previous firstVisibleItem in place.
                if (dy > 0) {
                    visibleItemCount = binding.rvResults.childCount
                    totalItemCount = layoutManager.itemCount
                    layoutManager.findFirstVisibleItemPosition()
                        .takeIf { it >= 0 }
                        ?.let {
                            firstVisibleItem = it
                        }
                    // No page is requested while offline. Example: with 6 children visible, first
                    // visible position 10 and 20 items, 6 + 10 + 5 = 21 is at least 20, so a page
                    // is posted; with 40 items nothing is posted.
                    if (canLoadMore && Utility.isNetworkConnected(requireContext())) {
                        // Request the next page once the end of the list is within 5 items
                        if (!isLoading && visibleItemCount + firstVisibleItem + 5
                            >= totalItemCount) {
                                // The request is posted to run after the current scroll pass
                                // rather than inside onScrolled, and canLoadMore is cleared at
                                // once so the following scroll events do not post it again.
                                binding.rvResults.post(SearchPageRunnable(this@SearchBucketFragment, 4))
                            canLoadMore = false
                        }
                    }
                }
            }
        })

        // The observers are tied to viewLifecycleOwner, so they are removed when the view is
        // destroyed and registered again when onViewCreated runs again; each gets this fragment
        // and a distinct index.
        viewModel.apply {
            filterResultsExposed.observe(viewLifecycleOwner, SearchFilterObserver(
                this@SearchBucketFragment, 0))
            spareLiveDataTwo.observe(viewLifecycleOwner, SearchFilterObserver(
                this@SearchBucketFragment, 1))

            brandResultsExposed.observe(
                viewLifecycleOwner, SearchResultsObserver(
                    this@SearchBucketFragment, viewModel, 0)
            )
            spareLiveDataThree.observe(
                viewLifecycleOwner, SearchResultsObserver(
                    this@SearchBucketFragment, viewModel, 1)
            )
            productResultsExposed.observe(
                viewLifecycleOwner, SearchResultsObserver(
                    this@SearchBucketFragment, viewModel, 2)
            )
            spareLiveData.observe(
                viewLifecycleOwner, SearchResultsObserver(
                    this@SearchBucketFragment, viewModel, 3)
            )
        }
        // The first page is requested only after the observers are registered, with the current
        // pageSize and offset, 20 and 0 for a fresh fragment. A mode other than 1 or 2 gets no
        // adapter and no request.
        when (mode) {
            1 ->
                viewModel.searchBrand(pageSize, offset, query)
            2 ->
                viewModel.searchProduct(pageSize, offset, query)
        }
        // Routes taps on the filter and sort rows to onClick above.
        Utility.setOnClickListeners(this, binding.rlFilter, binding.rlSort)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
