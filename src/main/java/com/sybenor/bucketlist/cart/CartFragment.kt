/*
 * Hosts a two-tab pager for the cart and the wishlist, and routes integer-coded events from its
 * pages, observers and dialogs. onCreate gets three view models scoped to this fragment.
 * onViewCreated registers observers on them, builds the pager adapter and sets the tab titles from
 * the stored user's counts. onEvent then updates those titles and saves the counts, adds products
 * to the cart or opens a variant sheet, and forwards other ids to the activity. The pager adapter
 * and binding exist only after onViewCreated, so events that refresh the summary, and applyCoupon,
 * must arrive after that.
 */
package com.sybenor.bucketlist.cart

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayoutMediator
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.BaseFragment
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.databinding.FragCartBinding
import com.sybenor.bucketlist.models.server.Coupon
import com.sybenor.bucketlist.models.server.Product
import com.sybenor.bucketlist.models.server.TagsSummary
import com.sybenor.bucketlist.newPost.products.ProductDetailsViewModel
import com.sybenor.bucketlist.product.ProductAdapter
import com.sybenor.bucketlist.product.ProductViewModel
import com.sybenor.bucketlist.utils.Utility
import app.listeners2.CartFragmentObserver
import app.observers.FlowEventObserver

class CartFragment : BaseFragment(), SybenorEventListener {
    private val viewCache = mutableMapOf<Int, View>()

    /**
     * Supplies the cart add, the user, the repository and the wishlist source used below.
     */
    lateinit var mViewModel: OrderSummaryViewModel
    private var mProductViewModel: ProductViewModel? = null
    lateinit var mProductDetailsViewModel: ProductDetailsViewModel
    /**
     * Captured in onCreate and used for drawable and theme lookups once the view exists.
     */
    private lateinit var mContext: Context
    private var wishlistCount = 0
    lateinit var sectionPagerAdapter: CartSectionAdapter
    /**
     * Non-null only between onCreateView and onDestroyView; the many !! uses throw outside that
     * window.
     */
    var binding: FragCartBinding? = null
    /**
     * Mirrors the pager's current page through the callback registered in onViewCreated.
     */
    var selectedTab: Int = 0
    // Set up nowhere in this fragment; only the wishlist and filtered-product sources, which it never
    // loads, would reach them.
    lateinit var mProductAdapter: ProductAdapter
    lateinit var mWishlistProductAdapter: ProductAdapter

