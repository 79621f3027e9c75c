/*
 * Shows the checkout cart summary: the grouped cart items, the price breakdown, the coupon and
 * delivery-offer banners, and horizontal rows of suggested, wishlist and brand products. onCreate
 * gets fragment-scoped view models plus two activity-scoped ones shared with the host.
 * onViewCreated builds the adapters and lists, registers the observers and starts the first
 * fetches, and fragIsVisible fetches the cart again each time the screen is shown. Results come
 * back through the observers into the bind and show methods here. User actions arrive as view
 * clicks in onClick or as integer-coded events from adapters and sheets in onEvent, and most
 * handlers change the cart, save the user's cart count, then call fetchCartDetails so the summary
 * is redrawn from fresh data.
 */
package com.sybenor.bucketlist.cart

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.uxcam.UXCam
import com.google.android.gms.internal.firebase_auth.AppHelpers
import com.sybenor.bucketlist.CommonViewModel
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.address.AddressViewModel
import com.sybenor.bucketlist.base.BaseFragment
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.base.extension.addStrikeThrough
import com.sybenor.bucketlist.base.extension.removeStrikeThrough
import com.sybenor.bucketlist.databinding.FragOrderSummaryBinding
import com.sybenor.bucketlist.models.server.CouponDetails
import com.sybenor.bucketlist.models.server.PriceDetails
import com.sybenor.bucketlist.models.server.Product
import com.sybenor.bucketlist.models.server.ProductList
import com.sybenor.bucketlist.models.server.TagsSummary
import com.sybenor.bucketlist.newPost.products.ProductDetailsViewModel
import com.sybenor.bucketlist.orderProcess.OrderDataViewModel
import com.sybenor.bucketlist.product.DeleteBottomSheet
import com.sybenor.bucketlist.product.ProductAdapter
import com.sybenor.bucketlist.product.ProductViewModel
import com.sybenor.bucketlist.uitools.FeedItemDecoration
import com.sybenor.bucketlist.uitools.disable
import com.sybenor.bucketlist.uitools.enable
import com.sybenor.bucketlist.utils.Analytics
import com.sybenor.bucketlist.utils.CartOperations
import com.sybenor.bucketlist.utils.ExceptionLogger
import com.sybenor.bucketlist.utils.Utility
import io.branch.indexing.BranchUniversalObject

/**
 * The fragment is passed as the listener into its adapters and bottom sheets, so product actions
 * in those views come back to onEvent with an integer code and a payload whose type depends on
 * that code.
 */
class OrderSummaryFragment : BaseFragment(), SybenorEventListener {
    lateinit var orderSummaryViewModel: OrderSummaryViewModel

    lateinit var suggestedProductAdapter: ProductAdapter
    /**
     * Kept so the delete and move-to-wishlist branches of onEvent can dismiss the sheet opened by
     * code 239; it stays null until that code has fired once.
     */
    var deleteBottomSheet: DeleteBottomSheet? = null
    lateinit var addressViewModel: AddressViewModel
    /**
     * Nullable although onCreate always sets it; observers 1 and 16 to 18 are registered only when
     * it is non-null.
     */
    var productViewModel: ProductViewModel? = null
    lateinit var mContext: Context
    lateinit var listener: SybenorEventListener
    lateinit var couponsViewModel: CouponsViewModel
    /**
     * The nullable adapters here are created in onViewCreated and stay null before it runs.
     */
    var cartProductListAdapter: CartProductGroupAdapter? = null
    lateinit var productAdapter: ProductAdapter
    var valuePropsAdapter: ValuePropsAdapter? = null
    var bottomProductAdapter: ProductAdapter? = null
    var wishlistProductAdapter: ProductAdapter? = null
    lateinit var emptyCartWishlistAdapter: ProductAdapter
    lateinit var commonViewModel: CommonViewModel
    var isSectionVisible: Boolean = false
    /**
     * Set in onCreateView and read with safe calls everywhere, so when it is null the UI updates
     * and click comparisons are skipped instead of throwing.
     */
    var binding: FragOrderSummaryBinding? = null
    lateinit var glideRequestManager: RequestManager
    lateinit var orderDataViewModel: OrderDataViewModel
    lateinit var productDetailsViewModel: ProductDetailsViewModel
    var branchObjects: ArrayList<BranchUniversalObject> = ArrayList()
    var favBrandAdapter: FavBrandAdapter? = null
    /**
     * The coupon popup taps in onClick clear this handler's pending messages; the fade-out delays
     * in hidePopup, resetCouponUi and the coin popup post to their own local handlers.
     */
    var handler: Handler? = Handler()
    var products: ArrayList<Product> = ArrayList()
    var recentProducts: ArrayList<Product> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment is attached by onCreate, so requireContext succeeds here; the cached
        // context serves the resource and theme lookups made later in the bind methods.
        mContext = requireContext()
        glideRequestManager = Glide.with(requireContext())
        // ViewModelProvider(this) scopes this and the next three view models to this fragment, so
        // they outlive configuration changes of this screen.
        orderSummaryViewModel =
            ViewModelProvider(this).get(OrderSummaryViewModel::class.java)

