/*
 * Drives the profile screens of the app under Robolectric and checks each outcome against the
 * backend, read through FeedScreens.backendGet or AppRig.backend.log. Every test starts in setUp,
 * which starts AppRig and clears the stored session, so a test is signed out until it calls
 * AppRig.signIn. The open helper launches MainActivity, sends it a code with an argument, and
 * casts the screen it gets back to NewProfileFragment. It then waits until the name view shows the
 * expected name. The tap helper sends a real down/up touch pair through the root view, so whatever
 * is drawn on top at that spot receives it. Waits go through FeedScreens.settle, and the tests
 * assert its Boolean result.
 */
package com.sybenor.bucketlist.profile

import android.os.SystemClock
import android.view.MotionEvent
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.sybenor.bucketlist.AppRig
import com.sybenor.bucketlist.FeedScreens
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.MainActivity
import com.sybenor.bucketlist.base.Repository
import com.sybenor.bucketlist.order.EmptyOrderFragment
import com.sybenor.bucketlist.models.server.BrandSummary
import com.sybenor.bucketlist.models.server.FeedSummary
import com.sybenor.bucketlist.models.server.Product
import com.sybenor.bucketlist.product.ProductDetailsFragment
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.URL

/** The profile tab, another user's profile with follow, edit profile, report. */
@RunWith(RobolectricTestRunner::class)
class ProfileJobsTest {

    @Before
    fun setUp() {
        AppRig.start()
        // Clearing the session after AppRig.start keeps a sign-in from an earlier test in this
        // class from carrying over; tests that need a user sign in for themselves.
        Repository.getInstance(AppRig.app).clearSession()
    }

    /**
     * Reads a TextView of the fragment's current view as a String; requireView throws if the
     * fragment has no view yet, so call this only after the screen is shown.
     */
    private fun text(f: NewProfileFragment, id: Int) = f.requireView().findViewById<TextView>(id).text.toString()

    /**
     * The signed-in user's display name as the backend holds it now, read fresh on each call so it
     * reflects an edit saved during the test.
     */
    private fun serverName() = FeedScreens.backendGet("user/userSummary").getAsJsonObject("result").get("displayName").asString

    /** Taps the middle of [view] as a finger would: the touch goes to whatever the screen shows on top there. */
    private fun tap(view: View) {
        // Gets the view's top-left corner in window coordinates, the same space the root view's
        // dispatchTouchEvent works in.
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        // The touch goes to the centre of the view: a view at (100, 200) sized 80 by 40 is touched
        // at (140, 220).
        val x = at[0] + view.width / 2f
        val y = at[1] + view.height / 2f
        val t = SystemClock.uptimeMillis()
        // Dispatching to the root, rather than calling the view's own listener, lets the hierarchy
        // pick the target, so a view drawn over this one gets the touch instead.
        view.rootView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        // The up event keeps the same down time and comes 50 ms later, completing a down/up pair
        // that the framework handles as a tap.
        view.rootView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
        // Lets the work posted by the tap run before the caller checks the result.
        AppRig.idle()
    }

    /** Opens a profile through [code] and waits for the server's user to show. */
    private fun open(code: Int, arg: Any?, name: String): NewProfileFragment {
        val main: MainActivity = AppRig.launch()
        // The code and argument pick the screen; callers pass 52 with no argument for their own
        // profile, and 148 with a user id for another user's profile.
        AppRig.send(main, code, arg)
        val profile = AppRig.screen(main) as NewProfileFragment
        // The name view is filled only once the user has loaded, so a match with the expected name
        // shows the load finished; a mismatch fails the test here.
        assertTrue(FeedScreens.settle { text(profile, R.id.nameTextView) == name })
        return profile
    }

    @Test
    fun theProfileTabShowsTheUsersDataAndTabs() {
        AppRig.signIn()
        // Passing serverName() as the expected name ties the check to whatever the backend holds
        // for the signed-in user.
        val profile = open(52, null, serverName())
        assertTrue(profile.isSelfProfile)
        assertEquals(View.VISIBLE, profile.requireView().findViewById<View>(R.id.editButton).visibility)
        assertEquals("Skin care notes and honest reviews", text(profile, R.id.aboutTv))
        // Feeds, products, orders: every page of the pager is reachable
        assertEquals(3, profile.requireView().findViewById<ViewPager>(R.id.viewPager).adapter!!.count)
    }

