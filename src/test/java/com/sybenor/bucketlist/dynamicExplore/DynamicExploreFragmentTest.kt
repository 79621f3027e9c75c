/*
 * Drives the home screen, the first screen MainActivity shows, through its templates, category
 * tabs and sheets. Each test starts signed out and waits in openHome until the first load has put
 * design 10008 into the list adapter. Some steps are driven by calling the fragment's onEvent with
 * a code and the payload the code comment describes, in place of tapping the row. Results are
 * compared with the backend's answers or with the fragment's own lists, polling where loads are
 * asynchronous.
 */
package com.sybenor.bucketlist.dynamicExplore

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sybenor.bucketlist.AppRig
import com.sybenor.bucketlist.FeedScreens
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.TermConditionBottomSheet
import com.sybenor.bucketlist.base.MainActivity
import com.sybenor.bucketlist.base.Repository
import com.sybenor.bucketlist.login.NewLoginBottomSheet
import com.sybenor.bucketlist.models.server.ServerUser
import com.sybenor.bucketlist.models.server.ShopTemplate
import com.sybenor.bucketlist.models.server.Urls
import com.sybenor.bucketlist.newShop.NewShopDynamicAdapter
import com.sybenor.bucketlist.profile.NewProfileFragment
import com.sybenor.bucketlist.search.SearchSuggestionFragment
import com.sybenor.bucketlist.videoType.VideoTypeFragment
import com.sybenor.bucketlist.videoType.VideoTypesBottomSheet
import com.sybenor.bucketlist.wishList.WishListFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Home: the first tab's templates, another collection, video types and creators, follow and open a creator, the terms sheet, the video types sheet. */
@RunWith(RobolectricTestRunner::class)
class DynamicExploreFragmentTest {

    @Before
    fun setUp() {
        // AppRig.start() precedes the session clear, since the repository comes from AppRig.app.
        AppRig.start()
        // Tests of a class share one sandbox: each starts signed out
        Repository.getInstance(AppRig.app).clearSession()
    }

    /** Home, once its first load chain has handed its templates to the list. */
    private fun openHome(): Pair<MainActivity, DynamicExploreFragment> {
        val main: MainActivity = AppRig.launch()
        val home = AppRig.screen(main) as DynamicExploreFragment
        // Design 10008 holds the collection's feeds, so its arrival marks the end of the first
        // load chain that the other assertions rely on.
        assertTrue(FeedScreens.settle { shown(home).any { it.designId == 10008 } })
        return main to home
    }

    /**
     * An unbound view or a different adapter gives an empty list, so polls keep waiting instead of
     * throwing.
     */
    private fun shown(home: DynamicExploreFragment): List<ShopTemplate> =
        (home.binding?.rvExplore?.adapter as? NewShopDynamicAdapter)?.sectionTemplates ?: emptyList()

    /**
     * Null when the design is not shown. Otherwise the feed ids are collected as a set, so order
     * is ignored.
     */
    private fun feedsOf(home: DynamicExploreFragment, designId: Int) =
        shown(home).firstOrNull { it.designId == designId }?.feedsList?.map { it.feedId }?.toSet()

    @Test
    fun homeShowsTheFirstTabsTemplates() {
        val (_, home) = openHome()
        // The stand-in's categories are the tabs; the first (Beauty) gives its category template
        assertEquals(listOf("Beauty", "Fashion", "Home", "Food and drink", "More"), home.items.map { it.catName })
        // The first tab's templates must arrive in this design order. Its collection holds f1 and
        // f4.
        assertEquals(listOf(10011, 10012, 10007, 10008), shown(home).map { it.designId })
        assertEquals(setOf("f1", "f4"), feedsOf(home, 10008))
    }

    @Test
    fun aTappedCategoryTabLoadsItsCollection() {
        val (_, home) = openHome()
        // Tab index 1 swaps design 10008's feeds for that category's, f2 and f5.
        FeedScreens.tapRow(home.binding!!.rvCategoryTabs, 1)
        assertTrue(FeedScreens.settle { feedsOf(home, 10008) == setOf("f2", "f5") })
    }

    @Test
    fun videoTypesAndCreatorsComeFromTheirEndpoints() {
        val (_, home) = openHome()
        // The shop template (1000) carries both sections, each with the endpoint that fills it
        home.onEvent(306, listOf("1000", "-1"))
        assertTrue(FeedScreens.settle { shown(home).any { it.designId == 10015 } && shown(home).any { it.designId == 10014 } })
        val types = FeedScreens.backendGet("videoTypes").getAsJsonArray("result").map { it.asJsonObject.get("image_text").asString }
        assertEquals(types, shown(home).first { it.designId == 10014 }.videoTypesList!!.map { it.imageText })
        // This asks with lt=10, unlike the 30 that Discover uses.
        val people = FeedScreens.backendGet("searchUser?st=0&lt=10").getAsJsonArray("result").map { it.asJsonObject.get("userId").asString }
        assertEquals(people, shown(home).first { it.designId == 10015 }.serverUserList!!.map { it.userId })
    }

