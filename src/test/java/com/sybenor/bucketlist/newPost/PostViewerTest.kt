/*
 * Tests the post viewer through MainActivity against the test backend. openViewer sends event 33
 * with a tag-feed argument array and waits until the resumed SinglePostFragment page has a view
 * and a loaded feed. The tests then tap page views with click, which idles the rig, and pick rows
 * of the page's sheets by tag. Results are checked against the server (backendGet), the backend's
 * request log, the cart, started intents or toasts. setUp restarts the rig and clears the session,
 * so each test starts signed out; tests that need a user sign in first.
 */
package com.sybenor.bucketlist.newPost

import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Environment
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.ui.PlayerView
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.sybenor.bucketlist.AppRig
import com.sybenor.bucketlist.BlockUserBottomSheet
import com.sybenor.bucketlist.FeedScreens
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.MainActivity
import com.sybenor.bucketlist.base.MainPresenter
import com.sybenor.bucketlist.base.PlayerActivity
import com.sybenor.bucketlist.base.Repository
import com.sybenor.bucketlist.cart.CartRig
import com.sybenor.bucketlist.profile.ReportFragment
import com.sybenor.bucketlist.newPost.commentsBottomsheet.CommentsBottomSheet
import com.sybenor.bucketlist.newPost.singlePost.MoreOptionBottomSheet
import com.sybenor.bucketlist.newPost.singlePost.SinglePostFragment
import com.sybenor.bucketlist.product.ProductDetailsFragment
import com.sybenor.bucketlist.product.VariantBottomSheet
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.URL

/** The post viewer (events 33/34): its pages, like / follow / save, comments, delete, share, more options, download, buy, mute, full screen. */
@RunWith(RobolectricTestRunner::class)
class PostViewerTest {

    /**
     * Runs before each test, so no sign-in or session carries over from an earlier test.
     */
    @Before
    fun setUp() {
        AppRig.start()
        Repository.getInstance(AppRig.app).clearSession()
    }

    /** The viewer opened on post f1 (tag-based feed, 33), once its first page is shown. */
    private fun openViewer(args: Array<Any?> = arrayOf(32, "f1", "", 0, "249686980122")): Pair<MainActivity, BasePostFragment> {
        // The app is launched first because event 33 is delivered to the running activity.
        val main: MainActivity = AppRig.launch()
        // The arguments are passed on unchanged; the second one is the post id, which the f3 and
        // f4 tests replace.
        AppRig.send(main, 33, args)
        val viewer = AppRig.screen(main) as BasePostFragment
        // A page counts as shown only when it is resumed, has a view and its ViewModel holds the
        // feed; settle's result is asserted, so a timeout fails here.
        assertTrue(FeedScreens.settle { page(viewer)?.view != null && page(viewer)?.mViewModel?.feed != null })
        return main to viewer
    }

    /**
     * The pager also keeps neighbouring pages as fragments, so filtering on isResumed picks the
     * one on screen; the result is null while no page is resumed.
     */
    private fun page(viewer: BasePostFragment): SinglePostFragment? =
        viewer.childFragmentManager.fragments.filterIsInstance<SinglePostFragment>().firstOrNull { it.isResumed }

    private fun click(page: SinglePostFragment, id: Int) {
        page.requireView().findViewById<View>(id).performClick()
        // Idling runs the work the click posted, such as showing a sheet, before the caller looks
        // for it.
        AppRig.idle()
    }

    /** Taps row [position] of the page's sheet [tag] (share targets or more options). */
    private fun pick(page: SinglePostFragment, tag: String, position: Int) {
        // The !! fails at once if no sheet with that tag is shown; both the share sheet and the
        // more-options sheet list their rows in rv_share.
        FeedScreens.tapRow(page.childFragmentManager.findFragmentByTag(tag)!!.requireView().findViewById(R.id.rv_share), position)
        AppRig.idle()
    }

