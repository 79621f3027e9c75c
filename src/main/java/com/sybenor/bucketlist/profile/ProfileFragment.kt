/*
 * Shows a user's profile: header texts and images, follow and edit controls, cart, credit and
 * cashback figures, featured brands and a pager of bucket-list pages. onCreate builds the
 * presenter, and onViewCreated binds views in initViews, gives the "userId" argument to the
 * presenter and asks it for the profile and featured brands. The presenter answers through the
 * IView methods, which write to views on the UI thread, often through small Runnable tasks.
 * refreshProfile rebuilds the pager, whose adapter caches one BucketListFragment per position.
 * ProfileTabSetupRunnable and a page listener draw and restyle the tab headers. isOwnProfile
 * decides the page count and which controls appear.
 */
package com.sybenor.bucketlist.profile

import android.Manifest
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.base.common.util.UiHelper
import app.profile.actions.AppBarOffsetListener
import app.ui.profile.actions.BackClickListener
import app.ui.profile.actions.EditButtonClickListener
import app.ui.profile.actions.EditImageClickListener
import app.ui.profile.actions.EditProfileClickListener
import app.ui.profile.actions.FollowersClickListener
import app.ui.profile.actions.GetContentCallback
import app.ui.profile.actions.LogOutClickListener
import app.ui.profile.actions.MultiplePermissionsCallback
import app.ui.profile.actions.OrderClickListener
import app.ui.profile.actions.PermissionResultCallback
import app.ui.profile.actions.PostCountUpdateTask
import app.ui.profile.actions.ProfileImageClickListener
import app.profile.callbacks.ProfileTextUpdateTask
import app.ui.profile.actions.ShareAreaClickListener
import app.ui.profile.actions.TakePictureCallback
import app.ui.profile.actions.ToolbarShareClickListener
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.google.firebase.dynamiclinks.DynamicLink
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.dynamiclinks.ShortDynamicLink
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.BaseFragment
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.base.extension.hasPermissions
import com.sybenor.bucketlist.easypermissions.helper.PermissionHelper
import com.sybenor.bucketlist.models.local.LocalShareModel
import com.sybenor.bucketlist.models.server.BrandSummary
import com.sybenor.bucketlist.models.server.ServerUser
import com.sybenor.bucketlist.profile.contract.ProfileContract
import com.sybenor.bucketlist.profile.presenter.ProfilePresenter
import com.sybenor.bucketlist.search.SearchBrandAdapter
import com.sybenor.bucketlist.uitools.BoldTV
import com.sybenor.bucketlist.uitools.MediumBoldTV
import com.sybenor.bucketlist.uitools.RegTV
import com.sybenor.bucketlist.utils.Analytics
import com.sybenor.bucketlist.utils.ExceptionLogger
import com.sybenor.bucketlist.utils.Utility

/**
 * Serves as the presenter's view through ProfileContract.IView and as a SybenorEventListener for
 * events from nested views. Several IView methods move their view work onto the UI thread with
 * runOnUiThread, view.post or the handler.
 */
class ProfileFragment : BaseFragment(), ProfileContract.IView, SybenorEventListener {

    companion object {
        const val DEFAULT_ARG: Int = 0

        @JvmStatic
        fun isOwnProfileOf(instance: ProfileFragment): Boolean {
            return instance.isOwnProfile()
        }

        @JvmStatic
        fun getPresenter(instance: ProfileFragment): ProfileContract.IPresenter {
            return instance.presenter
        }

        @JvmStatic
        fun getTabLayout(instance: ProfileFragment): TabLayout {
            return instance.tabLayout
        }

        /**
         * Goes through the activity field that onCreate assigns, so it relies on onCreate having
         * run.
         */
        @JvmStatic
        fun getActivityResources(instance: ProfileFragment): Resources {
            return instance.activity.resources
        }
    }

    /**
     * Built in onCreate as a ProfilePresenter. The fragment casts it back to ProfilePresenter
     * wherever it needs user, userId, getLoggedInUser or the load calls, so any other IPresenter
     * implementation would fail those casts with ClassCastException.
     */
    lateinit var presenter: ProfileContract.IPresenter
    /**
     * Set in onCreateView. initViews and several click handlers look up child views from it, so
     * none of them may run before onCreateView.
     */
    lateinit var rootView: View
    lateinit var nameText: TextView
    lateinit var versionText: TextView
    lateinit var toolbarNameText: TextView
    lateinit var followerCountText: BoldTV
    lateinit var bucketListCountText: BoldTV
    /**
     * Cut down by AboutTextTrimTask when it has more lines than maxLines, and given the full text
     * again by SeeMoreClickListener.
     */
    lateinit var aboutText: TextView
    lateinit var seeMoreText: TextView
    lateinit var postCountText: BoldTV
    lateinit var followButton: BoldTV
    lateinit var toolbarFollowButton: BoldTV
    /**
     * cashbackText and creditText are filled only for the user's own profile; their container is
     * hidden otherwise.
     */
    lateinit var cashbackText: MediumBoldTV
    lateinit var creditText: MediumBoldTV
    lateinit var cartCountText: RegTV
    lateinit var creditCashbackContainer: View
    lateinit var cashbackRoot: View
    lateinit var cartArea: View
    lateinit var shareArea: View
    lateinit var menuArea: View
    lateinit var backButton: ImageView
    lateinit var toolbarShareButton: ImageView
    lateinit var cartIcon: ImageView
    lateinit var profileImage: ImageView
    lateinit var dummyImage: ImageView
    lateinit var editImage: ImageView
    lateinit var drawerLayout: DrawerLayout
    lateinit var editButton: BoldTV
    lateinit var featuredBrandList: RecyclerView
    lateinit var featuredBrandsTitle: TextView
    lateinit var brandAdapter: SearchBrandAdapter
    lateinit var tabLayout: TabLayout
    lateinit var frameContainer: FrameLayout
    /**
     * Replaced by a new adapter on every refreshProfile.
     */
    lateinit var sectionAdapter: SectionPagerAdapter
    lateinit var viewPager: ViewPager
    lateinit var glideRequests: RequestManager
    lateinit var appBarLayout: AppBarLayout
    /**
     * Kept so that initViews, when it runs again from clearBrands, can remove the listener it
     * added before, leaving a single offset listener on the app bar.
     */
    private var appBarOffsetListener: AppBarOffsetListener? = null
    /**
     * Kept so that each refreshProfile can remove the page listener of the previous refresh before
     * adding its own.
     */
    private var pageChangeListener: ViewPager.OnPageChangeListener? = null
    /**
     * Copy of the logged-in user, set by showUserProfile (own profile with a cart count) and by
     * showStatusMessage. resetProfileView saves it with !!, so it must have been set before that
     * call.
     */
    var currentUser: ServerUser? = null
    lateinit var logOutContainer: LinearLayout
    lateinit var orderContainer: LinearLayout
    lateinit var editProfileContainer: LinearLayout
    /**
     * Pager pages keyed by position and filled lazily by SectionPagerAdapter.getItem. onCreate and
     * clearBrands replace it with an empty array so the pages are built again; refreshProfile
     * keeps it.
     */
    var fragmentCache = SparseArray<Fragment>()
    /**
     * Taken from the "userId" argument in onViewCreated and handed to the presenter; it stays null
     * when the argument is absent.
     */
    var userId: String? = null
    lateinit var profileLink: String
    /**
     * Set while sharing the profile: first to text with the long profile URL, then to text with
     * the short link once that arrives.
     */
    lateinit var shareMessage: String
    lateinit var displayName: String
    /**
     * Built in initViews. It handles the share events and is also given to Utility.saveViewAsImage
     * as the listener for the saved image.
     */
    lateinit var eventForwarder: SybenorEventListener
    /**
     * Created in onCreate without a Looper argument, so it is bound to the looper of the thread
     * running onCreate, the main thread. Everything posted to it runs on the UI thread.
     */
    lateinit var handler: Handler
    /**
     * Rebuilt by every showUserProfile with the user's cashback amount, or with "0" when that is
     * blank.
     */
    lateinit var cashBackSheet: CashBackBottomSheet

