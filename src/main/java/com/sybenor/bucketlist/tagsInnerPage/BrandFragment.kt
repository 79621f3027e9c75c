/*
 * Drives a brand screen: it checks the inflated layout, asks the server for the brand behind
 * tagId, and lists that brand's feed in a two-column grid that loads more pages as the user
 * scrolls down. Clicks on back, buy, follow and share, and events sent back by helpers, pass
 * through onClick and onEvent. These update the view, call BrandProductViewModel and forward codes
 * to the host activity. The view model is the shared state: its LiveData streams feed
 * BrandFragmentObserver, and a background coroutine fills its shareText before the share action
 * reads it. setTagId must run before onViewCreated, which copies tagId into the view model.
 */
package com.sybenor.bucketlist.tagsInnerPage

import com.sybenor.bucketlist.models.server.FollowResponse

import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.tabs.TabLayout
import com.google.firebase.dynamiclinks.DynamicLink
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.dynamiclinks.ShortDynamicLink
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.BaseFragment
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.base.apiManager.ApiRepository
import com.sybenor.bucketlist.base.extension.network.requestInViewModel
import com.sybenor.bucketlist.base.extension.network.enqueueSingle
import com.sybenor.bucketlist.models.local.LocalShareModel
import com.sybenor.bucketlist.models.server.FeedSummary
import com.sybenor.bucketlist.models.server.explore.Feeds.FeedsAdapter
import com.sybenor.bucketlist.uitools.BoldTV
import com.sybenor.bucketlist.uitools.FeedItemDecoration
import com.sybenor.bucketlist.uitools.MediumBoldTV
import com.sybenor.bucketlist.uitools.RegTV
import com.sybenor.bucketlist.uitools.SlowGridLayoutManager
import com.sybenor.bucketlist.utils.ExceptionLogger
import com.sybenor.bucketlist.utils.Log
import com.sybenor.bucketlist.utils.Utility
import com.sybenor.bucketlist.utils.SybenorFrame
import app.callbacks4.BrandAppBarListener
import app.callbacks4.BrandFeedRunnable
import app.callbacks4.BrandLikeRunnable
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * Passes itself as `this` to FeedsAdapter and Utility.saveViewAsImage, so their reports can come
 * back through onEvent.
 */
class BrandFragment : BaseFragment(), SybenorEventListener {

    lateinit var pagerAdapter: SectionPagerAdapter
    lateinit var viewModel: BrandProductViewModel
    /**
     * Set in onViewCreated before the scroll listener that reads its item count and first visible
     * positions.
     */
    lateinit var feedsLayoutManager: SlowGridLayoutManager
    lateinit var requestManager: RequestManager
    var feedsAdapter: FeedsAdapter? = null
    /**
     * This field and the next two are refreshed on each downward scroll and compared to decide
     * when to fetch the next page.
     */
    var visibleItemCount: Int = 0
    var firstVisiblePosition: Int = 0
    var totalItemCount: Int = 0
    /**
     * Offset of the last feed page requested. It starts at 0 and grows by pageSize before each
     * request, so the first scroll-triggered request asks for offset 10.
     */
    var pageOffset: Int = 0

    companion object {
        @JvmField
        val defaultTab = 0
    }

    var isTagSelected = false
    /**
     * Gate for pagination: the scroll listener clears it when it starts a request and never sets
     * it back to true itself.
     */
    var canLoadMore = true
    var pageSize = 10
    /**
     * Empty until setTagId runs; onViewCreated sends whatever value it holds as the handle.
     */
    var tagId: String = ""

    /**
     * Puts the same label on btnFollow and btnFollow1 so both show one state; requireView throws
     * if the view does not exist yet.
     */
    fun setFollowButtonText(isFollowing: Boolean){
        if(isFollowing){
            requireView().findViewById<BoldTV>(R.id.btnFollow1).text = resources.getString(R.string.following)
            requireView().findViewById<BoldTV>(R.id.btnFollow).text = resources.getString(R.string.following)
        }
        else{
            requireView().findViewById<BoldTV>(R.id.btnFollow1).text = resources.getString(R.string.follow_wo_plus)
            requireView().findViewById<BoldTV>(R.id.btnFollow).text = resources.getString(R.string.follow_wo_plus)
        }
    }

