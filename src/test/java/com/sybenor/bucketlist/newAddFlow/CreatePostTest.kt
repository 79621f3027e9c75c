/*
 * Runs the post-creation flows end to end under Robolectric against AppRig's test backend. The
 * flows cover picking media from the Upload tab, tagging brands, trimming a video, adding a
 * product link or a place, and publishing through PublishService. The helpers chain in order:
 * pickFromUploadTab fills ImagePickerRulesTest's shared rows and drives the picker, and tagBrand
 * drives AddTagFragment through onEvent and its view model. Then publish types the text, captures
 * the service the click started and runs it by hand. Published posts are read back over HTTP from
 * getUserFeeds and checked field by field.
 */
package com.sybenor.bucketlist.newAddFlow

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.googlecode.mp4parser.authoring.Movie
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder
import com.googlecode.mp4parser.authoring.tracks.TextTrackImpl
import com.sybenor.bucketlist.AppRig
import com.sybenor.bucketlist.FeedScreens
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.addFlow.addLocation.AddLocationFragment
import com.sybenor.bucketlist.base.MainActivity
import com.sybenor.bucketlist.models.local.LocalTaggedPhotos
import com.sybenor.bucketlist.models.server.Bucket
import com.sybenor.bucketlist.models.server.Feed
import com.sybenor.bucketlist.models.server.SearchBrand
import com.sybenor.bucketlist.models.server.TagsSummary
import com.sybenor.bucketlist.newAddFlow.imagepicker.ImagePickerRulesTest
import com.sybenor.bucketlist.newAddFlow.imagepicker.features.ImagePickerConfig
import com.sybenor.bucketlist.newAddFlow.imagepicker.features.ImagePickerFragment
import com.sybenor.bucketlist.newAddFlow.imagepicker.features.preview.ImagePreviewFragment
import com.sybenor.bucketlist.newAddFlow.imagepicker.features.preview.ImageViewFragment
import com.sybenor.bucketlist.newAddFlow.imagepicker.features.preview.VideoPreviewFragment
import com.sybenor.bucketlist.newAddFlow.imagepicker.model.Image
import com.sybenor.bucketlist.newAddFlow.productLink.AddProductLinkFragment
import com.sybenor.bucketlist.videoTrimming.VideoTrimmerFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/** Creating a post from MainActivity: start, photos tagged and published, video, product link, location. */
@RunWith(RobolectricTestRunner::class)
class CreatePostTest {

    @Before
    fun setUp() {
        // Grants the image and video read permissions on the app before any test launches an
        // activity.
        AppRig.start()
        shadowOf(AppRig.app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
    }

    private fun media(name: String, duration: Long = 0): Image {
        // Same idea as the rules test's helper, but the 4096 bytes count up (wrapping as bytes)
        // instead of all zeros; duration is 0 for photos and a length in ms for videos.
        val file = File(AppRig.app.cacheDir, name).apply { writeBytes(ByteArray(4096) { it.toByte() }) }
        return Image(1, name, file.path, 100, duration)
    }

    /** Lets the shown screen's frames and short delays run (pager pages, posted selections). */
    /** Picks a 65 s video and confirms the trimmer, which opens the preview. */
    private fun trimmedPreview(main: MainActivity, name: String): Pair<Image, VideoPreviewFragment> {
        val video = media(name, 65_000)
        // The 65000 ms length is set on the Image and also registered as duration metadata for the
        // same path, so a MediaMetadataRetriever query on it returns 65000; event 253 with the
        // video then shows VideoTrimmerFragment, whose iv_done leads to the preview.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(AppRig.app, Uri.parse(video.path)),
            android.media.MediaMetadataRetriever.METADATA_KEY_DURATION, "65000")
        AppRig.send(main, 253, listOf(video))
        click((AppRig.screen(main) as VideoTrimmerFragment).view, R.id.iv_done)
        return video to AppRig.screen(main) as VideoPreviewFragment
    }

    /**
     * Advances the main looper by 500 ms of fake time, so delayed posts due in that window run
     * too, not only what is queued now.
     */
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

    private fun click(view: View?, id: Int) {
        // A null view throws NullPointerException here; idling after the click lets follow-up work
        // such as a screen change finish before the caller's next check.
        view!!.findViewById<View>(id).performClick()
        AppRig.idle()
    }