    @Test
    fun eachProfileTabListsWhatItsTitleCounts() {
        AppRig.signIn()
        val profile = open(52, null, serverName())
        // The summary's numAccomplished and numWantToDos are the source for both the tab titles
        // and the list lengths checked below.
        val me = FeedScreens.backendGet("user/userSummary").getAsJsonObject("result")
        val pager = profile.requireView().findViewById<ViewPager>(R.id.viewPager)
        val tabs = profile.requireView().findViewById<TabLayout>(R.id.tabLayout)
        // Position 0 pairs with numAccomplished and position 1 with numWantToDos; with a count of
        // "3", the first title must read "Post (3)".
        for ((position, title) in listOf(0 to "Post (%s)", 1 to "Saved (%s)")) {
            val count = me.get(if (position == 0) "numAccomplished" else "numWantToDos").asString
            assertEquals(title.format(count), tabs.getTabAt(position)!!.text.toString())
            // instantiateItem returns the pager's fragment for the position, so a page can be
            // checked without swiping to it.
            val page = pager.adapter!!.instantiateItem(pager, position) as BucketListFragment
            // The list must end with exactly as many rows as the count, so a page that is short or
            // shown twice fails.
            assertTrue(FeedScreens.settle { FeedScreens.feedRows(page.recyclerView) == count.toInt() })
        }
    }

