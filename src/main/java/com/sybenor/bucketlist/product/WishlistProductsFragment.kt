/*
 * Shows the user's wishlist in a RecyclerView, loads it in pages as the user scrolls down, and
 * reacts to row events such as removing an item, opening a product and moving an item to the cart.
 * onCreate gets the view models and the Glide manager. onViewCreated registers four
 * WishlistObserver instances, builds the adapter and requests the first page. onEvent routes
 * events by id. The pagination fields are shared by the scroll listener and resetPagination, and
 * binding is only non-null between onCreateView and onDestroyView.
 */
package com.sybenor.bucketlist.product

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
import com.sybenor.bucketlist.CommonViewModel
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.BaseFragment
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.cart.BottomSheetVariantDetails
import com.sybenor.bucketlist.databinding.FragWishlistProductsBinding
import com.sybenor.bucketlist.models.server.Product
import com.sybenor.bucketlist.newPost.products.ProductDetailsViewModel
import com.sybenor.bucketlist.uitools.FeedItemDecoration
import com.sybenor.bucketlist.utils.Utility
import app.callbacks.DispatchingClickListener
import app.product.listeners.WishlistObserver
import app.product.listeners.WishlistRunnable

class WishlistProductsFragment : BaseFragment(),
    SybenorEventListener {

    /**
     * Nullable so onDestroyView can let go of the view hierarchy; every use outside onCreateView
     * goes through a safe call.
     */
    var binding: FragWishlistProductsBinding? = null
    lateinit var viewModel: ProductViewModel
    lateinit var productDetailsViewModel: ProductDetailsViewModel
    lateinit var commonViewModel: CommonViewModel
    lateinit var listener: SybenorEventListener
    lateinit var mContext: Context
    lateinit var requestManager: RequestManager
    lateinit var productListAdapter: ProductAdapter
    lateinit var productLayoutManager: LinearLayoutManager

    // pagination
    var hasMore = true
    var loading = false
    var visibleItemCount = 0
    var firstVisibleItem = 0
    var totalItemCount = 0
    /**
     * resetPagination sets this to 10 and runs before the first fetch in onViewCreated, so the
     * first request asks for 10 items, not 100.
     */
    var pageSize = 100
    var pageOffset = 0

    /**
     * Uses productListAdapter and viewModel, so it can only run after onCreate and after the
     * adapter is built in onViewCreated.
     */
    fun resetPagination() {
        loading = false
        visibleItemCount = 0
        firstVisibleItem = 0
        totalItemCount = 0
        pageSize = 10
        pageOffset = 0
        hasMore = true
        viewModel.canLoadMore = true
        viewModel.canRefresh = true
        productListAdapter.clear()
    }

    fun showVariantDetails(product: Product) {
        val dialog = BottomSheetVariantDetails(product, this@WishlistProductsFragment)
        dialog.show(childFragmentManager, "")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this)[ProductViewModel::class.java]
        commonViewModel = ViewModelProvider(requireActivity())[CommonViewModel::class.java]
        productDetailsViewModel = ViewModelProvider(this)[ProductDetailsViewModel::class.java]
        mContext = requireContext()
        requestManager = Glide.with(requireContext())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragWishlistProductsBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onEvent(eventId: Int, eventObj: Any?) {
        when (eventId) {
            329 -> {
                // myLooper() is null on a thread without a Looper, so this branch must run on a
                // Looper thread such as the main thread; the runnable fires 1000 ms later.
                val handler = Handler(Looper.myLooper()!!)
                handler.postDelayed(WishlistRunnable(this, 0), 1000)
            }
            342 -> {
                // The row leaves the adapter first, then addProductToWishlist gets the same id
                // with flag 0, so the list changes without waiting for the server.
                productListAdapter.removeProduct("$eventObj")
                productDetailsViewModel.addProductToWishlist("${eventObj as String}", 0)
                listener.onEvent(238, null)
            }
            240 -> {
                val product = eventObj as Product
                viewModel.trackEvent("CLICK_PRODUCT", product)
                (activity as SybenorEventListener).onEvent(40, product)
            }
            343 -> {
                Utility.showViews(binding?.llEmptyCart)
                Utility.hideViews(binding?.rvProducts, binding?.shimmerLayout)
            }
            // Works from the product cached in productDetailsViewModel; when none is cached it
            // only requests details for the id in eventObj and does nothing else on this tap.
            232 -> {
                val product = productDetailsViewModel.product
                if (product != null) {
                    // A product with options needs a variant chosen, so the variant sheet opens
                    // instead of adding straight to the cart.
                    if (!product.options.isNullOrEmpty()) {
                        showVariantDetails(product)
                    } else {
                        productDetailsViewModel.addProductToCart(product)
                        productListAdapter.removeProduct("$eventObj")
                        productDetailsViewModel.addProductToWishlist(product.wishlistItemId!!,0)
                        // A null cartProductCount stays null instead of starting at 1; a count of
                        // 3 becomes 4.
                        productDetailsViewModel.currentUser.let {
                            it?.cartProductCount = it?.cartProductCount?.plus(1)
                        }
                        productDetailsViewModel.currentUser?.let {
                            productDetailsViewModel.updateUser(it)
                        }
                        listener.onEvent(238, null)
                    }
                } else {
                    productDetailsViewModel.getProductDetails("$eventObj", "")
                }
            }
            224 -> {
                // Clearing the cached product makes the next event 232 fetch details again instead
                // of reusing this one.
                productDetailsViewModel.product = null
                listener.onEvent(238, null)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // These observers are bound to viewLifecycleOwner, so they are removed when the view is
        // destroyed and added again if it is recreated; each source LiveData gets its own index.
        commonViewModel.messages.observe(viewLifecycleOwner, WishlistObserver(this@WishlistProductsFragment, 0))
        commonViewModel.products.observe(viewLifecycleOwner, WishlistObserver(this@WishlistProductsFragment, 1))
        productDetailsViewModel.productData.observe(viewLifecycleOwner, WishlistObserver(this@WishlistProductsFragment, 2))
        viewModel.productsPublic.observe(viewLifecycleOwner, WishlistObserver(this@WishlistProductsFragment, 3))
        productListAdapter = ProductAdapter(listener = this@WishlistProductsFragment,
            context = mContext, requestManager = requestManager, isOrderList = false, hideActionButtons = false,
            isSuggestionList = false, mContext = mContext, isWishlistLayout = true)
        productLayoutManager = LinearLayoutManager(mContext)
        binding?.apply {
            rvProducts.setAdapter(productListAdapter)
            rvProducts.itemAnimator = null
            rvProducts.layoutManager = productLayoutManager
            rvProducts.addItemDecoration(
                FeedItemDecoration(rvProducts.resources
                    .getDimension(R.dimen.icon_very_small).toInt())
            )
            // Only a downward scroll (dy > 0) can start a load, and only while more items are
            // expected and the network is connected.
            rvProducts.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    if (dy > 0) {
                        visibleItemCount = rvProducts.childCount
                        totalItemCount = productLayoutManager.itemCount
                        firstVisibleItem = productLayoutManager.findFirstVisibleItemPosition()

                        if (!hasMore)
                            return

                        if (!Utility.isNetworkConnected(requireContext())) {
                            return
                        }

                        // A load starts within five items of the end: with 20 items, 6 visible and
                        // the first visible at 9, 6 + 9 + 5 = 20 >= 20 triggers it.
                        if (!loading && visibleItemCount + firstVisibleItem + 5 >= totalItemCount) {
                            recyclerView.post(WishlistRunnable(this@WishlistProductsFragment, 2))
                            viewModel.getProductWishlist(pageOffset, pageSize)
                            // After one request this listener stops asking for more; in this code
                            // only resetPagination sets hasMore back to true.
                            hasMore = false
                        }
                    }
                }
            })
        }
        // The adapter must exist before resetPagination, which clears it and resets the view model
        // flags before the page at offset 0 is requested.
        productListAdapter.clear()
        resetPagination()
        viewModel.getProductWishlist(pageOffset, pageSize)
        binding?.tvShopNow?.setOnClickListener(DispatchingClickListener(this, 25))
    }

    override fun fragIsVisible() {
        super.fragIsVisible()
    }

    override fun onDestroyView() {
        // The adapter is a fragment field that outlives the view, so it is detached before binding
        // is dropped to break its link to the old RecyclerView.
        binding?.rvProducts?.adapter = null
        binding = null
        super.onDestroyView()
    }

    companion object
}