    /**
     * Launchers returned by the registrations in init; they must exist before any capture or pick
     * is launched.
     */
    lateinit var takePictureLauncher : ActivityResultLauncher<Uri>
    lateinit var getContentLauncher : ActivityResultLauncher<String>
    /** File the camera writes the new profile picture to. */
    var photoPath: String? = null

    /**
     * The AndroidX Activity Result API requires registerForActivityResult to be called before the
     * fragment is created, so all four contracts are registered in the constructor. Each callback
     * receives this fragment.
     */
    init {
        registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions(), MultiplePermissionsCallback(this)
        )

        registerForActivityResult(ActivityResultContracts.RequestPermission(), PermissionResultCallback(this))

        takePictureLauncher = registerForActivityResult(ActivityResultContracts.TakePicture(), TakePictureCallback(this))

        getContentLauncher = registerForActivityResult(ActivityResultContracts.GetContent(), GetContentCallback(this))
    }


    /**
     * Creates what later code needs apart from views: the page cache, the Glide request manager,
     * the main-thread handler and the presenter, which gets this fragment as its view.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stores the host activity in the base-class activity field, which the rest of this class
        // uses for runOnUiThread, resources and event forwarding.
        activity = getActivity()
        // A new fragment instance starts with no cached pages.
        fragmentCache = SparseArray()
        glideRequests = Glide.with(requireContext())
        handler = Handler()
        presenter = ProfilePresenter(requireContext(), this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        rootView = inflater.inflate(R.layout.drawe_layout, container, false)
        return rootView
    }

    /**
     * Only event 22 is handled: its payload is turned into a string and passed to the host
     * activity, which must implement SybenorEventListener. payLoad!! throws on a null payload, and
     * events with other ids are dropped.
     */
    override fun onEvent(eventId: Int, payLoad: Any?) {
        when (eventId) {
            22 -> {
                (activity as SybenorEventListener).onEvent(22, payLoad!!.toString())
            }

        }
    }

    /**
     * initViews runs first so the views exist before any presenter callback. userId must be given
     * to the presenter before loadProfile asks for the profile. An exception here is logged and
     * leaves the screen partly set up.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        try {
            if (arguments != null && arguments?.containsKey("userId") == true) {
                userId = requireArguments().getString("userId")
            }
            (presenter as ProfilePresenter).userId = userId
            loadProfile()
            loadFeaturedBrands()
        } catch (e: Exception) {
            ExceptionLogger.forClass(javaClass).logException(e)
        }
    }

    override fun showUsername(errorMsg: String) {
        showLoader(false)
    }

    /**
     * Asks the presenter for the profile of userId, which is null when no argument was given, and
     * shows the loader.
     */
    private fun loadProfile() {
        (presenter as ProfilePresenter).loadProfile(userId)
        showLoader(true)
    }

    /**
     * Binds every view from rootView, attaches the click listeners and builds eventForwarder. It
     * runs from onViewCreated and again from clearBrands, so the listeners set here are replaced
     * and the app bar listener is swapped, not stacked. An exception is logged and leaves the
     * later lateinit fields unset, and reading them afterwards throws
     * UninitializedPropertyAccessException.
     */
    fun initViews() {
        try {
            // Events 171 and 172 are the two steps of sharing the profile and are handled here.
            // Every other id goes straight to the host activity, which must implement
            // SybenorEventListener or the cast throws.
            eventForwarder = object : SybenorEventListener {
                override fun onEvent(id: Int, payLoad: Any?) {
                    when (id) {
                        // Builds a short profile link and renders the shared view as an image.
                        171 -> {
                            // Both storage permissions must be granted before the image is
                            // written. If either is missing, both are requested with request code
                            // 163 and this event ends; the share starts again only when event 171
                            // is sent again.
                            if (!hasPermissions(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                                PermissionHelper.newInstance(activity)
                                            .directRequestPermissions(163, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                            } else {
                                // The presenter's user may still be null. Then the profile URL
                                // below is empty and the message template writes the display name
                                // as null.
                                val user = (presenter as ProfilePresenter).user
                                // This local userId hides the field of the same name. It holds the
                                // profile URL built from contributorId, or an empty string when
                                // there is no contributorId.
                                val userId = if (user?.contributorId != null) {
                                    "https://shop.example/profile/${user.contributorId}"
                                } else ""
                                // Path of the image file the shared view is saved to, under the
                                // root of external storage.
                                val shareImagePath = Environment.getExternalStorageDirectory()
                                    .toString() + "/post_image.png"
                                // Provisional text, replaced with the short-link text once the
                                // link has been built.
                                shareMessage = "Click on the link to see Bucket Lists of ${user?.displayName} on Listora \n$userId"
                                val googleAnalyticsParameters = DynamicLink.GoogleAnalyticsParameters.Builder().setCampaign("android_growth")
                                // The analytics source is the logged-in user's id, or an empty
                                // string when there is no logged-in user or no id.
                                val parameters = if((presenter as ProfilePresenter).getLoggedInUser() != null && (presenter as ProfilePresenter).getLoggedInUser()!!.userId != null) {
                                    googleAnalyticsParameters.setSource((presenter as ProfilePresenter).getLoggedInUser()!!.userId).build()
                                } else {
                                    googleAnalyticsParameters.setSource("").build()
                                }
                                // Builds a Firebase Dynamic Link around the profile URL and
                                // requests its short form. The request is asynchronous, and a Task
                                // completion listener added without an executor runs later on the
                                // main thread, so the share continues only in onComplete.
                                FirebaseDynamicLinks.getInstance().createDynamicLink()
                                    .setLink(Uri.parse(userId))
                                    .setDomainUriPrefix("https://links.example")
                                    .setAndroidParameters(DynamicLink.AndroidParameters.Builder().build())
                                    .setAndroidParameters(DynamicLink.AndroidParameters.Builder("com.sybenor.bucketlist").setMinimumVersion(125).build())
                                    .setIosParameters(DynamicLink.IosParameters.Builder("YOUR_IOS_BUNDLE_ID").setAppStoreId("YOUR_APP_STORE_ID").setMinimumVersion("2.0.0").build())
                                    .setGoogleAnalyticsParameters(parameters)
                                    .setSocialMetaTagParameters(
                                        DynamicLink.SocialMetaTagParameters.Builder()
                                            .setTitle("Listora - Shop Socially")
                                            .setDescription("Click here to see the profile on Listora: $userId")
                                            .build()
                                    )
                                    .buildShortDynamicLink(ShortDynamicLink.Suffix.SHORT)
                                    .addOnCompleteListener(object : OnCompleteListener<ShortDynamicLink> {
                                        override fun onComplete(task: Task<ShortDynamicLink>) {
                                            try {
                                                // The share goes on only for a successful task with
                                                // a result; the short link then replaces the
                                                // provisional message.
                                                if (task.isSuccessful && task.result != null) {
                                                    val shortLink = task.result!!.shortLink
                                                    shareMessage = "Click here to see the profile on Listora: $shortLink"
                                                    // The two numeric codes are passed through
                                                    // unchanged, together with the image path and the
                                                    // short-link message.
                                                    val localShareModel = LocalShareModel(
                                                        173,
                                                        165,
                                                        shareImagePath,
                                                        shareMessage
                                                    )
                                                    // payLoad must be an array whose first element is
                                                    // the view to capture. Any other payload throws
                                                    // ClassCastException, which the catch below logs.
                                                    val shareView = (payLoad as Array<*>)[0] as View
                                                    // eventForwarder is passed as the listener for the
                                                    // saved image. Its 172 branch hides the loader and
                                                    // hands the payload to the activity as event 167.
                                                    Utility.saveViewAsImage(shareView, 172, localShareModel, eventForwarder)
                                                    shareView.requestLayout()
                                                } else {
                                                    // A failed request, or one without a result, is
                                                    // logged with the task's exception, and no image is
                                                    // saved.
                                                    ExceptionLogger.forClass(javaClass).logException(task.exception)
                                                }
                                            } catch (e: Exception) {
                                                ExceptionLogger.forClass(javaClass).logException(e)
                                            }
                                        }
                                    })
                            }
                        }
                        172 -> {
                            // Posted through the main-thread handler so that hiding the loader and
                            // calling the activity happen on the UI thread, whichever thread
                            // delivers event 172.
                            handler.post {
                                showLoader(false)
                                (activity as SybenorEventListener).onEvent(
                                    167,
                                    payLoad
                                )
                            }
                        }
                        else -> (activity as SybenorEventListener).onEvent(id, payLoad)
                    }
                }
            }
            // Each id must exist in the inflated layout with a compatible view type. A missing
            // view or a wrong type throws, and the catch below then skips the rest of initViews.
            viewPager = rootView.findViewById(R.id.viewPager)
            nameText = rootView.findViewById(R.id.nameTextView)
            versionText = rootView.findViewById(R.id.build_version)
            followerCountText = rootView.findViewById(R.id.countOfFollowersTextView)
            bucketListCountText = rootView.findViewById(R.id.countOfBucketListTextView)
            aboutText = rootView.findViewById(R.id.aboutTv)
            seeMoreText = rootView.findViewById(R.id.seeMoreTv)
            postCountText = rootView.findViewById(R.id.countOfPostsTextView)
            followButton = rootView.findViewById(R.id.followButton)
            cartCountText = rootView.findViewById(R.id.cart_count)
            cashbackText = rootView.findViewById(R.id.tvCashbackAmount)
            editButton = rootView.findViewById(R.id.editButton)
            creditText = rootView.findViewById(R.id.tvCreditAmount)
            creditCashbackContainer = rootView.findViewById(R.id.llCreditCashback)
            rootView.findViewById<View>(R.id.left_drawer)
            cashbackRoot = rootView.findViewById(R.id.clCashbackRoot)
            cartArea = rootView.findViewById(R.id.cartClickableArea)
            rootView.findViewById<View>(R.id.clSybenorCoinRoot)
            toolbarNameText = rootView.findViewById(R.id.toolbarNameTextView)
            toolbarFollowButton = rootView.findViewById(R.id.toolbarFollowButton)
            rootView.findViewById<View>(R.id.scrollViewConstraintLayout)
            backButton = rootView.findViewById(R.id.toolbarBackButton)
            toolbarShareButton = rootView.findViewById(R.id.toolbarShareButton)
            featuredBrandList = rootView.findViewById(R.id.rvFeaturedBrand)
            cartIcon = rootView.findViewById(R.id.cart)
            shareArea = rootView.findViewById(R.id.shareClickableArea)
            editProfileContainer = rootView.findViewById(R.id.ll_edit_profile)
            featuredBrandsTitle = rootView.findViewById(R.id.tv_featured_brands)
            orderContainer = rootView.findViewById(R.id.ll_order)
            logOutContainer = rootView.findViewById(R.id.ll_log_out)
            menuArea = rootView.findViewById(R.id.menuClickableArea)
            rootView.findViewById<ImageView>(R.id.toolbarMenuButton)
            backButton.setOnClickListener(BackClickListener(this))
            tabLayout = rootView.findViewById(R.id.tabLayout)
            appBarLayout = rootView.findViewById(R.id.appBarLayout)
            profileImage = rootView.findViewById(R.id.profileIv)
            editImage = rootView.findViewById(R.id.editIv)
            dummyImage = rootView.findViewById(R.id.dummyIv)
            drawerLayout = rootView.findViewById(R.id.drawer)
            // The listener classes get the fragment itself, so they can reach its public view
            // fields and presenter.
            toolbarShareButton.setOnClickListener(ToolbarShareClickListener(this))
            logOutContainer.setOnClickListener(LogOutClickListener(this))
            editProfileContainer.setOnClickListener(EditProfileClickListener(this))
            orderContainer.setOnClickListener(OrderClickListener(this))
            editButton.setOnClickListener(EditButtonClickListener(this))
            shareArea.setOnClickListener(ShareAreaClickListener(this))
            versionText.text = "3.05.14"
            // Hides the placeholder and edit images and wires the image clicks.
            setupImageClicks()
            // Removes the listener added by a previous initViews run, if there was one, so a
            // second run leaves a single offset listener on the app bar.
            appBarOffsetListener?.let { appBarLayout.removeOnOffsetChangedListener(it) }
            val offsetListener = AppBarOffsetListener(this, 1)
            appBarOffsetListener = offsetListener
            appBarLayout.addOnOffsetChangedListener(offsetListener)
        } catch (e: Exception) {
            ExceptionLogger.forClass(javaClass).logException(e)
        }
    }

    /**
     * The profile is the user's own when the loaded user's contributorId equals the logged-in
     * user's userId; contributorId "u7" and userId "u7" give true. Before either user is loaded,
     * or on any exception, the result is false. Callers that early get the layout for someone
     * else's profile: two pages, no edit button, no cart, credit or cashback.
     */
    fun isOwnProfile(): Boolean {
        try {
            if ((presenter as ProfilePresenter).user == null) {
                return false
            }
            if ((presenter as ProfilePresenter).getLoggedInUser() == null) {
                return false
            }
            return (presenter as ProfilePresenter).user!!.contributorId.equals((presenter as ProfilePresenter).getLoggedInUser()!!.userId)
        } catch (e: Exception) {
            ExceptionLogger.forClass(javaClass).logException(e)
        }
        return false
    }

    /**
     * Only an isFollowing value of exactly 1 counts as following; any other value, or no loaded
     * user, gives false.
     */
    fun isFollowing(): Boolean {
        try {
            return if ((presenter as ProfilePresenter).user != null) {
                (presenter as ProfilePresenter).user!!.isFollowing == 1L
            } else {
                false
            }
        } catch (e: Exception) {
            ExceptionLogger.forClass(javaClass).logException(e)
        }
        return false
    }

    /**
     * Rebuilds the pager inside runOnUiThread: a new SectionPagerAdapter, a replacement page
     * listener, a return to page 0 and the tab headers. fragmentCache is not cleared here, so
     * getItem hands back the pages already built for each position.
     */
    override fun refreshProfile() {
        activity.runOnUiThread(object : Runnable {
            override fun run() {
                try {
                    sectionAdapter = SectionPagerAdapter(childFragmentManager)
                    viewPager.adapter = sectionAdapter
                    // A new page listener is added on every refresh, replacing the one added by
                    // the previous refresh.
                    pageChangeListener?.let { viewPager.removeOnPageChangeListener(it) }
                    // Tab order rule, shared with ProfileTabSetupRunnable and SectionPagerAdapter:
                    // when numAccomplished > numWantToDos, tab 0 is the accomplished tab and tab 1
                    // the saved tab. Otherwise, ties included, tab 0 is saved and tab 1
                    // accomplished. Tab 2 is the own-profile wish-list tab. The selected tab gets
                    // colorPrimary and its selected icon; the others get light_text_10 and grey
                    // icons.
                    val listener = object : ViewPager.OnPageChangeListener {
                        override fun onPageSelected(position: Int) {
                            // Restyles the tab headers so that the selected page stands out.
                            activity.runOnUiThread {
                                // Requires a loaded user. This and the numWantToDos and
                                // numAccomplished reads below throw on null, and nothing inside
                                // this runnable catches the exception.
                                val user = (presenter as ProfilePresenter).user!!
                                if (position == 0) {
                                    // Saved-first order, so page 0 is the saved tab and it is
                                    // highlighted. With 5 saved and 8 accomplished this test
                                    // fails, and the else branch highlights the accomplished tab
                                    // at index 0.
                                    if (user.numWantToDos!!.toInt() >= user.numAccomplished!!.toInt()) {
                                        // Labels are rebuilt from the presenter's current counts
                                        // on each selection, so they show the counts of the latest
                                        // loaded user.
                                        val savedTabView = tabLayout.getTabAt(0)!!.customView!!
                                        val savedText = savedTabView.findViewById<TextView>(R.id.bucketListTabTextView)
                                        val savedImage = savedTabView.findViewById<ImageView>(R.id.bucketListTabImageView)
                                        UiHelper.setFormattedText("%s (%s)", arrayOf<Any?>(getString(R.string.saved), (presenter as ProfilePresenter).user!!.numWantToDos), savedText, 1)
                                        UiHelper.styleTab(this@ProfileFragment, R.color.colorPrimary, savedText, savedImage, R.drawable.selected_bucket)
                                        tabLayout.getTabAt(0)!!.customView = savedTabView
                                        val accomplishedTabView = tabLayout.getTabAt(1)!!.customView!!
                                        val accomplishedText = accomplishedTabView.findViewById<TextView>(R.id.bucketListTabTextView)
                                        val accomplishedImage = accomplishedTabView.findViewById<ImageView>(R.id.bucketListTabImageView)
                                        // The accomplished label is formatted directly and set
                                        // bold with the saved label's typeface; the other labels
                                        // go through UiHelper.setFormattedText.
                                        accomplishedText.text = String.format("%s (%s)", getString(R.string.no_btdt), (presenter as ProfilePresenter).user!!.numAccomplished)
                                        accomplishedText.setTypeface(savedText.typeface, Typeface.BOLD)
                                        UiHelper.styleTab(this@ProfileFragment, R.color.light_text_10, accomplishedText, accomplishedImage, R.drawable.accomplished_bucket_grey)
                                        tabLayout.getTabAt(1)!!.customView = accomplishedTabView
                                        // The third tab exists only for the own profile, where
                                        // getCount gives three pages; otherwise getTabAt(2)!!
                                        // would throw.
                                        if (isOwnProfile()) {
                                            val wishListTabView = tabLayout.getTabAt(2)!!.customView!!
                                            val wishListText = wishListTabView.findViewById<TextView>(R.id.bucketListTabTextView)
                                            val wishListImage = wishListTabView.findViewById<ImageView>(R.id.bucketListTabImageView)
                                            UiHelper.setFormattedText("%s (%s)", arrayOf<Any?>(getString(R.string.bucketlist), (presenter as ProfilePresenter).user!!.productWishListCount), wishListText, 1)
                                            UiHelper.styleTab(this@ProfileFragment, R.color.light_text_10, wishListText, wishListImage, R.drawable.grey_bucket)
                                            tabLayout.getTabAt(2)!!.customView = wishListTabView
                                        }
                                    } else {
                                        // Accomplished-first order: page 0 is the accomplished
                                        // tab, so it is the one highlighted and the saved tab at
                                        // index 1 is greyed.
                                        val savedTabView = tabLayout.getTabAt(1)!!.customView!!
                                        val savedText = savedTabView.findViewById<TextView>(R.id.bucketListTabTextView)
                                        val savedImage = savedTabView.findViewById<ImageView>(R.id.bucketListTabImageView)
                                        UiHelper.setFormattedText("%s (%s)", arrayOf<Any?>(getString(R.string.saved), (presenter as ProfilePresenter).user!!.numWantToDos), savedText, 1)
                                        UiHelper.styleTab(this@ProfileFragment, R.color.light_text_10, savedText, savedImage, R.drawable.grey_bucket)
                                        tabLayout.getTabAt(1)!!.customView = savedTabView
                                        val accomplishedTabView = tabLayout.getTabAt(0)!!.customView!!
                                        val accomplishedText = accomplishedTabView.findViewById<TextView>(R.id.bucketListTabTextView)
                                        val accomplishedImage = accomplishedTabView.findViewById<ImageView>(R.id.bucketListTabImageView)
                                        accomplishedText.text = String.format("%s (%s)", getString(R.string.no_btdt), (presenter as ProfilePresenter).user!!.numAccomplished)
                                        accomplishedText.setTypeface(savedText.typeface, Typeface.BOLD)
                                        UiHelper.styleTab(this@ProfileFragment, R.color.colorPrimary, accomplishedText, accomplishedImage, R.drawable.accomplished_bucket_selected)
                                        tabLayout.getTabAt(0)!!.customView = accomplishedTabView
                                        if (isOwnProfile()) {
                                            val wishListTabView = tabLayout.getTabAt(2)!!.customView!!
                                            val wishListText = wishListTabView.findViewById<TextView>(R.id.bucketListTabTextView)
                                            val wishListImage = wishListTabView.findViewById<ImageView>(R.id.bucketListTabImageView)
                                            UiHelper.setFormattedText("%s (%s)", arrayOf<Any?>(getString(R.string.bucketlist), (presenter as ProfilePresenter).user!!.productWishListCount), wishListText, 1)
                                            UiHelper.styleTab(this@ProfileFragment, R.color.light_text_10, wishListText, wishListImage, R.drawable.grey_bucket)
                                            tabLayout.getTabAt(2)!!.customView = wishListTabView
                                        }
                                    }
                                } else if (position == 1) {
                                    // Saved-first order: page 1 is the accomplished tab, so it is
                                    // highlighted and the saved tab at index 0 is greyed.
                                    if (user.numAccomplished!!.toInt() <= user.numWantToDos!!.toInt()) {
                                        val savedTabView = tabLayout.getTabAt(0)!!.customView!!
                                        val savedText = savedTabView.findViewById<TextView>(R.id.bucketListTabTextView)
                                        val savedImage = savedTabView.findViewById<ImageView>(R.id.bucketListTabImageView)
                                        UiHelper.setFormattedText("%s (%s)", arrayOf<Any?>(getString(R.string.saved), (presenter as ProfilePresenter).user!!.numWantToDos), savedText, 1)
                                        UiHelper.styleTab(this@ProfileFragment, R.color.light_text_10, savedText, savedImage, R.drawable.grey_bucket)
                                        tabLayout.getTabAt(0)!!.customView = savedTabView
                                        val accomplishedTabView = tabLayout.getTabAt(1)!!.customView!!
                                        val accomplishedText = accomplishedTabView.findViewById<TextView>(R.id.bucketListTabTextView)
                                        val accomplishedImage = accomplishedTabView.findViewById<ImageView>(R.id.bucketListTabImageView)
                                        accomplishedText.text = String.format("%s (%s)", getString(R.string.no_btdt), (presenter as ProfilePresenter).user!!.numAccomplished)
                                        accomplishedText.setTypeface(savedText.typeface, Typeface.BOLD)
                                        UiHelper.styleTab(this@ProfileFragment, R.color.colorPrimary, accomplishedText, accomplishedImage, R.drawable.accomplished_bucket_selected)
                                        tabLayout.getTabAt(1)!!.customView = accomplishedTabView
                                        if (isOwnProfile()) {
                                            val wishListTabView = tabLayout.getTabAt(2)!!.customView!!
                                            val wishListText = wishListTabView.findViewById<TextView>(R.id.bucketListTabTextView)
                                            val wishListImage = wishListTabView.findViewById<ImageView>(R.id.bucketListTabImageView)
                                            UiHelper.setFormattedText("%s (%s)", arrayOf<Any?>(getString(R.string.bucketlist), (presenter as ProfilePresenter).user!!.productWishListCount), wishListText, 1)
                                            UiHelper.styleTab(this@ProfileFragment, R.color.light_text_10, wishListText, wishListImage, R.drawable.grey_bucket)
                                            tabLayout.getTabAt(2)!!.customView = wishListTabView
                                        }
                                    } else {
                                        // Accomplished-first order: page 1 is the saved tab, so it
                                        // takes the selected icon and colour while the
                                        // accomplished tab at index 0 is greyed.
                                        val savedTabView = tabLayout.getTabAt(1)!!.customView!!
                                        val savedText = savedTabView.findViewById<TextView>(R.id.bucketListTabTextView)
                                        val savedImage = savedTabView.findViewById<ImageView>(R.id.bucketListTabImageView)
                                        UiHelper.setFormattedText("%s (%s)", arrayOf<Any?>(getString(R.string.saved), (presenter as ProfilePresenter).user!!.numWantToDos), savedText, 1)
                                        UiHelper.styleTab(this@ProfileFragment, R.color.colorPrimary, savedText, savedImage, R.drawable.selected_bucket)
                                        tabLayout.getTabAt(1)!!.customView = savedTabView
                                        val accomplishedTabView = tabLayout.getTabAt(0)!!.customView!!
                                        val accomplishedText = accomplishedTabView.findViewById<TextView>(R.id.bucketListTabTextView)
                                        val accomplishedImage = accomplishedTabView.findViewById<ImageView>(R.id.bucketListTabImageView)
                                        accomplishedText.text = String.format("%s (%s)", getString(R.string.no_btdt), (presenter as ProfilePresenter).user!!.numAccomplished)
                                        accomplishedText.setTypeface(savedText.typeface, Typeface.BOLD)
                                        UiHelper.styleTab(this@ProfileFragment, R.color.light_text_10, accomplishedText, accomplishedImage, R.drawable.accomplished_bucket_grey)
                                        tabLayout.getTabAt(0)!!.customView = accomplishedTabView
                                        if (isOwnProfile()) {
                                            val wishListTabView = tabLayout.getTabAt(2)!!.customView!!
                                            val wishListText = wishListTabView.findViewById<TextView>(R.id.bucketListTabTextView)
                                            val wishListImage = wishListTabView.findViewById<ImageView>(R.id.bucketListTabImageView)
                                            UiHelper.setFormattedText("%s (%s)", arrayOf<Any?>(getString(R.string.bucketlist), (presenter as ProfilePresenter).user!!.productWishListCount), wishListText, 1)
                                            UiHelper.styleTab(this@ProfileFragment, R.color.light_text_10, wishListText, wishListImage, R.drawable.grey_bucket)
                                            tabLayout.getTabAt(2)!!.customView = wishListTabView
                                        }
                                    }
                                } else if (position == 2) {
                                    // Page 2 is the wish-list tab. Both count tabs are greyed, and
                                    // only the wish-list tab is highlighted.
                                    if (user.numAccomplished!!.toInt() <= user.numWantToDos!!.toInt()) {
                                        val savedTabView = tabLayout.getTabAt(0)!!.customView!!
                                        val savedText = savedTabView.findViewById<TextView>(R.id.bucketListTabTextView)
                                        val savedImage = savedTabView.findViewById<ImageView>(R.id.bucketListTabImageView)
                                        UiHelper.setFormattedText("%s (%s)", arrayOf<Any?>(getString(R.string.saved), (presenter as ProfilePresenter).user!!.numWantToDos), savedText, 1)
                                        UiHelper.styleTab(this@ProfileFragment, R.color.light_text_10, savedText, savedImage, R.drawable.grey_bucket)
                                        tabLayout.getTabAt(0)!!.customView = savedTabView
                                        val accomplishedTabView = tabLayout.getTabAt(1)!!.customView!!
                                        val accomplishedText = accomplishedTabView.findViewById<TextView>(R.id.bucketListTabTextView)
                                        val accomplishedImage = accomplishedTabView.findViewById<ImageView>(R.id.bucketListTabImageView)
                                        accomplishedText.text = String.format("%s (%s)", getString(R.string.no_btdt), (presenter as ProfilePresenter).user!!.numAccomplished)
                                        accomplishedText.setTypeface(savedText.typeface, Typeface.BOLD)
                                        UiHelper.styleTab(this@ProfileFragment, R.color.light_text_10, accomplishedText, accomplishedImage, R.drawable.accomplished_bucket_grey)
                                        tabLayout.getTabAt(1)!!.customView = accomplishedTabView
                                        if (isOwnProfile()) {
                                            val wishListTabView = tabLayout.getTabAt(2)!!.customView!!
                                            val wishListText = wishListTabView.findViewById<TextView>(R.id.bucketListTabTextView)
                                            val wishListImage = wishListTabView.findViewById<ImageView>(R.id.bucketListTabImageView)
                                            UiHelper.setFormattedText("%s (%s)", arrayOf<Any?>(getString(R.string.bucketlist), (presenter as ProfilePresenter).getUser()!!.productWishListCount), wishListText, 1)
                                            UiHelper.styleTab(this@ProfileFragment, R.color.colorPrimary, wishListText, wishListImage, R.drawable.selected_bucket)
                                            tabLayout.getTabAt(2)!!.customView = wishListTabView
                                        }
                                    } else {
                                        // Same result in accomplished-first order, with the two
                                        // count tabs at swapped indices.
                                        val savedTabView = tabLayout.getTabAt(1)!!.customView!!
                                        val savedText = savedTabView.findViewById<TextView>(R.id.bucketListTabTextView)
                                        val savedImage = savedTabView.findViewById<ImageView>(R.id.bucketListTabImageView)
                                        UiHelper.setFormattedText("%s (%s)", arrayOf<Any?>(getString(R.string.saved), (presenter as ProfilePresenter).user!!.numWantToDos), savedText, 1)
                                        UiHelper.styleTab(this@ProfileFragment, R.color.light_text_10, savedText, savedImage, R.drawable.grey_bucket)
                                        tabLayout.getTabAt(1)!!.customView = savedTabView
                                        val accomplishedTabView = tabLayout.getTabAt(0)!!.customView!!
                                        val accomplishedText = accomplishedTabView.findViewById<TextView>(R.id.bucketListTabTextView)
                                        val accomplishedImage = accomplishedTabView.findViewById<ImageView>(R.id.bucketListTabImageView)
                                        accomplishedText.text = String.format("%s (%s)", getString(R.string.no_btdt), (presenter as ProfilePresenter).user!!.numAccomplished)
                                        accomplishedText.setTypeface(savedText.typeface, Typeface.BOLD)
                                        UiHelper.styleTab(this@ProfileFragment, R.color.light_text_10, accomplishedText, accomplishedImage, R.drawable.accomplished_bucket_grey)
                                        tabLayout.getTabAt(0)!!.customView = accomplishedTabView
                                        if (isOwnProfile()) {
                                            val wishListTabView = tabLayout.getTabAt(2)!!.customView!!
                                            val wishListText = wishListTabView.findViewById<TextView>(R.id.bucketListTabTextView)
                                            val wishListImage = wishListTabView.findViewById<ImageView>(R.id.bucketListTabImageView)
                                            UiHelper.setFormattedText("%s (%s)", arrayOf<Any?>(getString(R.string.bucketlist), (presenter as ProfilePresenter).getUser()!!.productWishListCount), wishListText, 1)
                                            UiHelper.styleTab(this@ProfileFragment, R.color.colorPrimary, wishListText, wishListImage, R.drawable.selected_bucket)
                                            tabLayout.getTabAt(2)!!.customView = wishListTabView
                                        }
                                    }
                                } else if (position == 3) {
                                    if (user.numAccomplished!!.toInt() <= user.numWantToDos!!.toInt()) {
                                        val savedTabView = tabLayout.getTabAt(0)!!.customView!!
                                        val savedText = savedTabView.findViewById<TextView>(R.id.bucketListTabTextView)
                                        val savedImage = savedTabView.findViewById<ImageView>(R.id.bucketListTabImageView)
                                        UiHelper.setFormattedText("%s (%s)", arrayOf<Any?>(getString(R.string.saved), (presenter as ProfilePresenter).getUser()!!.numWantToDos), savedText, 1)
                                        UiHelper.styleTab(this@ProfileFragment, R.color.light_text_10, savedText, savedImage, R.drawable.grey_bucket)
                                        tabLayout.getTabAt(0)!!.customView = savedTabView
                                        val accomplishedTabView = tabLayout.getTabAt(1)!!.customView!!
                                        val accomplishedText = accomplishedTabView.findViewById<TextView>(R.id.bucketListTabTextView)
                                        val accomplishedImage = accomplishedTabView.findViewById<ImageView>(R.id.bucketListTabImageView)
                                        accomplishedText.text = String.format("%s (%s)", getString(R.string.no_btdt), (presenter as ProfilePresenter).getUser()!!.numAccomplished)
                                        accomplishedText.setTypeface(savedText.typeface, Typeface.BOLD)
                                        UiHelper.styleTab(this@ProfileFragment, R.color.light_text_10, accomplishedText, accomplishedImage, R.drawable.accomplished_bucket_grey)
                                        tabLayout.getTabAt(1)!!.customView = accomplishedTabView
                                        if (isOwnProfile()) {
                                            val wishListTabView = tabLayout.getTabAt(2)!!.customView!!
                                            val wishListText = wishListTabView.findViewById<TextView>(R.id.bucketListTabTextView)
                                            val wishListImage = wishListTabView.findViewById<ImageView>(R.id.bucketListTabImageView)
                                            UiHelper.setFormattedText("%s (%s)", arrayOf<Any?>(getString(R.string.bucketlist), (presenter as ProfilePresenter).getUser()!!.productWishListCount), wishListText, 1)
                                            UiHelper.styleTab(this@ProfileFragment, R.color.colorPrimary, wishListText, wishListImage, R.drawable.selected_bucket)
                                            tabLayout.getTabAt(2)!!.customView = wishListTabView
                                        }
                                    } else {
                                        val savedTabView = tabLayout.getTabAt(1)!!.customView!!
                                        val savedText = savedTabView.findViewById<TextView>(R.id.bucketListTabTextView)
                                        val savedImage = savedTabView.findViewById<ImageView>(R.id.bucketListTabImageView)
                                        UiHelper.setFormattedText("%s (%s)", arrayOf<Any?>(getString(R.string.saved), (presenter as ProfilePresenter).user!!.numWantToDos), savedText, 1)
                                        UiHelper.styleTab(this@ProfileFragment, R.color.light_text_10, savedText, savedImage, R.drawable.grey_bucket)
                                        tabLayout.getTabAt(1)!!.customView = savedTabView
                                        val accomplishedTabView = tabLayout.getTabAt(0)!!.customView!!
                                        val accomplishedText = accomplishedTabView.findViewById<TextView>(R.id.bucketListTabTextView)
                                        val accomplishedImage = accomplishedTabView.findViewById<ImageView>(R.id.bucketListTabImageView)
                                        accomplishedText.text = String.format("%s (%s)", getString(R.string.no_btdt), (presenter as ProfilePresenter).user!!.numAccomplished)
                                        accomplishedText.setTypeface(savedText.typeface, Typeface.BOLD)
                                        UiHelper.styleTab(this@ProfileFragment, R.color.light_text_10, accomplishedText, accomplishedImage, R.drawable.accomplished_bucket_grey)
                                        tabLayout.getTabAt(0)!!.customView = accomplishedTabView
                                        if (isOwnProfile()) {
                                            val wishListTabView = tabLayout.getTabAt(2)!!.customView!!
                                            val wishListText = wishListTabView.findViewById<TextView>(R.id.bucketListTabTextView)
                                            val wishListImage = wishListTabView.findViewById<ImageView>(R.id.bucketListTabImageView)
                                            UiHelper.setFormattedText("%s (%s)", arrayOf<Any?>(getString(R.string.bucketlist), (presenter as ProfilePresenter).getUser()!!.productWishListCount), wishListText, 1)
                                            UiHelper.styleTab(this@ProfileFragment, R.color.colorPrimary, wishListText, wishListImage, R.drawable.selected_bucket)
                                            tabLayout.getTabAt(2)!!.customView = wishListTabView
                                        }
                                    }
                                }
                            }
                        }

                        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

                        override fun onPageScrollStateChanged(state: Int) {}
                    }
                    // Stored so that the next refresh can remove it.
                    pageChangeListener = listener
                    viewPager.addOnPageChangeListener(listener)
                    // Every refresh returns the pager to its first page.
                    viewPager.currentItem = 0
                    // Posted rather than run at once. setupWithViewPager on the next line first
                    // creates the tabs from the adapter; the posted runnable runs after this block
                    // returns and then finds tabs 0, 1 and, for the own profile, 2 to dress.
                    handler.post(ProfileTabSetupRunnable(this@ProfileFragment, tabLayout))
                    tabLayout.setupWithViewPager(viewPager)
                } catch (e: Exception) {
                    ExceptionLogger.forClass(javaClass).logException(e)
                }
            }
        })
    }

    /**
     * Hides the loader, saves currentUser through the presenter and shows a success toast.
     * currentUser!! throws if neither showUserProfile nor showStatusMessage has set it.
     */
    override fun resetProfileView() {
        showLoader(false)
        (presenter as ProfilePresenter).saveCurrentUser(currentUser!!)
        Utility.showShortToastOnUi(activity, activity.resources.getString(R.string.profile_update_success))
    }

    /**
     * dummyImage and editImage start hidden; the click listeners are attached whatever the views'
     * visibility.
     */
    private fun setupImageClicks() {
        try {
            Utility.hideViews(dummyImage, editImage)
            editImage.setOnClickListener(EditImageClickListener(this))
            profileImage.setOnClickListener(ProfileImageClickListener(this))
        } catch (e: Exception) {
            ExceptionLogger.forClass(javaClass).logException(e)
        }
    }

    /**
     * Fills the header from a loaded user. The isAdded check drops results that arrive after the
     * fragment is detached, when requireContext would throw. Texts and images reach the views
     * through view.post or runOnUiThread. The controls that depend on isOwnProfile and isFollowing
     * are set in one runOnUiThread block.
     */
    override fun showUserProfile(user: ServerUser) {
        try {
            if (isAdded) {
                val displayName = user.displayName
                val tempAbout = user.about
                // A null about becomes empty, and each "%20" becomes a space: "Loves%20hiking"
                // shows as "Loves hiking".
                val about: String = (if (tempAbout != null) tempAbout else "").replace("%20", " ")
                nameText.post(ProfileTextUpdateTask(this, displayName))
                // The text is set through runOnUiThread and the trim is posted to aboutText after
                // it. Both run in that order on the main thread, so the trim reads the line count
                // of the new text.
                activity.runOnUiThread(AboutTextUpdateTask(this, about))
                aboutText.post(AboutTextTrimTask(this))
                // The listener keeps the full about text, so See more can bring back what the trim
                // cut off.
                seeMoreText.setOnClickListener(SeeMoreClickListener(this, about))
                // The counts become text through toString, so a null count shows as the word null.
                // numAccomplished fills the post count and numWantToDos the bucket-list count.
                val postCount = user.numAccomplished.toString()
                postCountText.post(PostCountUpdateTask(this, postCount))
                val followingCount = user.numWantToDos.toString()
                activity.runOnUiThread(BucketListCountUpdateTask(this, followingCount))
                val followerCount = user.numberOfFollowers.toString()
                followerCountText.post(ProfileFollowerCountRunnable(this, followerCount))
                rootView.findViewById<View>(R.id.llFollowers).setOnClickListener(FollowersClickListener(this))
                val userProfileImageUrl = user.propicUrl.toString()
                activity.runOnUiThread(ProfileImageLoadTask(this, userProfileImageUrl))
                val link = user.profileUrl
                activity.runOnUiThread(ProfileLinkImageLoadTask(this, link))
                // A blank or missing cashback amount gives a sheet built with "0".
                cashBackSheet = if(!Utility.isBlankOrNull(user.cashbackAmount)) {
                    CashBackBottomSheet(user.cashbackAmount!!, this)
                } else {
                    CashBackBottomSheet("0", this)
                }

                // Runs on the UI thread. When showUserProfile is called from another thread, this
                // block is queued, and its exceptions are then outside the surrounding try.
                activity.runOnUiThread {
                    followButton.visibility = if (isOwnProfile()) View.GONE else View.VISIBLE
                    backButton.visibility = View.VISIBLE
                    // For the not-following style the tint list is cleared, because the following
                    // style sets one and a leftover tint would recolour the filled background.
                    if (!isFollowing()) {
                        followButton.setText(R.string.follow_wo_plus)
                        followButton.background = null
                        followButton.backgroundTintList = null
                        followButton.setTextColor(activity.resources.getColor(R.color.white))
                        followButton.background = requireContext().getDrawable(R.drawable.rounded_filled_primary)
                    } else {
                        followButton.setText(R.string.following)
                        followButton.setTextColor(activity.resources.getColor(R.color.grey_0))
                        followButton.background = requireContext().getDrawable(R.drawable.rounded_fill)
                        followButton.backgroundTintList = ColorStateList.valueOf(resources.getColor(R.color.bg_color))
                    }
                    // The edit button, labelled with the edit-profile text, appears only on the
                    // user's own profile.
                    if (isOwnProfile()) {
                        editButton.text = resources.getText(R.string.edit_profile)
                        editButton.visibility = View.VISIBLE
                    } else {
                        editButton.visibility = View.GONE
                    }
                    // Both follow buttons end in the presenter's toggleFollow; the toolbar button
                    // only clicks followButton.
                    followButton.setOnClickListener { (presenter as ProfilePresenter).toggleFollow() }
                    // The toolbar button is shown only on someone else's profile that is not yet
                    // followed, and it always reads follow.
                    toolbarFollowButton.visibility = if (isOwnProfile() || isFollowing()) View.GONE else View.VISIBLE
                    toolbarFollowButton.setText(R.string.follow_wo_plus)
                    toolbarFollowButton.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            followButton.callOnClick()
                        }
                    })
                    // On the own profile with a cart count, the count is shown, copied into the
                    // logged-in user and saved. getLoggedInUser returning null makes currentUser!!
                    // throw here.
                    if (isOwnProfile() && user.cartProductCount != null) {
                        Utility.showViews(cartCountText, cartIcon, cartArea)
                        cartCountText.text = user.cartProductCount.toString()
                        currentUser = (presenter as ProfilePresenter).getLoggedInUser()
                        currentUser!!.cartProductCount = user.cartProductCount
                        (presenter as ProfilePresenter).saveCurrentUser(currentUser!!)
                    }
                    // Opens the left drawer only when it is closed; another tap does not close it.
                    menuArea.setOnClickListener {
                        val drawerView = rootView.findViewById<View>(R.id.left_drawer)
                        if (!drawerLayout.isDrawerOpen(drawerView)) {
                            drawerLayout.openDrawer(drawerView)
                        }
                    }
                    // Hands event 37, with no payload, to the host activity.
                    cartArea.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            (activity as SybenorEventListener).onEvent(37, null)
                        }
                    })
                    cashbackRoot.setOnClickListener {
                        cashBackSheet.show(requireActivity().supportFragmentManager, CashBackBottomSheet.TAG)
                        // The sheet gets the raw amount (blank when there is none), not the "0"
                        // fallback that was used when it was built.
                        cashBackSheet.cashBackAmount = user.cashbackAmount.orEmpty()
                    }
                    // Own profile only: the cashback and credit amounts are each shown as "0" when
                    // blank or missing, and the container is hidden for other profiles.
                    if (isOwnProfile()) {
                        if (!Utility.isBlankOrNull(user.cashbackAmount)) {
                            cashbackText.text = user.cashbackAmount
                        } else {
                            cashbackText.text = "0"
                        }
                        Utility.showViews(creditCashbackContainer)
                        if (!Utility.isBlankOrNull(user.sybenorCreditsAmount)) {
                            creditText.text = user.sybenorCreditsAmount
                        } else {
                            creditText.text = "0"
                        }
                    } else {
                        Utility.hideViews(creditCashbackContainer)
                    }
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.forClass(javaClass).logException(e)
        }
    }

    /**
     * Takes msg as the new profile picture URL and writes it into currentUser, fetched fresh from
     * the presenter. resetProfileView is what passes currentUser to saveCurrentUser.
     * getLoggedInUser returning null makes currentUser!! throw.
     */
    override fun showStatusMessage(msg: String) {
        currentUser = (presenter as ProfilePresenter).getLoggedInUser()
        currentUser!!.propicUrl = msg
    }

    /**
     * Featured brands are requested once per onViewCreated.
     */
    private fun loadFeaturedBrands() {
        (presenter as ProfilePresenter).getFeaturedBrands()
    }

    /**
     * Sets a new adapter and layout manager on each call. An empty list hides the list and its
     * title, and nothing here makes them visible again for a later non-empty list.
     */
    override fun showBrands(shops: ArrayList<BrandSummary>) {
        brandAdapter = SearchBrandAdapter(this, requireContext(), glideRequests, true)
        activity.runOnUiThread {
            featuredBrandList.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
            featuredBrandList.adapter = brandAdapter
            if (shops.size > 0) {
                brandAdapter.addBrands(shops)
            } else {
                featuredBrandList.visibility = View.GONE
                featuredBrandsTitle.visibility = View.GONE
            }
        }
    }

    /**
     * Drops the cached pages, binds the views and listeners again and reloads the profile for the
     * current userId.
     */
    override fun clearBrands() {
        fragmentCache = SparseArray<Fragment>()
        initViews()
        loadProfile()
    }

    /**
     * Builds each page the first time the pager asks for its position and keeps it in
     * fragmentCache. Positions 0 and 1 get 218 or 217 in the same order as the tabs, and position
     * 2 gets 229. With 8 accomplished and 5 saved, position 0 gets 217 and position 1 gets 218; a
     * 4 to 4 tie gives 218 at position 0.
     */
    inner class SectionPagerAdapter(fragmentManager: FragmentManager) : FragmentStatePagerAdapter(fragmentManager) {

        override fun getItem(position: Int): Fragment {
            if (fragmentCache[position] == null) {
                val profilePresenter = presenter
                // Requires a loaded user, non-null counts and the presenter's userId; any of them
                // being null throws.
                val user = (profilePresenter as ProfilePresenter).user!!
                if (position == 0) {
                    fragmentCache.put(position, BucketListFragment.newInstance(profilePresenter.userId!!,if (user.numAccomplished!!.toInt() <= user.numWantToDos!!.toInt()) {
                        218 } else { 217 },isOwnProfile()))
                } else if (position == 1) {
                    fragmentCache.put(position, BucketListFragment.newInstance(profilePresenter.userId!!,if (user.numAccomplished!!.toInt() > user.numWantToDos!!.toInt()) {
                        218 } else { 217 },isOwnProfile()))
                } else if (position == 2) {
                    fragmentCache.put(position, BucketListFragment.newInstance(profilePresenter.userId!!,229,isOwnProfile()))
                }
            }
            // A position above 2 is never put in the cache, so the !! here would throw for it.
            return fragmentCache[position]!!
        }

        /**
         * Read when the pager asks for its count, so the own-profile check must already be true
         * for the third page to appear.
         */
        override fun getCount(): Int {
            return if (isOwnProfile()) 3 else 2
        }
    }

    /**
     * On becoming visible, logs the screen view and sends event 126 with true to the host
     * activity.
     */
    override fun fragIsVisible() {
        super.fragIsVisible()
        Analytics.trackEvent("SHOW_SCREEN", "PROFILE")
        (activity as SybenorEventListener).onEvent(126, true)
    }

    /**
     * Always reports no pending changes.
     */
    override fun hasPendingChanges(): Boolean {
        return false
    }

}