    /** The posts the stand-in holds for [userId], newest first. */
    private fun postsOf(userId: String): List<JsonObject> =
        JsonParser.parseString(URL(AppRig.backend.url() + "getUserFeeds?userId=$userId&lt=100").readText())
            .asJsonObject.getAsJsonArray("result").map { it.asJsonObject }

    /**
     * Opens the tag screen on the shown picture (its [opener]) and tags the first brand the stand-in finds for
     * [query], in the category [categoryId] if given.
     */
    private fun tagBrand(main: MainActivity, query: String, opener: Int = R.id.ib_add, categoryId: String? = null) {
        // Opens the tag screen from the current screen and lets 500 ms pass so AddTagFragment is
        // shown before the cast.
        click(AppRig.screen(main)!!.view, opener)
        settle()
        val tag = AppRig.screen(main) as AddTagFragment
        // Event 196 carries the query; brandsLive fills later, so it is polled until non-empty
        // before event 197 picks its first brand.
        tag.onEvent(196, query)
        val model = ViewModelProvider(tag)[AddTagViewModel::class.java]
        assertTrue(AppRig.waitUntil { !model.brandsLive.value.isNullOrEmpty() })
        tag.onEvent(197, model.brandsLive.value!![0])
        // If the category never appears, waitUntil returns false and assertTrue fails before
        // first() could throw; otherwise event 170 sends that category.
        if (categoryId != null) {
            assertTrue(AppRig.waitUntil { model.categoriesLive.value?.any { it.catId == categoryId } == true })
            tag.onEvent(170, model.categoriesLive.value!!.first { it.catId == categoryId })
        }
        // Done closes the tag screen; settle lets the return to the previous screen complete.
        click(tag.view, R.id.btnDone)
        settle()
    }

    /** Types the post's [title] and [caption] and publishes it (the service the app starts, run). */
    private fun publish(details: AddPostFragment, title: String, caption: String) {
        details.requireView().findViewById<TextView>(R.id.etTitle).text = title
        details.requireView().findViewById<TextView>(R.id.etDesc).text = caption
        // Cleared right before the click so nextStartedService is the one this click started;
        // Robolectric does not run a started service by itself, so its Intent is reused to build
        // and run it here, and a missing component makes component!! throw.
        shadowOf(AppRig.app).clearStartedServices()
        click(details.view, R.id.tvPublish)
        val publish = shadowOf(AppRig.app).nextStartedService
        assertEquals(PublishService::class.java.name, publish.component!!.className)
        Robolectric.buildService(PublishService::class.java, publish).create().startCommand(0, 1)
    }

    /** The Upload tab as a user takes it: the sheet's [button], then [files] (the device's gallery, one folder) picked in order. */
    private fun pickFromUploadTab(main: MainActivity, button: Int, vararg files: File) {
        // rows and dir are static in ImagePickerRulesTest, so they are reset here; only the first
        // file's parent becomes dir, so all files must sit in one folder.
        ImagePickerRulesTest.dir = files[0].parentFile
        ImagePickerRulesTest.rows.clear()
        files.forEachIndexed { i, f ->
            val video = f.name.endsWith(".mp4")
            // Columns are id, name, folder, date, type, duration; dates drop by one per file (100,
            // 99, ...), .mp4 files get type 3 and 65000 ms, others type 1 and 0.
            ImagePickerRulesTest.rows += arrayOf<Any>(i + 1L, f.name, "Camera", 100L - i, if (video) 3 else 1, if (video) 65_000L else 0L)
        }
        // Registers FakeMediaStore under the media authority so the picker's queries read these
        // rows.
        Robolectric.setupContentProvider(ImagePickerRulesTest.FakeMediaStore::class.java, "media")
        main.bottomNav!!.selectedItemId = R.id.bottom_bar_upload
        AppRig.idle()
        // Selecting the Upload tab shows AddFlowTypeBottomSheet; its photo or video button opens
        // ImagePickerFragment.
        click((main.supportFragmentManager.findFragmentByTag("AddFlowTypeBottomSheet") as AddFlowTypeBottomSheet).view, button)
        val picker = AppRig.screen(main) as ImagePickerFragment
        // folders stays null until the store has been read, and until then the list has nothing to
        // tap.
        assertTrue(AppRig.waitUntil { picker.folders != null })
        val list = picker.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Row 0 of the folder list opens the one folder; then each file is tapped by its index in
        // it, in the order the files were given.
        FeedScreens.tapRow(list, 0)
        files.indices.forEach { FeedScreens.tapRow(list, it) }
        // Done hands the picks on; settle lets the next screen, preview or trimmer, come up.
        click(picker.view, R.id.tvDone)
        settle()
    }