    /** The next activity the app starts that [match]es. */
    private fun started(match: (Intent) -> Boolean): Intent? {
        var found: Intent? = null
        // generateSequence takes started intents off Robolectric's queue until it returns null.
        // Intents that don't match are taken off too and can't be seen by a later call. also keeps
        // the match because settle returns only a Boolean.
        FeedScreens.settle { generateSequence { shadowOf(AppRig.app).nextStartedActivity }.firstOrNull(match)?.also { found = it } != null }
        return found
    }

    /** Post f1 as the server shows it to the signed-in user. */
    private fun f1() = FeedScreens.backendGet("v2/feeds/getPostsOfTagsV3?postId=f1&st=0&lt=10").getAsJsonArray("result")[0].asJsonObject

    @Test
    fun theViewerShowsTheServersPosts() {
        val (_, viewer) = openViewer()
        val served = FeedScreens.backendGet("v2/feeds/getPostsOfTagsV3?postId=f1&st=0&lt=10").getAsJsonArray("result")
        // The ids are compared in order, so the viewer's feed must match the server's first page
        // exactly.
        assertEquals(served.map { it.asJsonObject.get("postId").asString }, viewer.viewModel.feeds.map { it.feedId })
        assertEquals("f1", page(viewer)!!.mViewModel.feed!!.feedId)
    }

    @Test
    fun followAndSaveReachTheServer() {
        AppRig.signIn("vikram@example.com", "vikram1234")
        val (_, viewer) = openViewer()
        val page = page(viewer)!!
        // Vikram follows Asha on the server: the button unfollows
        assertEquals(1L, page.mViewModel.feed!!.isFollowed)
        click(page, R.id.tvFollow)
        // Success is read from FeedScreens.following() on the server, not from the button.
        assertTrue(FeedScreens.settle { "u1" !in FeedScreens.following() })
        click(page, R.id.saveLayout)
        // The save is confirmed when u2's feed list on the server holds an entry whose bliName
        // equals f1's.
        assertTrue(FeedScreens.settle { FeedScreens.backendGet("getUserFeeds?userId=u2&st=0&lt=20").getAsJsonArray("result")
            .any { it.asJsonObject.get("bliName").asString == f1().get("bliName").asString } })
    }

    @Test
    fun aTapOnTheHeartLikesAndASecondUndoesItOnTheServerAndOnScreen() {
        AppRig.signIn("vikram@example.com", "vikram1234")
        val (_, viewer) = openViewer()
        val page = page(viewer)!!
        val likes = page.requireView().findViewById<android.widget.TextView>(R.id.tvLikeCount)
        // The start state is read from the server, so the test works whichever way the seed data
        // starts. For liked = 0 the loop expects 1, then 0.
        val liked = f1().get("isLiked").asInt
        for (state in listOf(1 - liked, liked)) {
            click(page, R.id.ivLike)
            assertTrue(FeedScreens.settle { f1().get("isLiked").asInt == state })
            // After each tap the count shown must equal the server's numLikes as text, both after
            // the like and after the undo.
            assertEquals(f1().get("numLikes").asString, likes.text.toString())
        }
    }

    @Test
    fun theCommentsSheetReadsAndPostsComments() {
        AppRig.signIn("vikram@example.com", "vikram1234")
        val (_, viewer) = openViewer()
        click(page(viewer)!!, R.id.commentView)
        // The comments sheet is hosted by the viewer's childFragmentManager; the share and
        // more-options sheets are hosted by the page's.
        val sheet = viewer.childFragmentManager.findFragmentByTag("CommentsBottomSheet") as CommentsBottomSheet
        val served = FeedScreens.backendGet("getAllPostComment?postId=f1&st=0&lt=20").getAsJsonArray("data")
        // Waits until the sheet holds as many comments as the server returns for its first page of
        // up to 20.
        assertTrue(FeedScreens.settle { sheet.mCommentsAdapter.items.size == served.size() })
        sheet.requireView().findViewById<android.widget.EditText>(R.id.commentEt).setText("Lovely")
        sheet.requireView().findViewById<View>(R.id.sendCommentIv).performClick()
        // Searches the serialized JSON of each comment, so the test doesn't depend on which field
        // holds the text.
        assertTrue(FeedScreens.settle { FeedScreens.backendGet("getAllPostComment?postId=f1&st=0&lt=20").getAsJsonArray("data")
            .any { it.asJsonObject.toString().contains("Lovely") } })
    }

