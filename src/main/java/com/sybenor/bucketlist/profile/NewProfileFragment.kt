/*
 * Shows a user's profile screen and wires its header, buttons, tabs and sharing. onCreate obtains
 * the view models and a Glide request manager. onCreateView inflates the layout. onViewCreated
 * registers observers on ProfileViewModel's live data, requests the profile for userId, and builds
 * the pager adapter and the featured-brand list. populateProfile then fills the header, counts,
 * buttons and tabs from a ServerUser and starts building a short share link. It reads
 * sectionPagerAdapter, so it must run after onViewCreated. onEvent routes numeric event ids to the
 * activity-scoped CommonViewModel, to image sharing of the app bar, or to the host activity.
 */
package com.sybenor.bucketlist.profile

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import app.profile.actions.AppBarOffsetListener
import app.profile.actions.FeedActionRunnable
import app.profile.actions.ProfileClickListener
import app.profile.actions.ProfileFocusTask
import app.profile.actions.ProfileResultCallback

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.tabs.TabLayout
import com.google.firebase.dynamiclinks.DynamicLink
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.dynamiclinks.ShortDynamicLink
import com.uxcam.UXCam
import com.sybenor.bucketlist.CommonViewModel
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.BaseFragment
import com.sybenor.bucketlist.base.Repository
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.dynamicExplore.DynamicExploreViewModel
import com.sybenor.bucketlist.models.local.LocalShareModel
import com.sybenor.bucketlist.models.server.ServerUser
import com.sybenor.bucketlist.search.SearchBrandAdapter
import com.sybenor.bucketlist.uitools.BoldTV
import com.sybenor.bucketlist.uitools.CapitalizedTextView
import com.sybenor.bucketlist.uitools.MediumBoldTV
import com.sybenor.bucketlist.uitools.RegTV
import com.sybenor.bucketlist.uitools.click
import com.sybenor.bucketlist.utils.ExceptionLogger
import com.sybenor.bucketlist.utils.FocusView
import com.sybenor.bucketlist.utils.Log
import com.sybenor.bucketlist.utils.Utility

import de.hdodenhof.circleimageview.CircleImageView

/**
 * Profile screen for either the signed-in user or another user. Only the newInstance factories set
 * isSelfProfile to true. The default constructor leaves userId empty and isSelfProfile false, as
 * for another user's profile.
 */
class NewProfileFragment() : BaseFragment(), SybenorEventListener {

    /**
     * Created in onViewCreated with this fragment as its first argument and attached to
     * rvFeaturedBrand; being lateinit, any access before onViewCreated throws.
     */
    lateinit var mSearchBrandAdapter: SearchBrandAdapter

    /**
     * Decides whether editIv and dummyIv stay visible, whether the help overlay may appear, and
     * what SectionPagerAdapter receives; fragIsVisible sends its negation with event 126.
     */
    var isSelfProfile = false
    var containerLayout: FrameLayout? = null
    /**
     * Assigned in onViewCreated and installed on the ViewPager by populateProfile, so
     * populateProfile throws UninitializedPropertyAccessException if it runs before that
     * assignment.
     */
    lateinit var sectionPagerAdapter: SectionPagerAdapter
    var pendingText: String? = null
    var pendingUrl: String? = null

    /**
     * Rebuilt on each populateProfile call with the profile's cashbackAmount, or "0" when
     * Utility.isNullOrEmptyString reports that value empty.
     */
    var cashBackSheet: CashBackBottomSheet? = null
    /**
     * Set only by newInstanceWithSavedTab; populateProfile then opens pager page 1.
     */
    var showSavedTab = false
    var pendingTop: Int = 0
    var pendingLeft: Int = 0

    /**
     * Both counts come from parsing the server's numeric strings and stay null when the server
     * value is null; they decide app bar scrolling and feed the tab titles.
     */
    var accomplishedCount: Int? = 0
    var wantToDoCount: Int? = 0
    lateinit var mViewModel: ProfileViewModel
    var userId: String = ""
    var locationOnScreen = IntArray(2)
    /**
     * The last added listeners are kept so populateProfile can remove them before adding new ones,
     * and repeated profile updates never stack duplicates.
     */
    private var appBarOffsetListener: AppBarOffsetListener? = null
    private var pageChangeListener: ViewPager.OnPageChangeListener? = null
    /**
     * Filled from the default display in onCreateView, before the layout is inflated.
     */
    var displayMetrics: DisplayMetrics = DisplayMetrics()

