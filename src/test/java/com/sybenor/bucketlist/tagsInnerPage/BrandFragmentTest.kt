/*
 * Checks the brand page and the tag feed under Robolectric, comparing what they show with the
 * brand data the backend returns from v2/brand/<id>. openBrand sends code 22 with a brand id to a
 * launched MainActivity and waits until the brand's name is filled in before returning the
 * activity and the page. setUp clears the session, so follow and buy run signed out unless a test
 * signs in; these tests then expect a login sheet and no change of state. Button clicks are
 * checked against the backend's flags and against the activities the app starts, as recorded by
 * Robolectric.
 */
package com.sybenor.bucketlist.tagsInnerPage

import android.Manifest
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.sybenor.bucketlist.AppRig
import com.sybenor.bucketlist.FeedScreens
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.MainActivity
import com.sybenor.bucketlist.base.Repository
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.sybenor.bucketlist.models.server.TagsSummary
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The brand page (22) with its posts and products tabs, follow and buy; the tag feed (21) of a brand or a product. */
@RunWith(RobolectricTestRunner::class)
class BrandFragmentTest {

    @Before
    fun setUp() {
        AppRig.start()
        // Tests of a class share one sandbox: each starts signed out
        Repository.getInstance(AppRig.app).clearSession()
    }

    /**
     * The brand's data object as the backend holds it now, read fresh so it reflects changes made
     * by the page's clicks.
     */
    private fun brand(id: String) = FeedScreens.backendGet("v2/brand/$id").getAsJsonObject("data")

    /**
     * requireViewById throws if the id is missing, so a layout without the view fails the test at
     * once.
     */
    private fun text(page: BrandFragment, id: Int) = page.requireView().requireViewById<TextView>(id).text.toString()

    /** The brand page of [id], once the brand has come in. */
    private fun openBrand(id: String): Pair<MainActivity, BrandFragment> {
        val main: MainActivity = AppRig.launch()
        AppRig.send(main, 22, id)
        val page = main.currentFragment as BrandFragment
        // An empty name means the brand has not loaded yet; the page is returned only once it
        // shows a name.
        assertTrue(FeedScreens.settle { text(page, R.id.tvBrandName).isNotEmpty() })
        return main to page
    }

    @Test
    fun theBrandPageShowsTheBrandItsPostsAndItsProducts() {
        val (_, page) = openBrand("b1")
        assertEquals(brand("b1").get("brand_name").asString, text(page, R.id.tvBrandName))
        assertEquals(brand("b1").get("post").asString, text(page, R.id.tvPostCount))
        val pager = page.requireView().requireViewById<ViewPager2>(R.id.viewPager)
        // Setting currentItem selects the tab, so its fragment is there when it is looked up.
        pager.currentItem = 0
        // single() fails unless there is exactly one posts fragment among the page's children.
        val posts = { page.childFragmentManager.fragments.filterIsInstance<BrandPostsFragment>().single() }
        assertTrue(FeedScreens.settle { FeedScreens.feedRows(posts().requireView().requireViewById<RecyclerView>(R.id.postsList)) == 2 })
        pager.currentItem = 1
        val products = { page.childFragmentManager.fragments.filterIsInstance<BrandProductsFragment>().single() }
        // The ids are compared as a set, so the order of the products does not matter.
        assertTrue(FeedScreens.settle { products().productAdapter.productList.map { it.productId }.toSet() == setOf("p1", "p2", "p3") })
    }

    @Test
    fun theFollowButtonFlipsTheStateTheServerHolds() {
        AppRig.signIn()
        // In the stand-in's data Asha follows Lumen Skin (b1): the button offers to unfollow
        val (_, page) = openBrand("b1")
        assertEquals(page.getString(R.string.following), text(page, R.id.btnFollow))
        page.requireView().requireViewById<View>(R.id.btnFollow).performClick()
        // Each click must flip is_followed on the backend, and the button text must change with
        // it, so the toggle is checked in both directions.
        assertTrue(FeedScreens.settle { !brand("b1").get("is_followed").asBoolean })
        assertEquals(page.getString(R.string.follow_wo_plus), text(page, R.id.btnFollow))
        page.requireView().requireViewById<View>(R.id.btnFollow).performClick()
        assertTrue(FeedScreens.settle { brand("b1").get("is_followed").asBoolean })
    }