    @Test
    fun theUploadTabOpensThePhotoPicker() {
        val main: MainActivity = AppRig.launch()
        main.bottomNav!!.selectedItemId = R.id.bottom_bar_upload
        AppRig.idle()
        val sheet = main.supportFragmentManager.findFragmentByTag("AddFlowTypeBottomSheet") as AddFlowTypeBottomSheet
        click(sheet.view, R.id.btnChoosePhoto)
        val picker = AppRig.screen(main) as ImagePickerFragment
        assertEquals(ImagePickerConfig.MODE_MULTIPLE, picker.config.mode)
        assertEquals(5, picker.config.limit)
    }

    @Test
    fun photosAreTaggedDescribedAndPublished() {
        val user = AppRig.signIn()
        val main: MainActivity = AppRig.launch()
        // One photo picked leads to ImagePreviewFragment, where tagBrand uses its default ib_add
        // opener.
        pickFromUploadTab(main, R.id.btnChoosePhoto, File(media("beach.jpg").path))
        assertTrue(AppRig.screen(main) is ImagePreviewFragment)
        tagBrand(main, "Lumen")
        val preview = AppRig.screen(main) as ImagePreviewFragment
        assertEquals(1, preview.tagCount)
        // tv_done on the preview leads to AddPostFragment for the title and caption.
        click(preview.view, R.id.tv_done)
        publish(AppRig.screen(main) as AddPostFragment, "Beach day glow", "Sun, sea and a good cream")

        // The service uploads to the backend, so the feed is polled up to 15 s for the title; the
        // tag must be b1, the first brand the backend returns for Lumen.
        assertTrue(AppRig.waitUntil(15_000) { postsOf(user.userId!!).any { it.get("bliName").asString == "Beach day glow" } })
        val post = postsOf(user.userId!!).first { it.get("bliName").asString == "Beach day glow" }
        val tags = post.getAsJsonArray("photos")[0].asJsonObject.getAsJsonArray("tagDetails")
        assertEquals("b1", tags[0].asJsonObject.get("tag_id").asString)
        // the service's result, shown to the user by MainActivity
        val published = AppRig.app.getString(R.string.publish_success)
        assertTrue(AppRig.waitUntil { ShadowToast.getTextOfLatestToast() == published })
    }

    @Test
    fun aSecondPublishOfTheRunningServicePostsOnlyItsOwnPhotos() {
        val user = AppRig.signIn()
        AppRig.launch<MainActivity>()
        fun post(title: String, brand: String, vararg names: String) = Intent(AppRig.app, PublishService::class.java)
            .putExtra("is_video", false).putExtra("PUBLISH_POST", Feed(bucket = Bucket().apply { bucketName = title },
                localMediaTagList = names.map { media(it).let { p -> LocalTaggedPhotos(p, mutableListOf(TagsSummary(tagId = brand)), p.path) } }))
        // Starts the service directly from an Intent holding a two-photo feed tagged b2, with no
        // screen involved.
        val service = Robolectric.buildService(PublishService::class.java, post("Two jackets", "b2", "red.jpg", "blue.jpg")).create().startCommand(0, 1)
        val published = AppRig.app.getString(R.string.publish_success)
        assertTrue(AppRig.waitUntil(15_000) { ShadowToast.getTextOfLatestToast() == published })
        // the service is still running when the user publishes again
        service.withIntent(post("One cream", "b1", "cream.jpg")).startCommand(0, 2)
        assertTrue(AppRig.waitUntil(15_000) { postsOf(user.userId!!).any { it.get("bliName").asString == "One cream" } })
        val tags = postsOf(user.userId!!).first { it.get("bliName").asString == "One cream" }.getAsJsonArray("photos")[0].asJsonObject.getAsJsonArray("tagDetails")
        assertEquals(listOf("b1"), tags.map { it.asJsonObject.get("tag_id").asString })
    }