    override fun fragIsVisible() {
        super.fragIsVisible()
        (activity as SybenorEventListener).onEvent(126, true)
        onEvent(346, null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // ViewModelProvider(this) scopes each model to this fragment, so they survive
        // configuration changes but are not shared with the activity.
        mProductViewModel = ViewModelProvider(this).get(ProductViewModel::class.java)
        mViewModel = ViewModelProvider(this).get(OrderSummaryViewModel::class.java)
        mProductDetailsViewModel = ViewModelProvider(this).get(ProductDetailsViewModel::class.java)
        mContext = requireContext()
        Glide.with(requireContext())
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragCartBinding.inflate(inflater, container, false)
        return binding?.root!!
    }

    /**
     * Ids without a branch are ignored; each branch casts obj to the type it expects and throws on
     * a mismatch.
     */
    override fun onEvent(eventId: Int, obj: Any?) {
        when (eventId) {
            22 -> {
                val listRes = obj as TagsSummary
                // The flag is set on the received object before the same id is forwarded to the
                // activity.
                listRes.isShowPost = true
                (activity as SybenorEventListener).onEvent(22, listRes)
            }

            229 -> {
                val listIds = obj as List<*>
                // The !! throws if mProductViewModel is null; logged-out users are sent to the
                // activity as event 129 with the source tags instead.
                if (mProductViewModel?.isLoggedIn!!) {
                    mProductViewModel?.addProductWishList(listIds[0] as String, listIds[1] as String)
                } else {
                    (activity as SybenorEventListener).onEvent(
                        129, listOf(
                            "PRODUCT_LIST", "WISHLIST_CLICK"
                        )
                    )
                }
            }

            231 -> {
                // A null obj does nothing here, so the call with null from the 232 branch leaves
                // the count and the title as they are.
                if (obj != null) {
                    try{
                        // The count is parsed from obj's text, e.g. 5 becomes count 5 and title
                        // "Wishlist (5)"; a non-numeric value throws inside the try, skipping both
                        // the save and the title.
                        mProductDetailsViewModel.currentUser?.productWishListCount = obj.toString().toInt()
                        mProductDetailsViewModel.currentUser?.let {
                            mProductDetailsViewModel.repository.saveUser(it)
                        }
                        val tabTitle = "Wishlist ($obj)"
                        binding?.tabs!!.getTabAt(1)?.text = tabTitle
                    }catch (e: Exception){
                        e.printStackTrace()
                    }
                }
            }

            224 -> {
                // Clearing the cached product makes the next 232 event fetch details again instead
                // of reusing it.
                mProductDetailsViewModel.product = null
                sectionPagerAdapter.refreshOrderSummary()
            }

            232 -> {
                // With a cached product, one without options goes straight to the cart and one
                // with options opens the variant sheet; with no cached product, obj's text is used
                // as the id to fetch details.
                mProductDetailsViewModel.product?.let {
                    val product = it
                    if (product.options.isNullOrEmpty()) {
                        mViewModel.addProductToCart(product)
                        mViewModel.user?.let {user->
                            user.cartProductCount = user.cartProductCount?.plus(1)
                        }
                        mViewModel.user?.let { user ->
                            mViewModel.repository.saveUser(user)
                        }
                        mProductDetailsViewModel.product = null
                        onEvent(231, null)
                    } else {
                        showVariantDetails(it)
                    }
                } ?: mProductDetailsViewModel.getProductDetails(obj.toString(), "")
            }

            238 -> {
                sectionPagerAdapter.refreshOrderSummary()

            }

            240 -> {
                val product = obj as Product
                mProductViewModel?.trackEvent("CLICK_PRODUCT", product)
                (activity as SybenorEventListener).onEvent(40, product)
            }

            249 -> {
                // The title is set before parsing, e.g. obj 3 gives "Cart (3)" and a saved count
                // of 3; unlike 231, the parse is outside a try, so a non-numeric value throws
                // after the title change.
                binding?.tabs!!.getTabAt(0)?.let { it.text = "Cart ($obj)" }
                mProductDetailsViewModel.currentUser?.cartProductCount = obj.toString().toInt()
                mProductDetailsViewModel.currentUser?.let {
                    mProductDetailsViewModel.repository.saveUser(it)
                }
            }

            340 -> {
                // The cast smart-casts obj for trackEvent; a logged-in user only gets the tracking
                // call, and anyone else is sent to the activity as event 129.
                obj as List<*>
                if (mProductViewModel?.isLoggedIn!!) {
                    mViewModel.trackEvent("WISH_LIST_PRODUCT", obj)
                    // the wishlist product adapter is never set up in this fragment
                    return
                }
                (activity as SybenorEventListener).onEvent(
                    129, listOf(
                        "PRODUCT_LIST", "WISHLIST_CLICK"
                    )
                )
            }
        }
    }

    /**
     * Does nothing if the summary page has no fragment. With a Coupon, its id goes to couponId and
     * pendingUserId. With only a code, the code goes to pendingOtp and couponId keeps any earlier
     * value. Either path ends with a cart refetch, e.g. code "AB" shows "AB\nApplied".
     */
    fun applyCoupon(couponCode: String, couponCodeObj: Coupon?) {
        sectionPagerAdapter.summaryFragment?.let {
            Utility.showViews(it.binding?.paymentLayout)
            it.binding?.statusIcon?.setImageDrawable(it.mContext.resources.getDrawable(R.drawable.ic_uncheck_box, it.mContext.theme))
            if(couponCodeObj!=null){
                it.binding?.walletText?.text = couponCodeObj.couponTitle
                it.binding?.codText?.text = "${couponCodeObj.couponTitle}\nApplied"
                it.orderSummaryViewModel.couponId = couponCodeObj.couponCodeId
                it.orderSummaryViewModel.couponTitle = couponCodeObj.couponTitle
                it.orderDataViewModel.pendingUserId = couponCodeObj.couponCodeId
                it.orderSummaryViewModel.isRefreshing = true
                it.orderSummaryViewModel.fetchCartDetails()
            }else{
                it.binding?.walletText?.text = couponCode
                it.binding?.codText?.text = "$couponCode\nApplied"
                it.orderSummaryViewModel.couponTitle = couponCode
                it.orderDataViewModel.pendingOtp = couponCode
                it.orderSummaryViewModel.isRefreshing = true
                it.orderSummaryViewModel.fetchCartDetails()
            }
        }
    }

    fun showVariantDetails(product: Product) {
        val productVariantsDetails =
            BottomSheetVariantDetails(product, this)
        // Uses childFragmentManager, so the sheet is tied to this fragment and passes events back
        // through it as the listener.
        productVariantsDetails.show(childFragmentManager, "")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers use viewLifecycleOwner, so they are dropped in onDestroyView and re-added on
        // the next view creation; each passes a distinct number to CartFragmentObserver.
        mProductDetailsViewModel.addedToCartData.observe(viewLifecycleOwner, CartFragmentObserver(this, 0))
        mProductDetailsViewModel.productData.observe(viewLifecycleOwner, CartFragmentObserver(this, 1))
        mViewModel.wishlistSource.observe(viewLifecycleOwner, CartFragmentObserver(this, 2))
        mProductViewModel?.filteredProducts?.observe(viewLifecycleOwner, CartFragmentObserver(this, 3))
        mProductViewModel?.progress?.observe(viewLifecycleOwner, FlowEventObserver.cartVisibleObserver)
        mProductViewModel?.brands?.observe(viewLifecycleOwner, CartFragmentObserver(this, 4))

        // Created here rather than in onCreate, so refreshOrderSummary and applyCoupon need the
        // view to exist first.
        sectionPagerAdapter = CartSectionAdapter(this, this)
        // Swiping is off, so pages change only through the tabs; the limit keeps up to two
        // neighbouring pages alive.
        binding?.pager?.isUserInputEnabled = false
        binding?.pager?.offscreenPageLimit = 2
        binding?.pager?.adapter = sectionPagerAdapter
        // The configure callback is empty; tab texts are set below, after attach has created the
        // tabs that getTabAt returns.
        TabLayoutMediator(
            binding?.tabs!!, binding?.pager!!
        ) { _, _ -> }.attach()
        binding?.pager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                selectedTab = position
            }
        })
        binding?.tabs!!.getTabAt(1)?.let {
            it.setIcon(mContext.resources.getDrawable(R.drawable.ic_heart__1_, mContext.theme))
        }
        // With no current user or a null wishlist count, the count shows as 0.
        wishlistCount = mViewModel.repository.currentUser?.productWishListCount ?: 0
        binding?.tabs!!.getTabAt(0)?.let {
            it.text = "Cart (${mViewModel.repository.currentUser?.cartProductCount})"
        }
        binding?.tabs!!.getTabAt(1)?.let {
            it.text = "Wishlist (${wishlistCount})"
        }
        binding?.divider?.setOnClickListener{
            // Back clicks on the divider go through the dispatcher, so registered back callbacks
            // run first.
            getActivity()?.onBackPressedDispatcher?.onBackPressed()
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
        // Dropping the binding releases the view hierarchy once the view is destroyed.
        binding = null
    }

    companion object {
        const val INITIAL_TAB = 0
    }
}