    @Test
    fun theAuthorDeletesTheirPost() {
        // signIn() is called with no credentials; the post opened next belongs to that signed-in
        // author.
        AppRig.signIn()
        // Opened on Asha's own post f4
        val (_, viewer) = openViewer(arrayOf(32, "f4", "", 0, "249686980122"))
        assertEquals("f4", viewer.viewModel.feeds[0].feedId)
        // Event 221 is the page's Delete and is sent straight to the viewer's onEvent instead of a
        // tap.
        viewer.onEvent(221, null)
        AppRig.idle()
        val sheet = viewer.childFragmentManager.findFragmentByTag("DeleteBottomSheet") as DeleteBottomSheet
        sheet.requireView().findViewById<View>(R.id.btnOk).performClick()
        // Searches the raw response for the quoted id, so the check passes only when f4 no longer
        // appears anywhere in u1's feeds.
        assertTrue(FeedScreens.settle { FeedScreens.backendGet("getUserFeeds?userId=u1&st=0&lt=20").toString().let { "\"f4\"" !in it } })
    }

    @Test
    fun signedOutLikeOpensTheLogin() {
        val (main, viewer) = openViewer()
        click(page(viewer)!!, R.id.ivLike)
        // The login sheet is added to the activity's fragment manager, not the page's.
        assertNotNull(main.supportFragmentManager.findFragmentByTag("LoginBottomSheet"))
        // The signed-out tap changes nothing on the server.
        assertEquals(0, f1().get("isLiked").asInt)
    }

    @Test
    fun shareHandsTheImageAndTheLinkToTheChooser() {
        FirebaseRemoteConfig.setRemoteValue("ENABLE_SHARE_DYNAMIC_LINK", "true") // the plain link (no short-link service here)
        val me = AppRig.signIn("vikram@example.com", "vikram1234")
        val (_, viewer) = openViewer(arrayOf(32, "f3", "", 0, "249686980122"))
        click(page(viewer)!!, R.id.ivShare)
        // No sharing app is installed: Download, Copy Link, More
        pick(page(viewer)!!, "ShareBottomSheet", 2)
        // The chooser wraps the real ACTION_SEND intent in EXTRA_INTENT.
        val send = started { it.action == Intent.ACTION_CHOOSER }!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // This runs before the assertions, so a failed assertion doesn't leave the value set for
        // later tests.
        FirebaseRemoteConfig.setRemoteValue("ENABLE_SHARE_DYNAMIC_LINK", null)
        assertEquals(Intent.ACTION_SEND, send.action)
        // The link ends with the post path and the sharer's id, here /post/f3?userId= followed by
        // Vikram's userId.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("/post/f3?userId=${me.userId}"))
        // The image is attached as a Uri whose last path segment is image.png.
        assertEquals("image.png", send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.lastPathSegment)
    }

