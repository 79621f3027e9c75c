/*
 * Shows a tabbed screen of video review categories, with one feed page per category. onCreate gets
 * the view model and Glide request manager. onCreateView binds the layout by checking each
 * required child view and throws if one is missing. onViewCreated fetches the category list when a
 * network is connected, or shows the no-internet layout, then rebuilds the tab adapter each time
 * the observed list emits. binding is non-null only between a successful onCreateView and
 * onDestroyView, so every later use goes through a safe call.
 */
package com.sybenor.bucketlist.videoReview

import com.sybenor.bucketlist.models.server.explore.Feeds.FeedsFragment

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBindings
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.tabs.TabLayout
import com.uxcam.UXCam
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.BaseFragment
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.databinding.FragVideoReviewBinding
import com.sybenor.bucketlist.databinding.LayoutNoInternetBinding
import com.sybenor.bucketlist.models.server.explore.CategoryTabAdapter
import com.sybenor.bucketlist.models.server.explore.ExploreViewModel
import com.sybenor.bucketlist.uitools.MediumBoldTV
import com.sybenor.bucketlist.uitools.NonSwipeableViewPager
import com.sybenor.bucketlist.utils.Analytics
import com.sybenor.bucketlist.utils.ExceptionLogger
import com.sybenor.bucketlist.utils.Utility
import kotlinx.android.synthetic.main.frag_video_review.layoutNoInternet

class VideoReviewFragment: BaseFragment() {
    lateinit var mContext: Context
    lateinit var mViewModel: ExploreViewModel
    lateinit var requestManager: RequestManager
    var binding: FragVideoReviewBinding? = null
    /**
     * Only the unselect callback writes this, so it holds the position of the tab that was last
     * left, not the tab now showing.
     */
    var selectedTabIndex: Int? = DEFAULT_TAB_INDEX
    var categoryTabAdapter: CategoryTabAdapter? = null

