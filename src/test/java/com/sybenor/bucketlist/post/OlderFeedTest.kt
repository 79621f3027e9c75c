/*
 * Drives the older post feed through MainActivity. Each test opens it with event 123, waits for
 * its first adapter item to be a PostViewModel and for its first row to bind, then either compares
 * them with the backend's post details and comments or clicks the row's buttons. The session is
 * cleared before each test, so only a test that signs in acts as a user. Backend reads go through
 * FeedScreens.backendGet, and their answers are read as JSON arrays and objects.
 */
package com.sybenor.bucketlist.post

import android.Manifest
import android.content.Intent
import android.view.View
import android.widget.EditText
import com.sybenor.bucketlist.AppRig
import com.sybenor.bucketlist.FeedScreens
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.MainActivity
import com.sybenor.bucketlist.base.Repository
import com.sybenor.bucketlist.models.local.PostViewModel
import com.sybenor.bucketlist.models.server.FeedSummary
import com.sybenor.bucketlist.newPost.commentsBottomsheet.CommentsBottomSheet
import com.sybenor.bucketlist.post.view.PostViewHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The older feed (PostFragment, event 123 with one post → index 168): the server's post and comments, its row's actions. */
@RunWith(RobolectricTestRunner::class)
class OlderFeedTest {

    /**
     * Clears any session left by an earlier test, so each test starts signed out.
     */
    @Before
    fun setUp() {
        AppRig.start()
        Repository.getInstance(AppRig.app).clearSession()
    }

    /** Event 123 as the add flow sends it (the new post's id) or as a feed row does (its summary); the feed once loaded. */
    private fun openFeed(post: Any): Pair<MainActivity, PostFragment> {
        val main: MainActivity = AppRig.launch()
        AppRig.send(main, 123, post)
        val feed = AppRig.screen(main) as PostFragment
        // Both conditions are needed, because row() stays null until position 0 is laid out.
        assertTrue(FeedScreens.settle { feed.adapter.items[0] is PostViewModel && row(feed) != null })
        return main to feed
    }

    /**
     * The cast is nullable: findViewHolderForAdapterPosition gives null while the row is not laid
     * out.
     */
    private fun row(feed: PostFragment) = feed.recyclerView.findViewHolderForAdapterPosition(0) as PostViewHolder?

    private fun post(id: String) = FeedScreens.backendGet("getPostDetailsMobile?postId=$id").getAsJsonArray("result")[0].asJsonObject

    /**
     * The texts of the first 30 comments, in the backend's order.
     */
    private fun comments(id: String) = FeedScreens.backendGet("getAllPostComment?postId=$id&st=0&lt=30").getAsJsonArray("data")
        .map { it.asJsonObject.get("text").asString }

    @Test
    fun aNewPostsIdOpensTheServersPostAndComments() {
        val (_, feed) = openFeed("f1")
        val shown = feed.adapter.items[0] as PostViewModel
        assertEquals(post("f1").get("bliName").asString, shown.postModel.feedTitle)
        assertEquals(shown.postModel.feedTitle, row(feed)!!.titleText.text.toString())
        assertTrue(FeedScreens.settle { shown.comments != null })
        // The shown comments must equal the backend's comments text by text, in the same order.
        assertEquals(comments("f1"), shown.comments.map { it.text })
    }

    @Test
    fun likeFollowAndCommentOnAPhotoPostReachTheServer() {
        // Kabir follows Asha only; Meera's photo post f6 has no likes
        AppRig.signIn("kabir@example.com", "kabir1234")
        // A FeedSummary with only feedId set, as a feed row sends it.
        val (_, feed) = openFeed(FeedSummary().apply { feedId = "f6" })
        row(feed)!!.likeButton.performClick()
        // Re-reads the post on each poll until isLiked turns 1.
        assertTrue(FeedScreens.settle { post("f6").get("isLiked").asInt == 1 })
        row(feed)!!.followButton.performClick()
        // The follow click must add u3 to the signed-in user's following list at the backend.
        assertTrue(FeedScreens.settle { "u3" in FeedScreens.following() })
        row(feed)!!.commentIcon.performClick()
        AppRig.idle()
        val sheet = feed.childFragmentManager.findFragmentByTag("CommentsBottomSheet") as CommentsBottomSheet
        sheet.requireView().findViewById<EditText>(R.id.commentEt).setText("Where are the lights from?")
        sheet.requireView().findViewById<View>(R.id.sendCommentIv).performClick()
        assertTrue(FeedScreens.settle { "Where are the lights from?" in comments("f6") })
    }

    @Test
    fun theRowSharesThePostAndGoesBack() {
        val (main, feed) = openFeed("f1")
        shadowOf(AppRig.app).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES)
        // Drains the activities already started, so the next one read comes from the share click.
        while (shadowOf(AppRig.app).nextStartedActivity != null) Unit
        row(feed)!!.itemView.findViewById<View>(R.id.sharePost).performClick()
        var shared: Intent? = null
        // Keeps the first activity started after the click.
        assertTrue(FeedScreens.settle { shadowOf(AppRig.app).nextStartedActivity?.also { shared = it } != null })
        assertEquals(Intent.ACTION_SEND, shared!!.action)
        // The shared text must end with the post's path, "/post/f1".
        assertTrue(shared!!.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("/post/f1"))
        row(feed)!!.itemView.findViewById<View>(R.id.backButton).performClick()
        AppRig.idle()
        // The back button must take the activity off the post screen.
        assertFalse(AppRig.screen(main) is PostFragment)
    }
}
