/*
 * Drives the Discover screen inside a launched MainActivity, reached by sending it 67, and
 * compares what it shows with the backend's own answers read through FeedScreens.backendGet. Each
 * test starts signed out. Some tests sign in before opening the screen, one while it is open.
 * Sections load one after another, so assertions poll with FeedScreens.settle rather than reading
 * the state once.
 */
package com.sybenor.bucketlist.discover

import androidx.recyclerview.widget.RecyclerView
import com.sybenor.bucketlist.AppRig
import com.sybenor.bucketlist.FeedScreens
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.MainActivity
import com.sybenor.bucketlist.base.Repository
import com.sybenor.bucketlist.profile.NewProfileFragment
import com.sybenor.bucketlist.search.SearchProfileAdapter
import com.sybenor.bucketlist.videoType.VideoTypeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Discover (67): video types, then creators, then a feed; follow and open a creator; a video type's page. */
@RunWith(RobolectricTestRunner::class)
class DiscoverFragmentTest {

    @Before
    fun setUp() {
        // AppRig.start() runs before the session is cleared, since the repository is taken from
        // AppRig.app.
        AppRig.start()
        // Tests of a class share one sandbox: each starts signed out
        Repository.getInstance(AppRig.app).clearSession()
    }

    /**
     * Discover must be the current fragment right after the send. The cast fails if 67 opens
     * anything else.
     */
    private fun openDiscover(): Pair<MainActivity, DiscoverFragment> {
        val main: MainActivity = AppRig.launch()
        AppRig.send(main, 67)
        return main to main.currentFragment as DiscoverFragment
    }

    @Test
    fun discoverShowsVideoTypesCreatorsAndFeeds() {
        val (_, discover) = openDiscover()
        // Each section's arrival asks for the next; the feed is the Beauty collection's (f1, f4)
        assertTrue(FeedScreens.settle { FeedScreens.feedRows(discover.binding?.rvVideoType4) == 2 })
        val types = FeedScreens.backendGet("videoTypes").getAsJsonArray("result")
        assertEquals(types.size(), discover.mVideoTypesAdapter.itemCount)
        // Creators must match the backend's first page, asked with st=0 and lt=30, in the same
        // order.
        val people = FeedScreens.backendGet("searchUser?st=0&lt=30").getAsJsonArray("result").map { it.asJsonObject.get("userId").asString }
        assertEquals(people, discover.mProfileAdapter.serverUsers.map { it.userId })
    }

    @Test
    fun aCreatorsFollowButtonReachesTheServerAndTheirRowOpensTheirProfile() {
        AppRig.signIn()
        val (main, discover) = openDiscover()
        // Three creators are expected. The row at index 2 is u4, the one not yet followed.
        assertTrue(FeedScreens.settle { discover.mProfileAdapter.serverUsers.size == 3 })
        // The stand-in's creators: u2, u3 (Asha follows both), then u4
        val list = discover.binding!!.rvVideoType2!!
        (FeedScreens.rowAt(list, 2) as SearchProfileAdapter.NewProfileViewHolder).binding.tvFollow.performClick()
        // The follow reaches the backend, and the adapter marks the row as followed with
        // isFollowing 1.
        assertTrue(FeedScreens.settle { "u4" in FeedScreens.following() })
        assertEquals(1L, discover.mProfileAdapter.serverUsers[2].isFollowing)
        // Tapping the same row opens that creator's profile.
        FeedScreens.tapRow(list, 2)
        assertEquals("u4", (main.currentFragment as NewProfileFragment).userId)
    }

    @Test
    fun signingInWhileDiscoverIsOpenLetsAFollowReachTheServer() {
        val (_, discover) = openDiscover()
        assertTrue(FeedScreens.settle { discover.mProfileAdapter.serverUsers.any { it.userId == "u4" } })
        // The row is looked up by id because the list is loaded while signed out. Signing in
        // afterwards must still let the follow through.
        val u4 = discover.mProfileAdapter.serverUsers.indexOfFirst { it.userId == "u4" }
        AppRig.signIn()
        (FeedScreens.rowAt(discover.binding!!.rvVideoType2!!, u4) as SearchProfileAdapter.NewProfileViewHolder).binding.tvFollow.performClick()
        assertTrue(FeedScreens.settle { "u4" in FeedScreens.following() })
    }

    @Test
    fun aVideoTypeTileOpensItsPage() {
        val (main, discover) = openDiscover()
        // The stand-in's second type: How-to (id 2)
        assertTrue(FeedScreens.settle { discover.mVideoTypesAdapter.itemCount == 3 })
        FeedScreens.tapRow(discover.binding!!.rvVideoType1!!, 1)
        val page = main.currentFragment as VideoTypeFragment
        assertEquals(2, page.videoTypeId)
        // The stand-in's "How-to" posts: f1 and f3
        assertTrue(FeedScreens.settle { FeedScreens.feedRows(page.requireView().findViewById<RecyclerView>(R.id.rvFeeds)) == 2 })
    }
}
