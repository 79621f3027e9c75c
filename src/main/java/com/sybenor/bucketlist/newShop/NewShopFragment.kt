/*
 * Shows a shop screen: a vertical list of shop templates, plus a side drawer with menu categories,
 * account links and support links. The layout's views are checked and bound in onCreateView. In
 * onViewCreated, LiveData observers are registered, the template and category fetches are started,
 * and click routing is set up. Clicks and child events arrive through onClick and onEvent. These
 * either call the view models or are passed on as numbered events to the hosting activity, which
 * must implement SybenorEventListener. Login-gated actions send event 129 with a source label when
 * nobody is logged in. The fields position and selectedUrls are shared between the event handlers
 * and the observers.
 */
package com.sybenor.bucketlist.newShop

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.google.android.exoplayer2.audio.ViewUpdateRunnable
import com.uxcam.UXCam
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.TermConditionBottomSheet
import com.sybenor.bucketlist.base.BaseFragment
import com.sybenor.bucketlist.base.Repository
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.base.extension.context.showToast
import com.sybenor.bucketlist.cart.BottomSheetVariantDetails
import com.sybenor.bucketlist.databinding.ContentNewShopBinding
import com.sybenor.bucketlist.databinding.FragNewShopBinding
import com.sybenor.bucketlist.dynamicExplore.DynamicExploreViewModel
import com.sybenor.bucketlist.easypermissions.EasyPermissions
import com.sybenor.bucketlist.easypermissions.helper.PermissionHelper
import com.sybenor.bucketlist.hamBurgerMenu.MenuCategoryAdapter
import com.sybenor.bucketlist.models.server.FeedSummary
import com.sybenor.bucketlist.models.server.Product
import com.sybenor.bucketlist.models.server.Urls
import com.sybenor.bucketlist.models.server.explore.Feeds.FeedsViewModel
import com.sybenor.bucketlist.newPost.products.ProductDetailsViewModel
import com.sybenor.bucketlist.product.ProductViewModel
import com.sybenor.bucketlist.uitools.BoldTV
import com.sybenor.bucketlist.uitools.RegTV
import com.sybenor.bucketlist.utils.FullDrawerLayout
import com.sybenor.bucketlist.utils.Utility
import app.handlers.NewShopChangeObserver
import app.handlers.NewShopMenuListener

class NewShopFragment : BaseFragment(), SybenorEventListener{

    /**
     * Created in onCreate with the fragment as ViewModelStoreOwner. It holds the repository, the
     * login state, the shop templates and the tracking calls used throughout.
     */
    lateinit var mViewModel: NewShopViewModel
    /**
     * Null until onCreateView runs. Every access below goes through ?. so that calls made without
     * a view do nothing.
     */
    private var fragBinding: FragNewShopBinding? = null
    val binding get() = fragBinding
    /**
     * Copied from fragBinding in onViewCreated. It wraps only the views inside content_new_shop:
     * the header, the cart count and the main list.
     */
    var contentBinding: ContentNewShopBinding? = null
    /**
     * Taken in onCreate, where the fragment is already attached, so requireContext cannot throw
     * there.
     */
    private lateinit var mContext: Context
    /**
     * Vertical manager built in onViewCreated and given to rv_shop. The category grid uses its own
     * GridLayoutManager.
     */
    private lateinit var layoutManager: LinearLayoutManager
    private lateinit var mGlide: RequestManager
    private lateinit var mProductViewModel: ProductViewModel
    lateinit var mProductDetailsViewModel: ProductDetailsViewModel
    private lateinit var mFeedsViewModel: FeedsViewModel
    /**
     * Starts as Urls("", "") and is replaced by the first element of each event 286 payload.
     */
    private var selectedUrls = Urls("", "")
    lateinit var mDynamicExploreViewModel: DynamicExploreViewModel
    lateinit var mNewShopDynamicAdapter: NewShopDynamicAdapter
    lateinit var menuCategoryAdapter: MenuCategoryAdapter
    /**
     * Row index of the list, set by event 286 or 287 and read by the observers, as noted in
     * onViewCreated.
     */
    var position: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewModel = ViewModelProvider(this).get(NewShopViewModel::class.java)
        mFeedsViewModel = ViewModelProvider(this).get(FeedsViewModel::class.java)
        mProductViewModel = ViewModelProvider(this).get(ProductViewModel::class.java)
        mProductDetailsViewModel = ViewModelProvider(this).get(ProductDetailsViewModel::class.java)
        mDynamicExploreViewModel = ViewModelProvider(this).get(DynamicExploreViewModel::class.java)
        mContext = requireContext()
        // Uses the fragment's context, so image loads go through one RequestManager that is shared
        // by both adapters.
        mGlide = Glide.with(mContext)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without attaching to the container; the fragment manager attaches the returned
        // root.
        val view = inflater.inflate(R.layout.frag_new_shop, container, false)

