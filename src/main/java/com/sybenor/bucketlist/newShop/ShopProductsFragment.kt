/*
 * Shows one shop collection as a two-column staggered product grid with sort, gender, filter and
 * category controls, and passes cart, wishlist, search and navigation actions to the host activity
 * as SybenorEventListener codes. newInstance supplies the collection fields; onViewCreated turns
 * the handle into ProductViewModel.queryParams, registers ShopProductsChangeObserver instances and
 * sends the first product, banner and category requests. Bottom sheets and adapter rows call
 * onEvent, where every filter change resets paging, clears the list, rewrites queryParams and
 * requests the first page again. lastSelection keeps the last cart or wishlist payload so a later
 * event can replay it.
 */
package com.sybenor.bucketlist.newShop

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.viewbinding.ViewBindings
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.sybenor.bucketlist.CommonViewModel
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.BaseFragment
import com.sybenor.bucketlist.base.Repository
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.base.extension.context.showToast
import com.sybenor.bucketlist.cart.OrderSummaryViewModel
import com.sybenor.bucketlist.databinding.FragShopProductsBinding
import com.sybenor.bucketlist.models.server.Product
import com.sybenor.bucketlist.models.server.ProductList
import com.sybenor.bucketlist.models.server.TagValue
import com.sybenor.bucketlist.models.server.Urls
import com.sybenor.bucketlist.newPost.products.ProductDetailsViewModel
import com.sybenor.bucketlist.product.ProductAdapter
import com.sybenor.bucketlist.product.ProductViewModel
import com.sybenor.bucketlist.uitools.BoldTV
import com.sybenor.bucketlist.uitools.FeedItemDecoration
import com.sybenor.bucketlist.uitools.MediumBoldTV
import com.sybenor.bucketlist.uitools.RegTV
import com.sybenor.bucketlist.uitools.SlowGridLayoutManager
import com.sybenor.bucketlist.utils.Utility
import app.handlers.ShopProductsChangeObserver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Suppress("JoinDeclarationAndAssignment", "UNCHECKED_CAST")
class ShopProductsFragment : BaseFragment(), SybenorEventListener {

    /**
     * Scoped to this fragment, so its cartSource stream belongs to this screen only.
     */
    lateinit var orderSummaryViewModel: OrderSummaryViewModel
    lateinit var productViewModel: ProductViewModel
    /**
     * Obtained from the activity in onCreate, so productIds and products are shared with other
     * fragments of the same activity.
     */
    lateinit var commonViewModel: CommonViewModel
    /**
     * Set in onCreate from requireContext, so it is ready before the view exists and is used for
     * toasts and drawables.
     */
    lateinit var mContext: Context
    lateinit var glide: RequestManager
    /**
     * Nullable and filled in onCreateView; every use goes through ?. so calls made without a view
     * do nothing.
     */
    var binding: FragShopProductsBinding? = null
    lateinit var productAdapter: ProductAdapter
    lateinit var productLayoutManager: SlowGridLayoutManager
    lateinit var productDetailsViewModel: ProductDetailsViewModel
    /**
     * Shown from onClick, but nothing in this class assigns it; onEvent 280 only dismisses it.
     */
    var categoryBottomSheet: CategoryBottomSheet? = null
    var genderFilterBottomSheet: NewGenderFilterBottomSheet? = null
    var sortByFilterBottomSheet: SortByFilterBottomSheet? = null
    /**
     * Checked by the scroll listener before it requests a page; initData sets it back to false.
     */
    var isLoading: Boolean = false
    /**
     * The next three fields are written only by the scroll listener and hold the values from its
     * latest downward scroll.
     */
    var visibleItemCount = 0
    var firstVisiblePosition: Int = 0
    var totalItemCount: Int = 0
    /**
     * Paging arguments sent with every product request; initData puts them back to 0 and 10.
     */
    var pageOffset: Int = 0
    var pageSize = 10
    /**
     * The three collection fields are set by newInstance before the fragment is attached;
     * collectionHandle is reused whenever queryParams are rebuilt.
     */
    var collectionId = ""
    var collectionHandle = ""
    var collectionType = ""
    /**
     * Empty means no filter; onViewCreated copies it to productViewModel.collection only when it
     * is not empty.
     */
    var filterId = ""
    /**
     * Payload of the last add-to-cart (232) or wishlist (229) event, kept so events 37 and 331 can
     * replay it; starts as a plain Any until one of those events arrives.
     */
    var lastSelection: Any = Any()
    /**
     * Emptied in onDestroyView; nothing else in this class reads or writes it.
     */
    private var cache = mutableMapOf<Any,Any>()

