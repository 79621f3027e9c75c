package com.sybenor.bucketlist.newPost

import android.view.View
import com.sybenor.bucketlist.AppRig
import com.sybenor.bucketlist.FeedScreens
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.MainActivity
import com.sybenor.bucketlist.base.Repository
import com.sybenor.bucketlist.newPost.commentsBottomsheet.CommentsBottomSheet
import com.sybenor.bucketlist.newPost.singlePost.SinglePostFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The post viewer (events 33/34): its pages, like / follow / save, comments, delete. */
@RunWith(RobolectricTestRunner::class)
class PostViewerTest {

    @Before
    fun setUp() {
        AppRig.start()
        Repository.getInstance(AppRig.app).clearSession()
    }

    /** The viewer opened on post f1 (tag-based feed, 33), once its first page is shown. */
    private fun openViewer(args: Array<Any?> = arrayOf(32, "f1", "", 0, "249686980122")): Pair<MainActivity, BasePostFragment> {
        val main: MainActivity = AppRig.launch()
        AppRig.send(main, 33, args)
        val viewer = AppRig.screen(main) as BasePostFragment
        assertTrue(FeedScreens.settle { page(viewer)?.view != null && page(viewer)?.mViewModel?.feed != null })
        return main to viewer
    }

    private fun page(viewer: BasePostFragment): SinglePostFragment? =
        viewer.childFragmentManager.fragments.filterIsInstance<SinglePostFragment>().firstOrNull { it.isResumed }

    private fun click(page: SinglePostFragment, id: Int) {
        page.requireView().findViewById<View>(id).performClick()
        AppRig.idle()
    }

    /** Post f1 as the server shows it to the signed-in user. */
    private fun f1() = FeedScreens.backendGet("v2/feeds/getPostsOfTagsV3?postId=f1&st=0&lt=10").getAsJsonArray("result")[0].asJsonObject

    @Test
    fun theViewerShowsTheServersPosts() {
        val (_, viewer) = openViewer()
        val served = FeedScreens.backendGet("v2/feeds/getPostsOfTagsV3?postId=f1&st=0&lt=10").getAsJsonArray("result")
        assertEquals(served.map { it.asJsonObject.get("postId").asString }, viewer.viewModel.feeds.map { it.feedId })
        assertEquals("f1", page(viewer)!!.mViewModel.feed!!.feedId)
    }

    @Test
    fun likeFollowAndSaveReachTheServer() {
        AppRig.signIn("vikram@example.com", "vikram1234")
        val (_, viewer) = openViewer()
        val page = page(viewer)!!
        click(page, R.id.ivLike)
        assertTrue(FeedScreens.settle { f1().get("isLiked").asInt == 1 })
        // Vikram follows Asha on the server: the button unfollows
        assertEquals(1L, page.mViewModel.feed!!.isFollowed)
        click(page, R.id.tvFollow)
        assertTrue(FeedScreens.settle { "u1" !in FeedScreens.following() })
        click(page, R.id.saveLayout)
        assertTrue(FeedScreens.settle { FeedScreens.backendGet("getUserFeeds?userId=u2&st=0&lt=20").getAsJsonArray("result")
            .any { it.asJsonObject.get("bliName").asString == f1().get("bliName").asString } })
    }

    @Test
    fun theCommentsSheetReadsAndPostsComments() {
        AppRig.signIn("vikram@example.com", "vikram1234")
        val (_, viewer) = openViewer()
        click(page(viewer)!!, R.id.commentView)
        val sheet = viewer.childFragmentManager.findFragmentByTag("CommentsBottomSheet") as CommentsBottomSheet
        val served = FeedScreens.backendGet("getAllPostComment?postId=f1&st=0&lt=20").getAsJsonArray("data")
        assertTrue(FeedScreens.settle { sheet.mCommentsAdapter.items.size == served.size() })
        sheet.requireView().findViewById<android.widget.EditText>(R.id.commentEt).setText("Lovely")
        sheet.requireView().findViewById<View>(R.id.sendCommentIv).performClick()
        assertTrue(FeedScreens.settle { FeedScreens.backendGet("getAllPostComment?postId=f1&st=0&lt=20").getAsJsonArray("data")
            .any { it.asJsonObject.toString().contains("Lovely") } })
    }

    @Test
    fun theAuthorDeletesTheirPost() {
        AppRig.signIn()
        // Opened on Asha's own post f4
        val (_, viewer) = openViewer(arrayOf(32, "f4", "", 0, "249686980122"))
        assertEquals("f4", viewer.viewModel.feeds[0].feedId)
        viewer.onEvent(221, null)
        AppRig.idle()
        val sheet = viewer.childFragmentManager.findFragmentByTag("DeleteBottomSheet") as DeleteBottomSheet
        sheet.requireView().findViewById<View>(R.id.btnOk).performClick()
        assertTrue(FeedScreens.settle { FeedScreens.backendGet("getUserFeeds?userId=u1&st=0&lt=20").toString().let { "\"f4\"" !in it } })
    }

    @Test
    fun signedOutLikeOpensTheLogin() {
        val (main, viewer) = openViewer()
        click(page(viewer)!!, R.id.ivLike)
        assertNotNull(main.supportFragmentManager.findFragmentByTag("LoginBottomSheet"))
        assertEquals(0, f1().get("isLiked").asInt)
    }
}
