/*
 * Shows the explore screen as a tab bar over a view pager, with one FeedsFragment page per
 * category that ExploreViewModel returns. On view creation it starts the category fetch, or shows
 * the no-internet layout when offline. The category observer builds CategoryTabAdapter, binds the
 * tabs, styles them through initTabs and then asks for popup banner details. The banner observer
 * either shows a Glide-loaded dialog or starts remote config setup. The host activity must
 * implement SybenorEventListener, because every outgoing event is cast to it and sent as a numeric
 * code.
 */
package com.sybenor.bucketlist.models.server.explore

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.tabs.TabLayout
import com.uxcam.UXCam
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.BaseFragment
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.explore.NewCategoryAdapter
import com.sybenor.bucketlist.models.server.Banner
import com.sybenor.bucketlist.models.server.explore.Feeds.FeedsFragment
import com.sybenor.bucketlist.uitools.MediumBoldTV
import com.sybenor.bucketlist.utils.ExceptionLogger
import com.sybenor.bucketlist.utils.Log
import com.sybenor.bucketlist.utils.Utility
import kotlinx.android.synthetic.main.frag_explore.*

class ExploreFragment: BaseFragment() {

    // mSource lives in the companion, so it is shared by every ExploreFragment instance rather
    // than stored per fragment.
    companion object {
        /** The no-internet layout's try-again click (also DispatchingClickListener kind 12). */
        fun onTryAgainClick(fragment: ExploreFragment, v: View?) = with(fragment) {
            // When offline the click does nothing and the no-internet layout stays visible. When
            // online it hides that layout, shows the loader and refetches, and the getCategoryList
            // observer then rebuilds the tabs.
            if (Utility.isNetworkConnected(mContext)) {
                handleNoInternetView(false)
                showLoader(true)
                mViewModel.fetchCategoryListForExplore()
            }
        }

        /** Marks the tab at position as the selected one (the other tabs get the plain view). */
        @JvmStatic
        fun selectTabView(fragment: ExploreFragment, position: Int) = fragment.initTabs(position)

        const val TAG = "ExploreFragment"
        private var mSource: String? = null

        /**
         * Creates a fragment with no arguments bundle and leaves mSource untouched.
         */
        @JvmStatic
        fun newInstance(): ExploreFragment {
            val fragment =
                ExploreFragment()
            return fragment
        }

        @JvmStatic
        fun newInstance(source: String): ExploreFragment {
            // The source is written to the companion before the fragment exists, so it outlives
            // this call and is still set for fragments later made by the no-argument newInstance.
            mSource = source
            val fragment =
                ExploreFragment()
            return fragment
        }
    }

    private lateinit var mNewCategoryTabAdapter: NewCategoryAdapter
    lateinit var mViewModel: ExploreViewModel // ViewModel for ExploreFragment
    private var mCategoryTabAdapter: CategoryTabAdapter? = null // category TabAdapter
    private lateinit var mContext: Context // This is used to handle the context of the host activity
    private var mSelectedPosition = 0 // this is used to handle the position of the selected category in the category TabLayout
    private var screenWidth: Int = 0
    var startTime: Long = 0
    private var mGlide: RequestManager? = null // this is used to initialise the glide.
    var displayMetrics = DisplayMetrics()
    // Holds the position of the tab that most recently lost selection; onTabSelected reads it to
    // label the switch event and to skip reselection.
    var unSelectedTabIndex: Int? = 0

