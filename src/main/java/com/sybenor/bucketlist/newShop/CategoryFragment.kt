/*
 * Runs a shop category screen: it fetches the category template for templateId, shows it through a
 * NewShopDynamicAdapter list, and routes clicks from the list, the toolbar and the variant bottom
 * sheet. onCreate gets the view models and Glide, onCreateView inflates the binding, and
 * onViewCreated registers four CategoryObserver instances before it requests the template. onEvent
 * turns child events into tracking calls and into event codes for the host activity. It also loads
 * products for a chosen collection link and adds products to the cart. selectedUrl and position
 * keep the last link chosen.
 */
package com.sybenor.bucketlist.newShop

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.google.android.exoplayer2.audio.ViewUpdateRunnable
import com.uxcam.UXCam
import com.sybenor.bucketlist.base.BaseFragment
import com.sybenor.bucketlist.base.Repository
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.cart.BottomSheetVariantDetails
import com.sybenor.bucketlist.databinding.FragShopCategoryBinding
import com.sybenor.bucketlist.models.server.Product
import com.sybenor.bucketlist.models.server.Urls
import com.sybenor.bucketlist.newPost.products.ProductDetailsViewModel
import com.sybenor.bucketlist.product.ProductViewModel
import com.sybenor.bucketlist.utils.Utility
import com.sybenor.bucketlist.utils.WrapContentLinearLayoutManager

import app.handlers.CategoryObserver

/**
 * Shop category screen that forwards its clicks to the host activity, which must implement
 * SybenorEventListener, or the casts throw ClassCastException.
 */
class CategoryFragment : BaseFragment(), SybenorEventListener {
    /**
     * Set in onCreateView, so binding throws UninitializedPropertyAccessException if read before
     * the first view is inflated; onDestroyView does not clear it.
     */
    lateinit var _binding: FragShopCategoryBinding

    val binding: FragShopCategoryBinding
        get() = _binding

    /**
     * The view models, context and Glide are assigned in onCreate, so any use before onCreate
     * throws.
     */
    lateinit var mViewModel: NewShopViewModel
    /**
     * Created anew in onViewCreated; paginationListener reads it, so the listener must not fire
     * before the view exists.
     */
    lateinit var mNewShopDynamicAdapter: NewShopDynamicAdapter
    lateinit var mProductViewModel: ProductViewModel
    lateinit var mProductDetailsViewModel: ProductDetailsViewModel
    lateinit var mContext: Context
    lateinit var mGlide: RequestManager
    /**
     * Read only in onViewCreated, where it is copied into the view model and requested, so later
     * changes have no effect on the current view.
     */
    var templateId: String = ""
    /**
     * With selectedUrl, records the link and index from the last event 286; until then they are 0
     * and an empty Urls.
     */
    var position = DEFAULT_POSITION
    var selectedUrl: Urls = Urls("", "")
    /**
     * Cleared in onDestroyView, so entries never outlive one view.
     */
    val cache = mutableMapOf<Any, Any>()

    companion object {
        const val DEFAULT_POSITION = 0
    }

