/*
 * Lists a brand's products in a two-column staggered grid that fetches more products as the user
 * scrolls down, and handles product, wishlist and forwarded events from the list. onCreate locks
 * the host activity to portrait, creates the view model and captures the context used for images
 * and toasts. onViewCreated then builds the adapter, requests the first batch, observes errorLive
 * and productsPublic through BrandProductsObserver and attaches the scroll listener. Wishlist
 * clicks are saved in lock before the login check, so event 331 can rerun the last one. It reuses
 * the posts layout, and only its postsList is used.
 */
package com.sybenor.bucketlist.tagsInnerPage

import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.BaseFragment
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.base.extension.context.showToast
import com.sybenor.bucketlist.databinding.FragBrandPostsBinding
import com.sybenor.bucketlist.models.server.Product
import com.sybenor.bucketlist.product.ProductAdapter
import com.sybenor.bucketlist.product.ProductViewModel
import com.sybenor.bucketlist.uitools.FeedItemDecoration
import com.sybenor.bucketlist.uitools.SlowGridLayoutManager
import com.sybenor.bucketlist.utils.Utility
import app.callbacks4.BrandProductsObserver
import app.callbacks4.BrandProductsRunnable

class BrandProductsFragment : BaseFragment(), SybenorEventListener {

    private lateinit var _binding: FragBrandPostsBinding
    val binding get() = _binding

    private lateinit var viewModel: ProductViewModel
    lateinit var productAdapter: ProductAdapter
    private lateinit var productLayoutManager: SlowGridLayoutManager
    private lateinit var requestManager: RequestManager

    /**
     * Captured once in onCreate and read by the adapter and the wishlist toast.
     */
    private lateinit var context: Context
    private var visibleItemCount: Int = 0
    private var firstVisibleItem: Int = 0
    private var totalItemCount: Int = 0
    var offset = 0
    var pageSize: Int = 10
    var isLoading: Boolean = false
    var hasMore = true
    /**
     * Holds the data of the last 229 event so 331 can replay it; it starts as a plain Object, not
     * a list.
     */
    private var lock: Any? = Object()
    var brandTag: String = ""

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        viewModel = ViewModelProvider(this).get(ProductViewModel::class.java)
        context = requireContext()
        requestManager = Glide.with(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragBrandPostsBinding.inflate(inflater, container)
        return binding.rootLayout
    }

    override fun onEvent(eventType: Int, data: Any?) {
        when (eventType) {
            // Product tap: the product is tracked, then the same Product is handed to the host
            // activity as event 40.
            240 -> {
                (data as Product).run {
                    viewModel.trackEvent(
                        "CLICK_PRODUCT",
                        this
                    )
                    (activity as SybenorEventListener).onEvent(
                        40,
                        this
                    )
                }
            }

            // Wishlist click: data must be a list of at least three strings. The first two go to
            // addProductWishList and the third is an adapter position parsed as Int. A shorter
            // list or a non-numeric third entry throws, and nothing in this method catches it.
            229 -> {
                (data as List<String>).run {
                    // Stored before the login check, so a click made while signed out is kept for
                    // a later 331.
                    lock = data
                    // When signed out, the host gets event 129 with this fragment as the third
                    // element; the host must implement SybenorEventListener or that cast throws.
                    if (viewModel.repository.isUserLoggedIn) {
                        viewModel.trackEvent(
                            "WISH_LIST_PRODUCT",
                            data
                        )
                        viewModel.addProductWishList(
                            this[0],
                            this[1]
                        )
                        // Only a first value of "1" shows the toast, but the position is marked in
                        // the adapter either way.
                        if (this[0] == "1") {
                            context.showToast("Item added to wishlist")
                        }
                        productAdapter.markWishlisted(this[2].toInt())
                    } else {
                        (activity as SybenorEventListener).onEvent(
                            129,
                            listOf("PRODUCT_LIST", "CLICK_WISHLIST", this@BrandProductsFragment)
                        )
                    }
                }
            }

            // repeats the last wishlist click with its saved data
            331 -> {
                // Needs an earlier 229 to have stored a list in lock; otherwise the cast in the
                // 229 branch throws.
                onEvent(
                    229,
                    lock
                )
            }

            // Forwarded unchanged to the host activity under the same number.
            213 -> {
                (activity as SybenorEventListener).onEvent(
                    213,
                    data
                )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        productAdapter =
            ProductAdapter(
                this,
                context,
                requestManager,
                false,
                false,
                false,
                context,
                false,
                false,
                false,
                false,
                false
            )
        productLayoutManager =
            SlowGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        // The first request goes out before the observers below are registered; LiveData still
        // gives them its latest value once they attach.
        viewModel.getProductListByBrand(brandTag, pageSize, offset)
        viewModel.errorLive.observe(
            viewLifecycleOwner,
            BrandProductsObserver(this, 0)
        )
        viewModel.productsPublic.observe(
            viewLifecycleOwner,
            BrandProductsObserver(this, 1)
        )
        val postsList = binding.postsList
        postsList.run {
            layoutManager = productLayoutManager
            itemAnimator = null
            adapter = productAdapter
            val space = postsList.resources.getDimension(R.dimen.icon_very_small).toInt()
            addItemDecoration(FeedItemDecoration(space))

            // loads more products once the list is scrolled close to its end
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    if (dy > 0) {
                        visibleItemCount = postsList.childCount
                        totalItemCount = productLayoutManager.itemCount
                        val pastVisibleItems =
                            productLayoutManager.findFirstVisibleItemPositions(null)
                        if (pastVisibleItems.isNotEmpty()) {
                            firstVisibleItem = pastVisibleItems[0]
                        }
                        if (hasMore && Utility.isNetworkConnected(requireContext())) {
                            if (!isLoading) {
                                // Same 5-item margin as the posts list: 4 visible children at
                                // position 12 give 4+12+5=21, which is enough for 20 items.
                                if (visibleItemCount + firstVisibleItem + 5 >= totalItemCount) {
                                    // The runnable is posted on the list passed to the callback,
                                    // so it runs after the request below has started.
                                    recyclerView.post(
                                        BrandProductsRunnable(
                                            this@BrandProductsFragment,
                                            2
                                        )
                                    )
                                    viewModel.getProductListByBrand(brandTag, pageSize, offset)
                                    // hasMore is cleared after the request, so further scrolls
                                    // skip fetching while it stays false.
                                    hasMore = false
                                }
                            }
                        }
                    }
                }
            })
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