    /**
     * isSelected must not be null, because the !! throws NullPointerException otherwise.
     */
    fun setTagId(tagId: String, isSelected: Boolean?) {
        this.tagId = tagId
        isTagSelected = isSelected!!
    }

    /**
     * Sends the screen-shown analytics event, then forwards codes 126 and 130 to the host
     * activity, which must implement SybenorEventListener or the cast throws.
     */
    override fun fragIsVisible() {
        super.fragIsVisible()
        viewModel.sendAnalyticsEvents("SHOW_SCREEN", null)
        (activity as SybenorEventListener).onEvent(
                126,
                true
        )
        (activity as SybenorEventListener).onEvent(
                130,
                null
        )
    }

    /**
     * Finds each candidate view by ID again on every click; each pair of IDs, with and without the
     * 1 suffix, behaves the same.
     */
    override fun onClick(v: View?) {
        super.onClick(v)

        if(v == requireView().findViewById<ImageView>(R.id.ivBackButton1) ||
                v == requireView().findViewById<ImageView>(R.id.ivBackButton)){
            goBack()
        }
        else if(v == requireView().findViewById<MediumBoldTV>(R.id.btnBuyNow)){
            // Logged-in users get buyNowUrl in a custom tab, others are sent to the activity under
            // code 129, and any exception is only logged.
            try {
                if(viewModel.isLoggedIn) {
                    viewModel.sendAnalyticsEvents("CLICK_BUY_NOW", null)
                    Utility.openCustomTab(viewModel.buyNowUrl, activity)
                }
                else
                    (activity as SybenorEventListener).onEvent(
                            129,
                            listOf("BRAND", "BUY_NOW_CLICK")
                    )

            }catch (e : Exception){
                ExceptionLogger.getLogger(BrandFragment::class.java).logException(e)
            }

        }
        else if(v == requireView().findViewById<BoldTV>(R.id.btnFollow1) ||
                v == requireView().findViewById<BoldTV>(R.id.btnFollow)){
            // Guests are handed to the activity under code 129 and nothing changes locally.
            if(!viewModel.checkUserLoggedIn())
                (activity as SybenorEventListener).onEvent(
                        129,
                        listOf("SINGLE_CONTENT_PAGE", "LIKE_CLICK")
                )
            else {
                val updateCount : String
                // viewModel.isLoading serves here as the current follow state, and false means a
                // tap follows. Example: false gives the label Following and an incremented count,
                // then the flag becomes true, and the request and analytics both carry true.
                if(!viewModel.isLoading) {
                    setFollowButtonText(true)
                    // The count arithmetic is done on the string by Utility; a null brandSummary
                    // passes null in.
                    updateCount = Utility.incrementNumericString(viewModel.brandSummary?.followersCount)

                } else{
                    setFollowButtonText(false)
                    updateCount = Utility.decrementNumericString(viewModel.brandSummary?.followersCount)
                }

                // The label, count and cached summary change before the server call, so a failed
                // request leaves them showing the new state.
                viewModel.brandSummary?.followersCount = updateCount
                requireView().findViewById<BoldTV>(R.id.tvFollowCount).text = updateCount
                // Flipped before the JSON is built, so is_follow carries the state after the tap.
                viewModel.isLoading = !viewModel.isLoading

                try {
                    val jsonObject = JSONObject()
                    jsonObject.put("brand_id", viewModel.brandSummary?.brandId)
                    jsonObject.put("brand_name", viewModel.brandSummary?.brandName)
                    jsonObject.put("is_follow", viewModel.isLoading)

                    val body: RequestBody = jsonObject.toString()
                            .toRequestBody("application/json; charset=utf-8".toMediaType())

                    // Only builds and queues the call; exceptions thrown while building the body
                    // are logged below.
                    viewModel.requestInViewModel<FollowResponse>(FollowBrandRequest(body))
                } catch (e: Exception) {
                    ExceptionLogger.getLogger(BrandProductViewModel::class.java).logException(e)
                }

                viewModel.sendAnalyticsEvents("CLICK_FOLLOW", viewModel.isLoading)
            }
        }
        else if(v == requireView().findViewById<ImageView>(R.id.btnShare1) ||
                v == requireView().findViewById<ImageView>(R.id.btnShare)){
            // Share buttons reuse the same path as event 211.
            onEvent(211, null)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Pans the window so a focused input stays visible, instead of resizing the layout.
        activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        // Scoped to this fragment, so the view model outlives configuration changes but not the
        // fragment.
        viewModel = ViewModelProvider(this).get(BrandProductViewModel::class.java)
        // One Glide manager, later shared with the feeds adapter.
        requestManager = Glide.with(requireContext())
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflated without attaching; the framework adds it to container.
        val view = inflater.inflate(R.layout.frag_brand, container, false)
        // Fails fast when the inflated layout lacks a view this screen relies on
        val missingId = when {
            // The checks run in this order and the first missing ID is the one reported; when all
            // are present the root is returned cast to CoordinatorLayout.
            ViewBindings.findChildViewById<AppBarLayout>(view, R.id.appbar) == null -> R.id.appbar
            ViewBindings.findChildViewById<MediumBoldTV>(view, R.id.btnBuyNow) == null -> R.id.btnBuyNow
            ViewBindings.findChildViewById<BoldTV>(view, R.id.btnFollow) == null -> R.id.btnFollow
            ViewBindings.findChildViewById<BoldTV>(view, R.id.btnFollow1) == null -> R.id.btnFollow1
            ViewBindings.findChildViewById<ImageView>(view, R.id.btnShare) == null -> R.id.btnShare
            ViewBindings.findChildViewById<ImageView>(view, R.id.btnShare1) == null -> R.id.btnShare1
            ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.clBrandDetails) == null -> R.id.clBrandDetails
            ViewBindings.findChildViewById<CollapsingToolbarLayout>(view, R.id.collapse_toolbar) == null -> R.id.collapse_toolbar
            ViewBindings.findChildViewById<SybenorFrame>(view, R.id.frame_iv) == null -> R.id.frame_iv
            ViewBindings.findChildViewById<SybenorFrame>(view, R.id.frame_iv1) == null -> R.id.frame_iv1
            ViewBindings.findChildViewById<ImageView>(view, R.id.ivBackButton) == null -> R.id.ivBackButton
            ViewBindings.findChildViewById<ImageView>(view, R.id.ivBackButton1) == null -> R.id.ivBackButton1
            ViewBindings.findChildViewById<ImageView>(view, R.id.ivBrandPic) == null -> R.id.ivBrandPic
            ViewBindings.findChildViewById<ImageView>(view, R.id.ivBrandPic1) == null -> R.id.ivBrandPic1
            ViewBindings.findChildViewById<ImageView>(view, R.id.ivCoverPic) == null -> R.id.ivCoverPic
            ViewBindings.findChildViewById<LinearLayout>(view, R.id.llBrandCounts) == null -> R.id.llBrandCounts
            ViewBindings.findChildViewById<RecyclerView>(view, R.id.rvBrandFeeds) == null -> R.id.rvBrandFeeds
            ViewBindings.findChildViewById<TabLayout>(view, R.id.tabLayout) == null -> R.id.tabLayout
            ViewBindings.findChildViewById<Toolbar>(view, R.id.toolbar) == null -> R.id.toolbar
            ViewBindings.findChildViewById<MediumBoldTV>(view, R.id.tvBrandName) == null -> R.id.tvBrandName
            ViewBindings.findChildViewById<RegTV>(view, R.id.tvBrandName1) == null -> R.id.tvBrandName1
            ViewBindings.findChildViewById<BoldTV>(view, R.id.tvFollowCount) == null -> R.id.tvFollowCount
            ViewBindings.findChildViewById<RegTV>(view, R.id.tvLabelFollowers) == null -> R.id.tvLabelFollowers
            ViewBindings.findChildViewById<RegTV>(view, R.id.tvLabelPost) == null -> R.id.tvLabelPost
            ViewBindings.findChildViewById<RegTV>(view, R.id.tvLabelViews) == null -> R.id.tvLabelViews
            ViewBindings.findChildViewById<BoldTV>(view, R.id.tvPostCount) == null -> R.id.tvPostCount
            ViewBindings.findChildViewById<BoldTV>(view, R.id.tvTabPost) == null -> R.id.tvTabPost
            ViewBindings.findChildViewById<BoldTV>(view, R.id.tvViewCount) == null -> R.id.tvViewCount
            ViewBindings.findChildViewById<View>(view, R.id.vDot0) == null -> R.id.vDot0
            ViewBindings.findChildViewById<View>(view, R.id.vPadding) == null -> R.id.vPadding
            ViewBindings.findChildViewById<View>(view, R.id.view0) == null -> R.id.view0
            ViewBindings.findChildViewById<View>(view, R.id.view_results_top) == null -> R.id.view_results_top
            ViewBindings.findChildViewById<ViewPager2>(view, R.id.viewPager) == null -> R.id.viewPager
            else -> return view as CoordinatorLayout
        }
        // Turns the numeric ID into its resource name so the exception says which view is absent.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * Dispatches on the event code, and codes not listed are ignored.
     */
    override fun onEvent(eventCode: Int, data: Any?) {
        when (eventCode) {
            209 -> {
                viewModel.sendAnalyticsEvents("SHOW_PROFILE", data)
            }
            187 -> {
                // Unchecked cast. The list needs at least three items because index 2 is sent as
                // the selected feed, and this branch has no try.
                val selectedData: ArrayList<String> = data as ArrayList<String>
                viewModel.sendAnalyticsEvents("FEED_SELECTED", selectedData[2])
            }

            211 -> {
                try {
                    // Without storage permission only the permission request happens, so nothing
                    // is shared on this tap.
                    if(!Utility.hasStoragePermissions(activity)){
                        Utility.requestStoragePermissions(activity)
                    }else {
                        val data = viewModel.brandSummary
                        viewModel.sendAnalyticsEvents(
                            "SHARE_BRAND",
                            viewModel.brandSummary?.brandId
                        )
                        // Set either by ShareTextListener or directly in onViewCreated's
                        // coroutine. It holds whatever value it has when share is tapped.
                        val shortLink = viewModel.shareText
                        // Target path for the snapshot file, under the app's external DCIM
                        // directory.
                        val header =
                            getActivity()?.getExternalFilesDir(Environment.DIRECTORY_DCIM)
                                .toString() + "/brand_image" + ".jpeg"
                        // The message combines the brand name with whatever shortLink held at this
                        // moment.
                        val shareData = "Click on the link to see ${data?.brandName}'s products on Shoplane \n $shortLink"
                        val localShareModel = LocalShareModel(
                            210,
                            165,
                            header,
                            shareData
                        )
                        val viewToChange: ConstraintLayout =
                            requireView().findViewById(R.id.clBrandDetails)
                        // Renders clBrandDetails to an image, passing 212 and this fragment; an
                        // event 212 arriving here is then forwarded to the activity as 167.
                        Utility.saveViewAsImage(
                            viewToChange,
                            212,
                            localShareModel,
                            this
                        )
                        // Requests a fresh layout pass on the captured view after saving.
                        viewToChange.requestLayout()
                    }
                } catch (e: Exception) {
                    ExceptionLogger.getLogger(BrandFragment::class.java).logException(e)
                }
            }
            212 -> {
                (activity as SybenorEventListener).onEvent(
                        167,
                        data
                )
            }
            132 -> {
                try {
                    // data must be a FeedSummary; any other type throws ClassCastException, which
                    // is caught and logged.
                    val feedPos = data as FeedSummary
                    if (viewModel.checkUserLoggedIn()) {
                        // Logged-in users go through updateLikeOnFeed, the same call that code 133
                        // uses.
                        viewModel.updateLikeOnFeed(feedPos)
                        viewModel.sendAnalyticsEvents("CLICK_LIKE", feedPos)
                    } else {
                        // For guests a BrandLikeRunnable with mode 0 is posted to the list, so it
                        // runs on the UI thread after the current work, and then the activity is
                        // asked under 129.
                        requireView().findViewById<RecyclerView>(R.id.rvBrandFeeds)
                                .post(BrandLikeRunnable(this, feedPos, 0))
                        (activity as SybenorEventListener).onEvent(
                                129,
                                listOf("BRAND", "LIKE_CLICK")
                        )
                    }
                } catch (e: Exception) {
                    ExceptionLogger.getLogger(BrandFragment::class.java).logException(e)
                }
            }
            // Mirrors 132, except that the runnable gets 1 and the label is UNLIKE_CLICK.
            133 -> {
                try {
                    val feedPos = data as FeedSummary
                    if (viewModel.checkUserLoggedIn()) {
                        viewModel.updateLikeOnFeed(feedPos)
                        viewModel.sendAnalyticsEvents("CLICK_LIKE", feedPos)
                    } else {
                        requireView().findViewById<RecyclerView>(R.id.rvBrandFeeds)
                                .post(BrandLikeRunnable(this, feedPos, 1))
                        (activity as SybenorEventListener).onEvent(
                                129,
                                listOf("BRAND", "UNLIKE_CLICK")
                        )
                    }
                } catch (e: Exception) {
                    ExceptionLogger.getLogger(BrandFragment::class.java).logException(e)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A throw at any step skips every step after it, including the LiveData observers at the
        // end.
        try {
            viewModel.screenName = "BRAND"
            viewModel.tagId = tagId
            val handleParams = HashMap<String, Any>()
            handleParams["handle"] = viewModel.tagId
            // The reply goes to GetHandleDetailsCallback, which holds the view model; this request
            // is sent before any observer is registered.
            ApiRepository.apiService.getHandleDetails(handleParams).enqueueSingle(GetHandleDetailsCallback(viewModel))

            // The adapter gets this fragment as its listener, the shared Glide manager and tagId.
            feedsAdapter = FeedsAdapter(this, requestManager, 210, tagId, -1)
            feedsLayoutManager = SlowGridLayoutManager(2, 1)

            Utility.setClickListeners(this,
                    requireView().findViewById(R.id.ivBackButton),
                            requireView().findViewById<MediumBoldTV>(R.id.btnBuyNow),
                            requireView().findViewById<BoldTV>(R.id.btnFollow),
                            requireView().findViewById<BoldTV>(R.id.btnFollow1),
                            requireView().findViewById(R.id.btnShare),
                            requireView().findViewById(R.id.ivBackButton1),
                            requireView().findViewById(R.id.btnShare1))

            // Completed by the first brand this view sees, which comes after the handle reply.
            val brandLoaded = CompletableDeferred<Unit>()
            // complete has no effect after its first call, so later brand updates change nothing
            // here.
            viewModel.brand.observe(viewLifecycleOwner) { brandLoaded.complete(Unit) }
            // Runs on a background dispatcher in a scope not tied to the view's lifecycle, so it
            // keeps waiting for the brand even after the view is destroyed.
            CoroutineScope(Dispatchers.Default).launch {
                try {
                    // Logged-in users put their user ID in the link; guests get a fresh random
                    // UUID each time.
                    val shareUrl =
                        if (viewModel.repository.isLoggedIn()) {
                            "https://shop.shoplane.example/brand/${viewModel.tagId}?userId=${viewModel.repository?.getCurrentUser()?.userId}"
                        } else
                            "https://shop.shoplane.example/brand/${viewModel.tagId}?userId=${Utility.generateUuid()}"
                    Log.debug(shareUrl)
                    // Waits for the brand, so the text and the link's description name it.
                    brandLoaded.await()
                    val sharingText = """${viewModel.brandSummary?.brandName}. Click here to see the post on Shoplane: """
                    // When the flag is false, a short dynamic link is built and ShareTextListener
                    // receives the text when it completes. When it is true, shareText becomes the
                    // text plus the plain URL at once.
                    if (!viewModel.remoteConfig.getBoolean("ENABLE_SHARE_DYNAMIC_LINK")) {

                        val trackingParams =
                            if (viewModel.repository.isLoggedIn()) {
                                // The analytics source is the user ID, or a new UUID for guests.
                                // The !! throws if a logged-in user has no ID; the catch below
                                // logs this and shareText stays unset.
                                DynamicLink.GoogleAnalyticsParameters.Builder()
                                    .setCampaign("android_growth")
                                    .setSource(viewModel.repository?.getCurrentUser()?.userId!!)
                                    .build()
                            } else {
                                DynamicLink.GoogleAnalyticsParameters.Builder()
                                    .setCampaign("android_growth")
                                    .setSource(Utility.generateUuid())
                                    .build()
                            }

                        // The social preview description repeats sharingText followed by the long
                        // URL.
                        FirebaseDynamicLinks.getInstance().createDynamicLink()
                                .setLink(Uri.parse(shareUrl))
                                .setDomainUriPrefix("https://links.shoplane.example")
                                .setAndroidParameters(
                                        DynamicLink.AndroidParameters.Builder().build()
                                )
                                .setAndroidParameters(
                                        DynamicLink.AndroidParameters.Builder("com.shoplane.bucketlist")
                                                .setMinimumVersion(125)
                                                .build()
                                )
                                .setIosParameters(
                                        DynamicLink.IosParameters.Builder("com.shoplane.shop")
                                                .setAppStoreId("APP_STORE_ID")
                                                .setMinimumVersion("1.0")
                                                .build()
                                )
                                .setGoogleAnalyticsParameters(
                                        trackingParams
                                )
                                .setSocialMetaTagParameters(
                                        DynamicLink.SocialMetaTagParameters.Builder()
                                                .setTitle("Shoplane - Shop Socially")
                                                .setDescription(sharingText + shareUrl)
                                                .build()
                                )
                                .buildShortDynamicLink(ShortDynamicLink.Suffix.SHORT)
                                .addOnCompleteListener(ShareTextListener(viewModel, sharingText))
                    } else {
                        viewModel.shareText = sharingText + shareUrl
                    }
                } catch (e: Exception) {
                    ExceptionLogger.getLogger(BrandProductViewModel::class.java).logException(e)
                }
            }

            // BrandAppBarListener gets this fragment and is called as the app bar's vertical
            // offset changes.
            requireView().findViewById<AppBarLayout>(R.id.appbar).addOnOffsetChangedListener(
                    BrandAppBarListener(this)
            )

            // The grid is wired before the observers are registered, so feed updates find an
            // adapter in place.
            requireView().findViewById<RecyclerView>(R.id.rvBrandFeeds)?.also { rvFeeds ->
                rvFeeds.layoutManager = feedsLayoutManager
                // With no animator, item changes are redrawn in place without change animations.
                rvFeeds.itemAnimator = null
                rvFeeds.adapter = feedsAdapter
                val offset =
                        rvFeeds.resources.getDimension(R.dimen.margin_small).toInt()
                // Spacing between cells comes from the margin_small dimension.
                rvFeeds.addItemDecoration(FeedItemDecoration(offset))

                //pagination call for feeds
                rvFeeds.addOnScrollListener(object :
                        RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)
                        // Only downward scrolls can trigger paging.
                        if (dy > 0) {
                            visibleItemCount = rvFeeds.childCount
                            totalItemCount = feedsLayoutManager.itemCount
                            // Returns an array of first visible positions; the first entry is
                            // used, and an empty array keeps the previous value.
                            val firstVisibleItems = feedsLayoutManager.findFirstVisibleItemPositions(null)
                            if (firstVisibleItems.isNotEmpty()) {
                                firstVisiblePosition = firstVisibleItems[0]
                            }

                            if (canLoadMore && Utility.isNetworkConnected(requireContext())) {
                                // Loads when the end is within five items. Example: 6 visible plus
                                // first 10 plus 5 makes 21, which is at least 20 total, so a
                                // request starts; with 40 items it waits.
                                if ((visibleItemCount + firstVisiblePosition + 5) >= totalItemCount) {
                                    //call for pagination here
                                    requireView().findViewById<RecyclerView>(R.id.rvBrandFeeds).post(BrandFeedRunnable(this@BrandFragment, 1))
                                    canLoadMore = false
                                    // The offset rises before the call, so successive requests ask
                                    // for 10, 20, 30.
                                    pageOffset += pageSize
                                    viewModel.getBrandFeed(tagId, pageSize, pageOffset)
                                }
                            }
                        }
                    }
                })

            }

            // Six observers share BrandFragmentObserver, and the second argument selects which
            // stream each one handles. This brand observer is added after the one that completes
            // brandLoaded.
            viewModel.brand.observe(viewLifecycleOwner, BrandFragmentObserver(this, 0))
            viewModel.error.observe(viewLifecycleOwner, BrandFragmentObserver(this, 1))
            viewModel.analytics.observe(viewLifecycleOwner, BrandFragmentObserver(this, 2))
            viewModel.feedError.observe(viewLifecycleOwner, BrandFragmentObserver(this, 3))
            viewModel.feedUpdates.observe(viewLifecycleOwner, BrandFragmentObserver(this, 4))
            viewModel.handleDetailsData.observe(viewLifecycleOwner, BrandFragmentObserver(this, 5))
        } catch (e: Exception) {
            ExceptionLogger.getLogger(BrandFragment::class.java).logException(e)
        }

    }

}