    var products: ArrayList<ProductList> = arrayListOf()

    /**
     * Gate for the scroll listener: it goes false as soon as a next-page request is sent, and that
     * listener never sets it true again.
     */
    var hasMorePages = true

    companion object {

        const val ZERO_VALUE = 0

        @JvmStatic
        fun newInstance(urls: Urls): ShopProductsFragment {
            val shopProductsFragment = ShopProductsFragment()
            shopProductsFragment.collectionId = urls.id.toString()
            shopProductsFragment.collectionHandle = urls.handle.toString()
            shopProductsFragment.collectionType = urls.type.toString()
            if(urls.type == null){
                shopProductsFragment.collectionType = "collection"
            }
            if(urls.filterId != null){
                shopProductsFragment.filterId = urls.filterId.toString()
            }
            return shopProductsFragment
        }
    }

    /**
     * Runs each time the fragment becomes visible. It sends codes 126 and 130 to the activity,
     * then shows the cart badge with the user's cartProductCount only when a user exists,
     * isLoggedIn is true and the count is not null; in every other case the badge is hidden.
     */
    override fun fragIsVisible() {
        super.fragIsVisible()
        (activity as SybenorEventListener).onEvent(126, true)
        (activity as SybenorEventListener).onEvent(130, null)

        if (Repository.getInstance(context).getCurrentUser() != null && Repository.getInstance(context).isLoggedIn()){
            if (Repository.getInstance(context).getCurrentUser()?.cartProductCount != null) {
                Utility.showViews(binding?.addToCartRvCount)
                // Stops here when the badge view is gone, so the text is set only on an existing
                // view.
                binding?.addToCartRvCount ?: return
                binding?.addToCartRvCount?.text = Repository.getInstance(context).getCurrentUser()?.cartProductCount.toString()
            } else {
                Utility.hideViews(binding?.addToCartRvCount)
            }
        } else {
            Utility.hideViews(binding?.addToCartRvCount)
        }
    }

    /**
     * Resets paging to the first page of ten and re-enables loading. Every handler that starts a
     * new query calls it before clearProductList and the request, so the request goes out with
     * offset 0.
     */
    fun initData() {
        pageOffset = 0
        pageSize = 10
        productViewModel.canLoadMore = true
        isLoading = false
    }