    override fun fragIsVisible() {
        super.fragIsVisible()
        UXCam.tagScreenName("VideoReviewFragment")
        try {
            // mViewModel is normally set in onCreate; this check covers a call that comes before
            // it, and ViewModelProvider(this) returns the same instance for this fragment either
            // way.
            if (!::mViewModel.isInitialized)
                mViewModel = ViewModelProvider(this).get(
                    ExploreViewModel::class.java)
            (activity as SybenorEventListener).onEvent(126, false)
            (activity as SybenorEventListener).onEvent(130, null)
        }
        catch (e: java.lang.Exception)  {
            // Any exception is logged instead of thrown, including a ClassCastException when the
            // host activity does not implement SybenorEventListener.
            ExceptionLogger.getLogger(VideoReviewFragment::class.java).logException(e)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Pan mode shifts the window to keep the focused view visible when the keyboard opens,
        // instead of resizing the layout.
        activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        mContext = requireContext()
        mViewModel = ViewModelProvider(this).get(ExploreViewModel::class.java)
        // This one request manager is shared by every CategoryTabAdapter built in onViewCreated.
        requestManager = Glide.with(mContext)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.frag_video_review, container, false)
        // Id of the view currently being checked, reported if it is missing
        var missingId = R.id.appbar
        // The checks are nested in layout order and each one sets missingId before going deeper.
        // For example, if appbar and collapse_toolbar exist but divider does not, the fall-through
        // reports divider. The first three views are only checked and are not kept in the binding.
        if (ViewBindings.findChildViewById<AppBarLayout>(view, R.id.appbar) != null) {
            missingId = R.id.collapse_toolbar
            if (ViewBindings.findChildViewById<CollapsingToolbarLayout>(view, R.id.collapse_toolbar) != null) {
                missingId = R.id.divider
                if (ViewBindings.findChildViewById<View>(view, R.id.divider) != null) {
                    missingId = R.id.layoutNoInternet
                    val noInternetView = ViewBindings.findChildViewById<View>(view, R.id.layoutNoInternet)
                    if (noInternetView != null) {
                        val noInternetBinding = LayoutNoInternetBinding.bind(noInternetView)
                        val tabLayout = ViewBindings.findChildViewById<TabLayout>(view, R.id.tabLayout)
                        if (tabLayout != null) {
                            val viewPager = ViewBindings.findChildViewById<NonSwipeableViewPager>(view, R.id.viewPager)
                            if (viewPager != null) {
                                // The root must be a CoordinatorLayout; any other root throws a
                                // ClassCastException here, which is not caught.
                                binding = FragVideoReviewBinding(view as CoordinatorLayout,
                                    noInternetBinding, tabLayout, viewPager)
                                // The analytics event fires only when every required view was
                                // found.
                                Analytics.trackEvent("SHOW_SCREEN", "VIDEO_REVIEW")
                                return binding?.rootLayout
                            }
                            missingId = R.id.viewPager
                        } else {
                            missingId = R.id.tabLayout
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        // Reaching this line means one required view was missing, so view creation fails instead
        // of returning a half-bound screen.
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            // The observer below is registered even when offline, so a later fetch from the retry
            // tap still fills the tabs.
            if (Utility.isNetworkConnected(mContext))
                mViewModel.fetchCategoryListForVideoReview()
            else
                handleNoInternetView(true)
            // Each emission hides the no-internet layout and builds a new adapter from the whole
            // list, which replaces the previous adapter and its pages. An empty list gives a pager
            // with no tabs.
            mViewModel.getCategoryList.observe(viewLifecycleOwner) { categoryList ->
                handleNoInternetView(false)
                categoryTabAdapter = CategoryTabAdapter(childFragmentManager, mContext, requestManager)
                // One feed page a category, as on the explore tabs (parent screen 32).
                for (category in categoryList) {
                    categoryTabAdapter?.updateTabList(FeedsFragment.newInstance(32).apply { mCategory = category }, category)
                }
                binding?.viewPager?.adapter = categoryTabAdapter
                binding?.tabLayout?.setupWithViewPager(binding?.viewPager)
                // Posting defers this to a later pass of the main looper, after setupWithViewPager
                // has built the tabs from the new adapter.
                Handler().post(InitTabsRunnable(this, DEFAULT_TAB_INDEX))
            }
            // Up to five pages on each side of the current one stay alive, so moving between
            // nearby categories does not recreate their feeds.
            binding?.viewPager?.offscreenPageLimit = 5
            binding?.tabLayout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    tab.styleTab()
                    // The page changes 200 ms after the tab is styled. binding is read when the
                    // delay ends, so if the view was destroyed by then, nothing happens.
                    Handler().postDelayed({
                        tab?.let { binding?.viewPager?.currentItem = it.position }
                    }, 200)
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                    selectedTabIndex = tab.position
                    tab.unstyleTab()
                }

                override fun onTabReselected(tab: TabLayout.Tab?) { tab.styleTab() }
            })
            // A tap retries only when a connection exists. Otherwise the layout stays visible and
            // the tap does nothing.
            binding?.noInternetLayout?.root?.setOnClickListener {
                if (Utility.isNetworkConnected(mContext)) {
                    handleNoInternetView(false)
                    mViewModel.fetchCategoryListForVideoReview()
                }
            }
        }
        catch (e: java.lang.Exception)  {
            ExceptionLogger.getLogger(VideoReviewFragment::class.java).logException(e)
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    fun handleNoInternetView(status: Boolean) {
        // layoutNoInternet is the synthetic reference to the same view that
        // binding.noInternetLayout wraps.
        if (status) Utility.showViews(layoutNoInternet)
        else Utility.hideViews(layoutNoInternet)
    }

    /**
     * The receiver is nullable because the select and reselect callbacks pass nullable tabs; a
     * null tab makes every step a no-op. The icons swap only when the custom view has
     * categorySelectedIcon, so without it just the text colour changes.
     */
    private fun TabLayout.Tab?.styleTab() {
        try {
            val tabIndex = this?.position
            tabIndex?.toInt()
            val tabTextView: TextView? = this?.customView?.findViewById<MediumBoldTV>(R.id.text)
            tabTextView?.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent))
            val imageSelectedView = this?.customView?.findViewById<ImageView>(R.id.categorySelectedIcon)
            val imageUnSelectedView = this?.customView?.findViewById<ImageView>(R.id.categoryUnselectedIcon)
            imageSelectedView?.let {
                Utility.showViews(it)
                Utility.hideViews(imageUnSelectedView)
            }
        }
        catch (e: Exception) {
            ExceptionLogger.getLogger(VideoReviewFragment::class.java).logException(e)
        }
    }

    /**
     * This reverses styleTab: the text colour goes to dark_text, and if the selected icon exists
     * it is hidden and the unselected icon is shown.
     */
    private fun TabLayout.Tab.unstyleTab() {
        try {
            val tabIndex: Int? = this.position
            tabIndex?.toInt()
            val tabTextView: TextView? = this.customView?.findViewById<MediumBoldTV>(R.id.text)
            tabTextView?.setTextColor(ContextCompat.getColor(mContext, R.color.dark_text))
            val imageSelectedView = this.customView?.findViewById<ImageView>(R.id.categorySelectedIcon)
            val imageUnSelectedView = this.customView?.findViewById<ImageView>(R.id.categoryUnselectedIcon)
            imageSelectedView?.let {
                Utility.hideViews(it)
                Utility.showViews(imageUnSelectedView)
            }
        }
        catch (e: Exception) {
            ExceptionLogger.getLogger(VideoReviewFragment::class.java).logException(e)
        }
    }

    companion object {
        /**
         * This is both the starting value of selectedTabIndex and the index handed to
         * InitTabsRunnable after each rebuild.
         */
        const val DEFAULT_TAB_INDEX = 0
    }
}
