/*
 * Walks a signed-in user through the add flow in MainActivity under Robolectric, using AppRig to
 * launch, jump to a screen by code, read the current screen and idle the main looper. Each step
 * moves on by tapping the current screen's Next view through next. The result is read back from
 * the pending Feed kept by the Repository singleton, which carries media paths, description,
 * achieve date and tagged users from screen to screen. The tagging tests open the tagging screen
 * through openTagging and check the follower list, the chip row of picked friends and the search
 * results against one another.
 */
package com.sybenor.bucketlist.addFlow

import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import com.sybenor.bucketlist.AppRig
import com.sybenor.bucketlist.FeedScreens
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.addFlow.chooseBL.ChooseBLFragment
import com.sybenor.bucketlist.addFlow.enterAchieveDate.EnterAchieveDateFragment
import com.sybenor.bucketlist.addFlow.gallery.GalleryFragment
import com.sybenor.bucketlist.addFlow.publish.PublishFragment
import com.sybenor.bucketlist.addFlow.shareExp.ShareExpFragment
import com.sybenor.bucketlist.addFlow.velteTia.VelteTiaAdapter
import com.sybenor.bucketlist.addFlow.velteTia.VelteTiaFragment
import com.sybenor.bucketlist.base.MainActivity
import com.sybenor.bucketlist.base.Repository
import com.sybenor.bucketlist.models.local.GalleryMedia
import com.sybenor.bucketlist.models.server.Feed
import com.sybenor.bucketlist.models.server.Follower
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.net.URL

/** The older add flow from MainActivity: gallery → bucket list → achieve date → experience → publish screen. */
@RunWith(RobolectricTestRunner::class)
class OlderAddFlowTest {

    /**
     * Idles after the click so the screen change has finished before the caller asks AppRig for
     * the current screen; without it the cast that follows would still see the old screen.
     */
    private fun next(main: MainActivity) {
        AppRig.screen(main)!!.requireView().findViewById<View>(R.id.tv_next).performClick()
        AppRig.idle()
    }

    /** The tagging screen (index 18) of a signed-in user with a new post pending. */
    private fun openTagging(): VelteTiaFragment {
        // The pending feed is saved before launch, so it already exists when the tagging screen is
        // opened.
        AppRig.signIn()
        Repository.getInstance(AppRig.app).savePendingFeed(Feed())
        val main: MainActivity = AppRig.launch()
        AppRig.send(main, 18)
        return AppRig.screen(main) as VelteTiaFragment
    }

    @Test
    fun aPickedBucketListDateAndStoryReachThePublishScreen() {
        AppRig.signIn()
        val main: MainActivity = AppRig.launch()
        // Code 12 brings up the gallery, as the cast on the next line requires.
        AppRig.send(main, 12)
        val gallery = AppRig.screen(main) as GalleryFragment
        // 512 zero bytes are enough to give a real file at photo.path, the path later expected in
        // the pending feed.
        val photo = File(AppRig.app.cacheDir, "hike.jpg").apply { writeBytes(ByteArray(512)) }
        // what the gallery grid sends on a tap
        gallery.onEvent(136, GalleryMedia(Uri.fromFile(photo), photo.path, mediaType = 1))
        next(main)

        val choose = AppRig.screen(main) as ChooseBLFragment
        val list = choose.requireView().findViewById<RecyclerView>(R.id.rvBucketlistSuggestions)
        // The suggestions arrive asynchronously, so the test waits for at least one row before
        // touching the list.
        assertTrue(AppRig.waitUntil { (list.adapter?.itemCount ?: 0) > 0 })
        // The expected bucket name is the first result of the same suggestion query (start 0,
        // limit 20), fetched straight from the backend, so the test holds for whatever data it
        // serves.
        val suggested = JsonParser.parseString(URL(AppRig.backend.url() + "getSuggestedBliMobile?st=0&lt=20").readText())
            .asJsonObject.getAsJsonArray("result")[0].asJsonObject.get("bucketName").asString
        // A RecyclerView under Robolectric has no view holders until it is measured and laid out;
        // a 1080 by 1920 pass creates the holder for position 0, else the !! on the next line
        // fails.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        AppRig.idle()

        // Picking a suggestion moves on by itself, without a Next tap.
        assertTrue(AppRig.screen(main) is EnterAchieveDateFragment)
        // No date is chosen here, yet achieveDate is expected to be non-null at the end, so the
        // date screen passes on a value of its own.
        next(main)
        val story = AppRig.screen(main) as ShareExpFragment
        // The spaces are typed on purpose: postDesc is expected trimmed, so "  Reached the top at
        // dawn  " becomes "Reached the top at dawn".
        story.requireView().findViewById<TextView>(R.id.etShareExp).text = "  Reached the top at dawn  "
        next(main)

        val publish = AppRig.screen(main) as PublishFragment
        AppRig.idle()
        assertEquals(suggested, publish.requireView().findViewById<TextView>(R.id.tvBucketName).text.toString())
        val feed = Repository.getInstance(AppRig.app).getPendingFeed()!!
        assertEquals(listOf(photo.path), feed.feedLocalMediaList)
        assertEquals("Reached the top at dawn", feed.postDesc)
        assertNotNull(feed.achieveDate)
    }

