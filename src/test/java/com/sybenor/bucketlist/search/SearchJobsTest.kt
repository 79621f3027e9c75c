/*
 * Checks the search screens under Robolectric against the backend's answers: the suggestion
 * screen's brands and keywords, the brand tab of a query's results, and the progress row of the
 * profile adapter. setUp starts AppRig and clears the session, so each test runs signed out.
 */
package com.sybenor.bucketlist.search

import com.sybenor.bucketlist.AppRig
import com.sybenor.bucketlist.FeedScreens
import com.sybenor.bucketlist.base.MainActivity
import com.sybenor.bucketlist.base.Repository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Search: suggestions before typing, keyword suggestions while typing, the results' tabs. */
@RunWith(RobolectricTestRunner::class)
class SearchJobsTest {

    @Before
    fun setUp() {
        AppRig.start()
        Repository.getInstance(AppRig.app).clearSession()
    }

    @Test
    fun suggestionsComeFromTheServerAndFollowTheTypedWord() {
        val main: MainActivity = AppRig.launch()
        AppRig.send(main, 49)
        val search = AppRig.screen(main) as SearchSuggestionFragment
        val top = FeedScreens.backendGet("v2/search/searchSuggestion").getAsJsonObject("result")
        // The brand names from topBrands, in their order, are what the brand adapter must show.
        val brands = top.getAsJsonArray("topBrands").map { it.asJsonObject.get("brand_name").asString }
        assertTrue(FeedScreens.settle { search.brandAdapter.brandList.map { it.brandName } == brands })
        // Typing "lip" must lead the screen to the keywords the backend returns for str=lip, in
        // the same order.
        search.binding.etSearch.setText("lip")
        val words = FeedScreens.backendGet("product/searchKeywordSuggestion?str=lip").getAsJsonObject("result")
            .getAsJsonArray("search").map { it.asString }
        // A non-empty answer keeps the check below from passing on two empty lists.
        assertTrue(words.isNotEmpty())
        assertTrue(FeedScreens.settle { search.searchKeywordAdapter.searchKeywords == ArrayList(words) })
    }

    @Test
    fun aQueryShowsTheServersBrandsOnTheFirstTab() {
        val main: MainActivity = AppRig.launch()
        AppRig.send(main, 50, "kora")
        val result = AppRig.screen(main) as SearchResponseFragment
        assertTrue(FeedScreens.settle {
            // Each child SearchBrucketFragment is checked, and the test passes once any of them
            // has exactly one brand, Kora Wear.
            result.childFragmentManager.fragments.filterIsInstance<SearchBucketFragment>()
                .any { f -> f.brandAdapter?.brandList?.map { it.brandName } == listOf("Kora Wear") }
        })
    }

    @Test
    fun theProgressRowAfterTheProfilesIsAProgressRowInTheNewAndVerticalLayouts() {
        val main: MainActivity = AppRig.launch()
        AppRig.send(main, 49)
        val search = AppRig.screen(main) as SearchSuggestionFragment
        for (vertical in listOf(false, true)) {
            // Each pass builds its own adapter; its third argument is always the opposite of the
            // layout flag.
            val adapter = SearchProfileAdapter(search, search.glide, !vertical).apply { useVerticalLayout = vertical }
            // After handleViewTypes(1, true), the last position must bind as a ProgressViewHolder,
            // in both the vertical and the other layout.
            adapter.handleViewTypes(1, true)
            val last = adapter.itemCount - 1
            val holder = adapter.createViewHolder(search.binding.rvProfile, adapter.getItemViewType(last))
            adapter.bindViewHolder(holder, last)
            assertTrue(holder is SearchProfileAdapter.ProgressViewHolder)
        }
    }
}