    // Returns whether a package with the given name is installed
    private fun appInstalledOrNot(packageName: String): Boolean {
        // Returns true unless getPackageInfo throws NameNotFoundException, so any other outcome
        // counts as installed.
        val packageManager = mContext.packageManager
        var installed = true
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
        } catch (e: PackageManager.NameNotFoundException) {
            installed = false
        }
        return installed
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Pan mode shifts the window when the keyboard opens instead of resizing the layout.
        activity.window.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
        )
        // The context is cached here because it is lateinit; retry, tab styling and connectivity
        // checks would throw if they ran before onCreate.
        mContext = requireContext()
        // Scoped to this fragment, so the same ViewModel and its LiveData survive configuration
        // changes.
        mViewModel = ViewModelProvider(this).get(ExploreViewModel::class.java)
    }


    /**
     * Specifies layout file of Fragment
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(
            R.layout.frag_explore,
            container,
            false
        )
    }

    /**
     * Starts loading the categories and wires up the observers, the tabs and the retry button.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            mViewModel.sendAnalyticsEvent(
                "SHOW_SCREEN",
                "EXPLORE"
            )

            // Offline, nothing is fetched; loading resumes through llTryAgain or
            // onNetworkConnected.
            if (Utility.isNetworkConnected(mContext)) {
                mViewModel.fetchCategoryListForExplore()
            } else {
                handleNoInternetView(true)
            }

            // Assigned before the observers are registered because the category observer
            // dereferences mGlide with !!.
            mGlide = Glide.with(mContext)

            // Each emitted list must have at least two items; only the first two are forwarded,
            // under event code 276.
            mViewModel.eventsData.observe(viewLifecycleOwner, Observer { list ->
                (activity as SybenorEventListener).onEvent(
                    276,
                    mutableListOf(list[0], list[1])
                )
            })
            // Only a false result raises event 304; true is ignored.
            mViewModel.nonCodVerifiedResponse.observe(
                viewLifecycleOwner,
                Observer { isVerified ->
                    if (!isVerified) {
                        (activity as SybenorEventListener).onEvent(304, null)
                    }
                }
            )
            // An empty list builds no tabs, but the popup banner is still requested. Each category
            // gets its own FeedsFragment, with mCategory set before it is added, so tab order
            // follows list order.
            mViewModel.getCategoryList.observe(viewLifecycleOwner, Observer { list ->
                if (list.size > 0) {
                    mCategoryTabAdapter =
                        CategoryTabAdapter(childFragmentManager, tabLayout.context, mGlide!!)
                    for (category in list) {
                        val fragment = FeedsFragment.newInstance(0)
                        fragment.mCategory = category
                        mCategoryTabAdapter?.updateTabList(fragment, category)
                    }

                    viewPager.adapter = mCategoryTabAdapter
                    tabLayout.setupWithViewPager(viewPager)
                    // setupWithViewPager recreates the tabs from the adapter, so the custom tab
                    // views are applied only afterwards, with the first tab highlighted.
                    initTabs(0)
                }
                mViewModel.fetchPopupBannerDetails()
            })

            // Keeps up to five pages on each side of the current one alive, so nearby feeds are
            // not rebuilt when swiping.
            viewPager.offscreenPageLimit = 5

            tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    selectedTab(tab)
                    // The 200 ms delay means the check runs after onTabUnselected has stored the
                    // previous index. Example: moving from tab 0 to tab 2 sends the event with "2"
                    // and "0".
                    Handler(Looper.getMainLooper()).postDelayed(
                        {
                            // Reselecting the same tab makes both positions equal, so no switch
                            // event is sent.
                            if (tab?.position != unSelectedTabIndex) {
                                mViewModel.sendAnalyticsEvent(
                                    "SWITCH_CATEGORY_TAB",
                                    mutableListOf(
                                        tab?.position.toString(),
                                        unSelectedTabIndex?.toString()
                                    )
                                )
                            }
                        }, 200
                    )
                }

                // Restyles the old tab as plain and remembers its position for the delayed
                // analytics check.
                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    unselectedTab(tab)
                    unSelectedTabIndex = tab?.position
                }

                // Reapplies the highlighted style so a reselected tab keeps its selected look.
                override fun onTabReselected(tab: TabLayout.Tab?) {
                    selectedTab(tab)
                }
            })

            llTryAgain.setOnClickListener { onTryAgainClick(this@ExploreFragment, it) }

            // The observer runs later, outside the surrounding try, so it catches its own
            // exceptions. true shows the popup only when both the image and redirect URLs are
            // non-null and non-empty; false sets up remote config once, guarded by
            // isFetchedFireBaseRC.
            mViewModel.showBannerDetails.observe(
                viewLifecycleOwner,
                Observer { isShow ->
                    try {
                        if (isShow) {
                            val bannerDetails = mViewModel.bannerDetails
                            if (bannerDetails?.imgUrl != null && bannerDetails.redirectUrl != null
                                && bannerDetails.imgUrl != "" && bannerDetails.redirectUrl != ""
                            ) {
                                showBannerPopup(bannerDetails)
                            }
                        } else {
                            if (!mViewModel.isFetchedFireBaseRC) {
                                mViewModel.setUpFirebaseRC()
                            }
                        }
                    } catch (e: Exception) {
                        ExceptionLogger.getLogger(ExploreFragment::class.java).logException(e)
                    }
                }
            )


        } catch (e: Exception) {
            // Any exception here skips the remaining setup steps, such as observers and listeners
            // not yet registered, and is only logged.
            ExceptionLogger.getLogger(ExploreFragment::class.java).logException(e)
        }
    }

    // true shows the no-internet layout and false hides it; nothing else on screen changes.
    fun handleNoInternetView(mNoInternetAvailable: Boolean) {
        if (mNoInternetAvailable) {
            Utility.showViews(layoutNoInternet)
        } else {
            Utility.hideViews(layoutNoInternet)
        }
    }

    // Styles the tab's custom view from CategoryTabAdapter. A null tab records position 0. The
    // icons swap only when the view contains ivImageHighlighted.
    fun selectedTab(tab: TabLayout.Tab?) {
        try {
            mSelectedPosition = tab?.position ?: 0

            val tvTitle =
                tab?.customView?.findViewById<MediumBoldTV>(R.id.tvTabTitle)
            tvTitle?.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent))
            val ivSelected =
                tab?.customView?.findViewById<ImageView>(R.id.ivImageHighlighted)
            val ivUnselected =
                tab?.customView?.findViewById<ImageView>(R.id.ivImage)
            ivSelected?.let {
                Utility.showViews(it)
                Utility.hideViews(ivUnselected)
            }
        } catch (e: Exception) {
            ExceptionLogger.getLogger(ExploreFragment::class.java).logException(e)
        }
    }

    // Mirrors selectedTab: the title goes back to the dark text colour and the plain icon replaces
    // the highlighted one.
    fun unselectedTab(tab: TabLayout.Tab?) {
        try {
            val prevPosition = tab?.position ?: 0
            mSelectedPosition = prevPosition

            val tvTitle =
                tab?.customView?.findViewById<MediumBoldTV>(R.id.tvTabTitle)
            tvTitle?.setTextColor(ContextCompat.getColor(mContext, R.color.dark_text))
            val ivSelected =
                tab?.customView?.findViewById<ImageView>(R.id.ivImageHighlighted)
            val ivUnselected =
                tab?.customView?.findViewById<ImageView>(R.id.ivImage)

            ivSelected?.let {
                Utility.hideViews(it)
                Utility.showViews(ivUnselected)
            }

        } catch (e: Exception) {
            ExceptionLogger.getLogger(ExploreFragment::class.java).logException(e)
        }
    }

    // The bitmap is center-cropped with 20 px rounded corners, and RESOURCE caching stores the
    // transformed result. The dialog is built only in onResourceReady, so a failed load shows no
    // popup.
    private fun showBannerPopup(banner: Banner) {
        try {
            val manager = Glide.with(requireContext())
            if (banner.imgUrl != null && banner.imgUrl != "") {
                manager.asBitmap()
                    .load(banner.imgUrl)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .transform(CenterCrop(), RoundedCorners(20))
                    .error(R.color.bg_color_primary_light)
                    .placeholder(R.color.bg_color_primary_light)
                    .into(object : CustomTarget<Bitmap>() {
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            try {
                                val bannerPopup = Dialog(requireContext(), R.style.PopupBannerTheme)
                                val view: View = LayoutInflater.from(requireContext())
                                    .inflate(R.layout.layout_popup_banner, null)
                                bannerPopup.requestWindowFeature(Window.FEATURE_NO_TITLE)
                                bannerPopup.setContentView(view)
                                bannerPopup.setCanceledOnTouchOutside(true)
                                // A transparent window background lets the rounded banner corners
                                // show instead of the dialog's default frame.
                                if (bannerPopup.window != null) {
                                    bannerPopup.window?.setBackgroundDrawable(
                                        ColorDrawable(
                                            ContextCompat.getColor(requireContext(), R.color.transparent)
                                        )
                                    )
                                }
                                Log.debug(banner.imgUrl + "\n" + banner.redirectUrl)
                                view.findViewById<ImageView>(R.id.ivBanner).setImageBitmap(resource)
                                // A tap anywhere on the popup closes it and sends the redirect URL
                                // under event 213.
                                view.setOnClickListener {
                                    bannerPopup.dismiss()
                                    (activity as SybenorEventListener).onEvent(213, banner.redirectUrl)
                                }
                                bannerPopup.setCancelable(true)
                                bannerPopup.show()
                            } catch (e: Exception) {
                                ExceptionLogger.getLogger(javaClass).logException(e)
                            }
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {}
                    })
            }
        } catch (e: Exception) {
            ExceptionLogger.getLogger(ExploreFragment::class.java).logException(e)
        }
    }

    // Delegates to the current page only when it is a FeedsFragment; before the adapter exists
    // this does nothing.
    fun scrollToTop() {
        val fragment = mCategoryTabAdapter?.getCurrentFragment() as? FeedsFragment
        fragment?.scrollToTop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun hideViews() {
    }

    fun showViews() {
    }

    // Sets the custom tab views, highlighting the tab at the given position
    fun initTabs(position: Int) {
        // Each tab's custom view is cleared and then replaced, the selected view at position and
        // the plain view elsewhere. A position outside the tab range leaves every tab plain.
        activity.runOnUiThread {
            for (i in 0 until tabLayout.tabCount) {
                if (position == i) {
                    val tab = tabLayout.getTabAt(position)
                    tab?.setCustomView(null)
                    tab?.setCustomView(mCategoryTabAdapter?.getSelectedTabView(position))
                } else {
                    val tab = tabLayout.getTabAt(i)
                    tab?.setCustomView(null)
                    tab?.setCustomView(mCategoryTabAdapter?.getTabView(i))
                }
            }
        }
    }

    fun expandCategoryTab() {
        appbar.setExpanded(true)
    }

    // Delegates persistence of the non-verified order status to the ViewModel; fragIsVisible later
    // reads it through getStatusNonVerifiedOrder.
    fun saveFetchOrderStatus() {
        mViewModel.saveFetchGetNonVerifiedStatus()
    }

    // Same reload as the retry button, but without checking connectivity first.
    fun onNetworkConnected() {
        handleNoInternetView(false)
        showLoader(true)
        mViewModel.fetchCategoryListForExplore()
    }

    fun onNetworkDisconnected() {

    }

    // Creates the ViewModel lazily if this is called before onCreate. It then sends events 126 and
    // 130 and points the current feed at parent screen 0. Verification is requested only while the
    // stored status is false, and its result reaches the nonCodVerifiedResponse observer.
    override fun fragIsVisible() {
        super.fragIsVisible()
        try {
            if (!::mViewModel.isInitialized) {
                mViewModel = ViewModelProvider(this).get(ExploreViewModel::class.java)
            }
            (activity as SybenorEventListener).onEvent(126, false)
            (activity as SybenorEventListener).onEvent(130, null)
            changeParentFragment()
            if (!mViewModel.getStatusNonVerifiedOrder()){
                mViewModel.getNonCODVerified()
            }
        }catch (e:Exception){
            ExceptionLogger.getLogger(ExploreFragment::class.java).logException(e)
        }
    }

    override fun fragIsInvisible() {
        super.fragIsInvisible()
        // The UXCam screen tag is set when the fragment becomes invisible, followed by event 315.
        UXCam.tagScreenName("ExploreFragment")
        (activity as SybenorEventListener).onEvent(315, null)
    }

    // Affects only the page currently shown; other cached feed pages keep their parent screen
    // value.
    private fun changeParentFragment() {
        val fragment = mCategoryTabAdapter?.getCurrentFragment() as? FeedsFragment
        fragment?.setParentScreen(0)
    }


}
