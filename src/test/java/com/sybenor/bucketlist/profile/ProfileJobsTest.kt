package com.sybenor.bucketlist.profile

import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.sybenor.bucketlist.AppRig
import com.sybenor.bucketlist.FeedScreens
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.MainActivity
import com.sybenor.bucketlist.base.Repository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The profile tab, another user's profile with follow, edit profile, report. */
@RunWith(RobolectricTestRunner::class)
class ProfileJobsTest {

    @Before
    fun setUp() {
        AppRig.start()
        Repository.getInstance(AppRig.app).clearSession()
    }

    private fun text(f: NewProfileFragment, id: Int) = f.requireView().findViewById<TextView>(id).text.toString()

    private fun serverName() = FeedScreens.backendGet("user/userSummary").getAsJsonObject("result").get("displayName").asString

    /** Opens a profile through [code] and waits for the server's user to show. */
    private fun open(code: Int, arg: Any?, name: String): NewProfileFragment {
        val main: MainActivity = AppRig.launch()
        AppRig.send(main, code, arg)
        val profile = AppRig.screen(main) as NewProfileFragment
        assertTrue(FeedScreens.settle { text(profile, R.id.nameTextView) == name })
        return profile
    }

    @Test
    fun theProfileTabShowsTheUsersDataAndTabs() {
        AppRig.signIn()
        val profile = open(52, null, serverName())
        assertTrue(profile.isSelfProfile)
        assertEquals(View.VISIBLE, profile.requireView().findViewById<View>(R.id.editButton).visibility)
        assertEquals("Skin care notes and honest reviews", text(profile, R.id.aboutTv))
        // Feeds, products, orders: every page of the pager is reachable
        assertEquals(3, profile.requireView().findViewById<ViewPager>(R.id.viewPager).adapter!!.count)
    }

    @Test
    fun followOnAnotherUsersProfileReachesTheServer() {
        AppRig.signIn()
        val profile = open(148, "u4", "Kabir Shah")
        assertFalse(profile.isSelfProfile)
        assertTrue("u4" !in FeedScreens.following())
        profile.requireView().findViewById<View>(R.id.followButton).performClick()
        assertTrue(FeedScreens.settle { "u4" in FeedScreens.following() })
    }

    @Test
    fun editProfileSavesToTheServer() {
        AppRig.signIn()
        val profile = open(52, null, serverName())
        profile.requireView().findViewById<View>(R.id.editButton).performClick()
        AppRig.idle()
        val edit = AppRig.screen(profile.requireActivity()) as EditProfileFragment
        edit.nameEditText.setText("Asha R")
        edit.requireView().findViewById<View>(R.id.btnSave).performClick()
        assertTrue(FeedScreens.settle { serverName() == "Asha R" })
    }

    @Test
    fun aReportWithTheChosenReasonReachesTheServer() {
        AppRig.signIn()
        val main: MainActivity = AppRig.launch()
        AppRig.send(main, 9, "f3")
        val report = AppRig.screen(main) as ReportFragment
        assertTrue(FeedScreens.settle { report.reportAdapter.itemCount == 4 })
        FeedScreens.tapRow(report.binding.recyclerView, 1)
        report.binding.contentContainer.performClick()
        assertTrue(FeedScreens.settle { AppRig.backend.log().any { it.get("type").asString == "report" && it.get("eid").asString == "f3" && it.get("rid").asString == "2" } })
    }

    @Test
    fun theWishlistListsTheSavedProducts() {
        AppRig.signIn()
        val main: MainActivity = AppRig.launch()
        val saved = FeedScreens.backendGet("getProductListV2?userId=u1").getAsJsonArray("result").size()
        AppRig.send(main, 70, "1")
        val wishlist = AppRig.screen(main) as com.sybenor.bucketlist.wishList.WishListFragment
        assertTrue(FeedScreens.settle {
            wishlist.childFragmentManager.fragments.filterIsInstance<BucketListFragment>().any { it.listType == 229 && it.productAdapter!!.itemCount == saved }
        })
    }

    @Test
    fun signedOutTheProfileTabOpensTheLogin() {
        val main: MainActivity = AppRig.launch()
        AppRig.send(main, 52)
        assertNotNull(main.supportFragmentManager.findFragmentByTag("LoginBottomSheet"))
    }

    @Test
    fun signedOutFollowOnAProfileOpensTheLoginAndSendsNothing() {
        val profile = open(148, "u4", "Kabir Shah")
        profile.requireView().findViewById<View>(R.id.followButton).performClick()
        AppRig.idle()
        assertNotNull(profile.requireActivity().supportFragmentManager.findFragmentByTag("LoginBottomSheet"))
        assertEquals(FeedScreens.backendGet("user/userSummary?userId=u4").getAsJsonObject("result").get("numberOfFollowers").asString,
            text(profile, R.id.countOfFollowersTextView))
    }
}
