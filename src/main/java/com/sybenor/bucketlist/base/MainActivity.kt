/*
 * Hosts every screen of the app as a fragment in R.id.container and serves as the central event
 * bus. Fragments, SDK callbacks and MainPresenter call onEvent with an integer code, and most
 * codes end in loadFragment, which turns a screen index and an untyped argument into a configured
 * fragment. The activity keeps fragmentStack, its own ordered list of added fragments, beside the
 * FragmentManager back stack, and currentFragment, which back handling, key handling, payment
 * callbacks and broadcasts all consult. It also runs the login paths (phone number hints,
 * Truecaller, Google, Facebook), Razorpay checkout and verification, batched analytics events, the
 * first-run tutorial overlay, in-app updates and launch, notification and deep-link intents.
 * Nearly every path casts presenter to MainPresenter, so onCreate must create it before
 * handleLaunchIntent, the bottom navigation or any event runs.
 */
package com.sybenor.bucketlist.base

import android.content.Intent
import android.content.IntentFilter
import android.content.IntentSender
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.preference.PreferenceManager
import android.util.Base64
import android.util.DisplayMetrics
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import com.amplitude.api.Amplitude
import com.facebook.AccessToken
import com.facebook.FacebookAuthorizationException
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.FacebookSdk
import com.facebook.GraphRequest
import com.facebook.internal.CallbackManagerImpl
import com.facebook.login.LoginBehavior
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.facebook.login.widget.LoginButton
import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.gms.auth.api.credentials.CredentialPickerConfig
import com.google.android.gms.auth.api.credentials.Credentials
import com.google.android.gms.auth.api.credentials.CredentialsOptions
import com.google.android.gms.auth.api.credentials.HintRequest
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.LocationServices
import com.google.android.material.badge.BadgeDrawable
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.FirebaseApp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.razorpay.Checkout
import com.razorpay.PaymentData
import com.razorpay.PaymentResultWithDataListener
import com.truecaller.android.sdk.ITrueCallback
import com.truecaller.android.sdk.TrueError
import com.truecaller.android.sdk.TrueProfile
import com.truecaller.android.sdk.TruecallerSDK
import com.truecaller.android.sdk.TruecallerSdkScope
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.addFlow.addLocation.AddLocationFragment
import com.sybenor.bucketlist.addFlow.chooseBL.ChooseBLFragment
import com.sybenor.bucketlist.addFlow.enterAchieveDate.EnterAchieveDateFragment
import com.sybenor.bucketlist.addFlow.gallery.GalleryFragment
import com.sybenor.bucketlist.addFlow.publish.PublishFragment
import com.sybenor.bucketlist.addFlow.searchCreateBL.SearchCreateBLFragment
import com.sybenor.bucketlist.addFlow.shareExp.ShareExpFragment
import com.sybenor.bucketlist.addFlow.velteTia.VelteTiaFragment
import com.sybenor.bucketlist.address.AddAddressFragment
import com.sybenor.bucketlist.address.AddressFragment
import com.sybenor.bucketlist.address.AddressListFragment
import com.sybenor.bucketlist.address.AddressSelectionFragment
import com.sybenor.bucketlist.base.apiManager.ApiRepository
import com.sybenor.bucketlist.base.extension.context.showToast
import com.sybenor.bucketlist.base.networManager.NetworkStateReceiver
import com.sybenor.bucketlist.cart.CartFragment
import com.sybenor.bucketlist.cart.CouponsFragment
import com.sybenor.bucketlist.cart.OrderSummaryFragment
import com.sybenor.bucketlist.discover.DiscoverFragment
import com.sybenor.bucketlist.dynamicExplore.DynamicExploreFragment
import com.sybenor.bucketlist.easypermissions.EasyPermissions
import com.sybenor.bucketlist.easypermissions.helper.PermissionHelper
import com.sybenor.bucketlist.explore.ValentineFragment
import com.sybenor.bucketlist.faq.FaqFragment
import com.sybenor.bucketlist.faq.HelpCenterFragment
import com.sybenor.bucketlist.followers.FollowersFragment
import com.sybenor.bucketlist.interestSelection.InterestSelectionFragment
import com.sybenor.bucketlist.login.EmailLogin.CreatePasswordFragment
import com.sybenor.bucketlist.login.EmailLogin.EmailLoginFragment
import com.sybenor.bucketlist.login.EmailLogin.EnterEmailFragment
import com.sybenor.bucketlist.login.NewLoginBottomSheet
import com.sybenor.bucketlist.login.NumberLogin.NumberLoginFragment
import com.sybenor.bucketlist.login.SignUp.EnterNameFragment
import com.sybenor.bucketlist.login.SignUp.EnterProPicFragment
import com.sybenor.bucketlist.login.forgotPassword.ForgotPasswordFragment
import com.sybenor.bucketlist.models.local.LocalShareModel
import com.sybenor.bucketlist.models.local.LocalTaggedPhotos
import com.sybenor.bucketlist.models.local.LocalVideoUpload
import com.sybenor.bucketlist.models.local.SearchCreateBL
import com.sybenor.bucketlist.models.local.UpdateLocation
import com.sybenor.bucketlist.models.server.Address
import com.sybenor.bucketlist.models.server.Banner
import com.sybenor.bucketlist.models.server.Coupon
import com.sybenor.bucketlist.models.server.Event
import com.sybenor.bucketlist.models.server.EventResponse
import com.sybenor.bucketlist.models.server.Product
import com.sybenor.bucketlist.models.server.RazorPayOrder
import com.sybenor.bucketlist.models.server.ServerUser
import com.sybenor.bucketlist.models.server.TagsSummary
import com.sybenor.bucketlist.models.server.FeedSummary
import com.sybenor.bucketlist.newShop.TagDetails
import com.sybenor.bucketlist.models.server.Urls
import com.sybenor.bucketlist.models.server.explore.ExploreFragment
import com.sybenor.bucketlist.newAddFlow.AddFlowTypeBottomSheet
import com.sybenor.bucketlist.newAddFlow.AddPostFragment
import com.sybenor.bucketlist.newAddFlow.AddTagFragment
import com.sybenor.bucketlist.newAddFlow.imagepicker.features.ImagePicker
import com.sybenor.bucketlist.newAddFlow.imagepicker.features.ImagePickerComponentHolder
import com.sybenor.bucketlist.newAddFlow.imagepicker.features.ImagePickerConfig
import com.sybenor.bucketlist.newAddFlow.imagepicker.features.ImagePickerFragment
import com.sybenor.bucketlist.newAddFlow.imagepicker.features.ImagePickerSavePath
import com.sybenor.bucketlist.newAddFlow.imagepicker.features.ReturnMode
import com.sybenor.bucketlist.newAddFlow.imagepicker.features.common.BaseConfig
import com.sybenor.bucketlist.newAddFlow.imagepicker.features.imageloader.DefaultImageLoader
import com.sybenor.bucketlist.newAddFlow.imagepicker.features.preview.CropImageViewFragment
import com.sybenor.bucketlist.newAddFlow.imagepicker.features.preview.ImagePreviewFragment
import com.sybenor.bucketlist.newAddFlow.imagepicker.features.preview.VideoPreviewFragment
import com.sybenor.bucketlist.newAddFlow.imagepicker.model.Image
import com.sybenor.bucketlist.newAddFlow.productLink.AddProductLinkFragment
import com.sybenor.bucketlist.newOnBoarding.NewOnBoardingFragment
import com.sybenor.bucketlist.newPost.BasePostFragment
import com.sybenor.bucketlist.newPost.singlePost.SinglePostFragment
import com.sybenor.bucketlist.newShop.BrandSearchFilterFragment
import com.sybenor.bucketlist.newShop.CategoryFragment
import com.sybenor.bucketlist.newShop.FilterFragment
import com.sybenor.bucketlist.newShop.NewShopFilter
import com.sybenor.bucketlist.newShop.NewShopFragment
import com.sybenor.bucketlist.newShop.ShopProductsFragment
import com.sybenor.bucketlist.order.EmptyOrderFragment
import com.sybenor.bucketlist.order.OrderDetailsFragment
import com.sybenor.bucketlist.order.OrderTrackFragment
import com.sybenor.bucketlist.order.OrdersFragment
import com.sybenor.bucketlist.orderProcess.CodConfirmationFragment
import com.sybenor.bucketlist.orderProcess.FailPaymentFragment
import com.sybenor.bucketlist.orderProcess.PaymentGatewayFragment
import com.sybenor.bucketlist.orderProcess.PaymentOptionsFragment
import com.sybenor.bucketlist.orderProcess.PaymentProcessFragment
import com.sybenor.bucketlist.orderProcess.SuccessPaymentFragment
import com.sybenor.bucketlist.post.PostFragment
import com.sybenor.bucketlist.product.ProductDetailsFragment
import com.sybenor.bucketlist.product.ProductsFragment
import com.sybenor.bucketlist.profile.EditProfileFragment
import com.sybenor.bucketlist.profile.NewProfileFragment
import com.sybenor.bucketlist.profile.ReportFragment
import com.sybenor.bucketlist.profile.SuccessCashBackFragment
import com.sybenor.bucketlist.profile.contract.ProfileContract
import com.sybenor.bucketlist.search.SearchResponseFragment
import com.sybenor.bucketlist.search.SearchSuggestionFragment
import com.sybenor.bucketlist.shop.SearchBrandFragment
import com.sybenor.bucketlist.shop.ShopFragment
import com.sybenor.bucketlist.tagsInnerPage.BrandFragment
import com.sybenor.bucketlist.tagsInnerPage.ProductFragment
import com.sybenor.bucketlist.uitools.MediumBoldTV
import com.sybenor.bucketlist.utils.Analytics
import com.sybenor.bucketlist.utils.ExceptionLogger
import com.sybenor.bucketlist.utils.FocusView
import com.sybenor.bucketlist.utils.Log
import com.sybenor.bucketlist.utils.Utility
import com.sybenor.bucketlist.videoReview.VideoReviewFragment
import com.sybenor.bucketlist.videoTrimming.VideoTrimmerFragment
import com.sybenor.bucketlist.videoType.VideoTypeFragment
import com.sybenor.bucketlist.wishList.WishListFragment
import eu.dkaratzas.android.inapp.update.Constants
import eu.dkaratzas.android.inapp.update.InAppUpdateManager
import eu.dkaratzas.android.inapp.update.InAppUpdateStatus
import io.branch.referral.Branch
import io.github.ponnamkarthik.richlinkpreview.MetaData
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONException
import org.json.JSONObject
import velnenix.com.flyy.Flyy
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.HashMap

