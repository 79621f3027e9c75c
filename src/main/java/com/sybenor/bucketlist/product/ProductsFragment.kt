/*
 * Shows a paged two-column product feed under a timed banner slider and a featured-brands row,
 * with cart, search, filter and gender controls. onCreate prepares the view model, context and
 * Glide manager. onViewCreated parses banners from remote config, requests the filter list,
 * registers observers and listeners, builds the adapters and starts a timer that posts a
 * ProductsRunnable to the main thread every three seconds until onDestroyView cancels it.
 * Scrolling down near the list end requests another page. onEvent takes codes from child views and
 * sheets: filter changes clear the list, reset paging and request page 0, while clicks are tracked
 * and forwarded to the activity.
 */
package com.sybenor.bucketlist.product

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.BaseFragment
import com.sybenor.bucketlist.base.Repository
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.base.extension.context.showToast
import com.sybenor.bucketlist.base.extension.network.requestInViewModel
import com.sybenor.bucketlist.databinding.FragProductDisplayBinding
import com.sybenor.bucketlist.models.server.Banner
import com.sybenor.bucketlist.models.server.Product
import com.sybenor.bucketlist.models.server.TagsSummary
import com.sybenor.bucketlist.models.server.explore.ExploreViewModel
import com.sybenor.bucketlist.uitools.FeedItemDecoration
import com.sybenor.bucketlist.uitools.SlowGridLayoutManager
import com.sybenor.bucketlist.utils.ExceptionLogger
import com.sybenor.bucketlist.utils.Utility
import app.observers.FlowEventObserver
import app.product.listeners.ProductsClickListener
import app.product.listeners.ProductsLiveDataObserver
import app.product.listeners.ProductsRunnable
import java.util.Objects
import java.util.Timer

class ProductsFragment : BaseFragment(), SybenorEventListener {

    /**
     * Assigned in onCreateView; fragIsVisible, onClick and onEvent all read views through it, so
     * calling them before the view exists throws for an uninitialized lateinit.
     */
    lateinit var binding : FragProductDisplayBinding
    /**
     * Created in onCreate with this fragment as owner, so the same view model and its banners,
     * filters and selections outlive a destroyed and recreated view.
     */
    lateinit var viewModel : ProductViewModel
    /**
     * Set from requireContext in onCreate and reused for adapters, dots, toasts and network
     * checks.
     */
    lateinit var mContext: Context
    lateinit var glide: RequestManager

    /**
     * Adapter position of the first visible item in the first span, refreshed on each downward
     * scroll and reset to 0 by initData.
     */
    private var firstVisiblePosition = 0
    /**
     * Gate for scroll paging: a scroll-triggered page request sets it to false, this class only
     * ever writes false to it, and initData leaves it alone.
     */
    var canLoadMore = true
    /**
     * The scroll trigger is skipped while this is true; in this class only initData writes it,
     * back to false.
     */
    var loading = false
    /**
     * Child view count of the product list and adapter item count, sampled on each downward scroll
     * for the near-end test.
     */
    var visibleItemCount = 0
    var totalItemCount = 0
    /**
     * Page index and size sent with every product request; initData restores them to 0 and 10
     * before a filtered reload.
     */
    var pageIndex = 0
    var pageSize = 10
    /**
     * Number of partner brands requested by event 274.
     */
    var fetchLimit = 50
    /**
     * Banner timer timing in milliseconds: first run after 500, then every 3000 (1000*3).
     */
    var scheduleDelay = 500
    var schedulePeriod = 1000*3
    /**
     * Written by ProductsPageChangeListener whenever the slider selects a page.
     */
    var currentBannerPosition = 0
    /**
     * Kept so onDestroyView can cancel it.
     */
    private var bannerTimer: Timer? = null

    /**
     * Rebuilt by every updateSliderDots call, one TextView per banner.
     */
    private lateinit var sliderDots: Array<TextView?>
    /**
     * Two-span vertical staggered grid; the scroll listener reads its item count and first visible
     * positions.
     */
    lateinit var productLayoutManager: SlowGridLayoutManager
    /**
     * Created on each gender-button tap when the filter list is loaded; event 235 unchecks its
     * items.
     */
    var genderFilterSheet: GenderFilterBottomSheet?= null
    var bannerAdapter : BannerAdapter? = null
    lateinit var productAdapter: ProductAdapter
    var featuredBrandsAdapter: FeaturedBrandsAdapter?= null
    companion object {
        /**
         * Dot highlighted when saved banners are first shown.
         */
        const val DEFAULT_INDEX = 0
    }