    /**
     * Attached to the list by CategoryObserver once the templates are in: each section that comes
     * into view is shown (posted, since the list may be in a layout pass).
     */
    val paginationListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // A list without a LinearLayoutManager is ignored, because the visible-range lookups
            // below need it.
            val manager = recyclerView.layoutManager as? LinearLayoutManager ?: return
            val first = manager.findFirstVisibleItemPosition()
            val last = manager.findLastVisibleItemPosition()
            // The first visible position is -1 when nothing is laid out, so the loop is skipped
            // instead of indexing from -1.
            if (first < 0) return
            for (index in first..last) {
                // Visible rows past sectionTemplates are skipped, and so are already-visible
                // sections. For example, with rows 2..4 visible and only section 3 hidden, only
                // showItem(3) is posted.
                if (index < mNewShopDynamicAdapter.sectionTemplates.size &&
                    !mNewShopDynamicAdapter.sectionTemplates[index].isVisibility) {
                    recyclerView.post { mNewShopDynamicAdapter.showItem(index) }
                }
            }
        }
    }

    fun showVariantDetails(product: Product) {
        // Shown through childFragmentManager, so the sheet is tied to this fragment's lifecycle.
        BottomSheetVariantDetails(product, this).show(childFragmentManager,"")
    }

    /**
     * Resends the same two host events as onCreate, then refreshes the cart badge. Any exception,
     * including a failed activity cast, is printed and swallowed, so the views keep their previous
     * state.
     */
    override fun fragIsVisible() {
        super.fragIsVisible()
        try {
            (activity as SybenorEventListener).onEvent(
                126,
                true
            )
            (activity as SybenorEventListener).onEvent(130, null)
            UXCam.tagScreenName("CategoryFragment")
            // The badge, card and icon appear only for a logged-in current user with a non-null
            // cartProductCount; every other case hides all three.
            if (Repository.getInstance(context).getCurrentUser() != null &&
                Repository.getInstance(context).isLoggedIn()
            ) {
                if (Repository.getInstance(context).getCurrentUser()
                        ?.cartProductCount != null
                ) {
                    Utility.showViews(
                        binding.tvCartCount,
                        binding.cvCardWishlist, binding.ivCart
                    )
                    binding.tvCartCount.text = (Repository.getInstance(context).getCurrentUser()
                        ?.cartProductCount).toString()
                } else {
                    Utility.hideViews(
                        binding.tvCartCount,
                        binding.cvCardWishlist,
                        binding.ivCart
                    )
                }
            } else {
                Utility.hideViews(
                    binding.tvCartCount,
                    binding.cvCardWishlist,
                    binding.ivCart
                )
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Matches the clicked view by identity against the binding views; any other view gets only the
     * base handling.
     */
    override fun onClick(view: View?) {
        super.onClick(view)
        when (view) {
            binding.ivBack -> goBack()
            binding.wishlistClickableArea -> {
                mViewModel.trackEvent("CLICK_WISHLIST", null)
                // Logged-in users go to event 70 with "1"; everyone else goes to event 129.
                if (mViewModel.isLoggedIn)
                    (activity as SybenorEventListener).onEvent(70, "1")
                else
                    (activity as SybenorEventListener).onEvent(129, null)
            }
            binding.cvCardWishlist -> {
                mViewModel.trackEvent("CLICK_CART", null)
                (activity as SybenorEventListener).onEvent(37, null)
            }
            binding.searchClickableArea -> {
                mViewModel.trackEvent("CLICK_SEARCHBAR", null)
                (activity as SybenorEventListener).onEvent(49, null)
            }
        }
    }

    /**
     * The host casts work here because onCreate runs after the fragment is attached.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (activity as SybenorEventListener).onEvent(126, true)
        (activity as SybenorEventListener).onEvent(130, null)
        // ViewModelProvider(this) scopes these view models to this fragment rather than to the
        // activity.
        mViewModel = ViewModelProvider(this).get(NewShopViewModel::class.java)
        mProductDetailsViewModel = ViewModelProvider(this).get(ProductDetailsViewModel::class.java)
        mProductViewModel = ViewModelProvider(this).get(ProductViewModel::class.java)
        mContext = requireContext()
        mGlide = Glide.with(mContext)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned root itself.
        _binding = FragShopCategoryBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The second argument tells each CategoryObserver which source it observes (0 to 3). Using
        // viewLifecycleOwner removes the observers with the view, so a recreated view does not
        // stack duplicates.
        mProductDetailsViewModel.addedToCartData.observe(
            viewLifecycleOwner, CategoryObserver(this,0)
        )
        mProductDetailsViewModel.productData.observe(
            viewLifecycleOwner, CategoryObserver(this,1)
        )
        mViewModel.shopTemplateLiveDataAlias.observe(
            viewLifecycleOwner, CategoryObserver(this,2)
        )

        mProductViewModel.productsPublic.observe(
            viewLifecycleOwner, CategoryObserver(this,3)
        )
        // The id is stored on the view model before the request that uses it.
        mViewModel.templateId = templateId
        mNewShopDynamicAdapter = NewShopDynamicAdapter(this, mContext, mGlide, mViewModel.repository)
        mViewModel.getCategoryTemplate(templateId)
        LinearLayoutManager(mContext).orientation = LinearLayoutManager.VERTICAL
        binding.rvShop.setHasFixedSize(true)
        binding.rvShop.isNestedScrollingEnabled = true
        binding.rvShop.layoutManager = WrapContentLinearLayoutManager(mContext)
        binding.rvShop.adapter = mNewShopDynamicAdapter
        // Makes this fragment the click listener of exactly the four views that onClick handles.
        Utility.setClickListeners(
            this,
            binding.searchClickableArea, binding.wishlistClickableArea, binding.cvCardWishlist, binding.ivBack
        )
    }

    /**
     * Payloads are cast without checks in events 60, 280 and 240, so a payload of the wrong type
     * throws ClassCastException here.
     */
    override fun onEvent(eventLabel: Int, payload: Any?) {
        when (eventLabel) {

            60 -> {
                (payload as List<Any>).run {
                    mViewModel.trackEvent("CLICK_SHOP_ELEMENT",this)
                    // Brand links send only their handle under event 22; all other links send the
                    // whole Urls under event 60.
                    if ((this[0] as Urls).type == "brand")
                        (activity as SybenorEventListener).onEvent(22, (this[0] as Urls).handle)
                    else
                        (activity as SybenorEventListener).onEvent(60, this[0] as Urls)
                }
            }

            // Only the first element of the list is forwarded, under event 281.
            280 -> {
                (payload as List<Any>).run {
                    mViewModel.trackEvent("CLICK_SHOP_ELEMENT",this)
                    (activity as SybenorEventListener).onEvent(
                        281,
                        this[0]
                    )
                }
            }

            240 -> {
                (payload as Product).run {
                    mViewModel.trackEvent("CLICK_PRODUCT",this)
                    (activity as SybenorEventListener).onEvent(40, this)
                }
            }

            // The payload is an index into shopTemplates, and the template's first url is
            // forwarded. A bad index or an empty urls list is printed and ignored.
            288 ->{
                try {
                    (activity as SybenorEventListener).onEvent(60, mViewModel.shopTemplates[payload as Int].urls[0])
                }catch (e:Exception){
                    e.printStackTrace()
                }
            }

            // The payload must be [Urls, Int]. The shared collection object is updated in place
            // and attached to the request before the products are fetched by handle.
            286 -> {
                try {
                    (payload as List<*>).run {
                        selectedUrl = this[0] as Urls
                        position = this[1] as Int
                        mProductViewModel.collection.collectionId = selectedUrl.id
                        mProductViewModel.collection.handle = selectedUrl.handle
                        mProductViewModel.shopProductRequest.collection = mProductViewModel.collection
                        // A non-empty filterId replaces the collection's filter; an empty or
                        // null one clears it, so no earlier link's filter stays on the request.
                        if (selectedUrl.filterId?.isNotEmpty() == true)
                            // For example, filterId "" falls through to null.
                            mProductViewModel.collection.filterId = selectedUrl.filterId
                        else
                            mProductViewModel.collection.filterId = null
                        ProductViewModel.getShopProductsV2(mProductViewModel, selectedUrl.handle)
                    }
                }catch (e:Exception){
                    e.printStackTrace()
                }
            }

            224 -> {
                // Clears the pending product, so the next event 232 fetches fresh details. A null
                // count sets null text, which leaves the badge empty.
                mProductDetailsViewModel.product = null
                binding.tvCartCount.text = (Repository.getInstance(context).getCurrentUser()
                    ?.cartProductCount)?.toString()
            }

            232 -> {
                try {
                    if (mViewModel.isLoggedIn) {
                        // A product without options is added to the cart straight away and
                        // cleared. A product with options opens the variant sheet and stays
                        // pending. With no pending product, details are fetched by
                        // payload.toString(); for example, 42 becomes "42".
                        mProductDetailsViewModel.product?.apply {
                            mProductDetailsViewModel.productId = productId
                            if (options.isNullOrEmpty()) {
                                mProductDetailsViewModel.addProductToCart(this)
                                mProductDetailsViewModel.product = null
                            }
                            else
                                showVariantDetails(this)
                        } ?: mProductDetailsViewModel.getProductDetails(payload.toString(),"")
                    } else
                        (activity as SybenorEventListener).onEvent(
                            129,
                            listOf("NEW_SHOP", "CART_CLICK", this)
                        )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // Each runnable gets this fragment, its index and 2; with three templates, three
            // runnables run about 500 ms later. The calling thread needs a Looper, or the !!
            // throws NullPointerException.
            333 -> {
                // Schedule one delayed task per shop template position
                mViewModel.shopTemplates.forEachIndexed { index, _ ->
                    Handler(Looper.myLooper()!!).postDelayed(ViewUpdateRunnable(this, index, 2), 500L)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        cache.clear()
    }
}