    @Suppress("NAME_SHADOWING")
    override fun onClick(v: View) {
        super.onClick(v)
        when (v) {
            binding?.ivGoTop -> {
                try {
                    // Waits 200 ms on the main thread and scrolls to the top only when rvShop has
                    // more than one child attached.
                    GlobalScope.launch(Dispatchers.Main) {
                        delay(200)
                        val count =  binding?.rvShop?.childCount!!
                        if (count > 1) {
                            binding?.rvShop?.layoutManager?.
                                scrollToPosition (0)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            binding?.ivBack -> {
                goBack()
            }
            binding?.rlCategory -> {
                // A new sheet is built on every click from the current pendingFilter; onEvent 236
                // dismisses it after the gender choice is applied.
                genderFilterBottomSheet = NewGenderFilterBottomSheet(
                    productViewModel.pendingFilter,
                    this
                )
                genderFilterBottomSheet?.show(childFragmentManager, "GenderFilterBottomSheet")
            }
            binding?.rlFilter -> {
                // Passes the pendingFilter to the activity with code 71, but only when the
                // activity implements the listener.
                if (activity is SybenorEventListener) {
                    (activity as SybenorEventListener).onEvent(
                        71,
                        productViewModel.pendingFilter
                    )
                }
            }
            binding?.rlSort -> {
                // The sheet is created only when pendingFilter.sortBy is not null; otherwise the
                // field becomes null and show is skipped.
                sortByFilterBottomSheet = productViewModel.pendingFilter.sortBy?.let { sorts ->
                    SortByFilterBottomSheet(
                        sorts,
                        this
                    )
                }
                sortByFilterBottomSheet?.show(childFragmentManager, "NewFilterBottomSheet")
            }
            // The icon and its larger click area share one action. Logged-in users get code 70
            // with "1"; others get code 129 with CLICK_WISHLIST. Event 70 in onEvent clicks
            // wishlistClickableArea again to repeat this branch.
            binding?.ivWishlist, binding?.wishlistClickableArea -> {
                productViewModel.trackEvent("CLICK_WISHLIST",null)
                if (productViewModel.repository.isLoggedIn()) {
                    (activity as SybenorEventListener)
                        .onEvent(70, "1")
                } else {
                    (activity as SybenorEventListener).onEvent(
                        129,
                        listOf("NEW_SHOP", "CLICK_WISHLIST", this)
                    )
                }
            }
            // tvCategory and addToCartRv both open the cart. Only logged-in users send the
            // CLICK_CART tracking event and code 37; the others get code 129. Event 335 clicks
            // addToCartRv again to repeat this branch.
            binding?.tvCategory, binding?.addToCartRv -> {
                if (productViewModel.repository.isLoggedIn()) {
                    productViewModel.trackEvent("CLICK_CART",null)

                    (activity as SybenorEventListener).onEvent(37,
                        listOf("NEW_SHOP", "CLICK_CART", this))
                } else {
                    (activity as SybenorEventListener).onEvent(
                        129,
                        listOf("NEW_SHOP", "CLICK_CART", this)
                    )
                }
            }
            binding?.ivSearch, binding?.searchBar -> {
                productViewModel.trackEvent("CLICK_SEARCHBAR",null)
                (activity as SybenorEventListener).onEvent(49, null)
            }
            binding?.collectionTitle -> {
                try {
                    // Shows the category sheet only if it has been set; any exception from show is
                    // caught and printed.
                    categoryBottomSheet?.show(childFragmentManager, "")
                } catch (e : Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Gets the view models before any view exists. productViewModel, productDetailsViewModel and
     * orderSummaryViewModel belong to this fragment; commonViewModel belongs to the activity. It
     * also caches the context and a Glide RequestManager for the adapter.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        productViewModel = ViewModelProvider(this).get(ProductViewModel::class.java)
        productDetailsViewModel =
            ViewModelProvider(this).get(ProductDetailsViewModel::class.java)
        commonViewModel = ViewModelProvider(requireActivity()).get(CommonViewModel::class.java)
        mContext = requireContext()
        glide = Glide.with(mContext)
        orderSummaryViewModel = ViewModelProvider(this).get(OrderSummaryViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates the layout and builds FragShopProductsBinding by hand. Each lookup throws
        // through missingView if the id is absent. Views such as cl_bottom, divider, header,
        // iv_arrow_up, iv_ncv, ncvActionTv, ncvSubTv and v_wrapper_2 are only checked for presence
        // and are not passed to the binding.
        val root = inflater.inflate(R.layout.frag_shop_products, container, false)

        // Every view of the layout is required; a missing one fails like the generated binding does
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))

        val addToCartRv = ViewBindings.findChildViewById<View>(root, R.id.addToCartRv)
            ?: missingView(R.id.addToCartRv)
        val addToCartRvCount = ViewBindings.findChildViewById<RegTV>(root, R.id.addToCartRvCount)
            ?: missingView(R.id.addToCartRvCount)
        ViewBindings.findChildViewById<ConstraintLayout>(root, R.id.cl_bottom)
            ?: missingView(R.id.cl_bottom)
        val collectionTitle = ViewBindings.findChildViewById<MediumBoldTV>(root, R.id.collection_title)
            ?: missingView(R.id.collection_title)
        val collectionTitle2 = ViewBindings.findChildViewById<MediumBoldTV>(root, R.id.collection_title_2)
            ?: missingView(R.id.collection_title_2)
        ViewBindings.findChildViewById<View>(root, R.id.divider)
            ?: missingView(R.id.divider)
        ViewBindings.findChildViewById<ConstraintLayout>(root, R.id.header)
            ?: missingView(R.id.header)
        val ivArrowSort = ViewBindings.findChildViewById<ImageView>(root, R.id.iv_arrow_sort)
            ?: missingView(R.id.iv_arrow_sort)
        ViewBindings.findChildViewById<ImageView>(root, R.id.iv_arrow_up)
            ?: missingView(R.id.iv_arrow_up)
        val ivBack = ViewBindings.findChildViewById<ImageView>(root, R.id.iv_back)
            ?: missingView(R.id.iv_back)
        val ivGoTop = ViewBindings.findChildViewById<ImageView>(root, R.id.iv_go_top)
            ?: missingView(R.id.iv_go_top)
        ViewBindings.findChildViewById<ImageView>(root, R.id.iv_ncv)
            ?: missingView(R.id.iv_ncv)
        val ivSearch = ViewBindings.findChildViewById<ImageView>(root, R.id.iv_search)
            ?: missingView(R.id.iv_search)
        val ivWishlist = ViewBindings.findChildViewById<ImageView>(root, R.id.iv_wishlist)
            ?: missingView(R.id.iv_wishlist)
        ViewBindings.findChildViewById<BoldTV>(root, R.id.ncvActionTv)
            ?: missingView(R.id.ncvActionTv)
        val ncvHeaderTv = ViewBindings.findChildViewById<RegTV>(root, R.id.ncvHeaderTv)
            ?: missingView(R.id.ncvHeaderTv)
        ViewBindings.findChildViewById<RegTV>(root, R.id.ncvSubTv)
            ?: missingView(R.id.ncvSubTv)
        val ncvView = ViewBindings.findChildViewById<RelativeLayout>(root, R.id.ncvView)
            ?: missingView(R.id.ncvView)
        val pbShop = ViewBindings.findChildViewById<ProgressBar>(root, R.id.pb_shop)
            ?: missingView(R.id.pb_shop)
        val rlCategory = ViewBindings.findChildViewById<RelativeLayout>(root, R.id.rl_category)
            ?: missingView(R.id.rl_category)
        val rlFilter = ViewBindings.findChildViewById<RelativeLayout>(root, R.id.rl_filter)
            ?: missingView(R.id.rl_filter)
        val rlSort = ViewBindings.findChildViewById<RelativeLayout>(root, R.id.rl_sort)
            ?: missingView(R.id.rl_sort)
        val rvShop = ViewBindings.findChildViewById<RecyclerView>(root, R.id.rv_shop)
            ?: missingView(R.id.rv_shop)
        val searchBar = ViewBindings.findChildViewById<View>(root, R.id.searchBar)
            ?: missingView(R.id.searchBar)
        val tabLayout1 = ViewBindings.findChildViewById<RecyclerView>(root, R.id.tabLayout1)
            ?: missingView(R.id.tabLayout1)
        val tvCategory = ViewBindings.findChildViewById<ImageView>(root, R.id.tv_category)
            ?: missingView(R.id.tv_category)
        val tvTotalProductCount = ViewBindings.findChildViewById<RegTV>(root, R.id.tvTotalProductCount)
            ?: missingView(R.id.tvTotalProductCount)
        val vFirstTimeWrapper = ViewBindings.findChildViewById<View>(root, R.id.v_first_time_wrapper)
            ?: missingView(R.id.v_first_time_wrapper)
        val vWrapper = ViewBindings.findChildViewById<View>(root, R.id.v_wrapper)
            ?: missingView(R.id.v_wrapper)
        ViewBindings.findChildViewById<View>(root, R.id.v_wrapper_2)
            ?: missingView(R.id.v_wrapper_2)
        val wishlistClickableArea = ViewBindings.findChildViewById<View>(root, R.id.wishlistClickableArea)
            ?: missingView(R.id.wishlistClickableArea)

        // The argument order must match the FragShopProductsBinding constructor; the root must be
        // a ConstraintLayout or the cast throws.
        binding=FragShopProductsBinding(root as ConstraintLayout, addToCartRv, addToCartRvCount,
        collectionTitle, collectionTitle2, ivArrowSort, ivBack, ivGoTop, ivSearch, ivWishlist,
        ncvHeaderTv, ncvView, pbShop, rlCategory, rlFilter, rlSort, rvShop, searchBar, tabLayout1,
        tvCategory, tvTotalProductCount, vFirstTimeWrapper, vWrapper, wishlistClickableArea)
        return root
    }

    /**
     * Handles events from the bottom sheets, the adapter and the activity. Codes 284, 235, 236,
     * 234, 280 and 281 start a new query, so they reset paging and clear the list first. Codes 37,
     * 70, 331 and 335 first send 157 to the activity, then replay a stored or clicked action.
     */
    override fun onEvent(event: Int, data: Any?) {

        when (event) {
            // Add-to-cart from a product row: data is the article id as text. A logged-in user
            // starts getProductDetails; the result reaches the observer registered with index 7.
            // Either way the payload is stored in lastSelection so event 37 can retry it.
            232 -> {
                try {
                    if (productViewModel.repository.isLoggedIn()) {
                        val articleId = data.toString()
                        productDetailsViewModel.getProductDetails(
                            articleId,
                            ""
                        )
                    } else {
                        (activity as SybenorEventListener).onEvent(
                            129,
                            listOf(
                                "PRODUCT_LIST",
                                "CLICK_ADD_CART", this
                            )
                        )
                    }
                    try {
                        // A null data makes !! throw; the inner catch prints it and lastSelection
                        // keeps its previous value.
                        lastSelection = data!!
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            229 -> {
                // Wishlist toggle: data must be a list of at least two strings, used as the two
                // arguments of addProductWishList. The toast appears only when the first element
                // is "1". lastSelection is stored before the login check so that event 331 can
                // replay the request.
                val wishListRequest: List<String> = data as List<String>
                lastSelection = data
                if (productViewModel.repository.isLoggedIn()) {
                    productViewModel.trackEvent("WISH_LIST_PRODUCT",data)
                    productViewModel.addProductWishList(wishListRequest[0], wishListRequest[1])
                    if (wishListRequest[0] == "1") {
                        mContext.showToast("Item added to wishlist")
                    }
                } else {
                    (activity as SybenorEventListener).onEvent(
                        129,
                        listOf(
                            "PRODUCT_LIST",
                            "CLICK_WISHLIST", this
                        )
                    )
                }
            }
            240 -> {
                // data must be a Product, or the cast throws; it is tracked and then sent to the
                // activity as code 40.
                val product = data as Product
                productViewModel.trackEvent("CLICK_PRODUCT",product)

                (activity as SybenorEventListener).onEvent(
                    40,
                    product
                )
            }
            350 -> {
                mContext.showToast("Item Added")
            }
            213 -> {

                // Tracks the banner click and forwards the same code and payload to the activity.
                productViewModel.trackEvent("CLICK_BANNER",data)

                (activity as SybenorEventListener).onEvent(
                    213,
                    data
                )

            }
            // Sort choice from SortByFilterBottomSheet. It checks the flags in a fixed order:
            // featured, high price, low price, latest. Example: featured 0, highPrice 1, lowPrice
            // 1 gives "high_price". When no flag is 1, the previous sort_by stays in queryParams.
            284 -> {

                initData()

                productViewModel.clearProductList()

                productViewModel.appliedFilter.sortBy = data as SortBy
                if(data.featured == 1){
                    productViewModel.queryParams["sort_by"] = "featured"
                }
                else if( data.highPrice == 1){
                    productViewModel.queryParams["sort_by"] = "high_price"
                }
                else if( data.lowPrice == 1){
                    productViewModel.queryParams["sort_by"] = "low_price"
                }
                else if (data.latest == 1){
                    productViewModel.queryParams["sort_by"] = "latest"
                }


                productViewModel.trackEvent("CLICK_SORT_BY_FILTER",null)
                productViewModel.trackEvent("APPLY_FILTER",null)


                // Requested only after sort_by is written, so the first page uses the new order;
                // the sheet is dismissed afterwards.
                productViewModel.getFilterShopProductData(
                    productViewModel.appliedFilter,
                    pageOffset,
                    pageSize
                )

                sortByFilterBottomSheet?.dismiss()
            }
            // Resets all filters: sets the unselected filter icon, replaces appliedFilter and
            // queryParams with empty ones, then adds back the handle and featured sort.
            // applyHandle must run after queryParams is replaced, or the handle would be lost.
            235 -> {
                initData()

                productViewModel.clearProductList()
                binding?.ivArrowSort?.setImageDrawable(
                    mContext.getResources().getDrawable(R.drawable.ic_filter, mContext.getTheme())
                )

                productViewModel.appliedFilter = NewShopFilter()
                productViewModel.queryParams = HashMap()
                applyHandle(collectionHandle)
                productViewModel.queryParams["sort_by"] = "featured"

                productViewModel.getShopProducts(pageOffset, pageSize)

            }
            // Gender choice: data is a two-element list of the sheet's TagDetails list and a
            // NewShopFilter. pendingFilter takes the first, appliedFilter takes the second's
            // genderList. The gender query value is the name of the first applied entry only.
            236 ->{
                initData()

                productViewModel.clearProductList()

                val filterList = data as List<*>

                val genderList = filterList[0] as List<TagDetails>
                val filter = filterList[1] as NewShopFilter

                productViewModel.trackEvent("CLICK_GENDER_FILTER", null)
                productViewModel.trackEvent("APPLY_FILTER", null)

                productViewModel.pendingFilter.genderList = genderList
                productViewModel.appliedFilter.genderList = filter.genderList

                productViewModel.queryParams["gender"] = productViewModel.appliedFilter.genderList?.get(0)?.name.toString()
                productViewModel.getFilterShopProductData(
                    productViewModel.appliedFilter,
                    pageOffset,
                    pageSize
                )

                genderFilterBottomSheet?.dismiss()

            }
            // Filter choice: data holds the pending filter at index 0 and the filter to apply at
            // index 1, and the icon turns to the selected state. The filter_by_ keys of the
            // previously applied tag types are removed before the new filter replaces it, so old
            // values neither linger nor get appended to.
            234 -> {

                initData()

                productViewModel.clearProductList()
                binding?.ivArrowSort?.setImageDrawable(
                    mContext.getResources().getDrawable(R.drawable.ic_filter_selected, mContext.getTheme())
                )

                val filterList = data as List<*>

                val filter = filterList[0] as NewShopFilter
                val appliedFilter =  filterList[1] as NewShopFilter

                productViewModel.trackEvent("CLICK_FILTER",null)
                productViewModel.trackEvent("APPLY_FILTER",null)

                productViewModel.pendingFilter.filterDetailsList = filter.filterDetailsList

                productViewModel.appliedFilter.filterDetailsList?.forEach { tagDetails ->
                    tagDetails.tagValues?.forEach { tagValue ->
                        productViewModel.queryParams.remove("filter_by_" + tagDetails.tagType)
                    }
                }
                productViewModel.appliedFilter.filterDetailsList = appliedFilter.filterDetailsList

                // Example: tag type color with values red then blue. The first pass finds no key
                // and writes "red,", the second appends "blue" with no comma, giving
                // filter_by_color = "red,blue". This relies on the keys having been removed above.
                productViewModel.appliedFilter.filterDetailsList?.forEach { tagDetails ->
                    // Joins the selected tag names of each tag type into one comma-separated value
                    tagDetails.tagValues?.forEachIndexed { index, tagValue ->
                        productViewModel.queryParams["filter_by_" + tagDetails.tagType] =
                            productViewModel.queryParams["filter_by_" + tagDetails.tagType]?.toString()
                                .orEmpty() +
                                    tagValue.name + if (index < tagDetails.tagValues!!.size - 1) "," else ""
                    }
                }

                productViewModel.getFilterShopProductData(
                    productViewModel.appliedFilter,
                    pageOffset,
                    pageSize
                )

            }
            // Category picked from the category sheet: data must be a TagValue. It sets the title
            // and collectionId and loads the banner for the new handle. queryParams are cleared
            // before the handle is applied, and unlike 235 no sort_by is added back.
            280 -> {
                val tagValue: TagValue = data as TagValue
                binding?.collectionTitle?.text = tagValue.tagName
                collectionId = tagValue.id.toString()
                productViewModel.getBannerImage(tagValue.handle.toString())
                productViewModel.queryParams.clear()
                applyHandle(tagValue.handle.toString())
                initData()
                productViewModel.clearProductList()
                productViewModel.getShopProducts(pageOffset, pageSize)
                categoryBottomSheet?.dismiss()
            }
            // data.toString() is used as both the collectionId and the handle. queryParams are not
            // cleared, so earlier keys stay unless the new handle's parameters overwrite them.
            281 -> {
                collectionId = data.toString()
                applyHandle(data.toString())
                initData()
                productViewModel.clearProductList()
                productViewModel.getShopProducts(pageOffset, pageSize)
            }
            // Replays the stored add-to-cart payload through event 232 after sending 157 to the
            // activity.
            37 -> {
                onEvent(232, lastSelection)
                (activity as SybenorEventListener).onEvent(157, null)
            }
            70 -> {
                (activity as SybenorEventListener).onEvent(157, null)
                binding?.wishlistClickableArea?.callOnClick()
            }
            331 -> {
                (activity as SybenorEventListener).onEvent(157, null)
                onEvent(229, lastSelection)
            }
            335 -> {
                (activity as SybenorEventListener).onEvent(157, null)
                binding?.addToCartRv?.callOnClick()
            }

        }
    }

    /**
     * The observers are registered first, and each stream gets its own index in
     * ShopProductsChangeObserver. Next the query is built: handle parameters, featured sort and an
     * optional filterId, with the collection copied into shopProductRequest. The first product,
     * banner and category requests go out only then. Last, the grid and click listeners are set
     * up.
     */
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        productViewModel.filterPublic.observe(viewLifecycleOwner,
            ShopProductsChangeObserver(this, 0)
        )
        productViewModel.categoriesPublic.observe(viewLifecycleOwner,
            ShopProductsChangeObserver(this, 4)
        )
        orderSummaryViewModel.cartSource.observe(viewLifecycleOwner,
            ShopProductsChangeObserver(this, 5)
        )
        productDetailsViewModel.addedToCartData.observe(viewLifecycleOwner,
            ShopProductsChangeObserver(this, 6)
        )
        productDetailsViewModel.productData.observe(viewLifecycleOwner,
            ShopProductsChangeObserver(this, 7)
        )
        commonViewModel.productIds.observe(viewLifecycleOwner,
            ShopProductsChangeObserver(this, 8)
        )
        commonViewModel.products.observe(viewLifecycleOwner,
            ShopProductsChangeObserver(this, 9)
        )
        productViewModel.refreshedPublic.observe(viewLifecycleOwner,
            ShopProductsChangeObserver(this, 10)
        )
        productViewModel.bannerPublic.observe(viewLifecycleOwner,
            ShopProductsChangeObserver(this, 11)
        )
        productViewModel.progressLive.observe(viewLifecycleOwner,
            ShopProductsChangeObserver(this, 12)
        )
        productViewModel.errorPublic.observe(
            viewLifecycleOwner,
            ShopProductsChangeObserver(this, 1)
        )
        productViewModel.productsClearedPublic.observe(
            viewLifecycleOwner,
            ShopProductsChangeObserver(this, 2)
        )
        productViewModel.productsPublic.observe(
            viewLifecycleOwner,
            ShopProductsChangeObserver(this, 3)
        )

        applyHandle(collectionHandle)
        productViewModel.queryParams["sort_by"] = "featured"
        // Marks featured in the pending sort only when a sortBy object already exists; a null
        // sortBy is left as it is.
        productViewModel.pendingFilter.sortBy?.featured = 1
        if(filterId.isNotEmpty()){
            productViewModel.collection.filterId = filterId
        }
        productViewModel.shopProductRequest.collection = productViewModel.collection

        // The positional boolean flags are passed to ProductAdapter as they are; rows report their
        // clicks back through this fragment as onEvent codes.
        productAdapter =
            ProductAdapter(this, mContext, glide, false, false, false, mContext, false, true,false, true, false,productViewModel.repository)
        productLayoutManager = SlowGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        productViewModel.pageTitle = collectionType
        productViewModel.getShopProducts(pageOffset, pageSize)
        productViewModel.getBannerImage(collectionHandle)
        productViewModel.getCatSubCat()

        binding?.rvShop?.let { recyclerView ->
            recyclerView.adapter = productAdapter
            // Item animations are turned off on the product grid.
            recyclerView.itemAnimator = null
            recyclerView.layoutManager = productLayoutManager
            val margin = recyclerView.resources.getDimension(R.dimen.margin_very_small).toInt()

            recyclerView.addItemDecoration(FeedItemDecoration(margin))

            // Requests the next page once the list is scrolled close to its end
            recyclerView.addOnScrollListener(
                object : RecyclerView.OnScrollListener(){
                    override fun onScrolled(
                        recyclerView: RecyclerView,
                        dx: Int,
                        dy: Int
                    ) {
                        super.onScrolled(recyclerView, dx, dy)
                        // Only downward scrolls can trigger loading. Example: 6 children, first
                        // visible position 10 and 20 items give 6 + 10 + 5 = 21 >= 20, so the next
                        // page is requested. The request is sent only when hasMorePages is true,
                        // the network is up and isLoading is false.
                        if (dy > 0) {
                            visibleItemCount = recyclerView.childCount
                            totalItemCount = productLayoutManager.itemCount
                            val firstVisibleItems = productLayoutManager.findFirstVisibleItemPositions(null)
                            if (firstVisibleItems.isNotEmpty()) {
                                firstVisiblePosition = firstVisibleItems[0]
                            }

                            if (hasMorePages && Utility.isNetworkConnected(requireContext())) {
                                if (!isLoading) {
                                    if (visibleItemCount + firstVisiblePosition + 5 >= totalItemCount) {
                                        productViewModel.getFilterShopProductData(
                                            productViewModel.appliedFilter,
                                            pageOffset,
                                            pageSize
                                        )
                                        // Set right after the request, so later scroll events send
                                        // no further request until hasMorePages is true again.
                                        hasMorePages=false
                                    }
                                }
                            }
                        }
                    }
                }
            )
        }

        Utility.setClickListeners(
            this,
            binding?.ivBack,
            binding?.rlCategory,
            binding?.rlFilter,
            binding?.rlSort,
            binding?.wishlistClickableArea,
            binding?.ivWishlist,
            binding?.addToCartRv,
            binding?.tvCategory,
            binding?.searchBar,
            binding?.ivSearch,
            binding?.collectionTitle,
            binding?.ivGoTop
        )
    }

    /**
     * Splits a handle that carries a query string into the handle and extra query parameters.
     * Example: "summer?color=red&sale" gives handle "summer", color "red" and sale "". Empty
     * segments are skipped, a parameter without '=' gets "", and only the text between the first
     * and second '?' is read. A handle without '?' is stored as it is.
     */
    fun applyHandle(collectionHandle: String) {
        if(collectionHandle.contains('?')) {
            var querySplit = collectionHandle.split('?')
            productViewModel.queryParams["handle"] = querySplit.get(0)
            val paramList = querySplit.get(1).split('&').filter { it.isNotEmpty() }
            for(param in paramList){
                val pair = param.split('=')
                productViewModel.queryParams[pair[0]] = pair.getOrElse(1) { "" }
            }

        } else {
            productViewModel.queryParams["handle"] = collectionHandle
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Empties the cache when the view is destroyed.
        cache.clear()
    }

    /**
     * Replaces queryParams with the given map, then writes the collection handle and featured sort
     * over any handle or sort_by keys it held. The banner is reloaded and the list restarts from
     * the first page; isSearching is set true before this.
     */
    fun applyBrandFilter(params: HashMap<String, String?>) {
        productViewModel.isSearching = true
        productViewModel.queryParams = params as HashMap<String, Any>
        applyHandle(collectionHandle)
        productViewModel.queryParams["sort_by"] = "featured"

        productViewModel.getBannerImage(collectionHandle)
        initData()
        productViewModel.clearProductList()
        productViewModel.getShopProducts(pageOffset, pageSize)
    }

}