    @Test
    fun theSavedListIsToldOfEveryRowANextPageAdds() {
        AppRig.signIn()
        val profile = open(52, null, serverName())
        val pager = profile.requireView().findViewById<ViewPager>(R.id.viewPager)
        // Position 1 is the saved list, the tab titled "Saved (%s)" above.
        val page = pager.adapter!!.instantiateItem(pager, 1) as BucketListFragment
        assertTrue(FeedScreens.settle { FeedScreens.feedRows(page.recyclerView) > 0 })
        // The condition never holds, so this call only waits, for up to 2_000, giving a second
        // page time to load before the count is taken.
        FeedScreens.settle(2_000) { false } // the (empty) second page too
        val adapter = page.feedsAdapter!!
        // The rows the list counts from what it is told
        var told = adapter.itemCount
        // The observer rebuilds the count from notifications alone: onChanged resets it to the
        // adapter's count, inserts add and removals subtract, so any change the adapter makes
        // without notifying leaves told behind.
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() { told = adapter.itemCount }
            override fun onItemRangeInserted(start: Int, count: Int) { told += count }
            override fun onItemRangeRemoved(start: Int, count: Int) { told -= count }
        })
        // A next page as the presenter shows it: the loading slots, the page, the slots gone
        for (step in listOf({ page.setLoading(true) }, { page.appendFeedPage(listOf(FeedSummary().apply { feedId = "f9" })) }, { page.setLoading(false) })) {
            step()
            AppRig.idle()
            // After each step, the count built from notifications must equal the adapter's real
            // item count.
            assertEquals(adapter.itemCount, told)
        }
    }

    @Test
    fun followOnAnotherUsersProfileReachesTheServer() {
        AppRig.signIn()
        val profile = open(148, "u4", "Kabir Shah")
        assertFalse(profile.isSelfProfile)
        // The user is checked as not followed first, so the later check proves the click caused
        // the follow.
        assertTrue("u4" !in FeedScreens.following())
        profile.requireView().findViewById<View>(R.id.followButton).performClick()
        assertTrue(FeedScreens.settle { "u4" in FeedScreens.following() })
    }

    @Test
    fun editProfileSavesToTheServerAndTheProfileShowsIt() {
        AppRig.signIn()
        val profile = open(52, null, serverName())
        // The first visit shows the help overlay over the page: a tap dismisses it, then the page takes taps
        val help = profile.requireView().findViewById<View>(R.id.rl_suggestion)
        // The overlay appears by itself after the screen loads, so the test waits for it before
        // tapping.
        assertTrue(FeedScreens.settle { help.isShown })
        // Tapped through the window, the touch lands on whatever is on top there; the overlay must
        // then be gone.
        tap(help)
        assertFalse(help.isShown)
        // The edit button is tapped through the window rather than with performClick, which proves
        // the dismissed overlay no longer catches the touches.
        tap(profile.requireView().findViewById(R.id.editButton))
        // AppRig.screen now returns the edit screen that opened over the profile.
        val edit = AppRig.screen(profile.requireActivity()) as EditProfileFragment
        edit.nameEditText.setText("Asha R")
        edit.requireView().findViewById<View>(R.id.btnSave).performClick()
        // The test waits for the backend to hold the new name before checking the profile, so the
        // later check sees a saved value and not only typed text.
        assertTrue(FeedScreens.settle { serverName() == "Asha R" })
        // Back on the profile: the saved name
        assertTrue(FeedScreens.settle { text(profile, R.id.nameTextView) == "Asha R" })
    }

    @Test
    fun anAboutSavedOnAProfileThatHadNoneShowsOnIt() {
        AppRig.signIn("kabir@example.com", "kabir1234")
        val profile = open(52, null, serverName())
        val about = profile.requireView().findViewById<View>(R.id.aboutTv)
        // Kabir has no about yet: the field is hidden
        assertEquals(View.GONE, about.visibility)
        val help = profile.requireView().findViewById<View>(R.id.rl_suggestion)
        // The overlay may not appear for this user, so a wait of up to 3_000 decides whether to
        // dismiss it; the tap happens only if it is shown.
        if (FeedScreens.settle(3_000) { help.isShown }) tap(help)
        tap(profile.requireView().findViewById(R.id.editButton))
        val edit = AppRig.screen(profile.requireActivity()) as EditProfileFragment
        edit.bioEditText.setText("Tea and trail runs")
        edit.requireView().findViewById<View>(R.id.btnSave).performClick()
        // Back on the profile: the saved about, shown
        assertTrue(FeedScreens.settle { text(profile, R.id.aboutTv) == "Tea and trail runs" })
        // This is the same view object found before the edit, so its visibility changed in place
        // on the profile.
        assertEquals(View.VISIBLE, about.visibility)
    }

    @Test
    fun aNewProfilePhotoIsTheOneTheServerServes() {
        AppRig.signIn()
        val profile = open(52, null, serverName())
        shadowOf(AppRig.app).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES)
        profile.requireView().findViewById<View>(R.id.profileIv).performClick()
        AppRig.idle()
        // The sheet is found by its tag in the profile's child fragment manager; the !! fails the
        // test if clicking the photo did not open it.
        val sheet = profile.childFragmentManager.findFragmentByTag("ChangePicBottomSheet")!!
        sheet.requireView().findViewById<View>(R.id.btnChooseGallery).performClick()
        AppRig.idle()
        // The gallery hands back a picture
        val picked = File(AppRig.app.cacheDir, "me.jpg").apply { writeBytes(ByteArray(64) { it.toByte() }) }
        // This is the activity the gallery button started for a result; its intent goes back to
        // receiveResult so the result reaches the request that asked for it.
        val gallery = shadowOf(profile.requireActivity()).nextStartedActivityForResult
        shadowOf(profile.requireActivity()).receiveResult(gallery.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        val photo = { FeedScreens.backendGet("user/userSummary").getAsJsonObject("result").get("photoUrl").asString }
        // Once the upload is done, the served photo URL must end in the picked file's name.
        assertTrue(FeedScreens.settle { photo().endsWith("/me.jpg") })
        // The served URL is downloaded and compared byte by byte, so the upload must carry the
        // file's contents and not just its name.
        assertArrayEquals(picked.readBytes(), URL(photo()).readBytes())
    }

    @Test
    fun aRotationWithTheChangePhotoSheetOpenDoesNotCrash() {
        AppRig.signIn()
        val profile = open(52, null, serverName())
        profile.requireView().findViewById<View>(R.id.profileIv).performClick()
        AppRig.idle()
        val main = profile.requireActivity()
        // The sheet must be open before the rotation, or the test would not cover that case.
        assertNotNull(profile.childFragmentManager.findFragmentByTag("ChangePicBottomSheet"))
        // The framework rebuilds the open sheet before MainActivity puts its start screen back
        main.recreate()
        AppRig.idle()
        // MainActivity.instance must point at the new activity, which shows the rebuild finished.
        assertNotSame(main, MainActivity.instance)
        // The new activity must have a screen showing; a crash while restoring would have failed
        // the test before this line.
        assertNotNull(AppRig.screen(MainActivity.instance!!))
    }

    @Test
    fun aTapOnAnEmptyPartOfTheScreenOnTopDoesNotReachTheProfileBelow() {
        AppRig.signIn("kabir@example.com", "kabir1234")
        val profile = open(148, "u2", "Vikram Sen")
        val follow = profile.requireView().findViewById<View>(R.id.followButton)
        // Sends code 248 to put another screen over the profile; the follow view found before is
        // kept, so its position is now under the new screen.
        AppRig.send(profile.requireActivity(), 248)
        assertTrue(FeedScreens.settle { AppRig.screen(profile.requireActivity()) is EmptyOrderFragment })
        // The touch goes to the root at the follow button's position, so the screen on top
        // receives it first.
        tap(follow)
        // A plain wait of up to 1_000 lets any follow request go out before the check.
        FeedScreens.settle(1_000) { false }
        // The follow must not have happened, which shows the empty area of the top screen kept the
        // touch.
        assertTrue("u2" !in FeedScreens.following())
    }

    @Test
    fun aReportWithTheChosenReasonReachesTheServer() {
        AppRig.signIn()
        val main: MainActivity = AppRig.launch()
        AppRig.send(main, 9, "f3")
        val report = AppRig.screen(main) as ReportFragment
        // Waits until all four reasons are listed before choosing one.
        assertTrue(FeedScreens.settle { report.reportAdapter.itemCount == 4 })
        // Choosing row 1 must send rid "2", according to the log check below.
        FeedScreens.tapRow(report.binding.recyclerView, 1)
        report.binding.contentContainer.performClick()
        // The backend log must hold a report entry whose eid is f3 and whose rid is 2.
        assertTrue(FeedScreens.settle { AppRig.backend.log().any { it.get("type").asString == "report" && it.get("eid").asString == "f3" && it.get("rid").asString == "2" } })
        // The reply is handled before the test ends, so its toast is not left to the next test.
        assertTrue(FeedScreens.settle { ShadowToast.getTextOfLatestToast() == "Report submitted successfully" })
    }

    @Test
    fun theWishlistListsTheWishlistedProducts() {
        AppRig.signIn()
        val main: MainActivity = AppRig.launch()
        // Wishlisted on its page: the planter
        AppRig.send(main, 40, Product(brandDetails = BrandSummary(brandId = "b3")).apply { productId = "p7" })
        val details = AppRig.screen(main) as ProductDetailsFragment
        // Waits until the wishlist button has a click listener, so the click does not come before
        // the screen has set one up.
        assertTrue(FeedScreens.settle { details.binding.wishlistButton.hasOnClickListeners() })
        details.binding.wishlistButton.performClick()
        // The backend's wishlist JSON must contain "p7" as a quoted string before the wishlist
        // screen is opened.
        assertTrue(FeedScreens.settle { FeedScreens.backendGet("user/getProductWishList").toString().contains("\"p7\"") })
        AppRig.send(main, 70, "1")
        val wishlist = AppRig.screen(main) as com.sybenor.bucketlist.wishList.WishListFragment
        assertTrue(FeedScreens.settle {
            // Among the wishlist's child lists, one with listType 229 must show exactly p7 and
            // nothing else.
            wishlist.childFragmentManager.fragments.filterIsInstance<BucketListFragment>().any { it.listType == 229 && it.productAdapter!!.productList.map { p -> p.productId } == listOf("p7") }
        })
    }

    @Test
    fun signedOutTheProfileTabOpensTheLogin() {
        val main: MainActivity = AppRig.launch()
        AppRig.send(main, 52)
        // Signed out, sending 52 must add the login sheet, found by its tag, to the activity's
        // fragment manager.
        assertNotNull(main.supportFragmentManager.findFragmentByTag("LoginBottomSheet"))
    }

    @Test
    fun signedOutFollowOnAProfileOpensTheLoginAndSendsNothing() {
        // There is no signIn here, so the session cleared in setUp stays empty.
        val profile = open(148, "u4", "Kabir Shah")
        profile.requireView().findViewById<View>(R.id.followButton).performClick()
        AppRig.idle()
        assertNotNull(profile.requireActivity().supportFragmentManager.findFragmentByTag("LoginBottomSheet"))
        // The followers count shown must still equal the backend's count for u4, so the follow
        // left no change on screen.
        assertEquals(FeedScreens.backendGet("user/userSummary?userId=u4").getAsJsonObject("result").get("numberOfFollowers").asString,
            text(profile, R.id.countOfFollowersTextView))
    }
}