    @Test
    fun eachPickedPhotoHasItsThumbnailAndItsOwnTags() {
        val main: MainActivity = AppRig.launch()
        // Two photos picked in order give two tabs and two pager pages.
        pickFromUploadTab(main, R.id.btnChoosePhoto, File(media("beach.jpg").path), File(media("hill.jpg").path))
        val preview = AppRig.screen(main) as ImagePreviewFragment
        tagBrand(main, "Lumen")
        // Tab 1 is the second photo; its custom view holds the thumbnail ivImage and the vSelected
        // mark shown once its page is current.
        val second = preview.tabLayout.getTabAt(1)!!.customView!!
        assertTrue(second.findViewById<View>(R.id.ivImage).isShown)
        // Clicking the tab moves the pager; settle gives the pager's posted work time to run.
        second.performClick()
        settle()
        assertEquals(1, preview.viewPager.currentItem)
        assertEquals(View.VISIBLE, second.findViewById<View>(R.id.vSelected).visibility)
        // tagCount counts tags over all photos, so one tag on each photo makes 2.
        tagBrand(main, "Lumen")
        assertEquals(2, preview.tagCount)
    }

    @Test
    fun aVideoIsTrimmedThenPreviewed() {
        val (video, preview) = trimmedPreview(AppRig.launch(), "run.mp4")
        assertEquals(video.path, preview.video.path)
        // trimStart and trimEnd are in ms (the cover test multiplies by 1000 for the retriever's
        // microseconds), so the window must be at least one second.
        assertTrue(preview.trimEnd - preview.trimStart >= 1000)
    }

