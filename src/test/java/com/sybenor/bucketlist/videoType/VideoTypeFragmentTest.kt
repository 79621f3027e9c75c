package com.sybenor.bucketlist.videoType

import androidx.recyclerview.widget.RecyclerView
import com.sybenor.bucketlist.AppRig
import com.sybenor.bucketlist.FeedScreens
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.MainActivity
import com.sybenor.bucketlist.dynamicExplore.DynamicExploreFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The video type page as home opens it (312 → 322 → index 69). */
@RunWith(RobolectricTestRunner::class)
class VideoTypeFragmentTest {

    @Before
    fun setUp() {
        AppRig.start()
    }

    @Test
    fun aTypePickedOnHomeOpensItsFeed() {
        val main: MainActivity = AppRig.launch()
        val home = AppRig.screen(main) as DynamicExploreFragment
        assertTrue(FeedScreens.settle { home.mVideoTypesBottomSheet != null })
        // [explore type, position, template id, type id]
        home.onEvent(312, listOf("1", "0", "Unboxing", "3"))
        val page = main.currentFragment as VideoTypeFragment
        assertEquals("Unboxing", home.mDynamicExploreViewModel.selectedTemplateId)
        assertEquals(3, page.categoryId)
        // The stand-in's only unboxing post: f5
        assertTrue(FeedScreens.settle { FeedScreens.feedRows(page.requireView().findViewById<RecyclerView>(R.id.rvFeeds)) == 1 })
    }
}