        // Every view of the layout has to be present, else the missing id is reported
        fun <T : View> requiredView(root: View, id: Int): T =
            ViewBindings.findChildViewById<T>(root, id)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + root.resources.getResourceName(id)
                )

        // Lookups whose result is not kept serve only to fail early when the layout lacks that id.
        val cartClickableArea1 = requiredView<View>(view, R.id.cartClickableArea1)
        requiredView<RegTV>(view, R.id.cart_count1)
        val clCall = requiredView<ConstraintLayout>(view, R.id.cl_call)
        val clChatSupport = requiredView<CardView>(view, R.id.cl_chat_support)
        val clMyAddress = requiredView<ConstraintLayout>(view, R.id.cl_my_address)
        val clMyOrders = requiredView<ConstraintLayout>(view, R.id.cl_my_orders)
        val clPrivacy = requiredView<ConstraintLayout>(view, R.id.cl_privacy)
        val clQue = requiredView<ConstraintLayout>(view, R.id.cl_que)
        requiredView<ConstraintLayout>(view, R.id.cl_support)
        val clTerms = requiredView<ConstraintLayout>(view, R.id.cl_terms)
        requiredView<ConstraintLayout>(view, R.id.constraintLayout4)
        val contentNewShop = requiredView<View>(view, R.id.content_new_shop)

        // These views are looked up inside content_new_shop.
        val cartClickableArea = requiredView<View>(contentNewShop, R.id.cartClickableArea)
        // cart_count is kept so that event 224 can rewrite the badge text later.
        val cartCount = requiredView<RegTV>(contentNewShop, R.id.cart_count)
        requiredView<ConstraintLayout>(contentNewShop, R.id.header)
        val ivMenu = requiredView<ImageView>(contentNewShop, R.id.iv_menu)
        requiredView<ImageView>(contentNewShop, R.id.iv_search)
        requiredView<ImageView>(contentNewShop, R.id.iv_wishlist)
        val rvShop = requiredView<RecyclerView>(contentNewShop, R.id.rv_shop)
        val searchClickableArea = requiredView<View>(contentNewShop, R.id.searchClickableArea)
        requiredView<ImageView>(contentNewShop, R.id.toolbarMenuButton)
        // header and tv_title are checked both inside content_new_shop and again from the root
        // further down.
        requiredView<ImageView>(contentNewShop, R.id.tv_title)
        val wishlistClickableArea = requiredView<View>(contentNewShop, R.id.wishlistClickableArea)
        // Built from the six inner views that the fragment later touches: three clickable areas,
        // the cart count, the menu icon and the list.
        val content = ContentNewShopBinding(
            cartClickableArea, cartCount, ivMenu, rvShop,
            searchClickableArea, wishlistClickableArea
        )

        requiredView<View>(view, R.id.divider12)
        requiredView<View>(view, R.id.divider13)
        requiredView<View>(view, R.id.divider14)
        requiredView<View>(view, R.id.divider2)
        requiredView<View>(view, R.id.divider3)
        requiredView<View>(view, R.id.divider4)
        requiredView<View>(view, R.id.divider5)
        // The root itself must be a FullDrawerLayout, otherwise this cast throws
        // ClassCastException.
        val drawerLayout = view as FullDrawerLayout
        requiredView<ConstraintLayout>(view, R.id.header)
        requiredView<ImageView>(view, R.id.iv_call)
        requiredView<ImageView>(view, R.id.iv_chat)
        val ivMenu1 = requiredView<ImageView>(view, R.id.iv_menu1)
        requiredView<ImageView>(view, R.id.iv_my_address)
        requiredView<ImageView>(view, R.id.iv_my_order)
        requiredView<ImageView>(view, R.id.iv_privacy)
        requiredView<ImageView>(view, R.id.iv_search1)
        requiredView<ImageView>(view, R.id.iv_support)
        requiredView<ImageView>(view, R.id.iv_terms)
        requiredView<ImageView>(view, R.id.iv_up_arrow10)
        requiredView<ImageView>(view, R.id.iv_up_arrow11)
        requiredView<ImageView>(view, R.id.iv_up_arrow5)
        requiredView<ImageView>(view, R.id.iv_up_arrow6)
        requiredView<ImageView>(view, R.id.iv_up_arrow7)
        requiredView<ImageView>(view, R.id.iv_up_arrow8)
        requiredView<ImageView>(view, R.id.iv_wishlist1)
        requiredView<RegTV>(view, R.id.label_acc_details)
        requiredView<BoldTV>(view, R.id.label_chat_support)
        requiredView<RegTV>(view, R.id.label_chat_support_desc)
        requiredView<RegTV>(view, R.id.label_support)
        requiredView<ConstraintLayout>(view, R.id.left_drawer)
        val rvCategory = requiredView<RecyclerView>(view, R.id.rv_category)
        val searchClickableArea1 = requiredView<View>(view, R.id.searchClickableArea1)
        requiredView<ImageView>(view, R.id.toolbarMenuButton1)
        val tvAppVersion = requiredView<RegTV>(view, R.id.tv_app_version)
        requiredView<ImageView>(view, R.id.tv_title)
        val wishlistClickableArea1 = requiredView<View>(view, R.id.wishlistClickableArea1)

        // drawerLayout fills two constructor slots, the root and the drawer, and content nests the
        // inner binding.
        fragBinding = FragNewShopBinding(
            drawerLayout, cartClickableArea1, clCall, clChatSupport, clMyAddress,
            clMyOrders, clPrivacy, clQue, clTerms, content, drawerLayout, ivMenu1,
            rvCategory, searchClickableArea1, tvAppVersion, wishlistClickableArea1
        )
        // Returning the same root that was inflated keeps the bound views and the displayed view
        // identical.
        return drawerLayout
    }

    /**
     * The sheet gets the product and this fragment. It is shown in childFragmentManager with an
     * empty tag, so it follows the fragment's lifecycle.
     */
    fun showVariantDetails(product: Product) {
        val bottomSheetVariantDetails = BottomSheetVariantDetails(product, this)
        bottomSheetVariantDetails.show(childFragmentManager, "")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must come before the code below, because the click array and the list setup read
        // contentBinding.
        contentBinding = fragBinding?.contentNewShop

        // NewShopChangeObserver handles each source by its type: 0 an add to cart, 1 the product
        // details, 2 the menu categories, 3 a row's products (for the row at position, set by
        // event 286 or 287), 4 a row's feeds, 5 analytics events, 6 the templates.
        mProductDetailsViewModel.addedToCartData.observe(viewLifecycleOwner, NewShopChangeObserver(this, 0))
        // Observers are added before the adapters are assigned. This works because LiveData
        // delivers only once viewLifecycleOwner is STARTED, which happens after onViewCreated
        // returns. Moving the adapter setup elsewhere could reach the lateinit fields before they
        // are set.
        mProductDetailsViewModel.productData.observe(viewLifecycleOwner, NewShopChangeObserver(this, 1))
        mViewModel.categoryLiveDataAlias.observe(viewLifecycleOwner, NewShopChangeObserver(this, 2))
        mProductViewModel.productsPublic.observe(viewLifecycleOwner, NewShopChangeObserver(this, 3))
        mViewModel.feedsLiveDataAlias.observe(viewLifecycleOwner, NewShopChangeObserver(this, 4))
        mViewModel.analyticsEventLiveDataAlias.observe(viewLifecycleOwner, NewShopChangeObserver(this, 5))
        mViewModel.shopTemplateLiveDataAlias.observe(viewLifecycleOwner, NewShopChangeObserver(this, 6))

        // Both adapters get this fragment, so their item clicks come back through onEvent.
        menuCategoryAdapter = MenuCategoryAdapter(this, mGlide)
        mNewShopDynamicAdapter = NewShopDynamicAdapter(this, mContext,
            mGlide, mViewModel.repository)

        // Assigned before the two fetch calls below, which start loading the templates and the
        // menu categories for the observers above.
        mViewModel.templateId = "1"

        mViewModel.getShopTemplate()

        mViewModel.getCategoryBundle()

        layoutManager = LinearLayoutManager(mContext)
        layoutManager.setOrientation(RecyclerView.VERTICAL)

        fragBinding?.rvCategory?.apply {
            // Inside apply, layoutManager is the RecyclerView's own property: a grid of three
            // columns for the drawer categories.
            layoutManager = GridLayoutManager(context, 3)
            adapter = menuCategoryAdapter
        }

        // The drawer's version label is a literal, not read from the package.
        fragBinding?.tvAppVersion?.text = "3.06.35"

        // Elements may be null when a binding is missing. Each one is compared by identity in
        // onClick, and both toolbar copies of search, wishlist and cart are included.
        val views = arrayOf(contentBinding?.searchClickableArea, contentBinding?.wishlistClickableArea,
            contentBinding?.cartClickableArea, fragBinding?.searchClickableArea1,
            fragBinding?.wishlistClickableArea1, fragBinding?.cartClickableArea1, fragBinding?.clMyAddress,
            fragBinding?.clMyOrders, fragBinding?.clCall, fragBinding?.clPrivacy, fragBinding?.clQue,
            fragBinding?.clChatSupport, fragBinding?.clTerms
        )

        // The menu icons in the content header and in the drawer get separate listeners, told
        // apart by 0 and 1.
        contentBinding?.ivMenu?.setOnClickListener(NewShopMenuListener(this, 0))

        fragBinding?.ivMenu1?.setOnClickListener(NewShopMenuListener(this, 1))

        contentBinding?.rvShop?.apply {
            setHasFixedSize(true)
            setNestedScrollingEnabled(true);
            // Qualified with this@NewShopFragment because inside apply the bare name would mean
            // the RecyclerView's own property.
            layoutManager = this@NewShopFragment.layoutManager
            adapter = mNewShopDynamicAdapter
            // Drops any cached view holders, so rows are created fresh by mNewShopDynamicAdapter.
            recycledViewPool.clear()
        }

        // The fragment is the listener passed here, which is why onClick below receives these
        // views.
        Utility.setClickListeners(this, *views)
    }

    /**
     * Runs the base visibility hook, then tells the activity events 126 with false and 130 with
     * null. The cast throws if the activity is not a SybenorEventListener. It also tags the screen
     * for UXCam and requests the wallet balance.
     */
    override fun fragIsVisible() {
        super.fragIsVisible()
        (activity as SybenorEventListener).onEvent(
            126,
            false
        )
        (activity as SybenorEventListener).onEvent(
            130,
            null
        )
        UXCam.tagScreenName("NewShopFragment")
        mDynamicExploreViewModel.getWalletBalance()
    }

    /**
     * Views are matched by reference in a when with no subject, and the first match wins. A view
     * that matches no branch gets only the base handling.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        when {
            v == fragBinding?.clCall -> {
                mViewModel.trackEvent("CLICK_CALL", null)
                val callIntent = Intent(Intent.ACTION_CALL)
                // When CALL_PHONE is not granted, a permission request with code 292 goes out and
                // no call is placed in this branch. The intent built above is used only when
                // permission is already granted.
                if (!EasyPermissions.hasPermissions(
                        requireActivity(),
                        Manifest.permission.CALL_PHONE
                    )
                ) {
                    PermissionHelper
                        .forActivity(activity)
                        .directRequestPermissions(
                            292,
                            Manifest.permission.CALL_PHONE
                        )
                } else {
                    callIntent.setData(Uri.parse("tel:01234567890"))
                    mContext.startActivity(callIntent)
                }
            }
            v == fragBinding?.clPrivacy -> {
                mViewModel.trackEvent("CLICK_PRIVACY_POLICY", null)
                Utility.openCustomTab("https://www.shop.example/privacy-policy", requireActivity())
            }
            // This branch only shows a toast; nothing is tracked or forwarded.
            v == fragBinding?.clChatSupport ->{
                Toast.makeText(mContext, "Coming Soon", Toast.LENGTH_LONG).show()
            }
            v == fragBinding?.clQue -> {
                mViewModel.trackEvent("CLICK_FAQ", null)
                (activity as SybenorEventListener).onEvent(
                    61,
                    null
                )
            }
            v == fragBinding?.clTerms -> {
                mViewModel.trackEvent("CLICK_TERMS_CONDITION", null)
                Utility.openCustomTab("https://www.shop.example/terms-and-conditions", requireActivity())
            }
            // Each login-gated link follows the same shape. It tracks the click, then sends its
            // own event to the activity when logged in. Otherwise it sends 129 with a list of
            // "NEW_SHOP", the click name and this fragment.
            v == fragBinding?.clMyAddress -> {
                mViewModel.trackEvent("CLICK_MY_ADDRESSBOOK", null)
                if (mViewModel.repository.isLoggedIn()) {
                    (activity as SybenorEventListener).onEvent(
                        55,
                        null
                    )
                } else {
                    (activity as SybenorEventListener).onEvent(
                        129,
                        listOf("NEW_SHOP", "CLICK_MY_ADDRESSBOOK", this)
                    )
                }
            }
            // Logged in, this sends event 248 to the activity; logged out, 129 with
            // "CLICK_MY_ORDERS".
            v == fragBinding?.clMyOrders -> {
                mViewModel.trackEvent("CLICK_MY_ORDERS", null)
                if (mViewModel.repository.isLoggedIn()) {
                    (activity as SybenorEventListener).onEvent(
                        248,
                        null
                    )
                } else {
                    (activity as SybenorEventListener).onEvent(
                        129,
                        listOf("NEW_SHOP", "CLICK_MY_ORDERS", this)
                    )
                }
            }
            // Both wishlist areas lead here. When logged in, event 70 is sent with the string "1".
            v == fragBinding?.wishlistClickableArea1 || v == contentBinding?.wishlistClickableArea -> {
                mViewModel.trackEvent("CLICK_WISHLIST", null)
                if (mViewModel.repository.isLoggedIn()) {
                    (activity as SybenorEventListener).onEvent(
                        70,
                        "1"
                    )
                } else {
                    (activity as SybenorEventListener).onEvent(
                        129,
                        listOf("NEW_SHOP", "CLICK_WISHLIST", this)
                    )
                }
            }
            // Reached from either cart area; when logged in, event 37 is sent with no data.
            v == fragBinding?.cartClickableArea1 || v == contentBinding?.cartClickableArea -> {
                mViewModel.trackEvent("CLICK_CART", null)
                if (mViewModel.repository.isLoggedIn()) {
                    (activity as SybenorEventListener).onEvent(
                        37,
                        null
                    )
                } else {
                    (activity as SybenorEventListener).onEvent(
                        129,
                        listOf("NEW_SHOP", "CLICK_CART", this)
                    )
                }
            }
            // Search needs no login and always forwards event 49.
            v == fragBinding?.searchClickableArea1 || v == contentBinding?.searchClickableArea -> {
                mViewModel.trackEvent("CLICK_SEARCHBAR", null)
                (activity as SybenorEventListener).onEvent(
                    49, null
                )
            }
        }
    }

    /**
     * Handles events from adapters, sheets and the activity by number. Unknown numbers are
     * ignored, and payload types are cast without checks, so a wrong payload throws except in the
     * branches wrapped in try.
     */
    override fun onEvent(event: Int, data: Any?) {
        when(event) {
            229 -> {
                // The payload is a list of two strings: list[0] goes to addProductWishList as its
                // first argument and list[1] as its second. The toast appears only when list[0] is
                // "1". When logged out, 129 is sent with "WISHLIST_CLICK" and, unlike the other
                // login prompts, no fragment reference.
                val list = data as List<String>
                if (mProductViewModel.isLoggedIn) {
                    mProductViewModel.trackEvent("WISH_LIST_PRODUCT", data)
                    mProductViewModel.addProductWishList(list[0], list[1])
                    if (list[0] == "1") {
                        mContext.showToast("Item added to wishlist")
                    }
                } else {
                    (activity as SybenorEventListener).onEvent(
                        129,
                        listOf("NEW_SHOP", "WISHLIST_CLICK")
                    )
                }
            }
            // Adds to cart in steps. With no cached product, it fetches details for the id in
            // data. With a cached product, it shows the variant sheet when options exist, or else
            // adds to cart and clears the cache. Any exception is printed and the event is
            // dropped.
            232 ->
                try {
                    if (mViewModel.isLoggedIn) {
                        val product = mProductDetailsViewModel.product
                        if (product == null) {
                            // The second argument is passed as an empty string.
                            mProductDetailsViewModel.getProductDetails(data.toString()!!, "")
                        } else {
                            mProductDetailsViewModel.productId = product.productId
                            if (product.options?.isNotEmpty() == true) {
                                showVariantDetails(product)
                            } else {
                                mProductDetailsViewModel.addProductToCart(product)
                                mProductDetailsViewModel.product = null
                            }
                        }
                    } else {
                        (activity as SybenorEventListener).onEvent(
                            129,
                            listOf("NEW_SHOP", "CART_CLICK", this)
                        )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            // Clearing the cached product makes the next add (event 232) fetch details again. The
            // cart count is reread from the current user, and is blank when there is no user or count.
            224 ->{
                mProductDetailsViewModel.product = null
                // An example of the badge value: a current user with a count of 4 shows "4".
                contentBinding?.cartCount?.text = Repository.getInstance(context)
                    .getCurrentUser()?.cartProductCount?.toString()
            }
            // Events 70, 55 and 47 refresh the visible state, then replay a drawer click. The
            // action therefore goes through onClick again, with its tracking and login check.
            70 -> {
                fragIsVisible()
                fragBinding?.wishlistClickableArea1?.callOnClick()
            }
            55 -> {
                fragIsVisible()
                fragBinding?.clMyAddress?.callOnClick()
            }
            47 -> {
                fragIsVisible()
                fragBinding?.clMyOrders?.callOnClick()
            }
            // Events 60 and 280 are routed the same way by the Urls in data[0]. For example, a
            // Urls with type "brand" becomes event 22 with its handle. A Urls with type "template"
            // becomes 280 with its id, and any other type is forwarded whole as 60.
            60, 280 -> {
                (data as List<Any>)
                mViewModel.trackEvent("CLICK_SHOP_ELEMENT", data)
                when ((data[0] as Urls).type) {
                    "template" -> (activity as SybenorEventListener).onEvent(
                        280, (data[0] as Urls).id
                    )
                    "brand" -> (activity as SybenorEventListener).onEvent(
                        22, (data[0] as Urls).handle
                    )
                    else -> (activity as SybenorEventListener).onEvent(
                        60, data[0] as Urls)
                }
            }
            // Events 133 and 132 take the same logged-in path: they toggle the like through
            // updateLikeOnFeed and log "CLICK_LIKE". They differ only in the label sent with 129
            // when nobody is logged in.
            133 -> {
                val summary = (data as FeedSummary)
                if (mFeedsViewModel.checkUserLoggedIn()) {
                    mFeedsViewModel.updateLikeOnFeed(summary)
                    mFeedsViewModel.sendAnalyticsEvents(
                        "CLICK_LIKE", summary
                    )
                } else {
                    (activity as SybenorEventListener).onEvent(
                        129,
                        listOf(
                            "EXPLORE", "UNLIKE_CLICK", this
                        )
                    )
                }
            }
            132 -> {
                val summary = (data as FeedSummary)
                if (mFeedsViewModel.checkUserLoggedIn()) {
                    mFeedsViewModel.updateLikeOnFeed(summary)
                    mFeedsViewModel.sendAnalyticsEvents(
                        "CLICK_LIKE", summary
                    )
                } else {
                    (activity as SybenorEventListener).onEvent(
                        129,
                        listOf("EXPLORE", "LIKE_CLICK", this)
                    )
                }
            }
            // Category clicks are tracked and forwarded to the activity as event 60 with the
            // category as a string.
            303 -> {
                mViewModel.trackEvent("CLICK_CATEGORY", data.toString()!!)
                (activity as SybenorEventListener).onEvent(
                    60,
                    data.toString()
                )
            }
            // Product clicks are tracked and forwarded unchanged to the activity as event 40.
            240 -> {
                val product = data as Product
                mViewModel.trackEvent("CLICK_PRODUCT", product)
                (activity as SybenorEventListener).onEvent(
                    40,
                    product
                )
            }
            // The payload is a list of a Urls and an Int row position. The link's collection id
            // and handle are copied into the product request before the products for that handle
            // are fetched. The result reaches observer type 3 for the row stored in position.
            286 ->{
                try {
                    val list = data as List<*>
                    selectedUrls = list[0] as Urls
                    position = list[1] as Int
                    mProductViewModel.collection.collectionId = selectedUrls.id
                    mProductViewModel.collection.handle = selectedUrls.handle
                    mProductViewModel.shopProductRequest.collection = mProductViewModel.collection
                    // A non-empty filterId is copied; an empty or null one clears it, so no
                    // earlier link's filter stays on the request.
                    if (selectedUrls.filterId?.isNotEmpty() == true) {
                        mProductViewModel.collection.filterId = selectedUrls.filterId
                    } else {
                        mProductViewModel.collection.filterId = null
                    }
                    ProductViewModel.getShopProductsV2(mProductViewModel, selectedUrls.handle)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            287 ->{
                try {
                    // position is stored before the lookup, so observer type 4 applies the feeds
                    // to this row. An index out of range, an empty urls list or a null id throws
                    // here, and the exception is printed.
                    position = data as Int
                    val id = mViewModel.shopTemplates[position].urls[0].id
                    mViewModel.getFeedsById(id!!)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Forwards the first link of the template at index data to the activity as event 60; a
            // bad index is caught and printed.
            288 ->{
                try {
                    (activity as SybenorEventListener).onEvent(
                        60,
                        mViewModel.shopTemplates[data as Int].urls[0]
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Forwards event 33 with an array whose second element is the id of the template's
            // first link; the other values are passed as they stand.
            289 ->{
                try {
                    (activity as SybenorEventListener).onEvent(
                        33,
                        arrayOf<Any?>(36, mViewModel.shopTemplates[data as Int].urls[0].id, "", 0, "1")
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            333 ->{
                // One delayed task per shop template, each given its position
                var pos = 0
                // The tasks go on the calling thread's Looper, each 600 ms later. The positions
                // come from a post-increment, so three templates get positions 0, 1 and 2, each
                // with the value 3.
                mViewModel.shopTemplates.forEach { _ ->
                    Handler(Looper.myLooper()!!).postDelayed(
                        ViewUpdateRunnable(this, pos++, 3),
                        600
                    )
                }
            }
            // Opens the terms sheet for the given Urls in childFragmentManager with an empty tag.
            356 -> {
                val termConditionBottomSheet = TermConditionBottomSheet((data as Urls))
                termConditionBottomSheet.show(childFragmentManager, "")
            }
        }
    }

    companion object {
        const val defaultCount = 0
    }
}