    /**
     * Resets the scroll and paging counters so the next request starts again at page 0 with 10
     * items; the filter events call it after clearing the product list. canLoadMore and fetchLimit
     * are not touched.
     */
    fun initData() {
        this.loading=false
        this.visibleItemCount=0
        this.firstVisiblePosition=0
        this.totalItemCount=0
        this.pageIndex=0
        this.pageSize=10
        // Reading the lateinit productAdapter throws if onViewCreated has not built it yet, so a
        // reload before the view exists fails here.
        Objects.requireNonNull(productAdapter)
    }

    /**
     * Sends two events to the host activity, which must implement SybenorEventListener or the cast
     * throws, records a screen view, then shows the cart icon and count only for a logged-in user
     * whose cartProductCount is non-null.
     */
    override fun fragIsVisible() {
        super.fragIsVisible()
        (activity as SybenorEventListener).onEvent(126, false)
        (activity as SybenorEventListener).onEvent(130, null)
        viewModel.trackEvent("SHOW_SCREEN", null)
        if(Repository.getInstance(context).getCurrentUser() != null
            && Repository.getInstance(context).isLoggedIn()) {
            val user = Repository.getInstance(context).getCurrentUser()
            // Only null hides the cart; a count of 0 still shows the icon with the text "0".
            if(user?.cartProductCount != null) {
                Utility.showViews(binding.cartCount, binding.cartClickableArea, binding.ivCart)
                binding.cartCount.text = Repository.getInstance(context).getCurrentUser()?.cartProductCount.toString()
            }
            else {
                Utility.hideViews(binding.cartCount, binding.cartClickableArea, binding.ivCart)
            }
        }
        else {
            Utility.hideViews(binding.cartCount, binding.cartClickableArea, binding.ivCart)
        }
    }

    /**
     * Replaces all dot views with one per current banner and highlights the one at index, which
     * must be below banners.size when any banner exists. For example, 4 banners and index 2 give
     * four dots with the third in the second color.
     */
    fun updateSliderDots(index: Int) {
        sliderDots = arrayOfNulls(banners.size)
        binding.sliderDots.removeAllViews()
        for (i in sliderDots.indices) {
            sliderDots[i] = TextView(mContext)
            sliderDots[i]!!.text = Html.fromHtml("&#8226;")
            sliderDots[i]!!.textSize = 28f
            sliderDots[i]!!.setTextColor(Color.parseColor("#dfdfdf"))
            binding.sliderDots.addView(sliderDots[i])
        }
        // Without banners the array is empty and index 0 would be out of range, so no dot is
        // highlighted.
        if (sliderDots.isNotEmpty()) {
            sliderDots[index]!!.setTextColor(Color.parseColor("#FFFFFF"))
        }
    }
    /**
     * Assigned the view model's banner list in onViewCreated, so it refers to the same list
     * object; its size sets the dot count.
     */
    var banners = ArrayList<Banner>()