    @Test
    fun followAndOpenACreatorFromHome() {
        AppRig.signIn()
        val (main, home) = openHome()
        // Checked first, so that the later poll shows this follow caused the change.
        assertTrue("u4" !in FeedScreens.following())
        // What a creator row's Follow sends: its user, already marked followed; its tap: [id, position]
        home.onEvent(150, ServerUser(isFollowing = 1L).apply { userId = "u4" })
        assertTrue(FeedScreens.settle { "u4" in FeedScreens.following() })
        home.onEvent(148, listOf("u4", "2"))
        assertEquals("u4", (main.currentFragment as NewProfileFragment).userId)
    }

    @Test
    fun theTermsSheetShowsAnOffersConditions() {
        val (_, home) = openHome()
        // The first url of the first result of template 1000 supplies the offer. Its description
        // must appear in the sheet's tv_desc, and the close icon must remove the sheet.
        val offer = FeedScreens.backendGet("exploreTemplate?template_id=1000").getAsJsonArray("result")[0]
            .asJsonObject.getAsJsonArray("urls")[0].asJsonObject
        home.onEvent(356, Urls(offer.get("image_url_web").asString, offer.get("image_url_mob").asString,
            imageDiscription = offer.get("image_discription").asString))
        AppRig.idle()
        val sheet = home.childFragmentManager.fragments.filterIsInstance<TermConditionBottomSheet>().single()
        assertEquals(offer.get("image_discription").asString, sheet.requireView().requireViewById<TextView>(R.id.tv_desc).text.toString())
        sheet.requireView().requireViewById<View>(R.id.ivClose).performClick()
        AppRig.idle()
        assertTrue(home.childFragmentManager.fragments.none { it is TermConditionBottomSheet })
    }

    @Test
    fun theTermsSheetClosesWhenTheActivityIsRecreated() {
        val (main, home) = openHome()
        // Empty image urls are enough to open the sheet. Exactly one sheet must exist before
        // recreation.
        home.onEvent(356, Urls("", "", imageDiscription = "Valid till Sunday."))
        AppRig.idle()
        assertEquals(1, home.childFragmentManager.fragments.filterIsInstance<TermConditionBottomSheet>().size)
        assertTrue(FeedScreens.closedAfterRecreation(main, TermConditionBottomSheet::class.java))
    }

    @Test
    fun signedOutFollowOpensTheLoginInstead() {
        val (main, home) = openHome()
        // Signed out, event 150 opens the login sheet under the tag "LoginBottomSheet" instead of
        // following.
        home.onEvent(150, ServerUser(isFollowing = 0L).apply { userId = "u4" })
        AppRig.idle()
        assertNotNull(main.supportFragmentManager.findFragmentByTag("LoginBottomSheet"))
    }

    @Test
    fun theSearchIconOpensSearch() {
        val (main, home) = openHome()
        home.binding!!.ivSearch.performClick()
        AppRig.idle()
        assertTrue(AppRig.screen(main) is SearchSuggestionFragment)
    }

    @Test
    fun signedOutTheHeaderAsksForASignInAndThenOpensTheWishlist() {
        val (main, home) = openHome()
        // Signed out, the header opens the login sheet. Entering the code through AppRig.enterCode
        // then goes straight on to the wishlist.
        home.binding!!.clHeader.performClick()
        AppRig.idle()
        val sheet = main.supportFragmentManager.findFragmentByTag("LoginBottomSheet") as NewLoginBottomSheet
        AppRig.enterCode(sheet, "9800000002")
        assertTrue(AppRig.waitUntil { AppRig.screen(main) is WishListFragment })
    }

    @Test
    fun theMoreTabsSheetOffersTheHiddenCategoriesAndOpensOnesVideos() {
        val (main, home) = openHome()
        // The tab with catId "999999999999" opens the video types sheet instead of loading a
        // collection. It lists the two pendingItems categories, and tapping the first opens a
        // VideoTypeFragment with exploreType 401.
        FeedScreens.tapRow(home.binding!!.rvCategoryTabs, home.items.indexOfFirst { it.catId == "999999999999" })
        AppRig.idle()
        val sheet = home.childFragmentManager.findFragmentByTag("VideoTypesBottomSheet") as VideoTypesBottomSheet
        val grid = sheet.requireView().requireViewById<RecyclerView>(R.id.rvCategories)
        assertEquals(listOf("Fitness", "Books"), home.pendingItems.map { it.catName })
        assertEquals(2, grid.adapter!!.itemCount)
        FeedScreens.tapRow(grid, 0)
        AppRig.idle()
        assertEquals(401, (main.currentFragment as VideoTypeFragment).exploreType)
    }

    @Test
    fun theSentinelCollectionOpensTheVideoTypesSheetAndItsIconClosesIt() {
        val (_, home) = openHome()
        // Event 307 with the same catId also opens that sheet, and its icon removes it again.
        home.onEvent(307, listOf("999999999999", "0"))
        AppRig.idle()
        val sheet = home.childFragmentManager.findFragmentByTag("VideoTypesBottomSheet") as VideoTypesBottomSheet
        sheet.requireView().requireViewById<View>(R.id.icon).performClick()
        AppRig.idle()
        assertNull(home.childFragmentManager.findFragmentByTag("VideoTypesBottomSheet"))
    }
}