        couponsViewModel =
            ViewModelProvider(this).get(CouponsViewModel::class.java)

        addressViewModel =
            ViewModelProvider(this).get(AddressViewModel::class.java)

        productViewModel = ViewModelProvider(this).get(ProductViewModel::class.java)
        productDetailsViewModel =
            ViewModelProvider(this).get(ProductDetailsViewModel::class.java)
        // Scoped to the activity, so the order data and common state written here (cart products,
        // coupon values, product id) are visible to other fragments of the same activity.
        orderDataViewModel = ViewModelProvider(requireActivity()).get(OrderDataViewModel::class.java)

        commonViewModel = ViewModelProvider(requireActivity()).get(CommonViewModel::class.java)
    }

    override fun fragIsVisible() {
        // Runs each time the screen becomes visible: it logs the screen view, notifies the host
        // with code 126, reloads the cart so changes made on other screens appear, and names the
        // screen for UXCam.
        Analytics.trackEvent("SHOW_SCREEN", "ORDER_SUMMARY")
        (activity as SybenorEventListener).onEvent(126, true)
        orderSummaryViewModel.fetchCartDetails()
        UXCam.tagScreenName("OrderSummaryFragment")
        super.fragIsVisible()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FragOrderSummaryBinding.inflate(inflater, container, false)
        return binding?.root
    }

    fun showVariantDetails(product: Product) {
        // Opens the variant picker for a product that has options, passing this fragment so the
        // sheet can call back into it.
        val variantDetailsSheet = BottomSheetVariantDetails(product, this)
        variantDetailsSheet.show(childFragmentManager, "")
    }

    /**
     * Fills the price block from one PriceDetails object. A null object or a null quantity falls
     * back to the title without a count, and the text assignments below then set null text. Any
     * exception is logged and leaves the remaining views as they were. Example:
     * totalProductQuantity 3 gives the counted title string and "Grand Total: 3 Item(s)".
     */
    fun bindPriceDetails(data: PriceDetails?) {
        try {
            val countInCart = data?.totalProductQuantity

            if (data != null && countInCart != null) {
                binding?.tvPriceDetailsTitle?.text =
                    resources.getString(R.string.price_details_w_count, countInCart)
                binding?.tvTotalProductQty?.text = "Grand Total: $countInCart Item(s)"
            } else {
                binding?.tvPriceDetailsTitle?.text = resources.getString(R.string.price_details_wo_count)
            }

            // The MRP is shown first and hidden only when totalMrpPrice is null or empty, so an
            // earlier hide is undone when a later cart has an MRP again.
            Utility.showViews(binding?.tvTotalActualPrice)

            val disPlayMrpPrice = data?.totalMrpPrice

            if (disPlayMrpPrice.isNullOrEmpty())
                Utility.hideViews(binding?.tvTotalActualPrice)

            val congratText = data?.youSaved

            // A non-empty youSaved, e.g. "120", yields "Congratulations, You saved 120 !" together
            // with its divider view12; otherwise both views are hidden.
            if (!congratText.isNullOrEmpty()) {
                Utility.showViews(binding?.tvCongratulations, binding?.view12)
                binding?.tvCongratulations?.text = "Congratulations, You saved $congratText !"
            } else
                Utility.hideViews(binding?.tvCongratulations, binding?.view12)

            // The MRP is struck through as the price before discount, while amountToPay fills both
            // the detail row and the bottom total.
            binding?.tvTotalActualPrice?.text = data?.totalMrpPrice
            binding?.tvTotalActualPrice?.addStrikeThrough()
            binding?.tvTotalProductPrice?.text = data?.totalProductPrice
            binding?.tvDeliveryPrice?.text = data?.deliveryCharges
            binding?.tvAmountToPay?.text = data?.amountToPay
            binding?.tvTotalAmount?.text = data?.amountToPay

            // The second MRP label follows the same rule: struck through when present, hidden when
            // null or empty.
            if (!disPlayMrpPrice.isNullOrEmpty()) {
                binding?.tvMrpAmount?.text = data?.totalMrpPrice
                binding?.tvMrpAmount?.addStrikeThrough()
            } else {
                Utility.hideViews(binding?.tvMrpAmount)
            }
        } catch (e: Exception) {
            ExceptionLogger.getInstance(OrderSummaryFragment::class.java).logException(e)
        }

    }

    /**
     * Draws one of three coupon states. A non-null couponCodeId shows the applied card and a
     * negative discount row; with no id, couponApplyStatus false shows the failed banner, while
     * true or null hides the failed, applied and discount views. Example: couponValue "50" gives
     * "50 Saved" and "-50".
     */
    fun bindCouponDetails(couponDetails: CouponDetails) {
        if (couponDetails.couponCodeId != null) {
            Utility.showViews(binding?.clAppliedCoupon)
            binding?.tvCouponAppliedValue?.text = "${couponDetails.couponValue} Saved"
            Utility.showViews(binding?.tvCouponDiscountAmount, binding?.tvCouponDiscount)
            // The bracketed title comes from the cart cached in the view model, not from the
            // couponDetails argument, so it follows the last fetched cart.
            binding?.tvCouponDiscount?.text =
                "Coupon Discount (${orderSummaryViewModel.cart?.couponDetails?.couponTitle})"
            binding?.tvCouponDiscountAmount?.text = "-${couponDetails.couponValue}"
            binding?.tvCouponTitle?.text = couponDetails.couponTitle
            binding?.tvCouponAppliedValue1?.text = "${couponDetails.couponValue} Saved"
        } else {
            if (couponDetails.couponApplyStatus == false) {
                Utility.showViews(binding?.clFailedCoupon)
                Utility.hideViews(binding?.tvCouponDiscountAmount, binding?.tvCouponDiscount)
            } else {
                Utility.hideViews(
                    binding?.clFailedCoupon,
                    binding?.tvCouponDiscountAmount,
                    binding?.tvCouponDiscount,
                    binding?.clAppliedCoupon
                )
            }
        }
    }

    /**
     * A null couponTitle hides the delivery banner entirely; otherwise the title becomes the
     * banner text and isFreeDelivery picks its look. With free delivery the normal charge is
     * hidden and the cached cart's charge is shown struck through beside the free label. Without
     * it the free labels are hidden and the plain charge is shown unstruck.
     */
    fun updateDeliveryOffer(couponTitle: String?, isFreeDelivery: Boolean) {
        if (couponTitle != null) {
            if (isFreeDelivery) {
                // The strike is set before tvDeliveryPrice is hidden and removed in the other
                // branch, so switching between offers leaves no stale strike on that view.
                binding?.tvDeliveryPrice?.addStrikeThrough()
                binding?.ivDeliveryOffer?.setImageResource(R.drawable.ic_free_delivery)
                binding?.llDeliveryOffer?.setBackgroundColor(
                    ResourcesCompat.getColor(
                        mContext.resources,
                        R.color.purple,
                        mContext.theme
                    )
                )
                binding?.tvDeliveryOfferMsg?.setTextColor(
                    ResourcesCompat.getColor(
                        mContext.resources,
                        R.color.white,
                        mContext.theme
                    )
                )
                Utility.hideViews(binding?.tvDeliveryPrice)
                Utility.showViews(binding?.tvFree, binding?.tvFreePrice)
                // Reads the charge from orderSummaryViewModel.cart rather than from a parameter,
                // so it reflects the last fetched cart.
                binding?.tvFreePrice?.text = orderSummaryViewModel.cart?.priceDetails?.deliveryCharges
                binding?.tvFreePrice?.addStrikeThrough()
            } else {
                Utility.hideViews(binding?.tvFree, binding?.tvFreePrice)
                Utility.showViews(binding?.tvDeliveryPrice)
                binding?.llDeliveryOffer?.setBackgroundColor(
                    ResourcesCompat.getColor(
                        mContext.resources,
                        R.color.no_free_delivery,
                        mContext.theme
                    )
                )
                binding?.tvDeliveryOfferMsg?.setTextColor(
                    ResourcesCompat.getColor(
                        mContext.resources,
                        R.color.colorAccent,
                        mContext.theme
                    )
                )
                binding?.tvDeliveryPrice?.removeStrikeThrough()
                binding?.ivDeliveryOffer?.setImageResource(R.drawable.ic_no_free_delivery)
            }
            binding?.tvDeliveryOfferMsg?.text = couponTitle
            Utility.showViews(binding?.llDeliveryOffer)
        } else {
            Utility.hideViews(binding?.llDeliveryOffer)
        }
    }

    /**
     * Everything runs inside one try, so an exception partway leaves the later lists unconfigured
     * and is only printed to the stack trace.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            binding?.tvTitle?.text = resources.getString(R.string.order_summary)

            val arrayList = ArrayList<ProductList>()
            // Starts empty; the cart groups are filled later by the observers once
            // fetchCartDetails returns.
            cartProductListAdapter = CartProductGroupAdapter(arrayList, glideRequestManager, this)
            binding?.rvCartProducts?.layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
            binding?.rvCartProducts?.adapter = cartProductListAdapter

            // Called once per view creation with viewLifecycleOwner, so each new view gets its own
            // set of registrations.
            observeViewModels()

            // Same constructor arguments as productAdapter and suggestedProductAdapter. The two
            // wishlist adapters differ only in the ninth and tenth flags: ninth true and tenth
            // false here, ninth false and tenth true for the wishlist rows.
            bottomProductAdapter = ProductAdapter(
                this, mContext, glideRequestManager, false,
                false, false, mContext, false,
                true, false, false,
                false, orderSummaryViewModel.repository
            )

            wishlistProductAdapter = ProductAdapter(
                this, mContext, glideRequestManager, false,
                false, false, mContext, false,
                false, true, false,
                false, orderSummaryViewModel.repository
            )

            valuePropsAdapter = ValuePropsAdapter(glideRequestManager)
            productAdapter = ProductAdapter(
                this, mContext, glideRequestManager, false,
                false, false, mContext, false,
                true, false, false,
                false, orderSummaryViewModel.repository
            )

            suggestedProductAdapter = ProductAdapter(
                this, mContext, glideRequestManager, false,
                false, false, mContext, false,
                true, false, false,
                false, orderSummaryViewModel.repository
            )

            emptyCartWishlistAdapter = ProductAdapter(
                this, mContext, glideRequestManager, false,
                false, false, mContext, false,
                false, true, false,
                false, orderSummaryViewModel.repository
            )

            // The coupon-section flag is set from remote config before the first fetch, so its
            // observer already has a value when the view starts.
            orderSummaryViewModel.showCouponSection.value =
                orderSummaryViewModel.remoteConfig.getBoolean("SHOW_COUPON_SECTION")

            // Four requests start here, and each result is delivered through its matching observer
            // registered above.
            orderSummaryViewModel.fetchCartDetails()

            orderSummaryViewModel.getValueProps()

            orderSummaryViewModel.getSuggestedProducts()

            orderSummaryViewModel.getWishlistProducts()

            // The product, wishlist and brand lists are single horizontal rows; only the value
            // props use a two-column grid.
            binding?.rvPeopleBuyProducts?.layoutManager = LinearLayoutManager(
                mContext,
                RecyclerView.HORIZONTAL, false
            )
            binding?.rvPeopleBuyProducts?.adapter = bottomProductAdapter

            binding?.rvWishlistProducts?.layoutManager = LinearLayoutManager(
                mContext,
                RecyclerView.HORIZONTAL, false
            )
            binding?.rvWishlistProducts?.adapter = wishlistProductAdapter

            binding?.rvValueProps?.apply {
                layoutManager = GridLayoutManager(context, 2)
                adapter = valuePropsAdapter
            }

            binding?.rvProducts?.apply {
                // getDimension returns pixels as a float, and toInt truncates that to whole pixels
                // for the spacing between cards.
                val itemDecoration = resources.getDimension(R.dimen.icon_very_small).toInt()
                addItemDecoration(FeedItemDecoration(itemDecoration))
                layoutManager = LinearLayoutManager(
                    mContext,
                    RecyclerView.HORIZONTAL, false
                )
                adapter = productAdapter
            }

            binding?.rvWishlistProducts1?.apply {
                val itemDecoration = resources.getDimension(R.dimen.icon_very_small).toInt()
                addItemDecoration(FeedItemDecoration(itemDecoration))
                layoutManager = LinearLayoutManager(
                    mContext,
                    RecyclerView.HORIZONTAL, false
                )
                adapter = emptyCartWishlistAdapter
            }

            // The fragment handles clicks for all these views, so each tap lands in onClick and is
            // dispatched there by comparing the view with the binding fields.
            Utility.setClickListeners(
                this, binding?.clFailedCoupon, binding?.clDefaultPromo,
                binding?.clCouponCodeSuccessScreen, binding?.btnContinue,
                binding?.ibBackButton, binding?.ivCouponSelect, binding?.ivCancel,
                binding?.clApplyCoupon, binding?.clCouponCodeFailedScreen, binding?.tvShopNow,
                binding?.btnYay, binding?.btnCoinSuccess, binding?.btnOk
            )

            favBrandAdapter =
                FavBrandAdapter(glideRequestManager, this, mContext)
            binding?.rvBrands?.layoutManager = LinearLayoutManager(
                mContext,
                RecyclerView.HORIZONTAL, false
            )
            binding?.rvBrands?.adapter = favBrandAdapter

            // A view holds a single click listener, so this replaces whatever was set on
            // ibBackButton above, and back taps go straight to goBack.
            binding?.ibBackButton?.setOnClickListener { goBack() }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Each call passes one source and a branch index.
     */
    fun observeViewModels() {
        // OrderSummaryObserver handles every source of this screen; AppHelpers.observeOrderSummary registers it with the
        // index of the branch that source takes.
        AppHelpers.observeOrderSummary(this, 0, orderSummaryViewModel.toastMessage, viewLifecycleOwner)
        productViewModel?.let { AppHelpers.observeOrderSummary(this, 1, it.products, viewLifecycleOwner) }
        AppHelpers.observeOrderSummary(this, 2, orderSummaryViewModel.errorEvent, viewLifecycleOwner)
        AppHelpers.observeOrderSummary(this, 3, orderSummaryViewModel.showCouponSection, viewLifecycleOwner)
        AppHelpers.observeOrderSummary(this, 4, couponsViewModel.couponResponse, viewLifecycleOwner)
        AppHelpers.observeOrderSummary(this, 5, orderSummaryViewModel.analyticsEvents, viewLifecycleOwner)
        AppHelpers.observeOrderSummary(this, 6, orderSummaryViewModel.loading, viewLifecycleOwner)
        AppHelpers.observeOrderSummary(this, 7, orderSummaryViewModel.emptyCartWishlist, viewLifecycleOwner)
        AppHelpers.observeOrderSummary(this, 8, orderSummaryViewModel.cartEmpty, viewLifecycleOwner)
        AppHelpers.observeOrderSummary(this, 9, orderSummaryViewModel.cartLiveData, viewLifecycleOwner)
        AppHelpers.observeOrderSummary(this, 10, orderSummaryViewModel.valueProps, viewLifecycleOwner)
        AppHelpers.observeOrderSummary(this, 11, addressViewModel.addresses, viewLifecycleOwner)
        AppHelpers.observeOrderSummary(this, 12, orderSummaryViewModel.suggestedFailed, viewLifecycleOwner)
        AppHelpers.observeOrderSummary(this, 13, productDetailsViewModel.addedToCartData, viewLifecycleOwner)
        AppHelpers.observeOrderSummary(this, 14, productDetailsViewModel.productData, viewLifecycleOwner)
        AppHelpers.observeOrderSummary(this, 15, orderSummaryViewModel.wishlistProducts, viewLifecycleOwner)
        productViewModel?.let {
            AppHelpers.observeOrderSummary(this, 16, it.filteredProducts, viewLifecycleOwner)
            AppHelpers.observeOrderSummary(this, 17, it.progress, viewLifecycleOwner)
            AppHelpers.observeOrderSummary(this, 18, it.brands, viewLifecycleOwner)
        }
        AppHelpers.observeOrderSummary(this, 19, orderSummaryViewModel.suggestedProducts, viewLifecycleOwner)
    }

    /**
     * Shows the first entry of validCoupons as the default promo card, or hides the card when the
     * list is empty. The description is parsed as HTML, in compact mode on API 24 and up and with
     * the legacy call below that, and trim drops the blank lines that paragraph tags leave at the
     * ends.
     */
    fun showValidCoupon() {
        if (couponsViewModel.validCoupons.isNotEmpty()) {
            val coupon = couponsViewModel.validCoupons[0]
            binding?.tvCouponName?.text = coupon.couponTitle
            binding?.tvCouponSaveAmount?.text = coupon.couponSaveAmount

            if (coupon.couponDescription.isNotEmpty()) {
                Utility.showViews(binding?.tvDecs)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    val spanned = Html.fromHtml(coupon.couponDescription, Html.FROM_HTML_MODE_COMPACT)
                    binding?.tvDecs?.text = spanned.trim()
                } else {
                    @Suppress("DEPRECATION")
                    binding?.tvDecs?.text = Html.fromHtml(coupon.couponDescription).trim()
                }
            }
            else
                Utility.hideViews(binding?.tvDecs)

            // A case-insensitive title match with the cart's coupon marks the card as applied and
            // disables both tap targets so the coupon cannot be applied twice; when the titles
            // differ, the checkbox and label keep their current state.
            if (coupon.couponTitle.equals(orderSummaryViewModel.cart?.couponDetails?.couponTitle, true)) {
                binding?.ivCouponSelect?.setImageDrawable(mContext.resources?.getDrawable(R.drawable.ic_check_box, mContext.theme))
                binding?.tvApply?.text = "Applied"
                binding?.clDefaultPromo?.isEnabled = false
                binding?.ivCouponSelect?.isEnabled = false
                binding?.tvApply?.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.hint_text
                    )
                )
            }
            Utility.showViews(binding?.clDefaultPromo)
        }
        else {
            Utility.hideViews(binding?.clDefaultPromo)
        }
    }

    /**
     * Dispatches on the integer code, and unknown codes do nothing. Codes 220, 231 and 238
     * subtract the product's quantity from the stored cart count, clamp it at zero and save the
     * user, and only then set the quantity to 0 before the cart request. The subtraction must come
     * first because it reads the quantity. Example: count 5 minus quantity 2 gives 3; quantity 7
     * gives -2, which is clamped to 0.
     */
    override fun onEvent(event: Int, data: Any?) {
        when (event) {
            22 -> {
                // Marks the summary to show its post before forwarding it to the activity under
                // the same code.
                val summary = data as TagsSummary
                summary.isShowPost = true
                (activity as SybenorEventListener).onEvent(22, summary)
            }
            60 -> {
                (activity as SybenorEventListener).onEvent(60, data.toString())
            }
            220 -> {
                val product = data as Product
                try {
                    // When product.quantity is null the let yields null, so the stored count
                    // becomes null; the clamp below then reads it as 0 and leaves it unchanged.
                    orderSummaryViewModel.user?.cartProductCount = product.quantity?.let { quantity ->
                        orderSummaryViewModel.user?.cartProductCount?.minus(quantity.toInt())
                    }
                    if ((orderSummaryViewModel.user?.cartProductCount ?: 0) < 0)
                        orderSummaryViewModel.user?.cartProductCount = 0
                    orderSummaryViewModel.user?.let { orderSummaryViewModel.repository.saveUser(it) }
                    orderSummaryViewModel.trackEvent("PRODUCT_DELETE", product.productId)
                    product.quantity = 0
                    // Deletes through the DELETE operation. The sheet is dismissed only after the
                    // request starts, so an exception is logged and leaves the sheet open.
                    orderSummaryViewModel.modifyProductQtyInCart(product, CartOperations.DELETE)
                    deleteBottomSheet?.dismiss()
                } catch (e: Exception) {
                    ExceptionLogger.getInstance(OrderSummaryFragment::class.java).logException(e)
                }
            }
            224 -> {
                // Clears the cached product so that the next code 232 fetches fresh details, then
                // reloads the cart.
                productDetailsViewModel.product = null
                orderSummaryViewModel.fetchCartDetails()
            }
            229 -> {
                val list = data as List<String>
                // Logged-in users get the wishlist change; for everyone else the host is sent code
                // 129 with a source pair instead.
                if (productViewModel?.isLoggedIn!!) {
                    orderSummaryViewModel.trackEvent("WISH_LIST_PRODUCT", data)

                    // A leading "0" stores list[1] as the shared product id and raises 238 through
                    // listener before the wishlist call.
                    if (list[0] == "0") {
                        commonViewModel.setProductId(list[1])
                        listener.onEvent(238, null)
                    } else if (list[0] == "1") {
                        val product = list[3] as Product
                        commonViewModel.products.value = product
                    }

                    // Passes list[0] and list[1] to the wishlist call, then reloads the cart.
                    productViewModel?.addProductWishList(list[0], list[1])
                    orderSummaryViewModel.fetchCartDetails()
                } else {
                    (activity as SybenorEventListener).onEvent(
                        129,
                        listOf("PRODUCT_LIST", "WISHLIST_CLICK")
                    )
                }
            }
            340 -> {
                val list = data as List<String>
                if (productViewModel?.isLoggedIn!!) {
                    orderSummaryViewModel.trackEvent("WISH_LIST_PRODUCT", data)
                    // The wishlist rows send [id, flag]: list[0] is the product id. The product is
                    // removed from both wishlist rows before the server call.
                    wishlistProductAdapter?.removeProduct(list[0])
                    emptyCartWishlistAdapter.removeProduct(list[0])
                    productViewModel?.addProductWishList(list[1], list[0])
                    commonViewModel.setProductId(list[0])
                    orderSummaryViewModel.fetchCartDetails()
                } else {
                    (activity as SybenorEventListener).onEvent(
                        129,
                        listOf("PRODUCT_LIST", "WISHLIST_CLICK")
                    )
                }
            }
            351 -> {
                // data is a product id: it is dropped from both wishlist rows and its details are
                // requested with an empty second argument.
                wishlistProductAdapter?.removeProduct(data.toString())
                emptyCartWishlistAdapter.removeProduct(data.toString())
                productDetailsViewModel.getProductDetails(data.toString(), "")
            }
            231 -> {
                val product = data as Product
                // Same count update as 220, but the product is moved: the cart request uses the
                // WISHLIST operation, a separate wishlist add follows, and the product is
                // published to the shared common model.
                orderSummaryViewModel.user?.cartProductCount = product.quantity?.let { quantity ->
                    orderSummaryViewModel.user?.cartProductCount?.minus(quantity.toInt())
                }
                if ((orderSummaryViewModel.user?.cartProductCount ?: 0) < 0)
                    orderSummaryViewModel.user?.cartProductCount = 0
                orderSummaryViewModel.user?.let { orderSummaryViewModel.repository.saveUser(it) }
                product.quantity = 0
                orderSummaryViewModel.modifyProductQtyInCart(
                    product,
                    CartOperations.WISHLIST
                )
                orderSummaryViewModel.addProductToWishlist(product.productId)
                orderSummaryViewModel.trackEvent("WISH_LIST_PRODUCT", product.productId)
                deleteBottomSheet?.dismiss()
                commonViewModel.products.value = product
            }
            232 -> {
                // Uses the product cached in productDetailsViewModel when there is one. With
                // options the variant sheet opens; without them the product goes straight into the
                // cart and the cache is cleared. With nothing cached, data is taken as a product
                // id and its details are requested.
                val product = productDetailsViewModel.product
                if (product != null) {
                    if (!product.options.isNullOrEmpty()) {
                        showVariantDetails(product)
                    } else {
                        orderSummaryViewModel.addProductToCart(product)
                        productDetailsViewModel.product = null
                    }
                } else {
                    productDetailsViewModel.getProductDetails(data.toString(), "")
                }
            }
            245 -> {
                val product = data as Product
                // Adds one to the stored cart count, and a null count stays null because plus is
                // skipped. The coupon list is requested again after the cart request, as it is
                // after every quantity change.
                orderSummaryViewModel.user?.let { it.cartProductCount = it.cartProductCount?.plus(1) }
                orderSummaryViewModel.user?.let { orderSummaryViewModel.repository.saveUser(it) }
                orderSummaryViewModel.trackEvent(
                    "PRODUCT_QUANTITY_ADD",
                    listOf(product.productId, orderSummaryViewModel.user?.cartProductCount)
                )
                orderSummaryViewModel.modifyProductQtyInCart(
                    product,
                    CartOperations.ADD
                )
                couponsViewModel.getCoupons()
            }
            246 -> {
                val product = data as Product
                try {
                    // Subtracts one and clamps at zero, so a count of 0 stays 0; the catch
                    // swallows any exception without logging it.
                    orderSummaryViewModel.user?.let { it.cartProductCount = it.cartProductCount?.minus(1) }
                    if (orderSummaryViewModel.user?.cartProductCount != null && orderSummaryViewModel.user?.cartProductCount!! < 0)
                        orderSummaryViewModel.user?.cartProductCount = 0
                    orderSummaryViewModel.trackEvent(
                        "PRODUCT_QUANTITY_MINUS",
                        listOf(product.productId, orderSummaryViewModel.user?.cartProductCount)
                    )
                    orderSummaryViewModel.user?.let { orderSummaryViewModel.repository.saveUser(it) }
                    orderSummaryViewModel.modifyProductQtyInCart(
                        product,
                        CartOperations.REMOVE
                    )
                    couponsViewModel.getCoupons()
                } catch (e: Exception) {
                }
            }
            237 -> {
                // Requests partner brands with the argument 8, and the top products.
                productViewModel?.getPartnerBrandsList(8)
                productViewModel?.getTopProducts()
            }
            238 -> {
                val product = data as Product
                // Unlike 231, the tracking and the wishlist add run before the count update and
                // the cart request.
                orderSummaryViewModel.trackEvent("WISH_LIST_PRODUCT", product.productId)
                orderSummaryViewModel.addProductToWishlist(product.productId)

                orderSummaryViewModel.user?.cartProductCount = product.quantity?.let { quantity ->
                    orderSummaryViewModel.user?.cartProductCount?.minus(quantity.toInt())
                }
                if (orderSummaryViewModel.user?.cartProductCount!! < 0)
                    orderSummaryViewModel.user?.cartProductCount = 0
                orderSummaryViewModel.user?.let { orderSummaryViewModel.repository.saveUser(it) }

                product.quantity = 0
                orderSummaryViewModel.modifyProductQtyInCart(
                    product,
                    CartOperations.WISHLIST
                )
                deleteBottomSheet?.dismiss()
                // The last cart item was moved, so leave the emptied summary
                if (orderSummaryViewModel.productLists.size <= 1) {
                    // With one group left the size is 1, so goBack is posted after 200 ms on the
                    // current thread's looper; with two or more groups the screen stays.
                    Handler().postDelayed({ goBack() }, 200)
                }
            }
            239 -> {
                val product = data as Product
                orderSummaryViewModel.trackEvent("CLICK_DELETE", product.productId)
                // A new sheet is made on each tap and kept in deleteBottomSheet so the delete or
                // wishlist branches can dismiss it.
                deleteBottomSheet = DeleteBottomSheet(product, this)
                deleteBottomSheet?.show(childFragmentManager, "DeleteBottomSheet")
            }
            240 -> {
                val product = data as Product
                // Tracks the click with the whole product and forwards the product to the host
                // under code 40.
                orderSummaryViewModel.trackEvent(
                    "CLICK_PRODUCT",
                    product
                )
                (activity as SybenorEventListener).onEvent(40, product)
            }
        }
    }

    /**
     * Handles the taps registered in onViewCreated by checking the tapped view against the
     * binding's views.
     */
    override fun onClick(view: View?) {
        when (view) {
            binding?.clCouponCodeSuccessScreen -> {
                // Drops every pending message on the handler field before closing the popup.
                handler?.removeCallbacksAndMessages(null)
                hidePopup()
            }
            binding?.clCouponCodeFailedScreen -> {
                handler?.removeCallbacksAndMessages(null)
                resetCouponUi()
            }
            binding?.clFailedCoupon -> {
                // Hides the failed banner and raises code 57 on the host, the same code the
                // apply-coupon tap sends.
                Utility.hideViews(binding?.clFailedCoupon)
                (activity as SybenorEventListener).onEvent(
                    57,
                    null
                )
            }
            binding?.clApplyCoupon -> {
                orderSummaryViewModel.trackEvent("CLICK_APPLY_COUPON", null)
                (activity as SybenorEventListener).onEvent(57, null)
            }
            binding?.ivCancel, binding?.clAppliedCoupon -> {
                // Removes the applied coupon. It resets the default promo to its Apply state,
                // hides the applied card and discount rows, and clears the coupon id, the title
                // and the pending order values before reloading the cart.
                binding?.ivCouponSelect?.setImageDrawable(mContext.resources?.getDrawable(R.drawable.ic_uncheck_box, mContext.theme))
                binding?.tvApply?.text = "Apply"
                binding?.clDefaultPromo?.enable()
                binding?.ivCouponSelect?.enable()
                binding?.tvApply?.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.c_green
                    )
                )
                Utility.hideViews(
                    binding?.clAppliedCoupon,
                    binding?.tvCouponDiscount,
                    binding?.tvCouponDiscountAmount
                )
                orderSummaryViewModel.couponId = ""
                orderSummaryViewModel.couponTitle = ""
                orderDataViewModel.pendingOtp = ""
                orderDataViewModel.pendingUserId = ""
                orderSummaryViewModel.fetchCartDetails()
            }
            binding?.clDefaultPromo, binding?.ivCouponSelect -> {
                try {
                    // An empty validCoupons makes this index throw before any UI change, so the
                    // catch prints the exception and the tap does nothing. When the first valid
                    // coupon is already the selected one, with the same id and title, the tap is
                    // ignored.
                    if (orderSummaryViewModel.couponId == couponsViewModel.validCoupons[0].couponCodeId && orderSummaryViewModel.couponTitle == couponsViewModel.validCoupons[0].couponTitle)
                        return

                    orderSummaryViewModel.trackEvent(
                        "CLICK_DEFAULT_COUPON_SELECT",
                        couponsViewModel.validCoupons[0].couponCodeId
                    )

                    // Copies the promo name into the applied card, marks it Applied and disables
                    // both targets until ivCancel or the applied card resets them.
                    binding?.tvCouponTitle?.text = binding?.tvCouponName?.text.toString()
                    binding?.tvCouponName1?.text = "${binding?.tvCouponName?.text}\nApplied"
                    binding?.clDefaultPromo?.disable()
                    binding?.ivCouponSelect?.setImageDrawable(mContext.resources?.getDrawable(R.drawable.ic_check_box, mContext.theme))
                    binding?.tvApply?.text = "Applied"
                    binding?.ivCouponSelect?.disable()
                    binding?.tvApply?.setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.hint_text
                        )
                    )
                    Utility.hideViews(binding?.clFailedCoupon)
                    Utility.showViews(binding?.clAppliedCoupon)
                    // Stores the coupon on the view models, sets couponApplied and reloads the
                    // cart so the price and coupon details are redrawn from the new response.
                    orderSummaryViewModel.couponId = couponsViewModel.validCoupons[0].couponCodeId
                    orderSummaryViewModel.couponTitle = couponsViewModel.validCoupons[0].couponTitle
                    orderDataViewModel.pendingUserId = couponsViewModel.validCoupons[0].couponCodeId
                    orderSummaryViewModel.couponApplied.value = true
                    orderSummaryViewModel.fetchCartDetails()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            binding?.btnContinue -> {
                orderSummaryViewModel.trackEvent("CLICK_CONTINUE", null)
                // Hands the cart groups to the activity-scoped order model, then requests
                // addresses; the result arrives through the addresses observer.
                orderDataViewModel.products = orderSummaryViewModel.productLists
                addressViewModel.getAddressList()
            }
            binding?.ibBackButton -> {
                goBack()
            }
            binding?.btnYay -> {
                hidePopup()
            }
            binding?.btnCoinSuccess -> {
                // The fade runs for 400 ms, but the view is hidden after 200 ms, partway through
                // it.
                binding?.clWooviSuccessScreen?.animate()?.alpha(0f)?.duration = 400
                // Click handlers run on the main thread, so myLooper returns the main looper here;
                // the !! throws on a thread without a looper.
                val handler = Handler(Looper.myLooper()!!)
                handler.postDelayed({ Utility.hideViews(binding?.clWooviSuccessScreen) }, 200)
            }
            binding?.btnOk -> {
                resetCouponUi()
            }
            binding?.tvShopNow -> {
                (activity as? SybenorEventListener)?.onEvent(36, null)
            }
        }
    }

    /**
     * Returns the coupon area to its unapplied state. It fades out the failed popup, re-enables
     * the default promo with the Apply label, shows the apply entry and removes the failed banner.
     * The failed-popup tap and btnOk both use it.
     */
    fun resetCouponUi() {
        binding?.clCouponCodeFailedScreen?.animate()?.alpha(0f)?.duration = 400
        val handler = Handler(Looper.myLooper()!!)
        handler.postDelayed({ Utility.hideViews(binding?.clCouponCodeFailedScreen) }, 200)
        binding?.tvApply?.text = "Apply"
        binding?.clDefaultPromo?.enable()
        binding?.ivCouponSelect?.enable()
        binding?.tvApply?.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.c_green
            )
        )
        binding?.clApplyCoupon?.visibility = View.VISIBLE
        binding?.clFailedCoupon?.visibility = View.GONE
    }

    /**
     * vWrapper and pbLoader are always shown or hidden as a pair.
     */
    fun setProgressVisible(isVisible: Boolean) {
        if (isVisible)
            Utility.showViews(
                binding?.vWrapper,
                binding?.pbLoader
            )
        else
            Utility.hideViews(
                binding?.vWrapper,
                binding?.pbLoader
            )
    }

    /**
     * The coupon success popup gets the same 400 ms fade with a 200 ms hide as the other popups.
     */
    fun hidePopup() {
        binding?.clCouponCodeSuccessScreen?.animate()?.alpha(0f)?.duration = 400
        val handler = Handler(Looper.myLooper()!!)
        handler.postDelayed({ Utility.hideViews(binding?.clCouponCodeSuccessScreen) }, 200)
    }

    companion object
}