    /**
     * Matches the clicked view against the binding's views; onViewCreated registers this fragment
     * as click listener for the filter, gender, banner, search and cart views. The filter button
     * only records an event here.
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        if(v == binding.cartClickableArea) {
            viewModel.trackEvent("CLICK_CART", null)
            (activity as SybenorEventListener).onEvent(37, null)
        }
        else if(v == binding.btnFilter) {
            viewModel.trackEvent("CLICK_FILTER", null)
        }
        else if(v == binding.searchClickableArea) {
            viewModel.trackEvent("CLICK_SEARCHBAR", null)
            (activity as SybenorEventListener).onEvent(49, null)
        }
        else if(v == binding.btnGender) {
            viewModel.trackEvent("CLICK_GENDER_FILTER", null)
            // Without a loaded filter list the tap is only tracked. Each tap builds a new sheet
            // from a fresh ArrayList of the gender entries.
            if(viewModel.filterList != null) {
                genderFilterSheet = GenderFilterBottomSheet(
                    ArrayList(viewModel.filterList!!.gender),
                    this
                )
                genderFilterSheet?.show(childFragmentManager, "GenderFilterBottomSheet")
            }
        }
        else if(v == binding.btnHotDeals) {
            // the hot deals button has no action here
        }
        else if(v == binding.ivBanner) {
            viewModel.trackEvent("CLICK_BANNER", null)
            (activity as SybenorEventListener).onEvent(30, null)
        }
    }

    /**
     * Runs before any view exists, so the view model, context and Glide manager are ready for
     * onViewCreated.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity.window.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        viewModel = ViewModelProvider(this)[ProductViewModel::class.java]
        mContext = requireContext()
        glide = Glide.with(mContext)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Not attached to the container here; the fragment manager adds the returned root.
        binding = FragProductDisplayBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {
            try {
                // Remote config holds the banner list as a JSON array; Moshi reads it through a
                // List<Banner> adapter.
                val bannersJson = viewModel.remoteConfig.getString("BRAND_PROMOTION_BANNER")
                val moshi = Moshi.Builder().build()
                val listTAdapter: JsonAdapter<List<Banner>> = moshi.adapter(
                    Types.newParameterizedType(
                        MutableList::class.java,
                        Banner::class.java
                    )
                )
                // An empty string leaves viewModel.banners as it was, such as a list kept from an
                // earlier view. fromJson may return null, which the nullable cast accepts; a
                // result that is not an ArrayList makes the cast throw into the catch below.
                if(bannersJson.isNotEmpty()) {
                    viewModel.banners = listTAdapter.fromJson(bannersJson)
                            as ArrayList<Banner>?
                }
                // Reached only when parsing succeeded: any exception above skips the popup flag,
                // the saved show time and the brandLoading update.
                ExploreViewModel.popupBannerPrepared = true
                // Stores the current time in milliseconds as a string preference.
                viewModel.repository.savePreference(Repository.prefs, "POPUP_BANNER_SHOW_TIME",
                    System.currentTimeMillis().toString(), true)
                viewModel.brandLoading.postValue(viewModel.remoteConfig.getBoolean("BRAND_PROMOTION_BANNER"))
            }
            catch (e: Exception) {
                ExceptionLogger.forClass(ProductViewModel::class.java).logException(e)
            }
            // Any failure starting the filter-list request is ignored and setup continues.
            try {
                requestInViewModel(viewModel, ProductFilterListRequest(viewModel))
            }
            catch (e: Exception) {
            }
            showLoader(true)
            vpSlider.addOnPageChangeListener(ProductsPageChangeListener(this@ProductsFragment))
            Utility.setClickListeners(this@ProductsFragment, btnFilter, btnGender, ivBanner, searchClickableArea, cartClickableArea)
            // Each LiveData gets its own ProductsLiveDataObserver, told apart by the number
            // passed; all are bound to the view lifecycle, so they stop with the view.
            viewModel.eventsPublic.observe(viewLifecycleOwner,
                ProductsLiveDataObserver(this@ProductsFragment, 0))
            viewModel.brandLoadingPublic.observe(viewLifecycleOwner,
                ProductsLiveDataObserver(this@ProductsFragment, 1))
            viewModel.brandsPublic.observe(viewLifecycleOwner,
                ProductsLiveDataObserver(this@ProductsFragment, 2))

            // Uses the list just parsed or one kept in the view model from an earlier view; when
            // it is null, no dots or banner adapter are set up.
            val savedBanners = viewModel.banners
            savedBanners?.let {
                banners = it
                updateSliderDots(DEFAULT_INDEX)
                bannerAdapter = BannerAdapter(this@ProductsFragment, mContext, banners, glide)
                vpSlider.setAdapter(bannerAdapter)
            }
            viewModel.errorMessageLive.observe(viewLifecycleOwner,
                ProductsLiveDataObserver(this@ProductsFragment, 3))
            viewModel.productsClearedPublic.observe(viewLifecycleOwner,
                ProductsLiveDataObserver(this@ProductsFragment, 4))
            // Uses a single shared observer object rather than one per view.
            viewModel.filterListPublic.observe(viewLifecycleOwner, FlowEventObserver.filterObserver)
            viewModel.productsPublic.observe(viewLifecycleOwner,
                ProductsLiveDataObserver(this@ProductsFragment, 5))
            // Every value on dataPublic sends event 37 to the activity through
            // ProductsVoidObserver.
            viewModel.dataPublic.observe(viewLifecycleOwner,
                ProductsVoidObserver(this@ProductsFragment))


            layoutNoInternet.root.setOnClickListener(ProductsClickListener(this@ProductsFragment, 1))

            // LiveData hands values to the observers above only once the view lifecycle is
            // started, after this method returns, so they already find the adapter and layout
            // manager set.
            productAdapter = ProductAdapter(this@ProductsFragment, mContext, glide, mContext = mContext)
            productLayoutManager = SlowGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            featuredBrandsAdapter = FeaturedBrandsAdapter(glide, this@ProductsFragment, mContext)
            rvFeaturedBrands.layoutManager =
                LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            rvFeaturedBrands.adapter = featuredBrandsAdapter
            wishlistClickableArea.setOnClickListener(
                ProductsClickListener(this@ProductsFragment, 0))
            rvProducts.adapter = productAdapter
            // No item animator, so notifyItemChanged calls such as wishlist toggles redraw the
            // cell without animation.
            rvProducts.itemAnimator = null
            rvProducts.layoutManager = productLayoutManager
            // Dimension resource in pixels, truncated to Int, used as spacing by
            // FeedItemDecoration.
            val spacingInPixels: Int =
                rvProducts.resources.getDimension(R.dimen.icon_very_small).toInt()
            rvProducts.addItemDecoration(FeedItemDecoration(spacingInPixels))
            rvProducts.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Only downward scrolls can trigger a load; upward and horizontal movement are
                    // ignored.
                    if (dy > 0)
                    {
                        // load the next page when the list is scrolled close to its end
                        visibleItemCount = rvProducts.childCount
                        totalItemCount = productLayoutManager.itemCount
                        // Returns one position per span; the first span's entry stands for the top
                        // of the list.
                        val positions = productLayoutManager
                            .findFirstVisibleItemPositions(null)
                        if (positions.isNotEmpty()) {
                            firstVisiblePosition = positions[0]
                        }

                        if (canLoadMore && Utility.isNetworkConnected(requireContext())) {
                            // Near-end test with five items to spare: with 6 children, first
                            // position 14 and 25 items, 6+14+5=25 ≥ 25 so a page is requested;
                            // with first position 13 it is not.
                            if (!loading && visibleItemCount + firstVisiblePosition + 5 >= totalItemCount) {
                                recyclerView.post(ProductsRunnable(this@ProductsFragment, 6))
                                viewModel.getProductFilterList(pageSize, pageIndex,
                                    viewModel.selectedSubCats, viewModel.selectedGender, viewModel.searchQuery)
                                // Blocks further scroll events from repeating the request while
                                // this page is pending.
                                canLoadMore = false
                            }
                        }
                    }
                }
            })

            // Created on the main thread in onViewCreated, so runnables posted through it run on
            // the main thread even though the Timer fires on its own thread.
            val handler = Handler()

            val update = ProductsRunnable(this@ProductsFragment, 3)

            val timer = Timer()
            bannerTimer = timer
            // First run after scheduleDelay, then every schedulePeriod.
            timer.schedule(PeriodicHandlerTask(handler, update), scheduleDelay.toLong(),
                schedulePeriod.toLong())
        }
    }

    /**
     * Handles codes from child views, sheets and adapters; codes without a case are ignored. Cases
     * that forward to the activity cast it to SybenorEventListener.
     */
    override fun onEvent(eventCode: Int, data: Any?) {
        when(eventCode) {
            274 -> {
                // hasMorePages guards the brand request: the first 274 event asks for fetchLimit
                // brands and sets it true, so later events do nothing while it stays true.
                if(!viewModel.hasMorePages) {
                    viewModel.getPartnerBrandsList(fetchLimit)
                    viewModel.hasMorePages = true
                }
            }
            // Expects at least two strings: subcategories and genders. Each is comma-separated
            // with a trailing separator that substring drops, so "a,b," becomes "a,b". The empty
            // checks guard substring, which would throw on an empty string. An empty list clears
            // its stored selection, so later pages use the same filter as page 0. The list is
            // cleared and paging reset before page 0 is requested. Offline, the list stays cleared
            // with no request.
            234 -> {
                val params = data as List<String>
                binding.rvProducts.post(ProductsRunnable(this@ProductsFragment, 2))
                // Zero resource ids remove the filter icon; only the no-filter branch below puts
                // it back.
                binding.btnFilter.setCompoundDrawablesWithIntrinsicBounds( 0, 0, 0, 0)
                showLoader(true)
                viewModel.clearProductList()
                initData()
                if(Utility.isNetworkConnected(mContext)) {
                    when {
                        params[0].isNotEmpty() && params[1].isNotEmpty() -> {
                            viewModel.selectedSubCats = params[0].substring(0, params[0].length-1)
                            viewModel.selectedGender = params[1].substring(0, params[1].length-1)
                            binding.filterCount.visibility = View.VISIBLE
                            // The badge counts selected values: "a,b" and "m" give 2 + 1 = 3.
                            binding.filterCount.text = (viewModel.selectedSubCats.split(",").size + viewModel.selectedGender.split(",").size).toString()
                            viewModel.trackEvent("APPLY_FILTER", listOf(params[0].substring(0, params[0].length-1), params[1].substring(0, params[1].length-1), viewModel.searchQuery))
                            viewModel.getProductFilterList(pageSize, pageIndex, params[0].substring(0, params[0].length-1), params[1].substring(0, params[1].length-1), viewModel.searchQuery)
                        }
                        params[0].isNotEmpty() -> {
                            viewModel.selectedSubCats = params[0].substring(0, params[0].length-1)
                            viewModel.selectedGender = ""
                            binding.filterCount.visibility = View.VISIBLE
                            binding.filterCount.text = viewModel.selectedSubCats.split(",").size.toString()
                            viewModel.trackEvent("APPLY_FILTER", listOf(params[0].substring(0, params[0].length-1), "", viewModel.searchQuery))
                            viewModel.getProductFilterList(pageSize, pageIndex, params[0].substring(0, params[0].length-1), "", viewModel.searchQuery)
                        }
                        params[1].isNotEmpty() -> {
                            viewModel.selectedSubCats = ""
                            viewModel.selectedGender = params[1].substring(0, params[1].length-1)
                            viewModel.trackEvent("APPLY_FILTER", listOf("", params[1].substring(0, params[1].length-1), viewModel.searchQuery))
                            viewModel.getProductFilterList(pageSize, pageIndex, "", params[1].substring(0, params[1].length-1), viewModel.searchQuery)
                            binding.filterCount.visibility = View.VISIBLE
                            binding.filterCount.text = viewModel.selectedGender.split(",").size.toString()
                        }
                        else -> {
                            viewModel.selectedSubCats = ""
                            viewModel.selectedGender = ""
                            binding.btnFilter.setCompoundDrawablesWithIntrinsicBounds( R.drawable.filter, 0, 0, 0)
                            binding.filterCount.visibility = View.GONE
                            viewModel.trackEvent("APPLY_FILTER", listOf(viewModel.selectedSubCats, viewModel.selectedGender, viewModel.searchQuery))
                            viewModel.getProductFilterList(pageSize, pageIndex, viewModel.selectedSubCats, viewModel.selectedGender, viewModel.searchQuery)
                        }
                    }
                }
            }
            // Gender choice: params[0] becomes the search query and params[1] the button label.
            // After clearing and resetting paging, a page 0 request is made online only when both
            // stored selections exist, params[0] is non-empty or params[1] is non-empty, checked
            // in that order.
            236 -> {
                val params = data as List<String>
                binding.btnGender.setText(params[1])
                viewModel.searchQuery = params[0]
                binding.btnGender.background = resources.getDrawable(R.drawable.rounded_fill_bs_handle_50, requireContext().theme)
                binding.rvProducts.post(ProductsRunnable(this@ProductsFragment, 1))
                showLoader(true)
                viewModel.clearProductList()
                initData()
                //apply gender filter
                if(Utility.isNetworkConnected(mContext)) {
                    if(viewModel.selectedSubCats.isNotEmpty() && viewModel.selectedGender.isNotEmpty()) {
                        viewModel.trackEvent("APPLY_FILTER", listOf(viewModel.selectedSubCats, viewModel.selectedGender, params[0]))
                        viewModel.getProductFilterList(pageSize, pageIndex, viewModel.selectedSubCats, viewModel.selectedGender, params[0])
                    }
                    else if(params[0].isNotEmpty()) {
                        viewModel.trackEvent("APPLY_FILTER", listOf(viewModel.selectedSubCats, "", params[0]))
                        viewModel.getProductFilterList(pageSize, pageIndex, viewModel.selectedSubCats, "", params[0])
                    }
                    else if(params[1].isNotEmpty()){
                        viewModel.trackEvent("APPLY_FILTER", listOf("", viewModel.selectedGender, params[0]))
                        viewModel.getProductFilterList(pageSize, pageIndex, "", viewModel.selectedGender, params[0])
                    }
                }
            }
            // Clears every filter: unchecks the sheet's checked items, restores the filter icon
            // and gender button, empties both selections and requests an unfiltered page 0 with
            // getProductList. Unlike 234 and 236, no network check comes first, and searchQuery is
            // kept.
            235 -> {
                binding.rvProducts.post(ProductsRunnable(this@ProductsFragment, 0))
                showLoader(true)
                viewModel.clearProductList()
                initData()
                if(genderFilterSheet != null) {
                    // index follows the iterator's position, so the item just returned is the one
                    // unchecked.
                    val iterator = genderFilterSheet!!.filterList.iterator()
                    var index = 0
                    while(iterator.hasNext()) {
                        iterator.next().takeIf { it.isChecked }?.let {
                            genderFilterSheet!!.filterList[index].isChecked = false
                        }
                        index++
                    }
                }
                binding.btnFilter.setCompoundDrawablesWithIntrinsicBounds( R.drawable.filter, 0, 0, 0)
                binding.filterCount.visibility = View.GONE
                viewModel.selectedSubCats = ""
                viewModel.selectedGender = ""

                binding.btnGender.background = resources.getDrawable(R.drawable.rounded_fill_white_border_gray, requireContext().theme)
                binding.btnGender.text = resources.getString(R.string.gender)
                viewModel.getProductList(pageSize, pageIndex)
            }
            // Wishlist toggle: params[0] is "0" or "1" and params[2] the adapter position as text,
            // which toInt requires to be an integer. Logged in, the toggle goes to the view model
            // and "1" shows a toast; logged out, the cell's state is set locally ("0" marks, "1"
            // unmarks) and event 129 goes to the activity.
            229 -> {
                val params = data as List<String>
                if(viewModel.isLoggedIn) {
                    viewModel.trackEvent("WISH_LIST_PRODUCT", data)
                    viewModel.addProductWishList(params[0], params[1])
                    if(params[0] == "1") {
                        mContext.showToast("Item added to wishlist")
                    }
                }
                else {
                    if(params[0] == "0") {
                        productAdapter.markWishlisted(params[2].toInt())
                    }
                    else if(params[0] == "1") {
                        productAdapter.productList[params[2].toInt()].isWishlisted = false
                        // Redraws only the changed cell.
                        productAdapter.notifyItemChanged(params[2].toInt())
                    }
                    (activity as SybenorEventListener).onEvent(129, listOf("PRODUCT_LIST", "WISHLIST_CLICK"))
                }
            }
            // Product, brand and banner clicks are tracked, then passed to the activity: the
            // product under code 40, brand and banner under their own codes.
            240 -> {
                val product = data as Product
                viewModel.trackEvent("CLICK_PRODUCT", product)
                (activity as SybenorEventListener).onEvent(40, product)
            }
            22 -> {
                val tagsSummary = data as TagsSummary
                viewModel.trackEvent("CLICK_BRAND", tagsSummary)
                (activity as SybenorEventListener).onEvent(22, tagsSummary)
            }
            213 -> {
                viewModel.trackEvent("CLICK_BANNER", null)
                (activity as SybenorEventListener).onEvent(213, data)
            }
        }
    }

    /**
     * Stopping the timer keeps it from posting more runnables once the view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // The banner timer is started again with the next view.
        bannerTimer?.cancel()
    }
}