class MainActivity : AppCompatActivity(),
    View.OnClickListener,
    SybenorEventListener,
    MainContract.IView,
    NetworkStateReceiver.NetworkStateReceiverListener,
    GoogleApiClient.ConnectionCallbacks,
    GoogleApiClient.OnConnectionFailedListener,
    PaymentResultWithDataListener,
    EasyPermissions.PermissionCallbacks,
    InAppUpdateManager.InAppUpdateHandler {

    /**
     * Stays hidden until a tutorial step has been placed; scheduleTutorialStep shows it one second
     * after moving the highlight, and a tap on it sends event 266, which ends the tutorial.
     */
    var skipClickArea: View? = null
    /**
     * Points at the shared InAppUpdateManager instance once onCreate has configured it;
     * onInAppUpdateStatus uses it to install a downloaded update.
     */
    var appUpdateManager: InAppUpdateManager? = null
    var remoteConfig: FirebaseRemoteConfig? = null
    /**
     * The app's own order id for the checkout in progress. Event 290 sets it before Razorpay
     * opens, onSaveInstanceState stores it under "OrderId" and onCreate restores it, so the
     * payment callbacks can still name the order after the activity is recreated. onPaymentError
     * and onPaymentSuccess read it with !!, so it must be set before a payment result arrives.
     */
    var orderId: String? = null
    /**
     * Read from the "SAVE_BRANCH_OBJ" preference in onCreate and handed to
     * MainPresenter.handleBranchObject on launch and on event 128.
     */
    var branchObject: String? = null
    /**
     * Created in onCreate from the cart item of the bottom navigation; resetBottomNavIcons
     * dereferences it with !!, so that method must not run before onCreate has reached the
     * navigation setup.
     */
    var cartBadge: BadgeDrawable? = null
    var contentRoot: View? = null
    /**
     * The screen that back handling, key handling, tab highlighting and many events treat as
     * visible. loadFragment, onBackPressed and popToDynamicExplore update it, and several paths
     * cast it to BaseContract.BaseView, so every fragment that loadFragment shows must implement
     * that interface.
     */
    var currentFragment: Fragment? = null
    /**
     * Created in onCreate as a MainPresenter and cast back to that type almost everywhere, so it
     * must not be replaced by another IPresenter implementation.
     */
    var presenter: MainContract.IPresenter? = null
    /**
     * Shared by the Facebook login button and the login bottom sheet; onActivityResult forwards
     * every result to it first, so it must exist before any activity result arrives.
     */
    var callbackManager: CallbackManagerImpl? = null
    /**
     * Set once a launch, notification or history intent has been routed, so a later
     * handleLaunchIntent call (from onClick or event 101) does not route the same deep link a
     * second time.
     */
    var handledIntent = false
    /**
     * Starts as this activity in onCreate. Event 129 can replace it, and the Truecaller, Facebook
     * and login-sheet callbacks receive whichever listener is current.
     */
    var eventListener: SybenorEventListener? = null
    var bottomNav: BottomNavigationView? = null
    var focusView: FocusView? = null
    var overlayLayout: RelativeLayout? = null
    var rootLayout: RelativeLayout? = null
    var loginBottomSheet: NewLoginBottomSheet? = null
    var googleApiClient: GoogleApiClient? = null
    var skipText: TextView? = null
    var titleText: TextView? = null
    var verifyPopup: RelativeLayout? = null
    var descText: TextView? = null
    var verifyButton: MediumBoldTV? = null
    var coinsText: MediumBoldTV? = null
    var facebookLoginButton: LoginButton? = null
    val mainFragmentManager: FragmentManager = supportFragmentManager
    /**
     * The activity's own record of the fragments it added, in order, with the visible screen last.
     * loadFragment appends to it, and popFragment, onBackPressed, popToDynamicExplore and
     * clearFragmentStack trim it. Events such as 177, 203, 214 and 347 walk it to reach screens
     * that sit below the top one.
     */
    var fragmentStack = ArrayList<Fragment>()
    /**
     * Both screen sizes are filled from displayMetrics in onCreate and place the tutorial
     * highlight. On a 1080 by 2340 screen the shop step lands at (325, 2270).
     */
    var screenWidth: Int = 0
    var screenHeight: Int = 0
    var displayMetrics: DisplayMetrics = DisplayMetrics()
    /**
     * Analytics events that event 276 collects until eventBatchSize is reached; they are then sent
     * together and the list is cleared.
     */
    var pendingEvents: ArrayList<Event> = ArrayList()
    /**
     * Starts at 10 and is overwritten from the NUM_OF_EVENTS remote config value, both right away
     * in onCreate and again when the fetch completes.
     */
    var eventBatchSize: Int = 10
    /**
     * When true, launch and event 128 open the shop on top of the home screen instead of leaving
     * home as the only screen.
     */
    var defaultShopPage: Boolean? = false
    /**
     * Reset to false when payment options open (index 63). While it is false, back on
     * PaymentOptionsFragment shows the cash-on-delivery confirmation sheet instead of leaving;
     * event 301 sets it to true just before the fragment's own goBack.
     */
    var goBackRequested: Boolean? = false
    /**
     * While true, back presses on PaymentProcessFragment are ignored. onPaymentError clears it for
     * the 200 ms before a cancelled payment's goBack and restores it afterwards.
     */
    var paymentBackEnabled: Boolean? = true
    /**
     * Records the latest lifecycle callback among resume, pause, stop and destroy.
     */
    var lifecycleEvent: Lifecycle.Event? = null
    /**
     * Registered for connectivity broadcasts in onCreate, with this activity as a listener, and
     * unregistered in onDestroy.
     */
    val networkStateReceiver = NetworkStateReceiver()
    // The publish and upload services' results ("Your post is published", …) are shown as toasts.
    val messageReceiver = object : android.content.BroadcastReceiver() {
        override fun onReceive(context: android.content.Context, intent: Intent) {
            // The text comes from the "MESSAGE" extra of the broadcast sent with the action that
            // onCreate registers.
            Toast.makeText(context, intent.getStringExtra("MESSAGE"), Toast.LENGTH_LONG).show()
        }
    }
    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the activity is started. It receives the phone-number hint that showPhoneHintPicker
     * launches and fills it in only when NumberLoginFragment is still the current screen; a
     * cancelled picker or any other screen leaves everything unchanged.
     */
    var intentSenderLauncher: ActivityResultLauncher<IntentSenderRequest> =
        registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { result ->
            val data = result.data
            val fragment = currentFragment
            if (result.resultCode == RESULT_OK && data != null && fragment is NumberLoginFragment) {
                val credential = data.getParcelableExtra<Credential>("com.google.android.gms.credentials.Credential")
                if (credential != null) {
                    val id = credential.id
                    // Keeps the last ten characters so that a country prefix is dropped:
                    // "+919876543210" (13 characters) becomes "9876543210", while a 10-character
                    // id is used as it is.
                    fragment.phoneNumber = if (id.length > 10) id.substring(id.length - 10) else id
                }
            }
        }
    /**
     * Receives the Truecaller SDK's profile-sharing results after initTruecaller requests a
     * profile. A failure of error type 14 falls back to the Google phone-number hint picker; any
     * other failure is ignored.
     */
    val trueCallback: ITrueCallback = object : ITrueCallback {
        override fun onFailureProfileShared(trueError: TrueError) {
            if (trueError.errorType == 14) {
                showPhoneHintPicker()
            }
        }

        override fun onSuccessProfileShared(trueProfile: TrueProfile) {
            // The cast assumes presenter has already been created in onCreate, which holds because
            // initTruecaller is only called from onCreate or later.
            val mainPresenter = presenter as MainPresenter
            val listener = eventListener
            try {
                val params = JSONObject()
                params.put("mobile", trueProfile.phoneNumber)
                val body = params.toString()
                    .toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
                // The callback keeps the whole Truecaller profile and the current eventListener,
                // so the login that follows can use the profile's name and number and tell the
                // requesting screen when it finishes.
                val loginCallback = TruecallerLoginCallback(mainPresenter, trueProfile, listener)
                // Asks whether the shared number has an account (124/125); the callback then logs
                // in with the full profile. Errors while building the body are only printed.
                mainPresenter.repository.checkUserExists(body, loginCallback)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun onVerificationRequired(trueError: TrueError?) {
        }
    }

    companion object {
        /**
         * Points at the latest MainActivity once onCreate has run, so code without a context can
         * reach it; it is not cleared in onDestroy.
         */
        @JvmStatic
        var instance: MainActivity? = null
    }

    /**
     * Routes a banner or link URL along one of three paths: URLs matching the first check open the
     * Valentine screen (index 66); URLs carrying a user_id parameter need a logged-in user and go
     * to the presenter's deep-link handler; any other non-empty URL goes to the deep-link handler
     * directly. An empty URL does nothing.
     */
    fun handleBannerClick(url: String, catId: String?) {
        if (url.contains("staging.shop.example")) {
            loadFragment(66, null, false)
            return
        }
        // A user-specific link is only followed after the CLICK_BANNER analytics event has been
        // logged with the user's id; without a logged-in user the login sheet opens instead, with
        // source EXPLORE.
        if (url.contains("user_id")) {
            val mainPresenter = presenter as MainPresenter
            if (mainPresenter.getLoggedInUser() != null && mainPresenter.getLoggedInUser()!!.userId != null) {
                Analytics.logEvent("CLICK_BANNER", "EXPLORE", mainPresenter.getLoggedInUser()!!.userId, url, catId)
                val intent = Intent()
                intent.action = Intent.ACTION_VIEW
                intent.data = Uri.parse(url)
                mainPresenter.handleDeepLink(intent)
            } else {
                onEvent(129, listOf("EXPLORE", "MY_PROFILE_CLICK"))
            }
        } else if (url.isNotEmpty()) {
            // The URL is wrapped in an ACTION_VIEW intent so that the presenter handles it the
            // same way as an incoming link.
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            intent.data = Uri.parse(url)
            (presenter as MainPresenter).handleDeepLink(intent)
        }
    }

    /**
     * Shows the screen for index by building its fragment in the when block and then adding it to
     * R.id.container (or replacing all screens when isFreshFragment is true). The fragment's tag
     * is also used as its back-stack name. Indices with no case, such as 0 or 250, fall through to
     * DynamicExploreFragment, which is how the home screen is opened with a reason string as the
     * argument.
     */
    fun loadFragment(
        index: Int, argument: Any?,
        isFreshFragment: Boolean
    ) {
        // Before the next screen is built, the screen now on top is told it is no longer visible
        // and the loader is hidden, so it can stop playback or other work.
        currentFragment = peekTopFragment()
        if (currentFragment != null) {
            showLoader(false)
            (currentFragment as BaseContract.BaseView).fragIsInvisible()
        }
        val fragmentTransaction = mainFragmentManager.beginTransaction()
        // Screens that set no tag of their own are added under this one
        var generatedFrag: String? = "VideoTypeFragment"
        when (index) {
            1 -> {
                // Index 1 expects an array of [posts, source, next cursor, page size], and the
                // casts follow that order; a missing element or a different type throws before the
                // try block below.
                val params = argument as Array<Any?>
                val postsList = params[0] as MutableList<FeedSummary>?
                val source = params[1] as Int
                val nextCursor = params[2] as String?
                val pageSize = params[3] as Int

                currentFragment = PostFragment().apply {
                    feeds = postsList
                    currentIndex = 0
                    entryPoint = source
                    this.nextCursor = nextCursor
                    this.pageSize = pageSize
                }
                generatedFrag = PostFragment.TAG
            }

            2 -> {
                currentFragment = NumberLoginFragment()
                generatedFrag = "NumberLoginFragment"
            }
            3 -> {
                showLoader(false)
                val fragment = EnterNameFragment()
                currentFragment = fragment
                // Without a ServerUser the fragment is still added, but with a null tag, so
                // neither a tag lookup nor a named back-stack pop can find it.
                if (argument is ServerUser) {
                    fragment.user = argument
                    generatedFrag = "EnterNameFragment"
                } else {
                    generatedFrag = null
                }
            }
            4 -> {
                showLoader(false)
                val fragment = EnterProPicFragment()
                currentFragment = fragment
                if (argument is ServerUser) {
                    fragment.user = argument
                    generatedFrag = "EnterProfilePicFragment"
                } else {
                    generatedFrag = null
                }
            }
            5 -> {
                showLoader(false)
                val fragment = CreatePasswordFragment()
                currentFragment = fragment
                if (argument is ServerUser) {
                    fragment.user = argument
                    generatedFrag = "CreatePasswordFragment"
                } else {
                    generatedFrag = null
                }
            }
            6 -> {
                showLoader(false)
                currentFragment = EnterEmailFragment()
                generatedFrag = "EnterEmailFragment"
            }
            7 -> {
                val fragment = EmailLoginFragment()
                currentFragment = fragment
                if (argument is ServerUser) {
                    fragment.user = argument
                    generatedFrag = "EmailLoginFragment"
                } else {
                    generatedFrag = null
                }
            }

            8 -> {
                val profileUserId = argument.toString()
                val fragment = NewProfileFragment()
                fragment.userId = profileUserId
                fragment.isSelfProfile = false
                currentFragment = fragment
                generatedFrag = "NewProfileFragment"
            }
            9 -> {
                // When no user id is known, currentFragment still holds the previous top screen.
                // That screen is already added, so the commit block below skips it and nothing new
                // is shown.
                val mainPresenter = presenter as MainPresenter?
                if (mainPresenter != null && mainPresenter.getLoggedInUser() != null
                    && mainPresenter.getLoggedInUser()!!.userId != null
                ) {
                    currentFragment = ReportFragment.newInstance(
                        mainPresenter.getLoggedInUser()!!.userId!!,
                        argument as String
                    )
                    generatedFrag = "ReportFragment"
                } else {
                    generatedFrag = null
                }
            }
            10 -> {
                val mainPresenter = presenter as MainPresenter
                // A logged-out user gets no profile; currentFragment stays on the screen already
                // shown, so the commit block skips it, and events 130 and 129 restore the tab
                // highlight and open the login sheet.
                if (mainPresenter.isLoggedIn()) {
                    val userId = mainPresenter.getLoggedInUser()!!.userId
                    // A null argument opens the profile normally; any other value, such as the
                    // true that event 52 passes after a login, uses newInstanceAfterLogin.
                    currentFragment = when (argument) {
                        null -> {
                            NewProfileFragment.newInstance(
                                userId!!
                            )
                        }
                        else -> {
                            NewProfileFragment.newInstanceAfterLogin(
                                userId!!
                            )
                        }
                    }
                } else {
                    onEvent(130, null)
                    onEvent(129, listOf("EXPLORE", "MY_PROFILE_CLICK"))
                }
                generatedFrag = "NewProfileFragment"
            }

            11 -> {
                val fragment = EditProfileFragment()
                val args = Bundle()
                // The id travels in the fragment arguments under "userId", so it survives the
                // fragment being recreated, unlike the plain field assignments used by most other
                // cases.
                args.putString("userId", argument as String?)
                fragment.arguments = args
                currentFragment = fragment
                generatedFrag = EditProfileFragment.TAG
            }
            12 -> {
                currentFragment = GalleryFragment()
                generatedFrag = "GalleryFragment"
            }
            13 -> {
                val fragment = EnterAchieveDateFragment()
                currentFragment = fragment
                if (argument is Boolean) {
                    fragment.shouldGoBack = argument
                    generatedFrag = "EnterAchieveDateFragment"
                } else {
                    generatedFrag = null
                }
            }
            14 -> {
                val fragment = ChooseBLFragment()
                currentFragment = fragment
                if (argument is Boolean) {
                    fragment.goBackOnSelect = argument
                    generatedFrag = "ChooseBLFragment"
                } else {
                    generatedFrag = null
                }
            }
            15 -> {
                val fragment = SearchCreateBLFragment()
                currentFragment = fragment
                if (argument is SearchCreateBL) {
                    fragment.editMode = argument.isEditMode
                    fragment.createMode = argument.isCreateBL
                    generatedFrag = "SearchCreateBLFragment"
                } else {
                    generatedFrag = null
                }
            }
            16 -> {
                val fragment = ShareExpFragment()
                currentFragment = fragment
                if (argument is Boolean) {
                    fragment.shouldGoBack = argument
                    generatedFrag = "ShareExpFragment"
                } else {
                    generatedFrag = null
                }
            }
            17 -> {
                currentFragment = PublishFragment()
                generatedFrag = "PublishFragment"
            }

            18 -> {
                currentFragment = VelteTiaFragment()
                generatedFrag = "VelteTiaFragment"
            }

            19 -> {
                currentFragment = AddLocationFragment()
                generatedFrag = "AddLocationFragment"
            }
            20 -> {
                currentFragment = InterestSelectionFragment()
                generatedFrag = "InterestSelectionFragment"
            }

            21 -> {
                val fragment = ProductFragment()
                currentFragment = fragment
                if (argument is TagsSummary) {
                    fragment.tagsSummary = argument
                    generatedFrag = "ProductFragment"
                } else {
                    generatedFrag = null
                }
            }

            22 -> {
                if (argument is TagsSummary) {
                    if (argument.handle != null) {
                        val fragment = BrandFragment()
                        currentFragment = fragment
                        fragment.setTagId(
                            argument.handle,
                            argument.isShowPost == true
                        )
                        generatedFrag = "BrandFragment"
                    } else {
                        generatedFrag = null
                    }
                } else if (argument is String) {
                    val fragment = BrandFragment()
                    currentFragment = fragment
                    fragment.setTagId(
                        argument,
                        true
                    )
                    generatedFrag = "BrandFragment"
                } else {
                    generatedFrag = null
                }
            }

            23 -> {
                currentFragment = FollowersFragment()
                generatedFrag = "FollowersFragment"
            }
            24 -> {
                if (argument is Image) {
                    // The image is handed over through a static field on AddTagFragment before the
                    // fragment is created; a TagsSummary goes through newInstance instead, and any
                    // other argument opens an empty tag screen.
                    AddTagFragment.selectedImage = argument
                    currentFragment = AddTagFragment()
                } else if (argument is TagsSummary) {
                    currentFragment = AddTagFragment.newInstance(argument)
                } else {
                    currentFragment = AddTagFragment()
                }
                generatedFrag = "AddTagFragment"
            }
            25 -> {
                val config: ImagePickerConfig = (argument as ImagePicker).config
                // Only mode 1, the single picker that openSinglePicker configures, may return
                // GALLERY_ONLY or ALL; any other mode with those return modes throws here, before
                // the try block, so the caller receives the exception.
                if (config.mode != 1) {
                    val returnMode = config.returnMode
                    if (returnMode == ReturnMode.GALLERY_ONLY || returnMode == ReturnMode.ALL) {
                        throw IllegalStateException("ReturnMode.GALLERY_ONLY and ReturnMode.ALL is only applicable in Single Mode!")
                    }
                }
                val fragment = ImagePickerFragment()
                val bundle = Bundle()
                bundle.putParcelable("ImagePickerConfig", config)
                fragment.arguments = bundle
                currentFragment = fragment
                generatedFrag = ImagePickerFragment.TAG
            }
            26 -> {
                // A LocalVideoUpload opens the post screen for a video. Otherwise the argument is
                // read as the list of tagged photos, and imageList is rebuilt from the first
                // component of each entry, which the destructuring declaration takes.
                if (argument is LocalVideoUpload) {
                    currentFragment = AddPostFragment.newInstance(argument)
                } else {
                    val tempImgList = argument as ArrayList<LocalTaggedPhotos>?
                    val fragment = AddPostFragment()
                    if (tempImgList != null) {
                        try {
                            fragment.taggedPhotoList = tempImgList
                            fragment.imageList = ArrayList()
                            for (localTaggedPhotos in tempImgList) {
                                val (image) = localTaggedPhotos
                                fragment.imageList?.add(image)
                            }
                        } catch (ex: Exception) {
                            ExceptionLogger.getLogger(AddPostFragment.Companion::class.java).log(ex)
                        }
                    }
                    currentFragment = fragment
                }
                generatedFrag = "AddPostFragment"
            }
            27 -> {
                // An empty or null list shows "Select atleast one Media" and leaves
                // currentFragment on the old screen, so nothing new is added.
                val imageList = argument as List<Image>?
                if (!Utility.isNullOrEmpty(imageList)) {
                    val fragment = ImagePreviewFragment()
                    fragment.images = imageList
                    currentFragment = fragment
                    generatedFrag = ImagePreviewFragment.TAG
                } else {
                    Utility.showMessage(this@MainActivity, "Select atleast one Media")
                    generatedFrag = null
                }
            }
            28 -> {
                // Index 28 expects [images, trimStart, trimEnd]; the first image is treated as the
                // video to preview, and the trim bounds are passed on unchanged.
                val params = argument as List<*>
                val imageList = params[0] as List<Image>?
                if (!Utility.isNullOrEmpty(imageList)) {
                    val trimStart = params[1] as Int
                    val trimEnd = params[2] as Int
                    val fragment = VideoPreviewFragment()
                    fragment.images = imageList!!
                    fragment.video = imageList!![0]
                    fragment.trimStart = trimStart
                    fragment.trimEnd = trimEnd
                    currentFragment = fragment
                    generatedFrag = VideoPreviewFragment.TAG
                } else {
                    Utility.showMessage(this@MainActivity, "Select atleast one Media")
                    generatedFrag = null
                }
            }

            30 -> {
                currentFragment = ShopFragment()
                generatedFrag = "ShopFragment"
            }
            31 -> {
                currentFragment = SearchBrandFragment()
                generatedFrag = "ShopFragment"
            }
            32 -> {
                currentFragment = VideoReviewFragment()
                generatedFrag = "VideoReviewFragment"
            }
            33 -> {
                val source = argument as Array<Any?>
                val fragment = BasePostFragment()
                val bundle = Bundle()
                bundle.putInt("SOURCE", source[0] as Int)
                bundle.putInt("SELECTED_POSITION", source[3] as Int)
                bundle.putString("POST_ID", source[1] as String)
                bundle.putString("GENERIC_ID", source[2] as String)
                bundle.putString("CATEGORY_ID", source[4] as String)

                fragment.arguments = bundle
                currentFragment = fragment
                generatedFrag = "BasePostFragment"
            }
            34 -> {
                val source = argument as Array<Any?>
                val fragment = BasePostFragment()
                val bundle = Bundle()
                bundle.putInt("SOURCE", source[0] as Int)
                bundle.putString("POST_ID", source[1] as String)
                fragment.arguments = bundle
                currentFragment = fragment
                generatedFrag = "BasePostFragment"
            }
            35 -> {
                currentFragment = AddProductLinkFragment()
                generatedFrag = "AddProductLinkFragment"
            }
            36 -> {
                currentFragment = NewShopFragment()
                // An argument of "true" first removes the current top screen, so the shop takes
                // its place instead of stacking above it. Event 247 passes "CLOSE", which does not
                // remove anything.
                if (argument != null) {
                    if ((argument as String) == "true") {
                        popFragment()
                    }
                }
                generatedFrag = "NewShopFragment"
            }
            37 -> {
                showLoader(false)
                currentFragment = CartFragment()
                generatedFrag = "CartFragment"
            }
            38 -> {
                val params = argument as List<*>
                // The list is [isDefault, amount]. String?.toBoolean() gives true only for "true"
                // in any letter case, so a null or other value means a non-default address.
                val isDefault = (params[0] as String?).toBoolean()
                val amount = params[1] as String
                val fragment = AddAddressFragment()
                fragment.isDefault = isDefault
                fragment.amount = amount
                currentFragment = fragment
                generatedFrag = "AddAddressFragment"
            }
            39 -> {
                val params = argument as List<*>
                // The list is [pop first, origin]; "true" as the first element removes the current
                // top screen before the address selection opens.
                if ((params[0] as String?).toBoolean()) {
                    popFragment()
                }
                val origin = params[1] as String

                val fragment = AddressSelectionFragment()
                fragment.origin = origin
                currentFragment = fragment
                generatedFrag = "AddressFragmentSelection"
            }
            40 -> {
                // Both the product id and its brand id are needed; a Product missing either, or
                // any other argument, leaves currentFragment on the old screen, so nothing new is
                // added.
                if (argument is Product &&
                    argument.productId != null && argument.brandDetails?.brandId != null
                ) {
                    currentFragment = ProductDetailsFragment.newInstance(
                        argument.productId,
                        argument.brandDetails!!.brandId
                    )
                    generatedFrag = "ProductDetailsFragment"
                } else {
                    generatedFrag = null
                }
            }

            41 -> {
                currentFragment = AddressFragment()
                generatedFrag = "FragmentAddress"
            }
            42 -> {
                val fragment = SuccessPaymentFragment()
                fragment.orderId = argument as String
                currentFragment = fragment
                generatedFrag = "AddressFragmentSelection"
            }
            43 -> {
                val fragment = CropImageViewFragment()
                fragment.imageUri = argument as Uri
                currentFragment = fragment
                generatedFrag = "CropImageViewFragment"
            }
            47 -> {
                currentFragment = OrdersFragment()
                generatedFrag = "OrdersFragment"
            }
            48 -> {
                val fragment = OrderDetailsFragment()
                fragment.orderId = argument as String
                currentFragment = fragment
                generatedFrag = "GalleryFragment"
            }
            49 -> {
                showLoader(false)
                currentFragment = SearchSuggestionFragment()
                generatedFrag = "SearchSuggestionFragment"
            }
            50 -> {
                showLoader(false)
                val fragment = SearchResponseFragment()
                fragment.query = argument as String
                currentFragment = fragment
                generatedFrag = "SearchResponseFragment"
            }
            51 -> {
                val fragment = FailPaymentFragment()
                fragment.orderId = argument as String
                currentFragment = fragment
                generatedFrag = "FailFragment"
            }
            53 -> {
                popFragment()
                currentFragment = EmptyOrderFragment()
                generatedFrag = "EmptyOrderFragment"
            }
            54 -> {
                currentFragment = ForgotPasswordFragment()
                generatedFrag = "ForgotPasswordFragment"
            }
            55 -> {
                currentFragment = AddressListFragment()
                generatedFrag = "AddressListFragment"
            }
            56 -> {
                val fragment = ProductDetailsFragment()
                fragment.productId = argument as String
                currentFragment = fragment
                generatedFrag = "ProductDetailsFragment"
            }
            57 -> {
                showLoader(false)
                currentFragment = CouponsFragment()
                generatedFrag = "CouponsFragment"
            }
            58 -> {
                val params = argument as List<*>
                val fragment = OrderTrackFragment()
                fragment.orderId = params[0] as String
                fragment.lastMessage = params[1] as String
                currentFragment = fragment
                generatedFrag = "TrackFragment"
            }
            59 -> {
                val fragment = CategoryFragment()
                fragment.templateId = argument as String
                currentFragment = fragment
                generatedFrag = "CategoryFragment"
            }
            60 -> {
                if (argument is Urls) {
                    currentFragment = ShopProductsFragment.newInstance(argument)
                } else {
                    // A plain string is taken as a collection id. If it contains a double quote
                    // anywhere, its final character is dropped, so abc" becomes abc.
                    val tempId = argument as String
                    val fragment = ShopProductsFragment()
                    fragment.collectionId = tempId
                    if (tempId.contains("\"")) {
                        fragment.collectionId = tempId.subSequence(0, tempId.length - 1).toString()
                    }
                    // The id is what the grid asks its products and banner with
                    fragment.collectionHandle = fragment.collectionId
                    fragment.collectionType = "collection"
                    currentFragment = fragment
                }
                generatedFrag = "ShopProductsFragment"
            }
            61 -> {
                currentFragment = FaqFragment()
                generatedFrag = "FaqFragment"
            }
            62 -> {
                currentFragment = HelpCenterFragment()
                generatedFrag = "HelpCenterFragment"
            }
            63 -> {
                goBackRequested = false
                currentFragment = PaymentOptionsFragment()
                generatedFrag = "PaymentOptionsFragment"
            }
            64 -> {
                val fragment = CodConfirmationFragment()
                fragment.orderId = argument.toString()
                currentFragment = fragment
                generatedFrag = "CodConfirmationFragment"
            }
            65 -> {
                currentFragment = PaymentProcessFragment()
                generatedFrag = "PaymentProcessFragment"
            }
            66 -> {
                currentFragment = ValentineFragment()
                generatedFrag = "ValentineFragment"
            }
            67 -> {
                currentFragment = DiscoverFragment()
                generatedFrag = "DiscoverFragment"
            }
            68 -> {
                // Both values are parsed through toString().toInt(), so strings and numbers are
                // accepted. This case sets no tag, so the fragment is added under the default
                // "VideoTypeFragment".
                val list = argument as List<*>
                val videoTypeId = list[0].toString().toInt()
                val selectedPosition = list[1].toString().toInt()
                val fragment = VideoTypeFragment()
                fragment.videoTypeId = videoTypeId
                fragment.selectedPosition = selectedPosition
                currentFragment = fragment
            }
            69 -> {
                val params = argument as List<*>
                // With exactly three elements only the type and position are used. A longer list
                // must have at least four, since the category id is read from index 3 and index 2
                // is never read: ["2", "5", "x", "14"] opens type 2 at position 5 in category 14.
                if (params.size == 3) {
                    val categoryType = params[0] as String
                    val selectedPosition = (params[1] as String).toInt()
                    val fragment = VideoTypeFragment()
                    fragment.exploreType = categoryType.toInt()
                    fragment.selectedPosition = selectedPosition
                    currentFragment = fragment
                } else {
                    val categoryType = params[0] as String
                    val selectedPosition = (params[1] as String).toInt()
                    val categoryId = params[3] as String
                    val fragment = VideoTypeFragment()
                    fragment.exploreType = categoryType.toInt()
                    fragment.selectedPosition = selectedPosition
                    fragment.categoryId = categoryId.toInt()
                    currentFragment = fragment
                }
            }
            70 -> {
                val fragment = WishListFragment()
                fragment.launchSource = argument.toString()
                currentFragment = fragment
                generatedFrag = "WishListFragment"
            }

            71 -> {
                val fragment = FilterFragment()
                fragment.filter = argument as NewShopFilter
                currentFragment = fragment
                generatedFrag = "FilterFragment"
            }

            72 -> {
                // The array is [brand tags, listener, layout mode]; the tags are copied into a new
                // ArrayList so the filter screen works on its own list.
                val paramList = argument as Array<Any?>
                val brandTags = paramList[0] as List<TagDetails>
                val listener = paramList[1] as SybenorEventListener
                val mode = paramList[2] as Int
                val fragment = BrandSearchFilterFragment()
                fragment.allTags = ArrayList(brandTags)
                fragment.listener = listener
                fragment.layoutMode = mode
                currentFragment = fragment
                generatedFrag = "OrdersFragment"
            }

            45 -> {
                currentFragment = NewOnBoardingFragment()
                generatedFrag = "InterestSelectionFragment"
            }

            154 -> {
                val fragment = SuccessCashBackFragment()
                fragment.cashBackAmount = argument as String
                currentFragment = fragment
                generatedFrag = "GalleryFragment"
            }

            168 -> {
                // The array is [post id, entry point]; event 123 builds it with entry point 189
                // when it receives a single post instead of a feed list.
                val params = argument as Array<Any?>
                val fragment = PostFragment()
                fragment.postId = params[0] as String?
                fragment.entryPoint = params[1] as Int
                fragment.currentIndex = 0
                currentFragment = fragment
                generatedFrag = PostFragment.TAG
            }

            240 -> {
                val params = argument as Array<Any?>
                val fragment = ProductDetailsFragment()
                fragment.productId = params[0] as String
                fragment.brandId = params[1] as String
                currentFragment = fragment
                generatedFrag = "ProductDetailsFragment"
            }

            243 -> {
                val fragment = AddAddressFragment()
                fragment.address = argument as Address
                fragment.isDefault = true
                currentFragment = fragment
                generatedFrag = "AddAddressFragment"
            }

            244 -> {
                currentFragment = PaymentGatewayFragment()
                generatedFrag = "VelteTiaFragment"
            }

            253 -> {
                val list = argument as List<Image>?
                if (!Utility.isNullOrEmpty(list)) {
                    currentFragment = VideoTrimmerFragment.newInstance(list!!)
                    Log.info(list!!.size.toString())
                    generatedFrag = "VideoTrimmerFragment"
                } else {
                    Utility.showMessage(this@MainActivity, "Select atleast one Media")
                    generatedFrag = null
                }
            }

            341 -> {
                // Three screens are removed and the cart is opened by a nested loadFragment call.
                // That call has already added the cart and made it currentFragment, so the outer
                // commit block finds it added and does nothing more.
                popFragment()
                popFragment()
                popFragment()
                loadFragment(37, null, false)
                generatedFrag = null
            }

            else -> {
                // Any argument is ignored here; callers pass a reason such as "APP_START_UP",
                // "HOME_TAB_CLICK" or "USER_LOG_OUT".
                currentFragment = DynamicExploreFragment()
                generatedFrag = "DynamicExploreFragment"
            }
        }
        try {
            val fragment = currentFragment!!
            // This check keeps an instance that is already in the container from being added
            // twice, and it is also what turns the cases above that leave the old screen in
            // currentFragment into no-ops.
            if (!fragment.isAdded) {
                if (isFreshFragment) {
                    // A fresh screen first drops every recorded fragment and back-stack entry,
                    // then replaces the container's content, so it becomes the only screen.
                    clearFragmentStack()
                    fragmentTransaction.replace(
                        R.id.container,
                        fragment, generatedFrag
                    )
                } else {
                    fragmentTransaction.add(
                        R.id.container,
                        fragment, generatedFrag
                    )
                }
                // Each screen gets its own back-stack entry named by its tag; popToDynamicExplore
                // depends on the home screen being stored under "DynamicExploreFragment".
                fragmentTransaction.addToBackStack(generatedFrag)
                fragmentTransaction.commit()
                // Running the transaction right away means the fragment is attached before it is
                // recorded in fragmentStack and before fragIsVisible is called on it.
                mainFragmentManager.executePendingTransactions()
                fragmentStack.add(fragment)
                (fragment as BaseContract.BaseView).fragIsVisible()
            }
        } catch (e: Exception) {
            // Failures here, including a null currentFragment when no screen was ever built, are
            // only logged, and fragmentStack is left unchanged.
            Log.debug("❌" + e.localizedMessage)
            ExceptionLogger.getLogger(MainActivity::class.java).log(e)
        }
    }

    /**
     * Removes the top recorded fragment, but only when the back stack holds more than two entries,
     * so the lowest screens cannot be removed this way. The removal is not added to the back
     * stack, and the fragment is dropped from fragmentStack only once the commit has succeeded.
     */
    fun popFragment() {
        if (fragmentStack.size > 0 && mainFragmentManager.backStackEntryCount > 2) {
            val fragmentTransaction = mainFragmentManager.beginTransaction()
            fragmentTransaction.remove(fragmentStack[fragmentStack.size - 1])
            try {
                fragmentTransaction.commit()
                mainFragmentManager.executePendingTransactions()
                fragmentStack.removeAt(fragmentStack.size - 1)
            } catch (ex: Exception) {
                ExceptionLogger.getLogger(MainActivity::class.java).log(ex)
            }
        }
    }

    override fun onPermissionsGranted(requestCode: Int, list: List<String>) {
    }

    override fun onPermissionsDenied(list: List<String>) {
        // Only a denied storage-read permission gets a hint to open the settings; other denials do
        // nothing.
        if (list.contains("android.permission.READ_EXTERNAL_STORAGE")) {
            showToast("Go to setting to enable this permission")
        }
    }

    /**
     * Builds a Google phone-number hint request with a cancel button and launches it through
     * intentSenderLauncher, which fills in the number on the login screen. Used when Truecaller is
     * unavailable or fails; a launch failure is only printed.
     */
    fun showPhoneHintPicker() {
        val request = HintRequest.Builder()
            .setHintPickerConfig(
                CredentialPickerConfig.Builder()
                    .setShowCancelButton(true)
                    .build()
            )
            .setPhoneNumberIdentifierSupported(true)
            .build()
        val credentialsClient =
            Credentials.getClient(applicationContext, CredentialsOptions.Builder()
                .forceEnableSaveDialog()
                .build())
        val intent = credentialsClient.getHintPickerIntent(request)
        try {
            intentSenderLauncher.launch(IntentSenderRequest.Builder(intent.intentSender).build())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Puts every tab back to its unselected icon and refreshes the cart tab. A logged-in user with
     * a positive cart count gets an accented, visible badge and a title such as "Cart (3)";
     * otherwise the cart shows the empty icon, the plain title and no badge. The fixed menu
     * positions are 0 home, 1 shop, 2 upload, 3 cart and 4 profile.
     */
    fun resetBottomNavIcons() {
        if (bottomNav != null) {
            bottomNav!!.menu.getItem(0).setIcon(R.drawable.ic_home)
            bottomNav!!.menu.getItem(1).setIcon(R.drawable.ic_shop)
            bottomNav!!.menu.getItem(2).setIcon(R.drawable.ic_upload)
            val mainPresenter = presenter as MainPresenter
            // A null cart count is treated as zero, so it shows the empty cart.
            if (mainPresenter.isLoggedIn() && (mainPresenter.getLoggedInUser()!!.cartProductCount ?: 0) > 0) {
                cartBadge!!.backgroundColor = ContextCompat.getColor(this@MainActivity, R.color.colorAccent)
                if ((mainPresenter.getLoggedInUser()!!.cartProductCount ?: 0) > 0) {
                    val title =
                        "Cart (" + mainPresenter.getLoggedInUser()!!.cartProductCount + ")"
                    bottomNav!!.menu.getItem(3).title = title
                }
                cartBadge!!.isVisible = true
            } else {
                bottomNav!!.menu.getItem(3).setIcon(R.drawable.ic_empty_cart)
                bottomNav!!.menu.getItem(3).title = "Cart"
                cartBadge!!.isVisible = false
            }
            bottomNav!!.menu.getItem(4).setIcon(R.drawable.ic_profile)
        }
    }

    /**
     * Any previous client is disconnected before a new location client is built, so only one
     * connection is active. onConnected runs when the connection is ready; the method is called
     * from onCreate and again whenever a permission is granted.
     */
    fun connectGoogleApiClient() {
        googleApiClient?.disconnect()
        googleApiClient = GoogleApiClient.Builder(applicationContext)
            .addApi(LocationServices.API)
            .addConnectionCallbacks(this)
            .addOnConnectionFailedListener(this).build()
        googleApiClient!!.connect()
    }

    /**
     * Only sets the selected icon for the current screen's tab; it does not clear the others, so
     * callers run resetBottomNavIcons first when the tab changes.
     */
    fun highlightSelectedTab() {
        if (bottomNav != null) {
            if (currentFragment is DynamicExploreFragment) {
                bottomNav!!.menu.getItem(0).setIcon(R.drawable.ic_home_selected)
            }
            if (currentFragment is NewShopFragment) {
                bottomNav!!.menu.getItem(1).setIcon(R.drawable.ic_shop_selected)
            }
            if (currentFragment is NewProfileFragment) {
                bottomNav!!.menu.getItem(4).setIcon(R.drawable.ic_profile_selected)
            }
            if (currentFragment is OrderSummaryFragment) {
                bottomNav!!.menu.getItem(3).setIcon(R.drawable.ic_empty_cart_selected)
            }
        }
    }

    fun showCongratsToast() {
        // Triggered by event 157; the toast uses the custom congratulations layout instead of
        // plain text.
        val itemView = LayoutInflater.from(this).inflate(R.layout.custom_congrats_toast, null)
        val toast = Toast(applicationContext)
        toast.duration = Toast.LENGTH_SHORT
        toast.setGravity(87, 0, 36)
        toast.view = itemView
        toast.show()
    }

    override fun showMessage(token: String) {
        // The token is kept in the repository's lastToken as well as shown in the coins text,
        // which onCreate must have found first.
        Repository.getInstance(this).lastToken = token
        coinsText!!.text = token
    }

    fun openMultiPicker() {
        // Configures the picker for several photos without video or camera: mode 2 with a limit of
        // five. The save path ends up under the external storage root, and the config is then
        // opened through loadFragment index 25, where non-single modes are checked.
        val imagePicker: ImagePicker = ImagePicker.ImagePickerWithActivity()
        val config = imagePicker.config
        config.language = "in"
        config.theme = R.style.AppTheme
        config.includeVideo = false
        config.includeAnimation = false
        config.arrowColor = -1
        config.showDoneButton = true
        ImagePickerComponentHolder.getInstance().imageLoader = DefaultImageLoader()
        val pickerConfig = imagePicker.config
        pickerConfig.mode = 2
        pickerConfig.limit = 5
        pickerConfig.showCamera = false
        pickerConfig.savePath = ImagePickerSavePath("Camera", false)
        val path = Environment.getExternalStorageDirectory().path
        val baseConfig: BaseConfig = imagePicker.config
        baseConfig.savePath = ImagePickerSavePath(path, true)
        loadFragment(25, imagePicker, false)
    }

    fun openSinglePicker() {
        // Configures the picker in single mode (mode 1) with only videos shown. Event 208 with
        // true chooses this picker; false chooses openMultiPicker.
        val imagePicker: ImagePicker = ImagePicker.ImagePickerWithActivity()
        val config = imagePicker.config
        config.language = "in"
        config.theme = R.style.AppTheme
        config.includeVideo = false
        config.onlyVideo = true
        config.arrowColor = -1
        config.showDoneButton = true
        ImagePickerComponentHolder.getInstance().imageLoader = DefaultImageLoader()
        val pickerConfig = imagePicker.config
        pickerConfig.mode = 1
        pickerConfig.showCamera = false
        pickerConfig.savePath = ImagePickerSavePath("Camera", false)
        val path = Environment.getExternalStorageDirectory().path
        val baseConfig: BaseConfig = imagePicker.config
        baseConfig.savePath = ImagePickerSavePath(path, true)
        loadFragment(25, imagePicker, false)
    }

    // Moves the tutorial highlight and remembers which step a tap on it opens next
    fun scheduleTutorialStep(x: Int, y: Int, nextEvent: Int, timeDelay: Int) {
        // Both steps run on the main thread after the delay. With event 263's 500 ms the highlight
        // moves at 500 ms and the skip area appears at 1500 ms; the later steps pass 0, so the
        // skip area appears after one second.
        Handler().postDelayed({
            focusView?.let {
                it.x = x.toFloat()
                it.y = y.toFloat()
                it.tag = nextEvent
            }
        }, timeDelay.toLong())
        Handler().postDelayed({ skipClickArea?.visibility = View.VISIBLE }, (timeDelay + 1000).toLong())
    }

    /**
     * Logs a PAYMENT_PROCESSING event through event 276 with the internal orderId, then opens
     * Razorpay checkout for the gateway order with the user's email and phone prefilled. The
     * outcome arrives in onPaymentSuccess or onPaymentError because this activity is the
     * PaymentResultWithDataListener. An error while opening checkout shows a toast with its
     * message.
     */
    fun startRazorPayCheckout(result: RazorPayOrder) {
        try {
            val params = JSONObject()
            params.put("SCREEN_NAME", "ADDRESS_SELECTION")
            params.put("order_id", orderId)
            params.put("userId", (presenter as MainPresenter).getLoggedInUser()!!.userId)
            val paramList: MutableList<String> = ArrayList()
            paramList.add("PAYMENT_PROCESSING")
            paramList.add(params.toString())
            onEvent(276, paramList)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        result.amount!!.toDouble()
        Analytics.logEvent(
            "PAYMENT_PROCESSING", "ADDRESS_SELECTION",
            result.orderId, (presenter as MainPresenter).getLoggedInUser()!!.userId)
        val checkout = Checkout()
        checkout.setKeyID("<RAZORPAY_KEY_ID>")
        try {
            val options = JSONObject()
            options.put("name", "ExampleShop")
            options.put("description", "Shopping")
            options.put("send_sms_hash", true)
            options.put("allow_rotation", true)
            options.put("image", "https://cdn.shop.example/files/logo_120x@2x.png")
            options.put("currency", "INR")
            // This is the gateway's own order id from the server response, not the app's orderId
            // that the analytics events carry.
            options.put("order_id", result.razorPayOrderId)
            options.put("theme.color", "#D81222")
            options.put("send_sms_hash", true)
            options.put("payment_capture", "1")
            val preFill = JSONObject()
            preFill.put("email", result.email)
            preFill.put("contact", result.phoneNumber)
            options.put("prefill", preFill)
            checkout.open(this@MainActivity, options)
        } catch (e: Exception) {
            Toast.makeText(this, "Error in payment: " + e.message, Toast.LENGTH_SHORT).show()
            e.printStackTrace()
        }
    }

    /**
     * Runs only for a logged-out user. The SDK is initialized with trueCallback; if Truecaller can
     * be used on this device the profile is requested, otherwise the Google phone hint picker is
     * shown instead.
     */
    fun initTruecaller() {
        if (!(presenter as MainPresenter).isLoggedIn()) {
            val trueScope = TruecallerSdkScope.Builder(this, trueCallback)
                    .consentMode(4)
                    .buttonColor(Color.parseColor("#01c853"))
                    .buttonTextColor(Color.parseColor("#ffffff"))
                    .loginTextPrefix(0)
                    .loginTextSuffix(0)
                    .ctaTextPrefix(0)
                    .buttonShapeOptions(1024)
                    .privacyPolicyUrl("<<YOUR_PRIVACY_POLICY_LINK>>")
                    .termsOfServiceUrl("<<YOUR_PRIVACY_POLICY_LINK>>")
                    .footerType(1)
                    .consentTitleOption(0)
                    .sdkOptions(16)
                    .build()
            TruecallerSDK.init(trueScope)
            if (TruecallerSDK.getInstance().isUsable) {
                TruecallerSDK.getInstance().getUserProfile(this)
            } else {
                showPhoneHintPicker()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The Facebook callback manager sees every result first; callbackManager is created in
        // onCreate, so no result can be handled before then.
        callbackManager!!.onActivityResult(requestCode, resultCode, data)
        // Results for request 100 are forwarded to the Truecaller SDK, which then calls
        // trueCallback.
        if (requestCode == 100) {
            TruecallerSDK.getInstance().onActivityResultObtained(this, requestCode, resultCode, data)
        }
        // A cancelled result for request 124 closes the activity, and a cancelled request 123 only
        // shows a toast.
        if (requestCode == 124) {
            if (resultCode == RESULT_CANCELED) {
                finish()
            }
        } else if (requestCode == 123 && resultCode == RESULT_CANCELED) {
            applicationContext.showToast("FLEXIBLE_APP_UPDATE_REQ_CODE")
        }
        // When address selection is on screen, the result extras are treated as a payment result:
        // they are logged as TRANSACTION_COMPLETE and passed to the fragment's payment view model.
        if (data != null) {
            val bundle = data.extras
            val fragment = currentFragment
            if (fragment is AddressSelectionFragment && bundle != null) {
                Analytics.logEvent("TRANSACTION_COMPLETE", bundle.getString("paymentMode"),
                        bundle.getString("orderId"),
                        bundle.getString("txStatus"),
                        bundle.getString("txMsg"))
                fragment.mPaymentViewModel.onTransactionComplete(bundle)
            }
        }
        // A successful result for request 553 stops here, so the branches below and
        // super.onActivityResult are not reached.
        if (resultCode == RESULT_OK && requestCode == 553 && data != null) {
            return
        }
        // Request 108 is the hint picker that event 107 starts. The chosen number is cut to its
        // last ten characters, as in intentSenderLauncher, and only applied if NumberLoginFragment
        // is current; any failure is logged.
        if (requestCode == 108) {
            if (resultCode == RESULT_OK && data != null) {
                try {
                    val credential = data.getParcelableExtra<Credential>("com.google.android.gms.credentials.Credential")
                    credential!!.idTokens
                    val fragment = currentFragment
                    if (fragment is NumberLoginFragment) {
                        val resultPhoneNumber = credential.id
                        fragment.phoneNumber = if (resultPhoneNumber.length > 10)
                            resultPhoneNumber.substring(resultPhoneNumber.length - 10) else resultPhoneNumber
                    }
                } catch (ex: Exception) {
                    ex.localizedMessage
                    ExceptionLogger.getLogger(MainActivity::class.java).log(ex)
                }
            }
        } else if (requestCode == 118) {
            // Request 118 is the Google sign-in that event 116 starts. A ServerUser with
            // signUpType 3 is built from the account, a LOGIN_RESPONSE event is logged, and the
            // server is asked whether the Google id or email already has an account, with
            // GoogleLoginCallback continuing the login.
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            try {
                val account = task.getResult(ApiException::class.java)
                if (account != null) {
                    val newUser =
                        ServerUser()
                    newUser.googleId = account.id
                    newUser.displayName = account.displayName
                    newUser.email = account.email
                    newUser.propicUrl = account.photoUrl?.toString()
                    newUser.signUpType = 3
                    newUser.idToken = account.idToken
                    val params = JSONObject()
                    params.put("googleId", account.id)
                    params.put("email", account.email)
                    val mainJson = JSONObject()
                    try {
                        mainJson.put("SCREEN_NAME", "GOOGLE_LOGIN")
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    val paramList: MutableList<String> = ArrayList()
                    paramList.add("LOGIN_RESPONSE")
                    paramList.add(mainJson.toString())
                    onEvent(276, paramList)
                    val loginListener = GoogleLoginCallback(this, newUser,
                        params, account, 2)
                    val body = params.toString()
                        .toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
                    val mainPresenter = presenter as MainPresenter
                    mainPresenter.repository.checkUserExists(body, loginListener)
                }
            } catch (ex: JSONException) {
                ex.localizedMessage
                ExceptionLogger.getLogger(MainActivity::class.java).log(ex)
            } catch (e: ApiException) {
                e.localizedMessage
                ExceptionLogger.getLogger(MainActivity::class.java).log(e)
            }
        } else if (requestCode == 153) {
            // Request 153 opens the add-flow type sheet.
            AddFlowTypeBottomSheet().show(supportFragmentManager, "AddFlowTypeBottomSheet")
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Checks special cases in a fixed order, each of which ends the method by returning: cart tab,
     * shop drawer, payment screens, search, publish, tooltips, and screens that return home. Only
     * if none applies does it hide the top recorded fragment, show the one below it and let
     * super.onBackPressed pop the matching back-stack entry. Any exception is logged instead of
     * crashing.
     */
    override fun onBackPressed() {
        try {
            // When the keyboard is not visible, contentRoot is shown; when it is visible,
            // contentRoot is hidden.
            if (!Utility.isKeyboardVisible(applicationContext)) {
                Utility.showView(contentRoot)
            } else {
                Utility.hideView(contentRoot)
            }
            val fragment = currentFragment
            // On the cart's second tab, back switches to the first tab instead of leaving the
            // cart.
            if (fragment is CartFragment && fragment.selectedTab == 1) {
                fragment.binding?.pager?.setCurrentItem(0, true)
                return
            }
            if (fragment is NewShopFragment) {
                val drawer = fragment.binding?.drawer
                // An open drawer is closed first; a second back press then leaves the shop.
                val isDrawerOpen = drawer != null && drawer.isDrawerOpen(3)
                if (isDrawerOpen) {
                    (currentFragment as NewShopFragment).binding?.drawer?.closeDrawer(3)
                    return
                }
            }
            // Until event 301 sets goBackRequested, back on payment options asks for
            // cash-on-delivery confirmation through a bottom sheet instead of leaving.
            if (currentFragment is PaymentOptionsFragment && !goBackRequested!!) {
                val optionsFragment = currentFragment as PaymentOptionsFragment
                optionsFragment.codConfirmBottomSheet?.show(optionsFragment.childFragmentManager, "CodConfirmBottomSheet")
                return
            }
            if (currentFragment is PaymentProcessFragment && paymentBackEnabled!!) {
                return
            }
            val visibleFragment = currentFragment
            // Leaving the cash-on-delivery confirmation goes through event 247, which opens a
            // fresh shop, so the user cannot step back into a finished order flow.
            if (visibleFragment is CodConfirmationFragment) {
                onEvent(247, null)
                return
            }
            if (visibleFragment is SearchSuggestionFragment && visibleFragment.searchActive) {
                visibleFragment.handleBack()
                return
            }
            if (visibleFragment is PublishFragment) {
                visibleFragment.goBack()
                return
            }
            // While any of the three tag tooltips is showing, the back press is ignored.
            if (visibleFragment is AddTagFragment) {
                var hideTool = false
                if (visibleFragment.categoryToolTip != null &&
                    visibleFragment.categoryToolTip!!.isTooltipShowing()
                ) {
                    hideTool = true
                } else if (visibleFragment.subcategoryToolTip != null &&
                    visibleFragment.subcategoryToolTip!!.isTooltipShowing()
                ) {
                    hideTool = true
                } else if (visibleFragment.searchToolTip != null &&
                    visibleFragment.searchToolTip!!.isTooltipShowing()
                ) {
                    hideTool = true
                }
                if (hideTool) {
                    return
                }
            }
            // These two screens return straight to the home screen, discarding everything stacked
            // above it.
            if (currentFragment is ProductsFragment || currentFragment is VideoReviewFragment) {
                popToDynamicExplore()
                return
            }
            // Back on a lone home or onboarding screen finishes the activity; finish does not
            // return, so the handling below still runs afterwards.
            if (fragmentStack.size == 1 && (currentFragment is DynamicExploreFragment || currentFragment is NewOnBoardingFragment)) {
                finish()
            }
            if (currentFragment is SuccessPaymentFragment) {
                onEvent(247, null)
            } else {
                // With more than one recorded screen, the top one is hidden and dropped from
                // fragmentStack and the one below is shown and told it is visible. For [Explore,
                // Cart, Coupons] this hides Coupons and shows Cart, and super.onBackPressed then
                // pops the back-stack entry Coupons was added with.
                if (fragmentStack.size > 1) {
                    currentFragment = peekTopFragment()
                    if (currentFragment != null) {
                        showLoader(false)
                        (currentFragment as BaseContract.BaseView).fragIsInvisible()

                        val fragmentTransaction = mainFragmentManager.beginTransaction()
                        fragmentTransaction.hide(currentFragment!!)
                        fragmentTransaction.commit()
                    }
                    fragmentStack.removeAt(fragmentStack.size - 1)
                    currentFragment = peekTopFragment()
                    if (currentFragment != null) {
                        (currentFragment as BaseContract.BaseView).fragIsVisible()

                        val fragmentTransaction = mainFragmentManager.beginTransaction()
                        fragmentTransaction.show(currentFragment!!)
                        fragmentTransaction.commit()
                    }
                }
                // super.onBackPressed also runs with one or no recorded screens, so the platform's
                // default back handling still applies.
                super.onBackPressed()
            }
        } catch (ex: Exception) {
            ExceptionLogger.getLogger(javaClass).log(ex)
        }
    }

    override fun onClick(v: View) {
        (presenter as MainPresenter).isLoggedIn()
        // A click re-runs the launch routing; handledIntent keeps an already-routed deep link from
        // being opened again.
        handleLaunchIntent()
    }

    /**
     * Uploads the user's location once: only when the ADD_LOCATION preference is false, a user is
     * logged in and fine location is granted. After a known last location has been sent, the
     * preference is set to true so later connections skip this step; without a last location
     * nothing is saved and the next connection tries again.
     */
    override fun onConnected(connectionHint: Bundle?) {
        val mainPresenter = presenter as MainPresenter
        if (!(Repository.getPreference(Repository.appContext, "ADD_LOCATION") as Boolean)
            && mainPresenter.isLoggedIn()
            && ContextCompat.checkSelfPermission(
                applicationContext,
                "android.permission.ACCESS_FINE_LOCATION"
            ) ==
            PackageManager.PERMISSION_GRANTED
        ) {
            val lastLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient)
            if (lastLocation != null) {
                val lat = lastLocation.latitude
                val lng = lastLocation.longitude
                try {
                    val params = JSONObject()
                    params.put("lat", lat)
                    params.put("lng", lng)
                    val body = params.toString()
                        .toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
                    // The upload runs on the IO scheduler and its result goes to
                    // MainPresenter.LocationObserver; an error while building the body is ignored,
                    // but the preference is still saved.
                    ApiRepository.apiService.updateLocation(body).subscribeOn(Schedulers.io()).subscribe(MainPresenter.LocationObserver())
                } catch (ex: Exception) {
                }
                mainPresenter.repository.savePreference(Repository.appContext, "ADD_LOCATION", true, false)
            }
        }
    }

    /**
     * Setup order matters: the presenter and callback manager are created before anything casts or
     * forwards to them, remote config values are read before the update mode is chosen, and the
     * bottom navigation and tutorial views are bound before handleLaunchIntent runs at the end.
     * Failures inside the large try block are logged, and the rest of setup continues after it.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Connectivity changes reach onNetworkAvailable/onNetworkLost until onDestroy.
        networkStateReceiver.listeners.add(this)
        val connectivity = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        if (Build.VERSION.SDK_INT >= 33) registerReceiver(networkStateReceiver, connectivity, RECEIVER_NOT_EXPORTED)
        else registerReceiver(networkStateReceiver, connectivity)
        try {
            FacebookSdk.fullyInitialize()

            Checkout.preload(applicationContext)
            presenter = MainPresenter(this, this)
            callbackManager = CallbackManagerImpl()
            FirebaseAuth.getInstance()
            remoteConfig = FirebaseRemoteConfig.getInstance()
            val mainPresenter = presenter as MainPresenter
            try {
                // The app configuration is requested in the background, and InitialCoinObserver
                // handles the result with the presenter.
                ApiRepository.apiService.getAppConfig()
                    .subscribeOn(Schedulers.io())
                    .subscribe(InitialCoinObserver(mainPresenter))
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            // Fetched values may be reused for up to 3600 seconds before another network fetch is
            // made.
            val remoteConfigSettings = FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600L)
                .build()
            remoteConfig!!.setConfigSettingsAsync(remoteConfigSettings)
            remoteConfig!!.setDefaultsAsync(R.xml.remote_config_defaults)
            remoteConfig!!.fetch(0L)
            // Values from a successful fetch update the shop default and batch size when it
            // completes, which can be after launch routing has already used the older values.
            remoteConfig!!.fetchAndActivate().addOnCompleteListener(this) { task ->
                if (task.isSuccessful) {
                    defaultShopPage = remoteConfig!!.getBoolean("DEFAULT_SHOP_PAGE")
                    eventBatchSize = remoteConfig!!.getLong("NUM_OF_EVENTS").toInt()
                }
            }
            // Reading right away gives the currently active values, either the XML defaults or the
            // last activated fetch, so both fields are set even before the fetch finishes.
            defaultShopPage = remoteConfig!!.getBoolean("DEFAULT_SHOP_PAGE")
            eventBatchSize = remoteConfig!!.getLong("NUM_OF_EVENTS").toInt()
            branchObject = Repository.getPreference(Repository.appContext, "SAVE_BRANCH_OBJ") as String?

            titleText = findViewById(R.id.tv_title)
            verifyPopup = findViewById(R.id.rl_verify_popup)
            verifyButton = findViewById(R.id.btn_verify)
            coinsText = findViewById(R.id.tv_coins)
            descText = findViewById(R.id.tv_decs)
            facebookLoginButton = findViewById(R.id.login_button)
            contentRoot = findViewById(R.id.root_layout)
            findViewById<View>(R.id.v_bg)
            contentRoot!!.findViewById<View>(R.id.quickWorkAnimView)
            mainPresenter.repository.setActivity(this@MainActivity)
            // A recreated activity gets back the order id of a payment that may still be pending.
            if (savedInstanceState != null) {
                orderId = savedInstanceState.getString("OrderId")
            }
            // The verify button shows the verify popup and hides it again after five seconds;
            // event 304 does the same.
            verifyButton!!.setOnClickListener {
                Utility.showView(verifyPopup)
                Handler().postDelayed({ Utility.hideView(verifyPopup) }, 5000)
            }

            try {
                // Crashlytics collection and the Flyy SDK are set up here; a failure is logged and
                // does not stop the rest of setup.
                FirebaseApp.initializeApp(applicationContext)
                FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
                Flyy.setPackageName("<FLYY_PACKAGE_NAME>")
                Flyy.init(applicationContext, "<FLYY_PARTNER_ID>", Flyy.PRODUCTION)
                Flyy.setThemeColor("#D81222", "#D81222") // (primaryColor , secondaryColor)
            } catch (ex: Exception) {
                ExceptionLogger.getLogger(MainActivity::class.java).log(ex)
            }
            // Listens for the app's string broadcast so messageReceiver can show its message as a
            // toast; on API 33 and above the receiver is registered as not exported, so only the
            // app can reach it.
            val messages = IntentFilter()
            messages.addAction("com.sybenor.bucketlist.broadcast.string")
            if (Build.VERSION.SDK_INT >= 33) registerReceiver(messageReceiver, messages, RECEIVER_NOT_EXPORTED)
            else registerReceiver(messageReceiver, messages)
            eventListener = this
            instance = this
            PreferenceManager.getDefaultSharedPreferences(this)
            mainPresenter.repository.initialize()
            // A device UUID is generated and stored only when the stored value is empty, so it
            // stays the same across launches.
            if ((Repository.getPreference(Repository.appContext, "UUID") as String) == "") {
                mainPresenter.repository.savePreference(Repository.appContext, "UUID", Utility.generateUuid(), true)
            }
            // Missing location permission is requested with code 153; the Google client connects
            // anyway, and onConnected checks the permission again before using location.
            if (!EasyPermissions.hasPermissions(applicationContext, "android.permission.ACCESS_FINE_LOCATION")) {
                PermissionHelper.newInstance(this).requestPermissions(153, "android.permission.ACCESS_FINE_LOCATION")
            }
            connectGoogleApiClient()
            try {
                // Logs a Base64 SHA digest of each signing signature of the package; a missing
                // package or algorithm is ignored.
                for (signature in packageManager.getPackageInfo("com.sybenor.bucketlist", 64).signatures!!) {
                    val messageDigest = MessageDigest.getInstance("SHA")
                    messageDigest.update(signature.toByteArray())
                    Log.debug(Base64.encodeToString(messageDigest.digest(), 0))
                }
            } catch (e: PackageManager.NameNotFoundException) {
            } catch (e: NoSuchAlgorithmException) {
            }
            // Launch data is handed to the presenter unless the link belongs to the excluded links
            // host.
            if (intent != null && intent.data != null
                && !intent.data.toString().contains("https://links.shop.example")
            ) {
                mainPresenter.handleIntent(intent)
            }
            // The update manager is a single shared instance kept in InAppUpdateManager.instance. It
            // is created once and reconfigured with this activity on every onCreate.
            if (InAppUpdateManager.instance == null) {
                InAppUpdateManager.instance = InAppUpdateManager(this)
            }
            val updateManager = InAppUpdateManager.instance
            updateManager.resumeUpdates = true
            updateManager.handler = this
            appUpdateManager = updateManager
            // IS_FORCE_UPDATE selects an immediate update; otherwise the update is flexible with
            // the app's own notice, which onInAppUpdateStatus installs once downloaded.
            if (remoteConfig!!.getBoolean("IS_FORCE_UPDATE")) {
                appUpdateManager!!.mode = Constants.UpdateMode.IMMEDIATE
            } else {
                val manager = appUpdateManager!!
                manager.mode = Constants.UpdateMode.FLEXIBLE
                manager.useCustomNotification = true
            }
            appUpdateManager!!.checkForAppUpdate()
            // The hidden Facebook button asks for profile and email; event 115 clicks it on the
            // user's behalf.
            facebookLoginButton!!.setPermissions("public_profile", "email")
            facebookLoginButton!!.registerCallback(callbackManager!!, object : FacebookCallback<LoginResult> {
                override fun onError(error: FacebookException) {
                    ExceptionLogger.getLogger(MainActivity::class.java).log(error)
                    // An authorization error while a token exists logs the user out, so the next
                    // attempt starts without the old token.
                    if (error is FacebookAuthorizationException && AccessToken.getCurrentAccessToken() != null) {
                        LoginManager.getInstance().logOut()
                    }
                    error.localizedMessage
                }

                override fun onCancel() {
                    showLoader(false)
                }

                override fun onSuccess(result: LoginResult) {
                    val loginPresenter = presenter as MainPresenter
                    val accessToken = result.accessToken
                    // The Graph request asks for "id, name, email", and FacebookProfileCallback
                    // continues the login with the repository and the current eventListener.
                    val graphCallback = FacebookProfileCallback(loginPresenter.repository, accessToken, eventListener)
                    val request = GraphRequest.newMeRequest(accessToken, graphCallback)
                    val parameters = Bundle()
                    parameters.putString("fields", String.format("%s, %s, %s", "id", "name", "email"))
                    request.parameters = parameters
                    request.executeAsync()
                }
            })
            // Facebook login is forced to the web flow.
            LoginManager.getInstance().setLoginBehavior(LoginBehavior.WEB_ONLY)
            if (Build.VERSION.SDK_INT >= 23) {
                window.decorView.systemUiVisibility = 8192
                window.statusBarColor = -1
            }
        } catch (ex: Exception) {
            ExceptionLogger.getLogger(MainActivity::class.java).log(ex)
        }
        // ONBOARDING_1 marks finished onboarding; only then is the Truecaller prompt offered here.
        // handleLaunchIntent uses the same flag to choose between onboarding and home.
        val interstPopup = Repository.getPreference(Repository.appContext, "ONBOARDING_1") as Boolean
        if (interstPopup) {
            initTruecaller()
        }
        bottomNav = findViewById(R.id.bottomNavView)
        focusView = findViewById(R.id.focusView)
        overlayLayout = findViewById(R.id.rl_tutorial_overlay)
        skipText = findViewById(R.id.tv_skip)
        rootLayout = findViewById(R.id.ll_root)
        skipClickArea = findViewById(R.id.skipClickArea)
        // Reads the display size once; rotation or window changes later do not update the tutorial
        // positions.
        windowManager.defaultDisplay.getMetrics(displayMetrics)

        screenHeight = displayMetrics.heightPixels
        screenWidth = displayMetrics.widthPixels

        try {
            // A tap on the highlight dispatches the event stored in its tag by
            // scheduleTutorialStep; without an Int tag it sends 266, which ends the tutorial.
            focusView!!.setOnClickListener { view ->
                onEvent(view.tag as? Int ?: 266, null)
            }
        } catch (ex: Exception) {
            ExceptionLogger.getLogger(MainActivity::class.java).log(ex)
        }

        skipClickArea!!.setOnClickListener { onEvent(266, null) }
        (presenter as MainPresenter).isTutorialDone()
        skipText!!.setOnClickListener { (presenter as MainPresenter).completeTutorial() }

        // The badge must exist before resetBottomNavIcons is first called, because that method
        // uses cartBadge with !!.
        cartBadge = bottomNav!!.getOrCreateBadge(R.id.bottom_bar_cart)
        // Each tab maps to an event or screen index; the listener returns true in every case, so
        // the tapped tab is shown as selected, and any exception is logged.
        bottomNav!!.setOnNavigationItemSelectedListener { menuItem ->
            try {
                when (menuItem.itemId) {
                    // Home is only reopened when it is not already the current screen; otherwise
                    // the tap does nothing.
                    R.id.bottom_bar_explore -> if (currentFragment !is DynamicExploreFragment) {
                        bottomNav!!.menu.getItem(0).setIcon(R.drawable.ic_home_selected)
                        popToDynamicExplore()
                    }

                    R.id.bottom_bar_shop -> {
                        bottomNav!!.menu.getItem(1).setIcon(R.drawable.ic_shop_selected)
                        loadFragment(36, null, false)
                    }

                    // Upload goes through event 29, which checks the network and then shows the
                    // add-flow type sheet instead of a screen.
                    R.id.bottom_bar_upload -> onEvent(29, null)
                    R.id.bottom_bar_cart -> {
                        Analytics.logEvent("CLICK_CART", "ORDER_SUMMARY")
                        if (currentFragment !is OrderSummaryFragment) {
                            resetBottomNavIcons()
                            loadFragment(37, null, false)
                        }
                    }
                    R.id.bottom_bar_request -> {
                        Analytics.logEvent("CLICK_PROFILE", "PROFILE")
                        loadFragment(10, null, false)
                    }
                }
            } catch (e: Exception) {
                ExceptionLogger.getLogger(MainActivity::class.java).log(e)
            }
            true
        }

        // Launch routing runs last because it needs the presenter, the remote config values and
        // the bottom navigation.
        handleLaunchIntent()

        if (Build.VERSION.SDK_INT >= 33) {
            // The notification permission result arrives in onRequestPermissionsResult, which
            // reconnects the Google client if the first result was granted.
            requestPermissions(arrayOf("android.permission.POST_NOTIFICATIONS"), 3004)
        }
    }

    /**
     * Stops the location client and unregisters both receivers registered in onCreate. Finishing
     * PlayerActivity.instance fails when there is none, and that failure is only logged.
     */
    override fun onDestroy() {
        lifecycleEvent = Lifecycle.Event.ON_DESTROY
        googleApiClient?.disconnect()
        unregisterReceiver(networkStateReceiver)
        unregisterReceiver(messageReceiver)
        try {
            PlayerActivity.instance!!.finish()
        } catch (ex: Exception) {
            ExceptionLogger.getLogger(javaClass).log(ex)
        }
        super.onDestroy()
    }

    /**
     * Central dispatcher for every event code. Screen codes choose whether the bottom navigation
     * is hidden (event 126 with true) or shown before calling loadFragment with a fresh or stacked
     * screen; other codes forward data to fragments found in fragmentStack, start login or payment
     * flows, or drive the tutorial. Unknown codes do nothing.
     */
    override fun onEvent(index: Int, argument: Any?) {
        when (index) {
            106 -> showLoader(argument as Boolean)

            107 -> {
                // Request 108 is handled in onActivityResult, which writes the chosen number into
                // NumberLoginFragment.
                val request = HintRequest.Builder()
                    .setHintPickerConfig(
                        CredentialPickerConfig.Builder()
                            .setShowCancelButton(true)
                            .build()
                    )
                    .setPhoneNumberIdentifierSupported(true)
                    .build()
                val hintPickerIntent = Credentials.getClient(this).getHintPickerIntent(request)
                try {
                    startIntentSenderForResult(hintPickerIntent.intentSender, 108, null, 0, 0, 0)
                } catch (e: IntentSender.SendIntentException) {
                    ExceptionLogger.getLogger(MainActivity::class.java).log(e)
                }
            }

            115 -> {
                // The loader stays on until a Facebook callback hides it; onCancel hides it
                // directly.
                showLoader(true)
                try {
                    facebookLoginButton!!.callOnClick()
                } catch (e: Exception) {
                    Toast.makeText(applicationContext, e.message, Toast.LENGTH_SHORT).show()
                }
            }

            116 -> {
                // Sign-in asks for an ID token for the app's web client id and for the email; the
                // result comes back as request 118 in onActivityResult.
                showLoader(true)
                try {
                    val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestIdToken(Repository.appContext!!.getString(R.string.default_web_client_id))
                        .requestEmail()
                        .build()
                    val signInIntent = GoogleSignIn.getClient(baseContext, gso).signInIntent
                    startActivityForResult(signInIntent, 118)
                } catch (ex: Exception) {
                    ExceptionLogger.getLogger(Repository::class.java).log(ex)
                }
            }

            // These screens are shown full screen: the bottom navigation is hidden and the screen
            // is stacked on the current one.
            2, 3, 4, 5, 6, 7, 9, 13, 14, 15, 16, 18, 19, 21, 22, 23, 24, 26, 31, 33, 35, 37, 42, 51 -> {
                onEvent(126, true)
                loadFragment(index, argument, false)
            }

            // These screens hide the navigation and replace the whole stack, so back cannot return
            // to what was below them.
            17, 20, 45 -> {
                onEvent(126, true)
                loadFragment(index, argument, true)
            }

            // Shop-type screens keep the bottom navigation visible.
            30, 36, 60 -> {
                onEvent(126, false)
                loadFragment(index, argument, false)
            }

            // These codes leave the navigation as it is. Code 250 has no case in loadFragment, so
            // it opens the home screen.
            38, 39, 40, 41, 48, 49, 53, 54, 55, 58, 62, 63, 64, 67, 70, 71, 72, 154, 243, 250 ->
                loadFragment(index, argument, false)

            // These screens are only opened when an argument is given; a null argument does
            // nothing.
            43, 50, 253 -> if (argument != null) loadFragment(index, argument, false)

            // The gallery needs the network; without it a no-internet notice is shown and nothing
            // opens.
            12 -> if (!Utility.isNetworkAvailable(this@MainActivity)) {
                Utility.showNoInternet(this@MainActivity)
            } else {
                onEvent(126, true)
                loadFragment(12, argument, false)
            }

            // Logs CLICK_UPLOAD to analytics and the event batch, then shows the add-flow type
            // sheet; without a network only the notice is shown.
            29 -> {
                if (!Utility.isNetworkAvailable(this@MainActivity)) {
                    Utility.showNoInternet(this@MainActivity)
                } else {
                    Analytics.logEvent("CLICK_UPLOAD", "EXPLORE")
                    val mainJson = JSONObject()
                    try {
                        mainJson.put("SCREEN_NAME", "EXPLORE")
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    val paramList: MutableList<String> = ArrayList()
                    paramList.add("CLICK_UPLOAD")
                    paramList.add(mainJson.toString())
                    onEvent(276, paramList)
                    AddFlowTypeBottomSheet().show(supportFragmentManager, "AddFlowTypeBottomSheet")
                }
            }

            52 -> {
                // After a login the profile tab is marked selected and the profile opens with
                // true, which makes loadFragment use newInstanceAfterLogin.
                resetBottomNavIcons()
                bottomNav!!.menu.getItem(4).setIcon(R.drawable.ic_profile_selected)
                loadFragment(10, true, false)
            }

            56 -> loadFragment(56, argument, false)
            57 -> loadFragment(57, null, false)
            61 -> loadFragment(61, "FAQ", false)
            65 -> loadFragment(65, null, false)
            66 -> loadFragment(66, "FAQ", false)

            101 -> handleLaunchIntent()

            // An array opens the feed viewer with the whole list (index 1). Anything else is a
            // single post: a FeedSummary contributes its feedId, any other value is passed on as
            // it is and must be a String for index 168's cast.
            123 -> if (argument is Array<*>) loadFragment(1, argument, false)
                else loadFragment(168, arrayOf((argument as? FeedSummary)?.feedId ?: argument, 189), false)

            // true hides the bottom navigation and false shows it; a non-Boolean argument throws.
            126 -> bottomNav?.visibility =
                if (argument as Boolean) View.GONE else View.VISIBLE

            128 -> {
                // With the shop as default, home is selected first and then the shop, so the shop
                // opens on top of home and back returns there; the saved link is then handled.
                if (defaultShopPage!!) {
                    bottomNav!!.selectedItemId = R.id.bottom_bar_explore
                    bottomNav!!.selectedItemId = R.id.bottom_bar_shop
                } else {
                    bottomNav!!.selectedItemId = R.id.bottom_bar_explore
                }
                (presenter as MainPresenter).handleBranchObject(branchObject)
            }

            129 -> {
                try {
                    // Expects a list of [source, screen, optional SybenorEventListener]. A third
                    // element replaces eventListener, which then applies to later logins as well.
                    if (argument is List<*>) {
                        // The third element, when present, becomes the listener for this and every
                        // later login.
                        if (argument.size > 2) {
                            eventListener = argument[2] as SybenorEventListener?
                        }
                        loginBottomSheet = NewLoginBottomSheet.newInstanceWithSource(
                            argument[0].toString(),
                            argument[1].toString(),
                            eventListener,
                            this, callbackManager)
                    } else {
                        loginBottomSheet = NewLoginBottomSheet.newInstance(
                            this, eventListener, callbackManager)
                    }
                    loginBottomSheet!!.show(supportFragmentManager, "LoginBottomSheet")
                } catch (e: Exception) {
                    ExceptionLogger.getLogger(MainActivity::class.java).log(e)
                }
            }

            130 -> {
                // Icons are reset and the tab for the current screen is checked again, for example
                // after a login prompt was cancelled: NewShopFragment checks tab 1 and any
                // unmatched screen checks tab 0.
                resetBottomNavIcons()
                val tabIndex: Int = when (currentFragment) {
                    is NewProfileFragment -> 4
                    is NewShopFragment -> 1
                    is OrderSummaryFragment -> 3
                    else -> 0
                }
                bottomNav?.menu?.getItem(tabIndex)?.isChecked = true
            }

            135 -> loadFragment(11, argument, false)

            148 -> {
                // Another user's profile opens full screen with the user id as its argument.
                onEvent(126, true)
                loadFragment(8, argument, false)
            }

            149 -> {
                (presenter as MainPresenter).logout()
                // Logs the user out of the app, Branch and Flyy, resets the cart badge and title,
                // and opens a fresh home screen so no logged-in screen stays on the stack.
                Branch.getInstance().logout()
                resetBottomNavIcons()
                Flyy.logout(this)
                loadFragment(0, "USER_LOG_OUT", true)
            }

            157 -> showCongratsToast()

            // Shares the given model through the system share flow after hiding the loader; a null
            // argument does nothing.
            167 -> if (argument != null) {
                val model = argument as LocalShareModel
                showLoader(false)
                Utility.shareContent(this, model)
            }

            177 -> {
                // Every profile screen in the stack is refreshed, not just the visible one. A
                // NewProfileFragment also gets the new user data when a ServerUser is passed, so
                // it can be refreshed twice.
                for (fragment in fragmentStack) {
                    if (fragment is ProfileContract.IView) {
                        fragment.refreshProfile()
                    }
                    if (fragment is NewProfileFragment && argument is ServerUser) fragment.refreshProfile(argument)
                }
            }

            192 -> if (argument != null) loadFragment(27, argument, false)

            203 -> {
                // The tagged photo goes only to the first preview screen found from the bottom of
                // the stack, whether it previews an image or a video.
                for (tempFragment in fragmentStack) {
                    if (tempFragment is ImagePreviewFragment) {
                        tempFragment.updateTaggedPhotos(argument as LocalTaggedPhotos)
                        break
                    }
                    if (tempFragment is VideoPreviewFragment) {
                        tempFragment.updateTaggedPhotos(argument as LocalTaggedPhotos)
                        break
                    }
                }
            }

            207 -> if (argument != null) loadFragment(28, argument, false)

            // true opens the single-video picker and false the multi-photo picker; any other
            // argument does nothing.
            208 -> if (argument is Boolean) {
                if (argument) {
                    openSinglePicker()
                } else {
                    openMultiPicker()
                }
            }

            213 -> {
                // Logs CLICK_BANNER to both analytics paths, then routes the banner's redirect
                // URL; a missing URL becomes "", which handleBannerClick ignores.
                val banner = argument as Banner
                val mainJson = JSONObject()
                try {
                    mainJson.put("SCREEN_NAME", "EXPLORE")
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                val paramList: MutableList<String> = ArrayList()
                paramList.add("CLICK_BANNER")
                paramList.add(mainJson.toString())
                onEvent(276, paramList)

                Analytics.logEvent("CLICK_BANNER", "EXPLORE")
                handleBannerClick(
                    banner.redirectUrl ?: "", banner.catId)
            }

            214 -> {
                val location = argument as UpdateLocation
                // Only an update aimed at screen index 26, the post screen, is applied, and every
                // AddPostFragment in the stack receives it.
                if (location.fragmentId == 26) {
                    for (tempFragment in fragmentStack) {
                        if (tempFragment is AddPostFragment) {
                            tempFragment.updateLocation(location.location)
                        }
                    }
                }
            }

            226 -> {
                // The link preview metadata is given to every AddTagFragment in the stack.
                val data = argument as MetaData
                for (tempFragment in fragmentStack) {
                    if (tempFragment is AddTagFragment) {
                        tempFragment.setLinkPreview(data)
                    }
                }
            }

            244 -> {
                onEvent(126, true)
                loadFragment(244, null, false)
            }

            // Returns to a fresh shop, clearing the order or payment screens; "CLOSE" is not
            // "true", so index 36 does not remove a screen first.
            247 -> loadFragment(36, "CLOSE", true)

            248 -> loadFragment(47, "ORDER", false)

            257 -> {
                for (tempFragment in fragmentStack) {
                    if (tempFragment is ImagePreviewFragment) {
                        tempFragment.setImageTag(argument as String?)
                        break
                    }
                }
            }

            // First of three tutorial steps, each shown only while the tutorial is unfinished: 263
            // highlights the shop, 264 the add-post button and 265 the cart area, and each step's
            // tap sends the next code. On a 1080 by 2340 screen the highlight sits at (325, 2270),
            // (540, 2270) and (755, 2270).
            263 -> if (!(presenter as MainPresenter).isTutorialDone()) {
                bottomNav!!.menu.getItem(1).setIcon(R.drawable.ic_shop_selected)
                rootLayout!!.visibility = View.VISIBLE
                titleText!!.text = "Shop"
                descText!!.text = "Products that you like with the best deals."
                scheduleTutorialStep(screenWidth / 3 - 35, screenHeight - 70, 264, 500)
            }

            264 -> if (!(presenter as MainPresenter).isTutorialDone()) {
                titleText!!.text = "Add Post"
                descText!!.text = "Photos and videos of the brands you love"
                scheduleTutorialStep(screenWidth / 2, screenHeight - 70, 265, 0)
            }

            265 -> if (!(presenter as MainPresenter).isTutorialDone()) {
                bottomNav!!.menu.getItem(3).setIcon(R.drawable.ic_empty_cart_selected)
                titleText!!.text = "Review"
                descText!!.text = "Personalised reviews by professionals."
                scheduleTutorialStep((screenWidth / 1.5).toInt() + 35, screenHeight - 70, 266, 0)
            }

            // Marks the tutorial done and hides the overlay, whether reached from the last step,
            // the skip area or the skip text.
            266 -> {
                (presenter as MainPresenter).completeTutorial()
                rootLayout!!.visibility = View.GONE
            }

            // Restarts the tutorial from its first step.
            268 -> onEvent(263, null)

            272 -> {
                val fragment = currentFragment
                if (fragment is SearchSuggestionFragment) {
                    // true clears the search text; false moves the cursor to the end of it.
                    if (argument as Boolean) fragment.clearSearchText() else fragment.placeCursorAtEnd()
                }
            }

            273 -> {
            }

            // The argument is [event name, JSON parameters]. Events are tagged with the Amplitude
            // session id and the user's id, or a new random UUID for each event when nobody is
            // logged in. Errors, such as a non-list argument, are only printed.
            276 -> {
                try {
                    val list = argument as List<*>
                    val mainPresenter = presenter as MainPresenter
                    if (mainPresenter.getLoggedInUser() != null
                        && mainPresenter.getLoggedInUser()!!.userId != null
                    ) {
                        pendingEvents.add(Event(Amplitude.getInstance().sessionId.toString(),
                            list[0].toString(),
                            mainPresenter.getLoggedInUser()!!.userId!!,
                            list[1].toString()))
                    } else {
                        pendingEvents.add(Event(Amplitude.getInstance().sessionId.toString(),
                            list[0].toString(), Utility.generateUuid(),
                            list[1].toString()))
                    }
                    // If the oldest buffered event was recorded with session "-1", it gets the
                    // current session id before the batch is sent.
                    if (pendingEvents[0].sessionId == "-1") {
                        pendingEvents[0].sessionId = Amplitude.getInstance().sessionId.toString()
                    }
                    // The batch is sent when the count reaches eventBatchSize: 10 by default, or
                    // NUM_OF_EVENTS from remote config.
                    if (pendingEvents.size >= eventBatchSize && pendingEvents.size > 0) {
                        mainPresenter.saveEvent(EventResponse(pendingEvents))
                        pendingEvents.clear()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            279 -> {
                // Only the first CartFragment in the stack applies the coupon: a list of one
                // element applies the code alone, while a second element supplies the Coupon
                // object.
                for (tempFragment in fragmentStack) {
                    if (tempFragment is CartFragment) {
                        val params = argument as List<*>
                        if (params.size > 1) {
                            tempFragment.applyCoupon(
                                params[0].toString(),
                                params[1] as Coupon
                            )
                        } else {
                            tempFragment.applyCoupon(params[0].toString(), null)
                        }
                        break
                    }
                }
            }

            280 -> {
                onEvent(126, false)
                loadFragment(59, argument, false)
            }

            281 -> {
                onEvent(126, false)
                loadFragment(60, argument, false)
            }

            290 -> {
                // The internal order id is kept before checkout so the payment callbacks and saved
                // instance state can refer to it.
                val order = argument as RazorPayOrder
                orderId = order.orderId
                startRazorPayCheckout(order)
            }

            300 -> {
                for (tempFragment in fragmentStack) {
                    if (tempFragment is PaymentOptionsFragment) {
                        break
                    }
                }
            }

            301 -> {
                // Allows the next back press on payment options to leave instead of showing the
                // confirmation sheet, then asks the fragment to go back; the cast assumes payment
                // options are on screen.
                goBackRequested = true
                (currentFragment as PaymentOptionsFragment).goBack()
            }

            304 -> {
                Utility.showView(verifyPopup)
                Handler().postDelayed({ Utility.hideView(verifyPopup) }, 5000L)
            }

            310 -> (presenter as MainPresenter).handleBranchObject(argument as String?)

            315 -> Utility.hideView(verifyPopup)

            320 -> loadFragment(68, argument, false)

            321 -> (presenter as MainPresenter).handleBranchObject(argument.toString())

            322 -> loadFragment(69, argument, false)

            330 -> if (!(presenter as MainPresenter).isLoggedIn()) {
                initTruecaller()
            }

            // The cast assumes a NewProfileFragment is the current screen; any other screen throws
            // here.
            332 -> (currentFragment as NewProfileFragment).refreshProfilePic(argument as ServerUser)

            335 -> {
                Analytics.logEvent("CLICK_CART", "ORDER_SUMMARY")
                loadFragment(37, null, false)
            }

            336 -> {
                Analytics.logEvent("CLICK_PROFILE", "PROFILE")
                loadFragment(10, null, false)
            }

            339 -> onEvent(29, null)

            341 -> loadFragment(341, null, false)

            347 -> {
                // Only the first matching filter screen receives the value; 348 applies a brand
                // filter to the first product or search results screen, and 354 selects a parent
                // brand.
                for (tempFragment in fragmentStack) {
                    if (tempFragment is FilterFragment) {
                        tempFragment.applyFilter(argument as NewShopFilter)
                        break
                    }
                }
            }

            348 -> {
                for (tempFragment in fragmentStack) {
                    if (tempFragment is ShopProductsFragment) {
                        tempFragment.applyBrandFilter(argument as HashMap<String, String?>)
                        break
                    } else if (tempFragment is SearchResponseFragment) {
                        tempFragment.applyBrandFilter(argument as HashMap<String, String?>)
                        break
                    }
                }
            }

            354 -> {
                for (tempFragment in fragmentStack) {
                    if (tempFragment is BrandSearchFilterFragment) {
                        tempFragment.selectParentBrand(argument as Int)
                        break
                    }
                }
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Volume up on the post viewer unmutes the visible post. ViewPager2's FragmentStateAdapter
        // tags each page "f" plus its item id, which by default is the position, so the visible
        // page is found that way. The key still goes to super, so the volume also changes.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            val fragment = currentFragment
            if (fragment is BasePostFragment) {
                val childFragmentManager = fragment.childFragmentManager
                val currentViewPagerPosition = fragment.binding?.vpPosts?.currentItem
                val childFragment =
                    childFragmentManager.findFragmentByTag("f" + currentViewPagerPosition)
                val singlePostFragment =
                    if (childFragment is SinglePostFragment) childFragment else null
                if (singlePostFragment != null && singlePostFragment.mViewModel.isMuted) {
                    singlePostFragment.unmuteVideo()
                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Stores the new intent as the activity's intent and routes it one of three ways: a wrapped
     * notification intent goes to handleDeepLink, a fresh intent goes to handleIntent, and an
     * intent relaunched from history goes to handleDeepLink. Links on the excluded links host are
     * not routed in any of the three cases.
     */
    override fun onNewIntent(newIntent: Intent) {
        super.onNewIntent(newIntent)
        val isFromHistory = newIntent.flags and Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY != 0
        newIntent.flags = 268599296
        intent = newIntent
        if (newIntent.extras != null && newIntent.extras!!.containsKey("android.intent.extra.INTENT")) {
            val notifIntent =
                newIntent.getParcelableExtra<Intent>("android.intent.extra.INTENT")
            if (notifIntent!!.getStringExtra("notifId") != null) {
                // A notification id marks the inner intent with the "NOTIF" action, so the
                // presenter can tell it apart from a plain link.
                notifIntent.action = "NOTIF"
            }
            handledIntent = true
            if (newIntent.data != null &&
                !newIntent.data.toString().contains("https://links.shop.example")
            ) {
                (presenter as MainPresenter).handleDeepLink(notifIntent)
            }
        } else if (!isFromHistory) {
            if (newIntent.data != null &&
                !newIntent.data.toString().contains("https://links.shop.example")
            ) {
                (presenter as MainPresenter).handleIntent(newIntent)
            }
        } else {
            handledIntent = true
            if (newIntent.data != null &&
                !newIntent.data.toString().contains("https://links.shop.example")
            ) {
                (presenter as MainPresenter).handleDeepLink(newIntent)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        lifecycleEvent = Lifecycle.Event.ON_PAUSE
        // The visible screen is told it is hidden while the activity is paused; onResume reverses
        // this.
        val fragment = currentFragment
        if (fragment != null) {
            (fragment as BaseContract.BaseView).fragIsInvisible()
        }
    }

    /**
     * Logs a PAYMENT_FAILURE event and asks the presenter to check the order with the gateway's
     * error reason. A reply that cannot be parsed checks the order with an empty reason instead.
     */
    override fun onPaymentError(code: Int, response: String?, paymentData: PaymentData?) {
        Toast.makeText(this, "onPaymentError ", Toast.LENGTH_SHORT).show()
        try {
            val param = JSONObject(response!!).getJSONObject("error")
            val params = JSONObject()
            params.put("SCREEN_NAME", "ADDRESS_SELECTION")
            params.put("order_id", orderId)
            params.put("userId", (presenter as MainPresenter).getLoggedInUser()!!.userId)
            val paramList: MutableList<String> = ArrayList()
            paramList.add("PAYMENT_FAILURE")
            paramList.add(params.toString())
            onEvent(276, paramList)

            (presenter as MainPresenter).checkOrder(orderId!!, param.getString("reason"))
            // For a cancelled payment, back handling on the processing screen is switched back on,
            // the screen goes back 200 ms later, and the flag is then restored.
            if (param.getString("reason") == "payment_cancelled") {
                paymentBackEnabled = false
                Handler().postDelayed({
                    (currentFragment as PaymentProcessFragment).goBack()
                    paymentBackEnabled = true
                }, 200L)
            }
        } catch (e: JSONException) {
            (presenter as MainPresenter).checkOrder(orderId!!, "")
            e.printStackTrace()
        }
        Analytics.logEvent("PAYMENT_FAILURE", "ADDRESS_SELECTION",
            orderId, (presenter as MainPresenter).getLoggedInUser()!!.userId)
    }

    /**
     * After logging PAYMENT_SUCCESS, the payment is verified with the server: the internal order
     * id, the gateway's order id, payment id and signature are posted, and
     * PaymentVerificationObserver acts on the server's answer. Errors while building or sending
     * the request are logged.
     */
    override fun onPaymentSuccess(paymentId: String?, paymentData: PaymentData?) {
        Toast.makeText(this, "onPaymentSuccess ", Toast.LENGTH_SHORT).show()
        val data = paymentData!!
        try {
            val params = JSONObject()
            params.put("SCREEN_NAME", "ADDRESS_SELECTION")
            params.put("order_id", data.orderId)
            params.put("userId", (presenter as MainPresenter).getLoggedInUser()!!.userId)
            val paramList: MutableList<String> = ArrayList()
            paramList.add("PAYMENT_SUCCESS")
            paramList.add(params.toString())
            onEvent(276, paramList)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        Analytics.logEvent("PAYMENT_SUCCESS", "ADDRESS_SELECTION",
            data.orderId, (presenter as MainPresenter).getLoggedInUser()!!.userId)
        val mainPresenter = presenter as MainPresenter
        val savedOrderId = orderId
        try {
            val params = JSONObject()
            params.put("order_id", savedOrderId)
            params.put("razorpay_order_id", data.orderId)
            params.put("razorpay_signature", data.signature)
            params.put("razorpay_payment_id", data.paymentId)
            params.put("payment_mode", "online")
            val body = params.toString()
                .toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
            ApiRepository.apiService.verifyPayment(body)
                .subscribeOn(Schedulers.io())
                .subscribe(PaymentVerificationObserver(mainPresenter, savedOrderId!!, data))
        } catch (ex: Exception) {
            ExceptionLogger.getLogger(mainPresenter.javaClass).log(ex)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // EasyPermissions turns the result into onPermissionsGranted or onPermissionsDenied calls.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
        // Any request whose first permission was granted reconnects the Google client, so
        // onConnected can try the one-time location upload again.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            connectGoogleApiClient()
    }

    override fun onResume() {
        super.onResume()
        lifecycleEvent = Lifecycle.Event.ON_RESUME
        try {
            IntentFilter("android.intent.action.AIRPLANE_MODE")
        } catch (ex: Exception) {
            ExceptionLogger.getLogger(javaClass).log(ex)
        }
        val fragment = currentFragment
        // The visible screen is told it is visible again when the activity resumes.
        if (fragment != null) {
            (fragment as BaseContract.BaseView).fragIsVisible()
        }
    }

    override fun onSaveInstanceState(bundle: Bundle) {
        super.onSaveInstanceState(bundle)
        // Saved so that onCreate can restore the pending payment's order id after recreation.
        bundle.putString("OrderId", orderId)
    }

    override fun onStop() {
        super.onStop()
        lifecycleEvent = Lifecycle.Event.ON_STOP
    }

    /**
     * Finds the home screen in fragmentStack, drops every recorded fragment above it and pops the
     * back stack to its "DynamicExploreFragment" entry while keeping that entry. For [Explore,
     * Shop, Cart] this leaves [Explore] and shows it. Without a home screen in the stack, a fresh
     * home is loaded instead.
     */
    fun popToDynamicExplore() {
        var foundExplore = false
        // The stack shrinks inside the loop, so its size is read on every pass
        var i = 0
        while (i < fragmentStack.size) {
            if (fragmentStack[i] is DynamicExploreFragment) {
                fragmentStack.subList(i + 1, fragmentStack.size).clear()
                currentFragment = peekTopFragment()
                mainFragmentManager.popBackStack("DynamicExploreFragment", 0)
                (currentFragment as BaseContract.BaseView).fragIsVisible()

                foundExplore = true
            }
            i++
        }
        if (!foundExplore) {
            loadFragment(0, "HOME_TAB_CLICK", true)
        }
    }

    /**
     * Opens onboarding until ONBOARDING_1 is set; afterwards it opens a fresh home screen, adds
     * the shop on top when it is the default, and handles the saved link object. A notification or
     * deep link in the activity's intent is then routed once.
     */
    fun handleLaunchIntent() {
        val interstPopup = Repository.getPreference(Repository.appContext, "ONBOARDING_1") as Boolean
        if (!interstPopup) {
            onEvent(45, null)
        } else {
            if (defaultShopPage!!) {
                loadFragment(0, "APP_START_UP", true)
                loadFragment(36, null, false)
            } else {
                loadFragment(0, "APP_START_UP", true)
            }
            (presenter as MainPresenter).handleBranchObject(branchObject)
        }
        var notifIntent: Intent? = intent

        // A notification may wrap the real intent in an extra, and that inner intent is the one
        // examined below.
        if (notifIntent!!.extras != null && notifIntent.extras!!.containsKey("android.intent.extra.INTENT")) {
            notifIntent =
                intent.getParcelableExtra("android.intent.extra.INTENT")
        }
        if (notifIntent != null && notifIntent.getStringExtra("notifId") != null) {
            notifIntent.action = "NOTIF"
        }
        // An intent relaunched from history is not routed, so an old notification is not opened
        // again.
        val isFromHistory = notifIntent != null && notifIntent.flags and
                Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY != 0
        if (!isFromHistory && !handledIntent) {
            handledIntent = true
            // Notification intents are always routed; other intents only when they carry data
            // outside the excluded links host.
            if (notifIntent != null && ("NOTIF" == notifIntent.action || notifIntent.data != null &&
                !notifIntent.data.toString().contains("https://links.shop.example"))) {
                (presenter as MainPresenter).handleDeepLink(notifIntent)
            }
        }
    }

    /**
     * With an empty back stack only the first recorded fragment is removed. Otherwise every
     * back-stack entry is popped immediately and the list is emptied, leaving the container ready
     * for a replace.
     */
    fun clearFragmentStack() {
        if (fragmentStack.size > 0) {
            val stackSize = mainFragmentManager.backStackEntryCount
            if (stackSize < 1) {
                val fragmentTransaction = mainFragmentManager.beginTransaction()
                fragmentTransaction.remove(fragmentStack[0])
                try {
                    fragmentTransaction.commit()
                    mainFragmentManager.executePendingTransactions()
                } catch (ex: Exception) {
                    ExceptionLogger.getLogger(MainActivity::class.java).log(ex)
                }
            } else {
                for (i in 0 until stackSize) {
                    fragmentStack.clear()
                    mainFragmentManager.popBackStackImmediate()
                }
            }
        }
    }

    /**
     * Returns the last recorded fragment, or null when nothing has been added.
     */
    fun peekTopFragment(): Fragment? {
        var topFragment: Fragment? = null
        if (fragmentStack.size > 0) {
            topFragment = fragmentStack[fragmentStack.size - 1]
        }
        return topFragment
    }

    fun checkExploreVisible() {
        val isExplore = currentFragment is ExploreFragment
    }
    fun checkDynamicExploreVisible() {
        val isDynamicExplore = currentFragment is DynamicExploreFragment
    }
    override fun fragIsInvisible() {}
    override fun fragIsVisible() {}
    override fun onConnectionFailed(connectionResult: ConnectionResult) {}
    override fun onConnectionSuspended(cause: Int) {}
    override fun showLoader(show: Boolean) {
        // Runs on the UI thread, so observers that finish on background threads can call it; it
        // shows or hides the dimmed background and the loading animation together.
        runOnUiThread {
            val loader = arrayOf(findViewById<View>(R.id.v_bg), findViewById<View>(R.id.quickWorkAnimView))
            if (show) Utility.showViews(*loader) else Utility.hideViews(*loader)
        }
    }

    /** The presenter's routes (links, notifications, payment results) open screens on the main thread. */
    override fun handleResponse(eventType: Int, data: Any?, b: Boolean) {
        // The presenter's arguments go straight to loadFragment, so the data must have the types
        // that the matching index expects.
        runOnUiThread { loadFragment(eventType, data, b) }
    }

    /**
     * When the network returns, the current screen's fragIsVisible is called again; screens that
     * do not implement BaseContract.BaseView are skipped.
     */
    override fun onNetworkAvailable() {
        (currentFragment as? BaseContract.BaseView)?.fragIsVisible()
    }

    override fun onNetworkLost() {
        // Losing the network shows the no-internet notice; the current screen stays as it is.
        Utility.showNoInternet(this)
    }

    override fun onInAppUpdateError(code: Int, error: Throwable) {
        // Update failures are only logged, so the app keeps running on the installed version.
        ExceptionLogger.getLogger(MainActivity::class.java).log(error)
    }

    /** A flexible update with the app's own notice is installed as soon as it has downloaded. */
    override fun onInAppUpdateStatus(status: InAppUpdateStatus) {
        if (status.isDownloaded) appUpdateManager?.completeUpdate()
    }
}