    @Test
    fun aVideoTappedAgainIsUnpickedAndOnlyAPickedOneGoesOn() {
        AppRig.signIn()
        val main: MainActivity = AppRig.launch()
        AppRig.send(main, 12)
        val gallery = AppRig.screen(main) as GalleryFragment
        val video = File(AppRig.app.cacheDir, "climb.mp4").apply { writeBytes(ByteArray(512)) }
        // The video is put into the adapter's list by hand, with mediaType 3 and a duration label,
        // instead of coming from the device's media.
        gallery.mediaList.add(GalleryMedia(Uri.fromFile(video), video.path, duration = " 0:12", mediaType = 3))
        gallery.mGalleryAdapter.notifyItemInserted(0)
        AppRig.idle()
        val grid = gallery.requireView().findViewById<RecyclerView>(R.id.rvGalleryImages)
        // Each call taps the image of the first row and idles, so the pick state has changed
        // before the next step.
        val tile = { FeedScreens.rowAt(grid, 0).itemView.findViewById<View>(R.id.ivGalleryImage).performClick(); AppRig.idle() }
        // picked, then tapped again: unpicked, so Next has nothing to send
        tile()
        tile()
        next(main)
        assertTrue(AppRig.screen(main) is GalleryFragment)
        // picked once more: it goes on
        tile()
        next(main)
        assertTrue(AppRig.screen(main) is ChooseBLFragment)
        // One path and not two: the earlier pick and unpick leave nothing behind in the feed.
        assertEquals(listOf(video.path), Repository.getInstance(AppRig.app).getPendingFeed()!!.feedLocalMediaList)
    }

    @Test
    fun aTaggedFriendsRemoveTappedTwiceQuicklyRemovesOnlyThatFriend() {
        AppRig.signIn()
        // Friends come from the backend's tag list; at least two are needed so the chip row can
        // lose one and keep one.
        val friends = FeedScreens.backendGet("getFollowUserToTag?st=0&lt=40").getAsJsonArray("result")
            .map { Follower(it.asJsonObject.get("uid").asString, name = it.asJsonObject.get("name").asString) }
        assertTrue(friends.size >= 2)
        // Both friends are tagged before launch, so the chip row starts with two chips.
        Repository.getInstance(AppRig.app).savePendingFeed(Feed().apply { taggedUsers = ArrayList(friends.take(2)) })
        val main: MainActivity = AppRig.launch()
        AppRig.send(main, 18)
        val tag = AppRig.screen(main) as VelteTiaFragment
        val chips = tag.requireView().findViewById<RecyclerView>(R.id.rvChipFollowers)
        assertTrue(FeedScreens.settle { chips.adapter?.itemCount == 2 })
        // the second chip's remove, tapped twice before the list is laid out again
        val remove = FeedScreens.rowAt(chips, 1).itemView.findViewById<View>(R.id.civRemove)
        remove.performClick()
        remove.performClick()
        AppRig.idle()
        // Only friend 0 remains: the second click lands on a holder whose friend was already
        // removed, and it must not remove anyone else.
        assertEquals(listOf(friends[0].uid), tag.selectedFollowers.map { it.uid })
    }

    @Test
    fun aFriendsChipRemovedUnmarksTheirRowInTheFollowers() {
        val tag = openTagging()
        val followers = tag.requireView().findViewById<RecyclerView>(R.id.rvFollowers)
        val chips = tag.requireView().findViewById<RecyclerView>(R.id.rvChipFollowers)
        // Waits for the followers to load before tapping the first row.
        assertTrue(FeedScreens.settle { (followers.adapter?.itemCount ?: 0) >= 1 })
        FeedScreens.tapRow(followers, 0)
        assertTrue(FeedScreens.settle { chips.adapter?.itemCount == 1 })
        FeedScreens.rowAt(chips, 0).itemView.findViewById<View>(R.id.civRemove).performClick()
        AppRig.idle()
        assertEquals(0, tag.selectedFollowers.size)
        // Removing the chip also clears isSelected on the matching follower row, so the two lists
        // stay in step.
        assertFalse((followers.adapter as VelteTiaAdapter).followers[0].isSelected)
    }

    @Test
    fun aFollowerAndASearchResultTappedAreTaggedOnDone() {
        val tag = openTagging()
        val followers = tag.requireView().findViewById<RecyclerView>(R.id.rvFollowers)
        assertTrue(FeedScreens.settle { (followers.adapter?.itemCount ?: 0) >= 2 })
        // The uids are taken in list order before any tap, for comparison with the tagged users at
        // the end.
        val friends = (followers.adapter as VelteTiaAdapter).followers.map { it.uid }
        FeedScreens.tapRow(followers, 0)
        // the second friend, found by name and tapped in the results
        tag.requireView().findViewById<TextView>(R.id.etSearchUsers).text = (followers.adapter as VelteTiaAdapter).followers[1].name
        val results = tag.requireView().findViewById<RecyclerView>(R.id.rvSearch)
        // The search runs asynchronously; the test waits until the results hold the second friend,
        // then taps that row wherever it lands.
        assertTrue(FeedScreens.settle { tag.mSearchResultAdapter.followers.any { it.uid == friends[1] } })
        FeedScreens.tapRow(results, tag.mSearchResultAdapter.followers.indexOfFirst { it.uid == friends[1] })
        tag.requireView().findViewById<View>(R.id.tvDone).performClick()
        AppRig.idle()
        // Done stores the tags in the order they were tapped: the row-0 friend first, then the one
        // picked from the search.
        assertEquals(friends.take(2), Repository.getInstance(AppRig.app).getPendingFeed()!!.taggedUsers!!.map { it.uid })
    }
}