    lateinit var requestManager: RequestManager
    lateinit var mContext: Context
    lateinit var commonViewModel: CommonViewModel
    lateinit var dynamicExploreViewModel: DynamicExploreViewModel

    /**
     * Launchers must be registered before the fragment is created, so they are property
     * initializers. Each sends its result to a ProfileResultCallback whose integer tells the four
     * result kinds apart.
     */
    val takePictureLauncher = registerForActivityResult(ActivityResultContracts.TakePicture(),
        ProfileResultCallback(this, 0)::onActivityResult)

    /**
     * RequestPermission delivers one Boolean; the launcher below delivers a map of permission to
     * Boolean.
     */
    val requestPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission(),
        ProfileResultCallback(this, 1)::onActivityResult)

    val requestPermissionsLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions(),
        ProfileResultCallback(this, 2)::onActivityResult)

    /**
     * GetContent delivers the picked content Uri, or null when the user cancels.
     */
    val getContentLauncher = registerForActivityResult(ActivityResultContracts.GetContent(),
        ProfileResultCallback(this, 3)::onActivityResult)

    /**
     * True only when profileUser.isFollowing equals 1L; a null profileUser, a null field or any
     * other value such as 0L gives false.
     */
    fun isFollowing(): Boolean {
        return if (mViewModel.profileUser?.isFollowing != null) {
            mViewModel.profileUser?.isFollowing == 1L
        } else false
    }

    fun populateProfile(serverUser: ServerUser) {
        // Loads customUimage when it is non-empty, otherwise profileUrl. The check below reloads
        // profileUrl when customUimage is the literal text "null"; because Glide replaces the
        // earlier request on the same ImageView, profileUrl is what ends up shown.
        if (serverUser.customUimage.isNullOrEmpty()) {
            requestManager
                .load(serverUser.profileUrl)
                .into(requireView().findViewById<ImageView>(R.id.profileIv))
        } else {
            requestManager
                .load(serverUser.customUimage)
                .into(requireView().findViewById<ImageView>(R.id.profileIv))
        }

        if (!serverUser.customUimage.isNullOrEmpty()
            && serverUser.customUimage == "null"
        ) {
            requestManager
                .load(serverUser.profileUrl)
                .into(requireView().findViewById<ImageView>(R.id.profileIv))
        }


        // Any exception while building the share link is logged, including a NullPointerException
        // from the !! when the logged-in user has no current user, and populateProfile carries on
        // with the counts below.
        try {
            // The link holds the profile's contributorId and a userId query: the signed-in user's
            // id when logged in, otherwise a value from Utility.generateUUID.
            val url = if (mViewModel.repository.isLoggedIn) {
                // a logged-in user must have an id
                mViewModel.repository.getCurrentUser()?.userId!!
                "https://app.example/profile/${mViewModel.profileUser?.contributorId}?userId=${mViewModel.repository.getCurrentUser()?.userId}"
            } else {
                Utility.generateUUID()
                "https://app.example/profile/${mViewModel.profileUser?.contributorId}?userId=${Utility.generateUUID()}"
            }

            Log.debug(url)
            // The analytics campaign is fixed; the source follows the same logged-in rule as the
            // link's userId.
            val eventParameters: DynamicLink.GoogleAnalyticsParameters =
                DynamicLink.GoogleAnalyticsParameters.Builder()
                    .setCampaign("android_growth")
                    .let {
                        if (mViewModel.repository.isLoggedIn) {
                            it.setSource(mViewModel.repository.getCurrentUser()?.userId!!)
                                .build()
                        } else {
                            it.setSource(Utility.generateUUID())
                                .build()
                        }
                    }
            // buildShortDynamicLink runs asynchronously. ShareLinkListener receives the finished
            // task later, together with the view model and the long url, so nothing here waits for
            // the short link.
            FirebaseDynamicLinks.getInstance()
                .createDynamicLink()
                .setLink(Uri.parse(url))
                .setDomainUriPrefix("https://links.example")
                .setAndroidParameters(
                    DynamicLink.AndroidParameters.Builder()
                        .build()
                )
                .setAndroidParameters(
                    DynamicLink.AndroidParameters.Builder(
                        "com.sybenor.bucketlist"
                    ).setMinimumVersion(125)
                        .build()
                )
                .setIosParameters(
                    DynamicLink.IosParameters.Builder("YOUR_IOS_BUNDLE_ID")
                        .setAppStoreId("YOUR_APP_STORE_ID")
                        .setMinimumVersion("1.0")
                        .build()
                )
                .setGoogleAnalyticsParameters(eventParameters)
                .setSocialMetaTagParameters(
                    DynamicLink.SocialMetaTagParameters.Builder()
                        .setTitle("ExampleApp - Shop Socially")
                        .setDescription("Click here to see the profile on ExampleApp: $url")
                        .build()
                )
                .buildShortDynamicLink(ShortDynamicLink.Suffix.SHORT)
                .addOnCompleteListener(
                    ShareLinkListener(
                        mViewModel, url
                    )
                )
        } catch (e: Exception) {
            ExceptionLogger.forClass(ProfileViewModel::class.java).logException(e)
        }


        wantToDoCount = serverUser.numWantToDos?.toInt()
        accomplishedCount = serverUser.numAccomplished?.toInt()

        // With no want-to-dos and no accomplishments, scroll flags 0 keep the collapsing header
        // fixed. Otherwise SCROLL_FLAG_SCROLL lets it scroll off with the content.
        if (wantToDoCount == 0 && accomplishedCount == 0) {
            val params =
                requireView().findViewById<CollapsingToolbarLayout>(R.id.collapsingToolbarLayout).layoutParams as AppBarLayout.LayoutParams
            params.scrollFlags = 0
            // The params are assigned back to the view so the changed flags take effect on the
            // next layout.
            requireView().findViewById<CollapsingToolbarLayout>(R.id.collapsingToolbarLayout).layoutParams =
                params
        } else {
            val params =
                requireView().findViewById<CollapsingToolbarLayout>(R.id.collapsingToolbarLayout).layoutParams as AppBarLayout.LayoutParams
            params.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
            requireView().findViewById<CollapsingToolbarLayout>(R.id.collapsingToolbarLayout).layoutParams =
                params
        }

        // The header counts show the server strings unchanged, while the tab titles below use the
        // parsed Int values.
        requireView().findViewById<BoldTV>(R.id.countOfFollowersTextView)
            .text = serverUser.numberOfFollowers

        requireView().findViewById<BoldTV>(R.id.countOfPostsTextView)
            .text = serverUser.numAccomplished

        requireView().findViewById<BoldTV>(R.id.countOfBucketListTextView)
            .text = serverUser.numWantToDos

        requireView().findViewById<CapitalizedTextView>(R.id.nameTextView)
            .text = serverUser.displayName

        requireView()
            .findViewById<CapitalizedTextView>(R.id.toolbarNameTextView)
            .text = serverUser.displayName

        requireView().findViewById<RegTV>(R.id.build_version).text = "3.06.35"

        // Copies the cart and wishlist counts into currentUserSummary and saves it through the
        // repository; when currentUserSummary is null, nothing is copied or saved.
        mViewModel.currentUserSummary?.cartProductCount = serverUser.cartProductCount
        mViewModel.currentUserSummary?.productWishListCount = serverUser.productWishListCount
        mViewModel.currentUserSummary?.let {
            mViewModel.repository.saveUser(it)
        }

        // A null about leaves aboutTv as it is; an empty string hides it, and any other text shows
        // it.
        if (serverUser.about != null) {
            if (serverUser.about!!.isNotEmpty()) {
                Utility.showViews(requireView().findViewById<RegTV>(R.id.aboutTv))
                requireView().findViewById<RegTV>(R.id.aboutTv)
                    .text = serverUser.about
            } else {
                Utility.hideViews(requireView().findViewById<RegTV>(R.id.aboutTv))
            }
        }

        // For example, cashbackAmount "120" gives a sheet with amount "120", while null or empty
        // gives "0".
        if (!Utility.isNullOrEmptyString(mViewModel.profileUser?.cashbackAmount)) {
            mViewModel.profileUser?.cashbackAmount?.let {
                cashBackSheet = CashBackBottomSheet(amount = it, autoFetchCashback = this)
            }
        } else {
            cashBackSheet = CashBackBottomSheet(amount = "0", autoFetchCashback = this)
        }


        // Ownership comes from mViewModel.isOwnProfile(), not from isSelfProfile. For the own
        // profile, the cashback and credit amounts fall back to "0" when empty. For others, the
        // whole credit/cashback row is hidden.
        if (mViewModel.isOwnProfile()) {

            Utility.showViews(requireView().findViewById<MediumBoldTV>(R.id.editButton))
            Utility.hideViews(requireView().findViewById<MediumBoldTV>(R.id.followButton))

            if (!Utility.isNullOrEmptyString(serverUser.cashbackAmount)) {
                requireView().findViewById<MediumBoldTV>(R.id.tvCashbackAmount)
                    .text = "${serverUser.cashbackAmount}"
            } else {
                requireView().findViewById<MediumBoldTV>(R.id.tvCashbackAmount).text = "0"
            }

            if (!Utility.isNullOrEmptyString(serverUser.sybenorCreditsAmount)) {
                requireView().findViewById<MediumBoldTV>(R.id.tvCreditAmount)
                    .text = "${serverUser.sybenorCreditsAmount}"
            } else {
                requireView().findViewById<MediumBoldTV>(R.id.tvCreditAmount).text = "0"
            }

        } else {
            Utility.hideViews(requireView().findViewById<MediumBoldTV>(R.id.editButton))
            Utility.showViews(requireView().findViewById<MediumBoldTV>(R.id.followButton))
            Utility.hideViews(requireView().findViewById<LinearLayout>(R.id.llCreditCashback))

            // Both follow buttons always get the same label, taken from isFollowing().
            if (!isFollowing()) {
                requireView().findViewById<MediumBoldTV>(R.id.followButton)
                    .setText(R.string.follow_wo_plus)
                requireView().findViewById<BoldTV>(R.id.toolbarFollowButton)
                    .setText(R.string.follow_wo_plus)
            } else {
                requireView().findViewById<MediumBoldTV>(R.id.followButton)
                    .setText(R.string.following)
                requireView().findViewById<BoldTV>(R.id.toolbarFollowButton)
                    .setText(R.string.following)
            }
        }


        // Uses isSelfProfile, the factory flag, not isOwnProfile(), so the two checks can
        // disagree.
        if (!isSelfProfile) {
            Utility.hideViews(
                requireView().findViewById<ImageView>(R.id.editIv),
                requireView().findViewById<CircleImageView>(R.id.dummyIv)
            )
        }

        // Logs SHARE_PROFILE, then calls onEvent(251) with the app bar wrapped in an array; case
        // 251 takes element 0 as the view to save as an image.
        requireView().findViewById<View>(R.id.shareClickableArea).click(1000L) {
            mViewModel.logEvent("SHARE_PROFILE", null)
            onEvent(251, arrayOf(requireView().findViewById<AppBarLayout>(R.id.appBarLayout)))
        }

        // Each ProfileClickListener gets this fragment plus an integer that tells the clicked
        // control apart; the toolbar follow button instead gets a CashBackOrFollowClickListener.
        requireView().findViewById<ImageView>(R.id.profileIv).setOnClickListener(
            ProfileClickListener(
                this,
                1
            )
        )

        requireView().findViewById<ConstraintLayout>(R.id.clCashbackRoot).setOnClickListener(
            ProfileClickListener(
                this,
                5
            )
        )

        requireView().findViewById<View>(R.id.menuClickableArea).setOnClickListener(
            ProfileClickListener(
                this,
                6
            )
        )


        requireView().findViewById<MediumBoldTV>(R.id.editButton).setOnClickListener(
            ProfileClickListener(
                this,
                7
            )
        )
        requireView().findViewById<View>(R.id.cartClickableArea).setOnClickListener(
            ProfileClickListener(
                this,
                8
            )
        )

        requireView().findViewById<LinearLayout>(R.id.ll_log_out).setOnClickListener(
            ProfileClickListener(
                this,
                9
            )
        )

        requireView().findViewById<LinearLayout>(R.id.ll_address).setOnClickListener(
            ProfileClickListener(
                this,
                10
            )
        )

        requireView().findViewById<LinearLayout>(R.id.ll_order).setOnClickListener(
            ProfileClickListener(
                this,
                11
            )
        )

        requireView().findViewById<LinearLayout>(R.id.ll_edit_profile).setOnClickListener(
            ProfileClickListener(
                this,
                12
            )
        )

        // This listener holds the serverUser passed in here, so it works on this snapshot until
        // the next populateProfile call replaces it.
        requireView().findViewById<BoldTV>(R.id.toolbarFollowButton).setOnClickListener(
            CashBackOrFollowClickListener(
                this,
                serverUser,
                1
            )
        )

        requireView().findViewById<MediumBoldTV>(R.id.followButton).setOnClickListener(
            ProfileClickListener(
                this,
                2
            )
        )

        // The own profile has no back button in the toolbar; other profiles keep it.
        if (mViewModel.isOwnProfile()) {
            Utility.hideViews(requireView().findViewById<ImageView>(R.id.toolbarBackButton))
        }
        cashBackSheet = if (!Utility.isNullOrEmptyString(mViewModel.profileUser?.cashbackAmount)) {
            mViewModel.profileUser?.cashbackAmount?.let {
                CashBackBottomSheet(amount = it, autoFetchCashback = this)
            }
        } else {
            CashBackBottomSheet(amount = "0", autoFetchCashback = this)
        }

        // Removes the listener added by the previous call, then adds and stores a fresh one, so
        // the app bar carries exactly one listener from this fragment.
        appBarOffsetListener?.let { requireView().findViewById<AppBarLayout>(R.id.appBarLayout)?.removeOnOffsetChangedListener(it) }
        val offsetListener = AppBarOffsetListener(
            this,
            0
        )
        appBarOffsetListener = offsetListener
        requireView().findViewById<AppBarLayout>(R.id.appBarLayout)?.addOnOffsetChangedListener(
            offsetListener
        )
        // The scroll content becomes visible only once a profile has been bound.
        Utility.showViews(requireView().findViewById<ConstraintLayout>(R.id.scrollViewConstraintLayout))

        val focusView1 = requireView().findViewById<FocusView>(R.id.focusView1)
        focusView1.setOnClickListener(
            ProfileClickListener(
                this,
                3
            )
        )
        requireView().findViewById<View>(R.id.view1).setOnClickListener(
            ProfileClickListener(this, 4))

        // Handler() uses the calling thread's looper, here the main thread; ProfileFocusTask 0
        // runs one second later.
        Handler().postDelayed(
            ProfileFocusTask(this, 0),
            1000L
        )

        // The help overlay appears only on the user's own profile and only until
        // PROFILE_PAGE_HELP_1 is set. Otherwise focusView1 is hidden.
        val isHelpShown = Repository.readPreference(Repository.appContext, "PROFILE_PAGE_HELP_1") == true
        // Task 1 is posted at 1100 ms, so it runs after task 0 posted above at 1000 ms.
        if (!isHelpShown && isSelfProfile) {
            Handler().postDelayed(
                ProfileFocusTask(this, 1),
                1100L
            )
        } else {
            Utility.hideViews(focusView1)
        }


        /*
        Setting view pager
         */
        val viewPager = requireView().findViewById<ViewPager>(R.id.viewPager)
        // A limit of 2 around the current page keeps all three tabs' fragments alive at once.
        viewPager?.offscreenPageLimit = 2
        viewPager.adapter = sectionPagerAdapter

        /*
        Setting Tab Layout
         */
        val tabLayout = requireView().findViewById<TabLayout>(R.id.tabLayout)
        // setupWithViewPager rebuilds the tabs from the adapter, so the custom titles set further
        // down must come after this call.
        tabLayout.setupWithViewPager(viewPager)
        if (showSavedTab) {
            // Set when created through newInstanceWithSavedTab; page 1 is the Saved tab.
            viewPager.currentItem = 1
        }
        // Same replace-then-add pattern as the app bar listener, so page changes are logged once
        // per selection.
        pageChangeListener?.let { viewPager.removeOnPageChangeListener(it) }
        val listener = object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Logs the page index as text, for example "1" when the Saved tab is chosen.
            override fun onPageSelected(position: Int) {
                mViewModel.logEvent("SWITCH_PROFILE_TAB", position.toString())
            }
        }
        pageChangeListener = listener
        viewPager.addOnPageChangeListener(listener)
        // Titles use the parsed counts; numAccomplished "7" gives "Post (7)", and a null count
        // shows as "Post (null)".
        tabLayout.getTabAt(0)?.text = "Post ($accomplishedCount)"
        tabLayout.getTabAt(1)?.text = "Saved ($wantToDoCount)"
        tabLayout.getTabAt(2)?.text = "Wishlist"

        Utility.showViews(requireView().findViewById<LinearLayout>(R.id.ll_tabs))

    }

    /** Shows the picture of the user just saved (event 332 after an edit or a new photo). */
    fun refreshProfilePic(user: ServerUser) {
        // Applies the same rule as populateProfile in one expression: profileUrl when customUimage
        // is null, empty or "null", otherwise customUimage.
        val picture = if (user.customUimage.isNullOrEmpty() || user.customUimage == "null") user.profileUrl else user.customUimage
        requestManager.load(picture).into(requireView().findViewById<ImageView>(R.id.profileIv))
    }

    // Reloads the details of the shown user
    fun refreshProfile(mUser: ServerUser) {
        // Asks the view model to reload the profile for this fragment's userId; the data comes
        // back through the view model rather than as a return value.
        mViewModel.getUpdateUserProfile(userId)
    }

    companion object {
        /**
         * Both factories store userId and isSelfProfile in fields, which onViewCreated then uses to
         * load the profile and build the pager.
         */
        fun newInstance(userId: String?): NewProfileFragment {
            // A null userId becomes an empty string, and isSelfProfile is set to true whatever id
            // is passed.
            val fragment = NewProfileFragment()
            fragment.userId = userId.orEmpty()
            fragment.isSelfProfile = true
            return fragment
        }

        /** The signed-in user's profile, opened right after signing in. */
        fun newInstanceAfterLogin(userId: String?): NewProfileFragment = newInstance(userId)

        /**
         * Also sets showSavedTab, so the pager opens on page 1 once the profile is bound.
         */
        fun newInstanceWithSavedTab(userId: String): NewProfileFragment {
            val fragment = NewProfileFragment()
            fragment.userId = userId
            fragment.isSelfProfile = true
            fragment.showSavedTab = true
            return fragment
        }
    }

    /**
     * The view models and the request manager are created here, before onCreateView and
     * onViewCreated, which both depend on them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // mViewModel and dynamicExploreViewModel are scoped to this fragment.
        // commonViewModel is scoped to the activity and shared with its other fragments.
        mViewModel = ViewModelProvider(this).get(ProfileViewModel::class.java)
        val activity = requireActivity()
        commonViewModel = ViewModelProvider(activity).get(CommonViewModel::class.java)
        dynamicExploreViewModel = ViewModelProvider(this).get(DynamicExploreViewModel::class.java)
        mContext = requireContext()
        // Glide is bound to the host context held in mContext, not to the fragment.
        requestManager = Glide.with(mContext)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Fills displayMetrics in place from the activity's default display.
        requireActivity().windowManager.defaultDisplay.getMetrics(displayMetrics)
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.drawe_layout, container, false)
    }

    /**
     * The host activity must implement SybenorEventListener, or the casts here throw
     * ClassCastException. The wallet balance is refetched every time the fragment becomes visible.
     */
    override fun fragIsVisible() {
        super.fragIsVisible()

        UXCam.tagScreenName("NewProfileFragment")
        // Resumes any requests on this manager that were paused, so images load once the screen is
        // visible.
        requestManager.resumeRequests()

        mViewModel.logEvent("SHOW_SCREEN", "PROFILE")
        (activity as SybenorEventListener).onEvent(126, !isSelfProfile)
        (activity as SybenorEventListener).onEvent(130, null)

        // Requests the wallet balance again each time the screen is shown.
        dynamicExploreViewModel.getWalletBalance()

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observers are bound to viewLifecycleOwner, so they are removed when the view is
        // destroyed and are not added twice when it is recreated. That owner is not yet started
        // here, so LiveData holds back values until start, and by then sectionPagerAdapter below
        // is assigned.
        mViewModel.analyticsLiveData.observe(
            viewLifecycleOwner,
            ProfileObserver(
                this,
                ProfileObserver.ANALYTICS_EVENTS
            )
        )

        mViewModel.loadingLiveData.observe(
            viewLifecycleOwner,
            ProfileObserver(
                this,
                ProfileObserver.SHOW_PROGRESS
            )
        )
        mViewModel.userProfileLiveData.observe(
            viewLifecycleOwner,
            ProfileObserver(
                this,
                ProfileObserver.PROFILE_OBSERVE
            )
        )
        mViewModel.updatedUserLiveData.observe(
            viewLifecycleOwner,
            ProfileObserver(
                this,
                ProfileObserver.OWN_PROFILE_UPDATE
            )
        )
        mViewModel.taggedBrandsLiveData.observe(
            viewLifecycleOwner,
            ProfileObserver(
                this,
                ProfileObserver.BRAND_OBSERVER
            )
        )

        // Starts the profile load for userId, which is empty for a fragment made by the default
        // constructor.
        mViewModel.getUserProfile(userId)

        // The adapter is marked as a suggestion list; the pager adapter below uses
        // childFragmentManager, so the tab fragments belong to this fragment.
        mSearchBrandAdapter = SearchBrandAdapter(this, mContext, requestManager, isSuggestionList = true)

        /*
        Creating a view pager
         */
        sectionPagerAdapter =
            SectionPagerAdapter(childFragmentManager, userId, isSelfProfile)

        // A horizontal, non-reversed layout, so featured brands scroll left to right.
        val dLayoutManager = LinearLayoutManager(
            mContext,
            RecyclerView.HORIZONTAL,
            false
        )

        val tagRecycler =
            requireView().findViewById<RecyclerView>(R.id.rvFeaturedBrand)
        tagRecycler.layoutManager = dLayoutManager
        tagRecycler.adapter = mSearchBrandAdapter


        // populateProfile hides this button on the user's own profile; the listener is still
        // attached.
        requireView().findViewById<ImageView>(R.id.toolbarBackButton).setOnClickListener(
            ProfileClickListener(this, 0)
        )
    }

    override fun onEvent(eventId: Int, eventData: Any?) {
        // Ids not listed below are ignored.
        when (eventId) {
            150 -> {
                // postValue hands userId to the activity-scoped cartMessages; observers in other
                // fragments get it on the main thread.
                commonViewModel.cartMessages.postValue(userId)
            }
            259 -> {
                // Makes the cashback root clickable again.
                requireView().findViewById<ConstraintLayout>(R.id.clCashbackRoot)
                    .isEnabled = true
            }
            // share the profile header as an image
            251 -> {
                // Without storage permission, this only requests the permissions and returns; the
                // share does not continue in this call.
                if (!Utility.hasStoragePermissions(activity)) {
                    Utility.requestStoragePermissions(activity)
                } else {
                    val url =
                        "https://app.example/profile/${mViewModel.profileUser?.contributorId}"
                    // The image path is fixed: profile.jpeg in the app's external DCIM files
                    // directory.
                    val path =
                        activity?.getExternalFilesDir(Environment.DIRECTORY_DCIM).toString() + "/profile.jpeg"
                    // The share model carries the path and the view model's shareText along with
                    // two numeric arguments.
                    val pickUpData =
                        LocalShareModel(173, 165, path, mViewModel.shareText)
                    @Suppress("UNCHECKED_CAST")
                    val shareView = (eventData as Array<Any>)[0] as View
                    // Passes id 252 and this fragment, the same id that onEvent handles next.
                    Utility.saveViewAsImage(
                        shareView,
                        252,
                        pickUpData,
                        this
                    )
                    // Requests a new layout pass on the shared view after it is saved.
                    shareView.requestLayout()
                }
            }
            252 -> {
                // Posting defers FeedActionRunnable until the current event handling returns; it
                // receives eventData unchanged.
                Handler().post(
                    FeedActionRunnable(
                        this,
                        eventData,
                        1
                    )
                )
            }

            // Forwards to the host activity with eventData converted to text; a null eventData
            // arrives as "null".
            22 -> {
                (activity as SybenorEventListener).onEvent(22, eventData.toString())
            }
        }
    }

}
