/*
 * A fragment that shows a three-column grid of featured brands and routes the grid's clicks and
 * events either to its own handling or up to the host activity. In onCreate it sets up the
 * ViewModel and the Glide request manager. In onViewCreated it builds the adapter and grid,
 * requests the first page, loads more pages on scroll and observes three ViewModel LiveData
 * sources. Commands from the adapter reach onEvent, which handles buy-now, coupon-copy and
 * terms-of-use itself and forwards every other command to the activity, so the host must implement
 * SybenorEventListener.
 */
package com.sybenor.bucketlist.shop

import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.BaseFragment
import com.sybenor.bucketlist.base.Repository
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.base.extension.context.showToast
import com.sybenor.bucketlist.models.server.TagsSummary
import com.sybenor.bucketlist.utils.Analytics
import com.sybenor.bucketlist.utils.Utility
import kotlinx.android.synthetic.main.frag_shop.*
import shop.ShopFragmentObserver

class ShopFragment : BaseFragment(), SybenorEventListener {

    companion object {
        const val DEFAULT_VALUE = 0
    }


    /**
     * Set in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: ShopViewModel

    lateinit var mContext: Context
    /**
     * Unlike the fields above, this and mGridLayoutManager are assigned only in onViewCreated.
     */
    lateinit var mShopAdapter: ShopAdapter
    lateinit var glide: RequestManager
    lateinit var mGridLayoutManager: GridLayoutManager

    /**
     * The host activity must implement SybenorEventListener or this cast throws.
     */
    override fun fragIsVisible() {
        (activity as SybenorEventListener).onEvent(126, true)
        // This casts the same activity a second time, so both events go to one listener.
        val parent: SybenorEventListener = activity as SybenorEventListener
        parent.onEvent(130, null)
        Analytics.trackEvent("SHOW_SCREEN", "SHOP")
        // The cart badge is only shown for a logged-in user with a known cart count
        if (Repository.getInstance(context).currentUser != null
            && Repository.getInstance(context).isLoggedIn()) {
            if (Repository.getInstance(context).currentUser?.cartProductCount != null) {
                Utility.showViews(
                    cart_count,
                    toolbarMenuButton,
                    cartClickableArea
                )
                cart_count.text =
                    Repository.getInstance(context).currentUser?.cartProductCount.toString()
            } else {
                Utility.hideViews(
                    cart_count,
                    toolbarMenuButton,
                    cartClickableArea
                )
            }
        } else {
            Utility.hideViews(
                cart_count,
                toolbarMenuButton,
                cartClickableArea
            )
        }
        // The parent implementation runs only after the toolbar views have been shown or hidden.
        super.fragIsVisible()
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        // The cart area sends command 37. A view that is neither the search icon nor the search
        // area does nothing here, so command 31 is sent only for those two search views.
        when {
            (v == cartClickableArea) ||
                    (v == cartClickableArea) -> {
                (activity as SybenorEventListener).onEvent(37, null)
            }
            (v != ivSearch) &&
                    (v != searchClickableArea)  -> {

            }
            else -> {
                (activity as SybenorEventListener).onEvent(31, null)
            }
        }
        // Checked separately, so the back icon still reaches goBack after the first when falls
        // through its empty branch.
        when(v){
            ivBack -> {
                goBack()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Pins the host activity to portrait while this fragment exists.
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        viewModel = ViewModelProvider(this).get(ShopViewModel::class.java)
        mContext = requireContext()
        // These run in onCreate, before onViewCreated, so the adapter built there always gets an
        // initialised Glide manager and context.
        glide = Glide.with(mContext)
    }

    override fun onEvent(command: Int, data: Any?) {
        when(command) {
            // Buy now on a brand: copies its coupon code and opens its link
            216 -> {
                if (data != null) {
                    if(viewModel.isPremium) {
                        (data as TagsSummary).apply {
                            // let runs on every call, and the coupon is copied through command 227
                            // only when the code is neither null nor blank.
                            couponCode.let {
                                if(!it.isNullOrBlank())
                                    onEvent(227, it)
                            }
                            viewModel.trackBuyNowClick(this)
                            Utility.openCustomTab(
                                    buyNowUrl,
                                    activity
                            )
                        }
                    }else {
                        (activity as SybenorEventListener).onEvent(
                                129,
                                listOf("SHOP","BUY_NOW_CLICK")
                        )
                    }
                }
            }
            // Copies a coupon code to the clipboard
            227 -> {
                // as? turns a non-String payload into null rather than throwing.
                Utility.copyToClipboard(mContext, "COUPON_CODE", data as? String)
                mContext.showToast("Coupon code copied succesfully")
            }
            222 -> {
                Utility.openCustomTab(viewModel.termsOfUse, activity)
            }

            else -> {
                (activity as SybenorEventListener).onEvent(command, data)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val list = ArrayList<TagsSummary>()
        // Starts empty; the brand data arrives later through the observers below.
        mShopAdapter = ShopAdapter(glide, list, this, false)
        rvFeaturedBrand.adapter = mShopAdapter
        mGridLayoutManager = GridLayoutManager(mContext, 3)
        mGridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Position 0 always spans the full three columns. Position 1 is full width only in
                // search mode, and every other cell takes one column. For example, outside search
                // mode position 1 gets span 1 and shares its row with positions 2 and 3.
                return when {
                    viewModel.isSearchMode && position == 0 -> 3
                    !viewModel.isSearchMode && position == 0 -> 3
                    viewModel.isSearchMode && position == 1 -> 3
                    else -> 1
                }
            }
        }
        rvFeaturedBrand.layoutManager = mGridLayoutManager
        (rvFeaturedBrand
            .itemAnimator as SimpleItemAnimator)
            .supportsChangeAnimations = false

        Utility.setClickListeners(
            this,
            ivSearch,
            ivBack,
            cartClickableArea,
            searchClickableArea
        )

        viewModel.fetchFeaturedBrand()
        rvFeaturedBrand.addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Loads the next page once the end of the list is in view
                if (viewModel.hasMore.not() && viewModel.isLoading.not()) {
                    val firstVisibleItemPosition: Int =
                        mGridLayoutManager.findFirstVisibleItemPosition()
                    // For example, with first visible position 12, nine attached children and 21
                    // items, 12 + 9 >= 21 triggers a fetch. Lists shorter than 10 items never
                    // fetch from scrolling.
                    if (firstVisibleItemPosition + mGridLayoutManager.childCount >= mGridLayoutManager.itemCount
                        && firstVisibleItemPosition >= 0 && mGridLayoutManager.itemCount >= 10) {
                        viewModel.fetchFeaturedBrand()
                    }
                }
            }
        })
        // Each source gets its own observer bound to this fragment, with index 0, 1 or 2. Using
        // viewLifecycleOwner stops updates once the view is destroyed.
        viewModel.brandsSource.observe(viewLifecycleOwner, ShopFragmentObserver(this, 0))
        viewModel.showBannerLiveData.observe(viewLifecycleOwner, ShopFragmentObserver(this, 1))
        viewModel.bannerSource.observe(viewLifecycleOwner, ShopFragmentObserver(this, 2))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.frag_shop, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

}