    @Test
    fun aTrimmedVideoWithATaggedCoverIsPublishedWithItsCaption() {
        val user = AppRig.signIn()
        val main: MainActivity = AppRig.launch()
        // a real MP4 of 65 s (one text track), which the publish trims
        val video = File(AppRig.app.cacheDir, "run.mp4")
        // Builds a real MP4 with mp4parser: one text track holding one 65000 ms line;
        // writeContainer writes to the file's channel and use closes the stream.
        val movie = Movie().apply { addTrack(TextTrackImpl().apply { subs.add(TextTrackImpl.Line(0, 65_000, "run")) }) }
        video.outputStream().use { DefaultMp4Builder().build(movie).writeContainer(it.channel) }
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(AppRig.app, Uri.parse(video.path)),
            android.media.MediaMetadataRetriever.METADATA_KEY_DURATION, "65000")
        pickFromUploadTab(main, R.id.btnChooseVideo, video)
        // iv_done on the trimmer opens VideoPreviewFragment.
        click(AppRig.screen(main)!!.view, R.id.iv_done)
        val preview = AppRig.screen(main) as VideoPreviewFragment
        // Registers a 36x64 frame at trimStart converted to microseconds, so a frame exists at
        // that time when tv_image_number is clicked next.
        ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(video.path), 1000L * preview.trimStart,
            Bitmap.createBitmap(36, 64, Bitmap.Config.ARGB_8888))
        click(preview.view, R.id.tv_image_number)
        // On the video preview the tag screen opens from addTagLayout, not the default ib_add.
        tagBrand(main, "Lumen", R.id.addTagLayout)
        click(preview.view, R.id.iv_done)
        publish(AppRig.screen(main) as AddPostFragment, "Morning run", "Five easy kilometres")

        // Polled for up to 20 s, longer than the photo flows; the first media entry must then have
        // photo_type 2, the caption and the b1 tag.
        assertTrue(AppRig.waitUntil(20_000) { postsOf(user.userId!!).any { it.get("bliName").asString == "Morning run" } })
        val post = postsOf(user.userId!!).first { it.get("bliName").asString == "Morning run" }
        assertEquals("Five easy kilometres", post.get("postDesc").asString)
        val media = post.getAsJsonArray("photos")[0].asJsonObject
        assertEquals(2, media.get("photo_type").asInt)
        assertEquals("b1", media.getAsJsonArray("tagDetails")[0].asJsonObject.get("tag_id").asString)
    }

    @Test
    fun aProductLinkIsPreviewedAndGoesWithTheTag() {
        // The product page the link points at, served by the stand-in
        val page = "<html><head><meta property=\"og:title\" content=\"Glow Cream 50ml\"></head></html>"
        (URL(AppRig.backend.url() + "upload/glow.html").openConnection() as HttpURLConnection).run {
            requestMethod = "PUT"; doOutput = true
            outputStream.use { it.write(page.toByteArray()) }
            assertEquals(200, responseCode)
        }
        val link = AppRig.backend.url() + "media/glow.html"
        val main: MainActivity = AppRig.launch()
        // Event 24 with one photo opens AddTagFragment directly, without the picker.
        AppRig.send(main, 24, media("shelf.jpg"))
        val tag = AppRig.screen(main) as AddTagFragment
        click(tag.view, R.id.btnAddProductLink)
        val linkScreen = AppRig.screen(main) as AddProductLinkFragment
        // Setting the text starts the preview fetch; metaData turns non-null once it arrives, and
        // the preview shows the page's og:title.
        linkScreen.binding!!.etProductLink.setText(link)
        assertTrue(AppRig.waitUntil { linkScreen.metaData != null })
        assertEquals("Glow Cream 50ml", linkScreen.binding!!.productLinkPreviewTextViewUrl.text.toString())
        // tvNext returns to the same tag screen instance, whose view model now holds the link as
        // productUrl.
        click(linkScreen.view, R.id.tvNext)
        assertTrue(AppRig.screen(main) === tag)
        assertEquals(link, ViewModelProvider(tag)[AddTagViewModel::class.java].productUrl)
    }

    @Test
    fun aPlaceTagOffersTheLocationAndThePickedPlaceGoesOnThePost() {
        val user = AppRig.signIn()
        val main: MainActivity = AppRig.launch()
        pickFromUploadTab(main, R.id.btnChoosePhoto, File(media("cafe.jpg").path))
        // The tag gets category 6; the location screen is then opened from the details screen.
        tagBrand(main, "Lumen", categoryId = "6")
        click(AppRig.screen(main)!!.view, R.id.tv_done)
        val details = AppRig.screen(main) as AddPostFragment
        click(details.view, R.id.layoutAddLocation)
        val location = AppRig.screen(main) as AddLocationFragment
        // Typing the search text starts the place search; the backend answers two places here, so
        // the list is polled until it holds two rows.
        location.requireView().findViewById<TextView>(R.id.etSearchLocation).text = "beach"
        val places = location.requireView().findViewById<RecyclerView>(R.id.rvPlaces)
        assertTrue(AppRig.waitUntil { places.adapter!!.itemCount == 2 })
        // Tapping the first row puts its name into queryLiveData, which is polled for Juhu Beach.
        FeedScreens.tapRow(places, 0)
        assertTrue(AppRig.waitUntil { location.viewModel.queryLiveData.value == "Juhu Beach" })
        // tvDone returns to the same details instance, which shows the place; the published post
        // must carry it in its location field.
        click(location.view, R.id.tvDone)
        assertTrue(AppRig.screen(main) === details)
        assertEquals("Juhu Beach", details.requireView().findViewById<TextView>(R.id.tvPlaceName).text.toString())
        publish(details, "Coffee by the sea", "Cold brew at sunset")

        assertTrue(AppRig.waitUntil(15_000) { postsOf(user.userId!!).any { it.get("bliName").asString == "Coffee by the sea" } })
        assertEquals("Juhu Beach", postsOf(user.userId!!).first { it.get("bliName").asString == "Coffee by the sea" }.get("location").asString)
    }

    @Test
    fun exactlyFiveBrandsFoundEndWithTheNotABrandRow() {
        val main: MainActivity = AppRig.launch()
        // Event 24 opens the tag screen for one photo; Place here then opens the brand search
        // tooltip.
        AppRig.send(main, 24, media("shelf.jpg"))
        val tag = AppRig.screen(main) as AddTagFragment
        settle()
        // Place here opens the brand search
        click(tag.view, R.id.btnPlaceHere)
        settle()
        // Five brands set straight into brandsLive, bypassing the search: ids s1 to s5, names Shop
        // 1 to Shop 5.
        ViewModelProvider(tag)[AddTagViewModel::class.java].brandsLive.value =
            ArrayList((1..5).map { SearchBrand(TagsSummary("s$it", "Shop $it")) })
        AppRig.idle()
        // The list lives in the searchToolTip popup's content, not the fragment's view, so it is
        // measured and laid out by hand at 1080x4000 so that every row, the sixth included, gets a
        // view holder.
        val list = tag.searchToolTip!!.contentView!!.findViewById<RecyclerView>(R.id.rvSearchBrands)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        // Five brands plus one extra row give 6 items, and the last holds tvNotABrand.
        assertEquals(6, list.adapter!!.itemCount)
        assertTrue(list.findViewHolderForAdapterPosition(5)!!.itemView.findViewById<View>(R.id.tvNotABrand) != null)
    }

    @Test
    fun aTagMovedOnThePhotoKeepsItsCategory() {
        val main: MainActivity = AppRig.launch()
        pickFromUploadTab(main, R.id.btnChoosePhoto, File(media("cafe.jpg").path))
        tagBrand(main, "Lumen", categoryId = "6")
        val preview = AppRig.screen(main) as ImagePreviewFragment
        // the user taps the tag on the photo, drags it elsewhere and places it there
        (preview.fragments[0] as ImageViewFragment).tagView.performClick()
        settle()
        val edit = AppRig.screen(main) as AddTagFragment
        // Event 202 carries two doubles, 30.0 and 70.0, and Place here commits them; the test
        // expects x to become 30.0.
        edit.onEvent(202, listOf(30.0, 70.0))
        click(edit.view, R.id.btnPlaceHere)
        settle()
        // single() also proves the move added no second tag; the category must still be 6 from
        // tagBrand.
        val moved = (preview.taggedPhotos[0] as LocalTaggedPhotos).tagList!!.single()
        assertEquals(30.0, moved.x, 0.0)
        assertEquals("6", moved.categoryId)
    }

    @Test
    fun theCapturedCoverOutlivesLeavingTheAppAndTakesItsTag() {
        val main: MainActivity = AppRig.launch()
        val (video, preview) = trimmedPreview(main, "walk.mp4")
        ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(video.path), 1000L * preview.trimStart,
            Bitmap.createBitmap(36, 64, Bitmap.Config.ARGB_8888))
        click(preview.view, R.id.tv_image_number)
        // the user switches to another app and back
        InstrumentationRegistry.getInstrumentation().run {
            // Pause, stop, restart, start and resume, in that order, on the same activity
            // instance, which is not recreated.
            callActivityOnPause(main); callActivityOnStop(main); callActivityOnRestart(main); callActivityOnStart(main); callActivityOnResume(main)
        }
        AppRig.idle()
        // The tag then goes on the captured cover, so taggedPhotosByIndex[0] must hold exactly one
        // tag, b1.
        tagBrand(main, "Lumen", R.id.addTagLayout)
        assertEquals("b1", preview.taggedPhotosByIndex[0]!!.tagList!!.single().tagId)
    }

    @Test
    fun theDeleteTagSheetOpenOnARotationClosesWithoutACrash() {
        val main: MainActivity = AppRig.launch()
        pickFromUploadTab(main, R.id.btnChoosePhoto, File(media("cafe.jpg").path))
        tagBrand(main, "Lumen")
        val preview = AppRig.screen(main) as ImagePreviewFragment
        (preview.fragments[0] as ImageViewFragment).tagView.performClick()
        settle()
        // the tag's delete, from its edit tooltip
        val tag = AppRig.screen(main) as AddTagFragment
        // Event 256 with no data shows DeleteTagBottomSheet in the tag screen's child fragment
        // manager.
        tag.onEvent(256, null)
        AppRig.idle()
        assertTrue(tag.childFragmentManager.findFragmentByTag("DeleteTagBottomSheet") != null)
        // restored without a crash, and the sheet is not left open without its screen's listener
        assertTrue(FeedScreens.closedAfterRecreation(main, DeleteTagBottomSheet::class.java))
    }
}
