/*
 * Drives the video type page along the two paths home uses to open it. One is an onEvent(312, …)
 * pick once home's category list and video type sheet have loaded. The other is a tap on the third
 * tile of the shop template's 10014 section. Both paths then check the page's ids and feed row
 * count, and that tapping a category chip refilters the feed and retitles the page. The helper
 * also returns home, so tests can read its view model.
 */
package com.sybenor.bucketlist.videoType

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sybenor.bucketlist.AppRig
import com.sybenor.bucketlist.FeedScreens
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.MainActivity
import com.sybenor.bucketlist.dynamicExplore.DynamicExploreFragment
import com.sybenor.bucketlist.newShop.NewShopDynamicAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The video type page as home opens it (312 → 322 → index 69; a video type tile: 320 → index 68). */
@RunWith(RobolectricTestRunner::class)
class VideoTypeFragmentTest {

    @Before
    fun setUp() {
        AppRig.start()
    }

    /** Home, once its category tabs are loaded, with the unboxing type picked on it: [explore type, position, template id, type id]. */
    private fun pickUnboxingOnHome(): Pair<DynamicExploreFragment, VideoTypeFragment> {
        val main: MainActivity = AppRig.launch()
        val home = AppRig.screen(main) as DynamicExploreFragment
        // Waits for both the sheet and the category list, since the chips checked later are
        // compared with catListLiveData.
        assertTrue(FeedScreens.settle { home.mVideoTypesBottomSheet != null && home.mDynamicExploreViewModel.catListLiveData.value != null })
        home.onEvent(312, listOf("1", "0", "Unboxing", "3"))
        // The pick opens the page at once: it is read from currentFragment without any waiting.
        return home to main.currentFragment as VideoTypeFragment
    }

    @Test
    fun aTypePickedOnHomeOpensItsFeed() {
        val (home, page) = pickUnboxingOnHome()
        assertEquals("Unboxing", home.mDynamicExploreViewModel.selectedTemplateId)
        // The pick's third element, "Unboxing", is stored as the view model's selectedTemplateId,
        // and its fourth, "3", reaches the page as categoryId.
        assertEquals(3, page.categoryId)
        // The stand-in's only unboxing post: f5
        assertTrue(FeedScreens.settle { FeedScreens.feedRows(page.requireView().findViewById<RecyclerView>(R.id.rvFeeds)) == 1 })
    }

    @Test
    fun aTypePickedOnHomeHasTheLoadedCategoriesAsChipsThatSwitchTheFeed() {
        val (home, page) = pickUnboxingOnHome()
        val chips = page.requireView().findViewById<RecyclerView>(R.id.tabLayout1)
        // Chips follow the loaded category order, so a category's index in this list is also its
        // chip position.
        val categories = home.mDynamicExploreViewModel.catListLiveData.value!!.map { it.catName }
        assertTrue(FeedScreens.settle { chips.adapter!!.itemCount == categories.size })
        // Fashion's posts: f2 and f5
        FeedScreens.tapRow(chips, categories.indexOf("Fashion"))
        assertTrue(FeedScreens.settle { FeedScreens.feedRows(page.requireView().findViewById<RecyclerView>(R.id.rvFeeds)) == 2 })
        assertEquals("Fashion", page.requireView().findViewById<TextView>(R.id.tvPageTitle).text.toString())
    }

    @Test
    fun aHomeTileOpensItsTypeWhoseCategoryChipsSwitchTheFeed() {
        val main: MainActivity = AppRig.launch()
        val home = AppRig.screen(main) as DynamicExploreFragment
        // A lambda, so each call reads the adapter's current sectionTemplates, which change after
        // the 306 event.
        val sections = { (home.binding!!.rvExplore.adapter as NewShopDynamicAdapter).sectionTemplates }
        assertTrue(FeedScreens.settle { sections().isNotEmpty() })
        // The shop template (1000): a category row (the page's chips) and the video type tiles
        home.onEvent(306, listOf("1000", "-1"))
        // Waits until the 10014 section has its tile list, not just until it exists, because the
        // tiles are tapped next.
        assertTrue(FeedScreens.settle { sections().any { it.designId == 10014 && it.videoTypesList != null } })
        val at = sections().indexOfFirst { it.designId == 10014 }
        // rowAt gives the view holder at that adapter position, and its inner recyclerView holds
        // the tiles.
        val tiles = (FeedScreens.rowAt(home.binding!!.rvExplore, at) as NewShopDynamicAdapter.VideoTypesViewHolder).binding.recyclerView
        FeedScreens.tapRow(tiles, 2)
        val page = main.currentFragment as VideoTypeFragment
        // The tile at position 2 opens type id 3, the same id that the 312 pick passes.
        assertEquals(3, page.videoTypeId)
        val feeds = page.requireView().findViewById<RecyclerView>(R.id.rvFeeds)
        assertTrue(FeedScreens.settle { FeedScreens.feedRows(feeds) == 1 })
        // Fashion's posts: f2 and f5
        val chips = page.requireView().findViewById<RecyclerView>(R.id.tabLayout1)
        // Chip 1 is Fashion here, which the title check below confirms.
        FeedScreens.tapRow(chips, 1)
        assertTrue(FeedScreens.settle { FeedScreens.feedRows(feeds) == 2 })
        assertEquals("Fashion", page.requireView().findViewById<TextView>(R.id.tvPageTitle).text.toString())
        // Each category once, no placeholders left
        assertEquals(4, chips.adapter!!.itemCount)
    }
}
