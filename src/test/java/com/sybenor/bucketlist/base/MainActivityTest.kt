/*
 * Drives MainActivity under Robolectric through AppRig, which is started before each test. The
 * remote-config shop flag and the offered update are reset after each test. Routing is checked by
 * which fragment is current and by the size of fragmentStack after launches, tab picks, back
 * presses, links, notification taps and screen codes sent with AppRig.send. Side effects are read
 * from the backend's request log, from Robolectric shadows of the notification manager and of
 * started activities, and from the Repository singleton.
 */
package com.sybenor.bucketlist.base

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer
import com.google.firebase.dynamiclinks.internal.DynamicLinkData
import com.google.firebase.messaging.RemoteMessage
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.razorpay.PaymentData
import com.sybenor.bucketlist.AppRig
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.cart.CartFragment
import com.sybenor.bucketlist.dynamicExplore.DynamicExploreFragment
import com.sybenor.bucketlist.newOnBoarding.NewOnBoardingFragment
import com.sybenor.bucketlist.newShop.NewShopFragment
import com.sybenor.bucketlist.orderProcess.FailPaymentFragment
import com.sybenor.bucketlist.product.ProductDetailsFragment
import com.sybenor.bucketlist.profile.NewProfileFragment
import com.sybenor.bucketlist.tagsInnerPage.BrandFragment
import eu.dkaratzas.android.inapp.update.InAppUpdateManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The start: launcher → home or onboarding, tabs, back, links, pushes, tutorial, analytics, logout, update, payments. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * A getter, so each use reads the app's Repository singleton afresh.
     */
    private val repository get() = Repository.getInstance(AppRig.app)

    @Before
    fun setUp() {
        AppRig.start()
    }

    @After
    fun tearDown() {
        // Both switches are set through static calls and would otherwise carry over into later
        // tests.
        FirebaseRemoteConfig.setRemoteValue("DEFAULT_SHOP_PAGE", null)
        InAppUpdateManager.setAvailableUpdate(0)
    }

    /**
     * Sums the adapter item counts of every RecyclerView under view. A RecyclerView counts only
     * its own adapter and is not searched further, because its branch comes before the ViewGroup
     * one. For example, a layout holding lists of 3 and 4 items gives 7, and a null or plain view
     * gives 0.
     */
    private fun items(view: View?): Int = when (view) {
        is RecyclerView -> view.adapter?.itemCount ?: 0
        is android.view.ViewGroup -> (0 until view.childCount).sumOf { items(view.getChildAt(it)) }
        else -> 0
    }

    @Test
    fun launcherOpensHomeWithTheStandInsData() {
        val main: MainActivity = AppRig.launch()
        val home = AppRig.screen(main)
        assertTrue(home is DynamicExploreFragment)
        // Home data loads asynchronously, so the test waits until some list under the screen has
        // items.
        assertTrue(AppRig.waitUntil { items(home!!.view) > 0 })
        assertEquals(View.VISIBLE, main.bottomNav!!.visibility)
    }

    @Test
    fun firstLaunchOpensOnboarding() {
        val main: MainActivity = AppRig.launch(onboarded = false)
        assertTrue(AppRig.screen(main) is NewOnBoardingFragment)
    }

    @Test
    fun remoteConfigCanOpenTheShopOverHome() {
        FirebaseRemoteConfig.setRemoteValue("DEFAULT_SHOP_PAGE", "true")
        val main: MainActivity = AppRig.launch()
        assertTrue(AppRig.screen(main) is NewShopFragment)
        // Back from the shop lands on home, so the shop was opened over home and not in its place.
        main.onBackPressed()
        AppRig.idle()
        assertTrue(main.currentFragment is DynamicExploreFragment)
    }

    @Test
    fun bottomTabsOpenTheirScreens() {
        AppRig.signIn()
        val main: MainActivity = AppRig.launch()
        val nav = main.bottomNav!!
        nav.selectedItemId = R.id.bottom_bar_shop; AppRig.idle()
        assertTrue(main.currentFragment is NewShopFragment)
        nav.selectedItemId = R.id.bottom_bar_cart; AppRig.idle()
        assertTrue(main.currentFragment is CartFragment)
        nav.selectedItemId = R.id.bottom_bar_request; AppRig.idle()
        assertTrue(main.currentFragment is NewProfileFragment)
        nav.selectedItemId = R.id.bottom_bar_upload; AppRig.idle()
        // The upload tab does not change the screen; it shows a bottom sheet, found by its tag.
        assertNotNull(main.supportFragmentManager.findFragmentByTag("AddFlowTypeBottomSheet"))
        nav.selectedItemId = R.id.bottom_bar_explore; AppRig.idle()
        assertTrue(main.currentFragment is DynamicExploreFragment)
        // After five tab switches the stack holds one screen, so tabs replace each other rather
        // than pile up.
        assertEquals(1, main.fragmentStack.size)
    }

    @Test
    fun theCartTabOpensForAGuest() {
        val main: MainActivity = AppRig.launch()
        main.bottomNav!!.selectedItemId = R.id.bottom_bar_cart; AppRig.idle()
        val cart = main.currentFragment as CartFragment
        // A guest's wishlist tab title shows a count of 0.
        assertEquals("Wishlist (0)", cart.binding!!.tabs.getTabAt(1)!!.text.toString())
    }

    @Test
    fun backGoesDownTheStack() {
        val main: MainActivity = AppRig.launch()
        AppRig.send(main, 36)
        AppRig.send(main, 56, "p1")
        // Home from the launch plus the two screens sent gives 3; the first back returns to the
        // shop opened by code 36.
        assertEquals(3, main.fragmentStack.size)
        main.onBackPressed(); AppRig.idle()
        assertTrue(main.currentFragment is NewShopFragment)
        main.onBackPressed(); AppRig.idle()
        assertTrue(main.currentFragment is DynamicExploreFragment)
    }

    @Test
    fun aDynamicLinkFromTheLauncherOpensItsScreen() {
        // The intent is aimed at SplashActivity by class name, the way a link from the launcher
        // arrives.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://sybenor.page.link/x1"))
            .setClassName(AppRig.app, "com.sybenor.bucketlist.base.SplashActivity")
        // Play services hands the resolved link to the app in this extra
        SafeParcelableSerializer.serializeToIntentExtra(DynamicLinkData(null, "https://shop.example/brand/b1", 0, 0L, null, null),
            link, "com.google.firebase.dynamiclinks.DYNAMIC_LINK_DATA")
        // The resolved link points to brand b1, and the launch must end on BrandFragment.
        val main: MainActivity = AppRig.launch(link)
        assertTrue(AppRig.waitUntil { main.currentFragment is BrandFragment })
    }

    @Test
    fun linksAreRoutedByType() {
        val main: MainActivity = AppRig.launch()
        val presenter = main.presenter as MainPresenter
        // A Branch link's path, a VIEW link with a product of a brand, then a type with no screen
        presenter.handleBranchObject("https://links.shop.example/product/p1")
        AppRig.waitUntil { main.currentFragment is ProductDetailsFragment }
        assertEquals("p1", (main.currentFragment as ProductDetailsFragment).productId)
        // In the path product/p2/b1, p2 becomes the product id and b1 the brand id.
        presenter.handleIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://shop.example/x/product/p2/b1")))
        AppRig.waitUntil { (main.currentFragment as? ProductDetailsFragment)?.productId == "p2" }
        assertEquals("b1", (main.currentFragment as ProductDetailsFragment).brandId)
        // Clears the activities recorded so far, so nextStartedActivity below can only be the one
        // that navigate starts.
        shadowOf(AppRig.app).clearNextStartedActivities()
        presenter.navigate("faq", "", null, Intent(Intent.ACTION_VIEW, Uri.parse("https://shop.example/help/faq")))
        // With no screen for faq, the VIEW intent is passed on to another activity with its data
        // unchanged.
        assertEquals("https://shop.example/help/faq", shadowOf(AppRig.app).nextStartedActivity?.dataString)
    }

    @Test
    fun aTappedNotificationOpensItsScreen() {
        // An activity is launched and finished, so none is showing when the push arrives.
        AppRig.launch<MainActivity>().finish()
        val push = RemoteMessage.Builder("sender").setData(mapOf("notifTitle" to "New drop", "notifMessage" to "Look",
            "type" to "brand", "notifId" to "b1", "unid" to "7")).build()
        // Builds the service directly and hands it the message, as the messaging service would.
        Robolectric.buildService(NotificationHandler::class.java).create().get().onMessageReceived(push)
        val manager = AppRig.app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // unid 7 is the id the notification is posted under, since getNotification(7) finds it.
        val shown: Notification = shadowOf(manager).getNotification(7)
        assertEquals("New drop", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        // The last intent stored in the notification's PendingIntent starts a new MainActivity,
        // acting as the tap.
        val tap = shadowOf(shown.contentIntent).savedIntents.last()
        val main = Robolectric.buildActivity(MainActivity::class.java, tap).setup().get()
        assertTrue(AppRig.waitUntil { main.currentFragment is BrandFragment })
    }

    @Test
    fun aNewPushTokenIsSentToTheServer() {
        AppRig.launch<MainActivity>()
        Robolectric.buildService(NotificationHandler::class.java).create().get().onNewToken("token-42")
        // The token is sent asynchronously; the wait holds until some logged request carries
        // fcmtoken "token-42".
        assertTrue(AppRig.waitUntil { AppRig.backend.log().any { it.get("fcmtoken")?.asString == "token-42" } })
    }

    @Test
    fun theTutorialWalksItsStepsOnce() {
        val main: MainActivity = AppRig.launch()
        val title = main.findViewById<android.widget.TextView>(R.id.tv_title)
        // Codes 263 to 266 step through the tutorial overlay: each step's title is checked, and
        // 266 hides the overlay.
        AppRig.send(main, 263)
        assertEquals(View.VISIBLE, main.rootLayout!!.visibility)
        assertEquals("Shop", title.text.toString())
        AppRig.send(main, 264)
        assertEquals("Add Post", title.text.toString())
        AppRig.send(main, 265)
        assertEquals("Review", title.text.toString())
        AppRig.send(main, 266)
        assertEquals(View.GONE, main.rootLayout!!.visibility)
        // Sending the first step again after the end keeps the overlay hidden, so the tutorial
        // runs only once.
        AppRig.send(main, 263)
        assertEquals(View.GONE, main.rootLayout!!.visibility)
    }

    @Test
    fun analyticsEventsGoToTheServerInBatches() {
        val main: MainActivity = AppRig.launch()
        // Flattens the eventName of every event in every logged /postAllEvents request, in log
        // order.
        val sent = { AppRig.backend.log().filter { it.get("path")?.asString == "/postAllEvents" }
            .flatMap { e -> e.getAsJsonArray("events").map { it.asJsonObject.get("eventName").asString } } }
        val before = sent().size
        // Clears any events queued by the launch itself, so the count toward the batch starts at
        // zero.
        main.pendingEvents.clear()
        // Nine events stay queued: after waiting out the 500 timeout, nothing more has reached the
        // server.
        repeat(9) { AppRig.send(main, 276, listOf("TEST_EVENT", "{}")) }
        AppRig.waitUntil(500) { false }
        assertEquals(before, sent().size)
        // The tenth event sends the batch: all ten TEST_EVENT names reach the server and the queue
        // is emptied.
        AppRig.send(main, 276, listOf("TEST_EVENT", "{}"))
        assertTrue(AppRig.waitUntil { sent().count { it == "TEST_EVENT" } == 10 })
        assertTrue(main.pendingEvents.isEmpty())
    }

    @Test
    fun logoutForgetsTheUserAndReturnsHome() {
        AppRig.signIn()
        val main: MainActivity = AppRig.launch()
        AppRig.send(main, 36)
        // Code 149, sent from a deeper screen, logs out: the login flag and session token are
        // cleared, and the stack is reset to home alone.
        AppRig.send(main, 149)
        assertFalse(repository.isLoggedIn)
        assertNull(repository.sessionToken)
        assertTrue(main.currentFragment is DynamicExploreFragment)
        assertEquals(1, main.fragmentStack.size)
    }

    @Test
    fun anOfferedUpdateIsInstalledAndNoneIsReportedOtherwise() {
        AppRig.launch<MainActivity>()
        // With no update offered, nothing is installed; offering version code 2 and launching
        // again installs it.
        assertEquals(0, InAppUpdateManager.installedVersionCode())
        InAppUpdateManager.setAvailableUpdate(2)
        AppRig.launch<MainActivity>()
        assertEquals(2, InAppUpdateManager.installedVersionCode())
    }

    @Test
    fun paymentResultsAreCheckedWithTheServer() {
        AppRig.signIn()
        val main: MainActivity = AppRig.launch()
        // An order id the server does not know, so verifying the payment must fail.
        main.orderId = "no-such-order"
        // A payment the gateway never captured is not verified
        val data = PaymentData()
        // The three declared fields of PaymentData are written by reflection after each is made
        // accessible, with values that name no real payment.
        for ((field, value) in listOf("Q_\$2\$" to "rzp_none", "a_\$P\$" to "pay_none", "R\$\$r_" to "sig"))
            PaymentData::class.java.getDeclaredField(field).apply { isAccessible = true }.set(data, value)
        main.onPaymentSuccess("pay_none", data)
        assertTrue(AppRig.waitUntil { main.currentFragment is FailPaymentFragment })
        // Index 0 is loaded before the error callback, and that callback, with code 2 and reason
        // payment_error, must then lead to FailPaymentFragment.
        main.loadFragment(0, null, true)
        main.onPaymentError(2, "{\"error\":{\"reason\":\"payment_error\"}}", null)
        assertTrue(AppRig.waitUntil { main.currentFragment is FailPaymentFragment })
    }
}