    @Test
    fun buyNowOpensTheBrandsStore() {
        AppRig.signIn()
        val (_, page) = openBrand("b1")
        // Clearing the activities started before makes the next one read the one buy now started.
        shadowOf(AppRig.app).clearNextStartedActivities()
        page.requireView().requireViewById<View>(R.id.btnBuyNow).performClick()
        // The started intent's data must be exactly the brand's buy_now_url.
        assertEquals(brand("b1").get("buy_now_url").asString, shadowOf(AppRig.app).nextStartedActivity?.dataString)
    }

    @Test
    fun signedOutFollowAndBuyAskForLoginFirst() {
        val (main, page) = openBrand("b1")
        // Login sheets are counted by tag, so a second request for login shows as a second sheet
        // and is not hidden by the first.
        val logins = { main.supportFragmentManager.fragments.count { it.tag == "LoginBottomSheet" } }
        page.requireView().requireViewById<View>(R.id.btnFollow).performClick()
        AppRig.idle()
        assertEquals(1, logins())
        page.requireView().requireViewById<View>(R.id.btnBuyNow).performClick()
        AppRig.idle()
        assertEquals(2, logins())
        // The follow text is unchanged, so the signed-out click changed no state.
        assertEquals(page.getString(R.string.follow_wo_plus), text(page, R.id.btnFollow))
    }

    @Test
    fun theShareTextNamesTheBrand() {
        FirebaseRemoteConfig.setRemoteValue("ENABLE_SHARE_DYNAMIC_LINK", "true") // the plain link (no short-link service here)
        val (_, page) = openBrand("b1")
        shadowOf(AppRig.app).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES)
        // Drains every activity started so far, so the next one read is the share's.
        while (shadowOf(AppRig.app).nextStartedActivity != null) Unit
        page.requireView().requireViewById<View>(R.id.btnShare).performClick()
        var shared: Intent? = null
        // Keeps polling until a started activity appears, and keeps it in shared.
        assertTrue(FeedScreens.settle { shadowOf(AppRig.app).nextStartedActivity?.also { shared = it } != null })
        // Resets the remote value once the share has started.
        FirebaseRemoteConfig.setRemoteValue("ENABLE_SHARE_DYNAMIC_LINK", null)
        val name = brand("b1").get("brand_name").asString
        val text = shared!!.getStringExtra(Intent.EXTRA_TEXT)!!
        // Passing the text as the message shows the whole share text if the check fails.
        assertTrue(text, text.contains("\n $name. Click here to see the post on Shoplane: https://"))
    }

    @Test
    fun aTagOpensTheFeedOfItsPosts() {
        val main: MainActivity = AppRig.launch()
        // Here the tagId is a brand id, and no tagType is set.
        AppRig.send(main, 21, TagsSummary(tagId = "b2", tagName = "Kora Wear"))
        val page = main.currentFragment as ProductFragment
        // The tag's name fills the page's search field.
        assertEquals("Kora Wear", page.requireView().requireViewById<TextView>(R.id.etProductSearch).text.toString())
        // The stand-in's posts tagged with Kora Wear: f2 and f5
        assertTrue(FeedScreens.settle { FeedScreens.feedRows(page.requireView().requireViewById<RecyclerView>(R.id.rvProductFeeds)) == 2 })
        // A product tag's feed: the posts tagging that product (p1: f1)
        AppRig.send(main, 21, TagsSummary(tagId = "p1", tagName = "Vitamin C Face Serum", tagType = "product"))
        // The second send makes a new ProductFragment current, and this new fragment's list is the
        // one checked.
        val product = main.currentFragment as ProductFragment
        assertTrue(FeedScreens.settle { FeedScreens.feedRows(product.requireView().requireViewById<RecyclerView>(R.id.rvProductFeeds)) == 1 })
    }
}
