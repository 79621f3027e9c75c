/*
 * Opens VideoReviewFragment through MainActivity.loadFragment after AppRig has started, then
 * compares its tab layout with the review-category list that the backend returns, fetched again on
 * every check. The offline test nulls the active network in Robolectric's ConnectivityManager
 * shadow so the retry layout shows, then restores the saved network before a second tap.
 */
package com.sybenor.bucketlist.videoReview

import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import android.widget.TextView
import com.sybenor.bucketlist.AppRig
import com.sybenor.bucketlist.FeedScreens
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Video review (index 32): a tab per review category; without a network, the retry layout. */
@RunWith(RobolectricTestRunner::class)
class VideoReviewFragmentTest {

    @Before
    fun setUp() {
        AppRig.start()
    }

    /**
     * Number of entries in the review-category result; each test expects one tab per entry.
     */
    private fun categories() = FeedScreens.backendGet("getAllCatandSubCatReview").getAsJsonArray("result").size()

    @Test
    fun videoReviewHasATabPerCategory() {
        val main: MainActivity = AppRig.launch()
        main.loadFragment(32, null, false)
        val page = main.currentFragment as VideoReviewFragment
        assertTrue(FeedScreens.settle { page.binding?.tabLayout?.tabCount == categories() })
    }

    @Test
    fun eachTabShowsItsCategoryInItsOwnView() {
        val main: MainActivity = AppRig.launch()
        main.loadFragment(32, null, false)
        val page = main.currentFragment as VideoReviewFragment
        val count = categories()
        assertTrue(FeedScreens.settle {
            val tabs = page.binding!!.tabLayout
            // Tabs are matched to the adapter by position, so tab i must show the catName of the
            // adapter's category i.
            tabs.tabCount == count && (0 until count).all { i -> tabs.getTabAt(i)!!.customView!!
                .findViewById<TextView>(R.id.tvCategoryTitle).text.toString() == page.categoryTabAdapter!!.getCategory(i)!!.catName }
        })
    }

    @Test
    fun withoutANetworkTheRetryLayoutShowsUntilATapFindsOne() {
        val main: MainActivity = AppRig.launch()
        val manager = main.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Kept before nulling so the same network info can be restored for the second tap.
        val online = manager.activeNetworkInfo
        shadowOf(manager).setActiveNetworkInfo(null)
        main.loadFragment(32, null, false)
        val page = main.currentFragment as VideoReviewFragment
        val retry = page.requireView().requireViewById<View>(R.id.layoutNoInternet)
        assertEquals(View.VISIBLE, retry.visibility)
        retry.performClick()
        // A tap while still offline leaves the retry layout up.
        assertEquals(View.VISIBLE, retry.visibility)
        shadowOf(manager).setActiveNetworkInfo(online)
        retry.performClick()
        assertEquals(View.GONE, retry.visibility)
        // After the successful retry the categories load as they do on a normal open.
        assertTrue(FeedScreens.settle { page.binding?.tabLayout?.tabCount == categories() })
    }
}