    @Test
    fun moreOptionsUnfollowBlockAndReportReachTheServer() {
        // Meera follows Asha, the author of f1
        AppRig.signIn("meera@example.com", "meera1234")
        val (main, viewer) = openViewer()
        val page = page(viewer)!!
        click(page, R.id.toolbarMenuButton)
        pick(page, "MoreOptionBottomSheet", 0) // Unfollow, Report
        // The unfollow is confirmed on the server; the button state is not checked.
        assertTrue(FeedScreens.settle { "u1" !in FeedScreens.following() })
        // The menu the page replays after a sign-in (event 9) offers Report, Block
        page.onEvent(9, null)
        AppRig.idle()
        // In the menu that lists Report first, row 1 is Block.
        pick(page, "MoreOptionBottomSheet", 1)
        val block = page.childFragmentManager.findFragmentByTag("BlockUserBottomSheet") as BlockUserBottomSheet
        block.requireView().findViewById<View>(R.id.btn_block).performClick()
        (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The block is confirmed by a log entry of type block for user u1.
        assertTrue(FeedScreens.settle { AppRig.backend.log().any { it.get("type").asString == "block" && it.get("user").asString == "u1" } })
        click(page, R.id.toolbarMenuButton)
        // After the block, row 0 of the menu is Report.
        pick(page, "MoreOptionBottomSheet", 0) // Report
        val report = AppRig.screen(main) as ReportFragment
        // The reasons load asynchronously; the first reason is picked and contentContainer is
        // tapped.
        assertTrue(FeedScreens.settle { report.reportAdapter.itemCount > 0 })
        FeedScreens.tapRow(report.binding.recyclerView, 0)
        report.binding.contentContainer.performClick()
        // The report is confirmed by a log entry of type report whose eid is f1.
        assertTrue(FeedScreens.settle { AppRig.backend.log().any { it.get("type").asString == "report" && it.get("eid").asString == "f1" } })
    }

    @Test
    fun theMoreOptionsSheetOutlastsARecreation() {
        val (main, viewer) = openViewer()
        click(page(viewer)!!, R.id.toolbarMenuButton)
        assertNotNull(page(viewer)!!.childFragmentManager.findFragmentByTag("MoreOptionBottomSheet"))
        // The restored sheet has lost its listener: it closes itself
        assertTrue(FeedScreens.closedAfterRecreation(main, MoreOptionBottomSheet::class.java))
    }

    @Test
    fun theBlockSheetOutlastsARecreation() {
        val (main, viewer) = openViewer()
        page(viewer)!!.onEvent(328, 13) // the more-options sheet's Block
        AppRig.idle()
        assertNotNull(page(viewer)!!.childFragmentManager.findFragmentByTag("BlockUserBottomSheet"))
        // The restored sheet has lost its user: it closes itself
        assertTrue(FeedScreens.closedAfterRecreation(main, BlockUserBottomSheet::class.java))
    }

    @Test
    fun theCommentsSheetOutlastsARecreation() {
        val (main, viewer) = openViewer()
        click(page(viewer)!!, R.id.commentView)
        assertNotNull(viewer.childFragmentManager.findFragmentByTag("CommentsBottomSheet"))
        // The restored sheet has lost its feed and listener: it closes itself
        assertTrue(FeedScreens.closedAfterRecreation(main, CommentsBottomSheet::class.java))
    }

    @Test
    fun theDeleteSheetOutlastsARecreation() {
        // The delete sheet is offered only on a post of the signed-in user, so the author signs in
        // first.
        AppRig.signIn()
        val (main, viewer) = openViewer(arrayOf(32, "f4", "", 0, "249686980122"))
        // Event 221 is sent to the viewer, the same way as in theAuthorDeletesTheirPost.
        viewer.onEvent(221, null) // the page's Delete on Asha's own post
        AppRig.idle()
        assertNotNull(viewer.childFragmentManager.findFragmentByTag("DeleteBottomSheet"))
        // The restored sheet has lost its listener: it closes itself
        assertTrue(FeedScreens.closedAfterRecreation(main, DeleteBottomSheet::class.java))
    }

    @Test
    fun theShareSheetOutlastsARecreation() {
        val (main, viewer) = openViewer()
        click(page(viewer)!!, R.id.ivShare)
        assertNotNull(page(viewer)!!.childFragmentManager.findFragmentByTag("ShareBottomSheet"))
        // The restored sheet has lost its targets and listener: it closes itself
        assertTrue(FeedScreens.closedAfterRecreation(main, ShareBottomSheet::class.java))
    }

    @Test
    fun downloadSavesTheVideo() {
        val (main, viewer) = openViewer()
        click(page(viewer)!!, R.id.ivShare)
        pick(page(viewer)!!, "ShareBottomSheet", 0) // Download
        // The toast text must match the app's string exactly.
        assertTrue(FeedScreens.settle { ShadowToast.getTextOfLatestToast() == "Download SuccessFull" })
        // The saved file is video.mp4 in the app's external Downloads folder, and its bytes must
        // equal those at f1's video_download_url.
        assertArrayEquals(URL(f1().get("video_download_url").asString).readBytes(),
            File(main.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "video.mp4").readBytes())
    }

    @Test
    fun theProductCardsAddThePostsProductsToTheCart() {
        AppRig.signIn("vikram@example.com", "vikram1234")
        val (_, viewer) = openViewer()
        val page = page(viewer)!!
        val served = FeedScreens.backendGet("getProductListV2?post_id=f1").getAsJsonArray("result").map { it.asJsonObject.get("product_id").asString }
        // Waits until the details pager holds the server's products in server order; the card list
        // is then checked against the same order without waiting.
        assertTrue(FeedScreens.settle { page.productDetailsAdapter!!.products.map { it.productId } == served })
        assertEquals(served, page.productAdapter!!.productList.map { it.productId })
        // A card opens the product details pager; its Add to cart puts the product in the cart
        FeedScreens.tapRow(page.requireView().findViewById(R.id.rvProducts), 0)
        // Tapping a card shows the details pager.
        assertEquals(View.VISIBLE, page.requireView().findViewById<View>(R.id.vpProductDetails).visibility)
        // The pager's pages bind their views only after layout, so the test waits for at least one
        // binding.
        assertTrue(FeedScreens.settle { page.productDetailsAdapter!!.fragments.any { it.binding != null } })
        page.productDetailsAdapter!!.fragments.first { it.product?.productId == served[0] }.binding!!.btnAddCart!!.performClick()
        // The add is confirmed by a line in the cart with product_id served[0].
        assertTrue(FeedScreens.settle { CartRig.lines().any { it.getString("product_id") == served[0] } })
    }

    @Test
    fun theSizePickedOnAProductCardIsTheOneAddedToTheCart() {
        AppRig.signIn("meera@example.com", "meera1234")
        CartRig.fill()
        val (_, viewer) = openViewer()
        val page = page(viewer)!!
        assertTrue(FeedScreens.settle { page.productDetailsAdapter!!.products.isNotEmpty() })
        FeedScreens.tapRow(page.requireView().findViewById(R.id.rvProducts), 0)
        assertTrue(FeedScreens.settle { page.productDetailsAdapter!!.fragments.any { it.product?.productId == "p1" && it.binding?.rvColorVariants?.adapter != null } })
        val card = page.productDetailsAdapter!!.fragments.first { it.product?.productId == "p1" }
        // p1 comes in 30 ml (v1a) and 50 ml (v1b): the second size is picked
        val sizes = FeedScreens.rowAt(card.binding!!.rvColorVariants!!, 0).itemView.findViewById<RecyclerView>(R.id.rv_variants)
        FeedScreens.rowAt(sizes, 1).itemView.findViewById<View>(R.id.tv_variant).performClick()
        AppRig.idle()
        card.binding!!.btnAddCart!!.performClick()
        // Exactly one cart line with variant v1b must appear, so the default first size is not
        // added alongside it.
        assertTrue(FeedScreens.settle { CartRig.lines().map { it.getString("variant_id") } == listOf("v1b") })
    }

    @Test
    fun aProductCardsSizeSheetOutlastsARecreation() {
        val (main, viewer) = openViewer()
        val page = page(viewer)!!
        assertTrue(FeedScreens.settle { page.productDetailsAdapter!!.products.isNotEmpty() })
        FeedScreens.tapRow(page.requireView().findViewById(R.id.rvProducts), 0)
        // Waits until p1's page is bound and its variant list has an adapter; before that, rowAt
        // has no rows to return.
        assertTrue(FeedScreens.settle { page.productDetailsAdapter!!.fragments.any { it.product?.productId == "p1" && it.binding?.rvColorVariants?.adapter != null } })
        val card = page.productDetailsAdapter!!.fragments.first { it.product?.productId == "p1" }
        // The size row's title opens the sheet of all its sizes
        FeedScreens.rowAt(card.binding!!.rvColorVariants!!, 0).itemView.findViewById<View>(R.id.mediumBoldTV2).performClick()
        AppRig.idle()
        assertNotNull(card.childFragmentManager.findFragmentByTag("VariantBottomSheet"))
        // The restored sheet has lost its sizes and listener: it closes itself
        assertTrue(FeedScreens.closedAfterRecreation(main, VariantBottomSheet::class.java))
    }

    @Test
    fun aVariantsSixthAddStaysOutOfTheCart() {
        AppRig.signIn("vikram@example.com", "vikram1234")
        val (_, viewer) = openViewer()
        val page = page(viewer)!!
        assertTrue(FeedScreens.settle { page.productDetailsAdapter!!.products.isNotEmpty() })
        FeedScreens.tapRow(page.requireView().findViewById(R.id.rvProducts), 0)
        assertTrue(FeedScreens.settle { page.productDetailsAdapter!!.fragments.any { it.binding != null } })
        val card = page.productDetailsAdapter!!.fragments.first { it.binding != null }
        // Quantities are summed over every line of the product, so an extra add is caught whether
        // it raises a quantity or adds a new line.
        fun inCart() = CartRig.lines().filter { it.getString("product_id") == card.product!!.productId }.sumOf { it.getInt("quantity") }
        for (n in 1..5) {
            card.binding!!.btnAddCart!!.performClick()
            // Waits after each tap, so every add finishes before the next; the total is 1 after
            // the first tap and 5 after the fifth.
            assertTrue(FeedScreens.settle { inCart() == n })
        }
        // Five of a variant is the most: the sixth tap only tells so
        card.binding!!.btnAddCart!!.performClick()
        // settle is expected to time out after 2 s; assertFalse passes only if the total never
        // goes above 5 in that time.
        assertFalse(FeedScreens.settle(2_000) { inCart() > 5 })
    }

    @Test
    fun theProductCardsShowTheServersDiscountOnce() {
        val (_, viewer) = openViewer()
        val page = page(viewer)!!
        val served = FeedScreens.backendGet("getProductListV2?post_id=f1").getAsJsonArray("result")[0].asJsonObject.get("discount_percentage").asString
        assertTrue(FeedScreens.settle { page.productAdapter!!.productList.isNotEmpty() })
        val card = FeedScreens.rowAt(page.requireView().findViewById(R.id.rvProducts), 0).itemView
        // An exact match shows the percent sign and the word Off once each.
        assertEquals("$served% Off", card.findViewById<android.widget.TextView>(R.id.tvDiscountP).text.toString())
        // The served value is digits only, so any % on screen must come from the app, and a
        // doubled one would show above.
        assertTrue(served.all { it.isDigit() })
    }

    @Test
    fun aProductWishlistedOnItsPageShowsWishlistedOnThePostsCard() {
        AppRig.signIn("vikram@example.com", "vikram1234")
        val (main, viewer) = openViewer()
        val page = page(viewer)!!
        assertTrue(FeedScreens.settle { page.productDetailsAdapter!!.products.isNotEmpty() })
        FeedScreens.tapRow(page.requireView().findViewById(R.id.rvProducts), 0)
        assertTrue(FeedScreens.settle { page.productDetailsAdapter!!.fragments.any { it.binding != null } })
        val card = page.productDetailsAdapter!!.fragments.first { it.binding != null }
        // The card's link opens the product's page (40), whose wishlist button adds it
        card.binding!!.tvLink!!.performClick()
        val details = AppRig.screen(main) as ProductDetailsFragment
        // The wishlist button gets its listener only after the product loads, so the test waits
        // for it.
        assertTrue(FeedScreens.settle { details.binding.wishlistButton.hasOnClickListeners() })
        details.binding.wishlistButton.performClick()
        // The wishlist is confirmed by the product id appearing quoted in the server's wishlist.
        assertTrue(FeedScreens.settle { FeedScreens.backendGet("user/getProductWishList").toString().contains("\"${card.product!!.productId}\"") })
        // The card is read right after the server confirms, with no extra wait or reload.
        assertEquals("Wishlisted", card.binding!!.tvSave!!.text.toString())
    }

    @Test
    fun theViewersTapsReachTheServerAsAnalyticsEvents() {
        AppRig.signIn("vikram@example.com", "vikram1234")
        val (main, viewer) = openViewer()
        // A batch size of 1 makes each analytics event go out at once instead of waiting for a
        // fuller batch.
        main.eventBatchSize = 1
        click(page(viewer)!!, R.id.ivLike)
        // The event must arrive in a request to /postAllEvents whose events array holds
        // CLICK_LIKE.
        assertTrue(FeedScreens.settle { AppRig.backend.log().any { it.get("path")?.asString == "/postAllEvents" &&
            it.getAsJsonArray("events").any { e -> e.asJsonObject.get("eventName").asString == "CLICK_LIKE" } } })
    }

    @Test
    fun theMuteButtonSilencesTheVideoAndIsKept() {
        val (_, viewer) = openViewer()
        val page = page(viewer)!!
        assertTrue(FeedScreens.settle { page.player != null })
        // The stored mute flag is read first, so the test works whatever the starting state: muted
        // becomes volume 1f, unmuted becomes 0f.
        val muted = Repository.getInstance(AppRig.app).videoMute
        click(page, R.id.ivVolumeController)
        // The tap flips the stored preference as well as the player.
        assertEquals(!muted, Repository.getInstance(AppRig.app).videoMute)
        assertEquals(if (muted) 1f else 0f, page.player!!.volume)
    }

    @Test
    fun fullScreenPlaysThePostsStreamInPictureInPicture() {
        val (main, viewer) = openViewer()
        click(page(viewer)!!, R.id.imageView3)
        // imageView3 starts PlayerActivity; its intent is taken from the started-activity queue.
        val intent = started { it.component?.className == PlayerActivity::class.java.name }!!
        // setup() runs the activity through create, start and resume with that intent.
        val player = Robolectric.buildActivity(PlayerActivity::class.java, intent).setup().get()
        // The player must play f1's hlsPath stream.
        assertEquals(f1().get("hlsPath").asString, player.findViewById<PlayerView>(R.id.player).player!!.currentMediaItem!!.playbackProperties!!.uri.toString())
        // The activity is already in picture-in-picture after setup.
        assertTrue(player.isInPictureInPictureMode)
        // Back from picture-in-picture, the viewer shows the post again
        player.onPictureInPictureModeChanged(false, Configuration())
        AppRig.idle()
        // The screen shown is a post viewer again, with postId f1.
        assertEquals("f1", (AppRig.screen(main) as BasePostFragment).viewModel.postId)
    }

    @Test
    fun aPostLinkOpensTheViewerOnThatPost() {
        val main: MainActivity = AppRig.launch()
        (main.presenter as MainPresenter).navigate("post", "f3", null, null)
        AppRig.idle()
        val viewer = AppRig.screen(main) as BasePostFragment
        // The viewer counts as opened on the linked post once its resumed page's feed is f3.
        assertTrue(FeedScreens.settle { page(viewer)?.mViewModel?.feed?.feedId == "f3" })
    }
}
