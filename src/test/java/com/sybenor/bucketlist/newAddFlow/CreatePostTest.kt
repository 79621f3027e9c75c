package com.sybenor.bucketlist.newAddFlow

import android.Manifest
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sybenor.bucketlist.AppRig
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.addFlow.addLocation.AddLocationFragment
import com.sybenor.bucketlist.base.MainActivity
import com.sybenor.bucketlist.models.local.LocalTaggedPhotos
import com.sybenor.bucketlist.models.local.UpdateLocation
import com.sybenor.bucketlist.models.server.TagsSummary
import com.sybenor.bucketlist.newAddFlow.imagepicker.features.ImagePickerConfig
import com.sybenor.bucketlist.newAddFlow.imagepicker.features.ImagePickerFragment
import com.sybenor.bucketlist.newAddFlow.imagepicker.features.preview.ImagePreviewFragment
import com.sybenor.bucketlist.newAddFlow.imagepicker.features.preview.VideoPreviewFragment
import com.sybenor.bucketlist.newAddFlow.imagepicker.model.Image
import com.sybenor.bucketlist.newAddFlow.productLink.AddProductLinkFragment
import com.sybenor.bucketlist.videoTrimming.VideoTrimmerFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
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
        AppRig.start()
        shadowOf(AppRig.app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
    }

    private fun media(name: String, duration: Long = 0): Image {
        val file = File(AppRig.app.cacheDir, name).apply { writeBytes(ByteArray(4096) { it.toByte() }) }
        return Image(1, name, file.path, 100, duration)
    }

    /** Lets the shown screen's frames and short delays run (pager pages, posted selections). */
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

    private fun click(view: View?, id: Int) {
        view!!.findViewById<View>(id).performClick()
        AppRig.idle()
    }

    /** The posts the stand-in holds for [userId], newest first. */
    private fun postsOf(userId: String): List<JsonObject> =
        JsonParser.parseString(URL(AppRig.backend.url() + "getUserFeeds?userId=$userId&lt=100").readText())
            .asJsonObject.getAsJsonArray("result").map { it.asJsonObject }

    /** Opens the tag screen on the shown picture and tags the first brand the stand-in finds for [query]. */
    private fun tagBrand(main: MainActivity, query: String) {
        click(AppRig.screen(main)!!.view, R.id.ib_add)
        settle()
        val tag = AppRig.screen(main) as AddTagFragment
        tag.onEvent(196, query)
        val found = ViewModelProvider(tag)[AddTagViewModel::class.java].brandsLive
        assertTrue(AppRig.waitUntil { !found.value.isNullOrEmpty() })
        tag.onEvent(197, found.value!![0])
        click(tag.view, R.id.btnDone)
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
        AppRig.send(main, 192, listOf(media("beach.jpg")))
        settle()
        assertTrue(AppRig.screen(main) is ImagePreviewFragment)
        tagBrand(main, "Lumen")
        val preview = AppRig.screen(main) as ImagePreviewFragment
        assertEquals(1, preview.tagCount)
        click(preview.view, R.id.tv_done)

        val details = AppRig.screen(main) as AddPostFragment
        details.requireView().findViewById<TextView>(R.id.etTitle).text = "Beach day glow"
        details.requireView().findViewById<TextView>(R.id.etDesc).text = "Sun, sea and a good cream"
        shadowOf(AppRig.app).clearStartedServices()
        click(details.view, R.id.tvPublish)
        val publish = shadowOf(AppRig.app).nextStartedService
        assertEquals(PublishService::class.java.name, publish.component!!.className)
        Robolectric.buildService(PublishService::class.java, publish).create().startCommand(0, 1)

        assertTrue(AppRig.waitUntil(15_000) { postsOf(user.userId!!).any { it.get("bliName").asString == "Beach day glow" } })
        val post = postsOf(user.userId!!).first { it.get("bliName").asString == "Beach day glow" }
        val tags = post.getAsJsonArray("photos")[0].asJsonObject.getAsJsonArray("tagDetails")
        assertEquals("b1", tags[0].asJsonObject.get("tag_id").asString)
        assertEquals(AppRig.app.getString(R.string.publish_success),
            shadowOf(AppRig.app).broadcastIntents.last { it.action == "com.sybenor.bucketlist.broadcast.string" }.getStringExtra("MESSAGE"))
    }

    @Test
    fun aVideoIsTrimmedThenPreviewed() {
        val main: MainActivity = AppRig.launch()
        val video = media("run.mp4", 65_000)
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(AppRig.app, Uri.parse(video.path)),
            android.media.MediaMetadataRetriever.METADATA_KEY_DURATION, "65000")
        AppRig.send(main, 253, listOf(video))
        val trimmer = AppRig.screen(main) as VideoTrimmerFragment
        click(trimmer.view, R.id.iv_done)
        val preview = AppRig.screen(main) as VideoPreviewFragment
        assertEquals(video.path, preview.video.path)
        assertTrue(preview.trimEnd - preview.trimStart >= 1000)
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
        AppRig.send(main, 24, media("shelf.jpg"))
        val tag = AppRig.screen(main) as AddTagFragment
        click(tag.view, R.id.btnAddProductLink)
        val linkScreen = AppRig.screen(main) as AddProductLinkFragment
        linkScreen.binding!!.etProductLink.setText(link)
        assertTrue(AppRig.waitUntil { linkScreen.metaData != null })
        assertEquals("Glow Cream 50ml", linkScreen.binding!!.productLinkPreviewTextViewUrl.text.toString())
        click(linkScreen.view, R.id.tvNext)
        assertTrue(AppRig.screen(main) === tag)
        assertEquals(link, ViewModelProvider(tag)[AddTagViewModel::class.java].productUrl)
    }

    @Test
    fun aPlaceTagOffersTheLocationAndThePlaceGoesOnThePost() {
        val main: MainActivity = AppRig.launch()
        val shop = media("cafe.jpg")
        val place = TagsSummary().apply { categoryId = "6" }
        AppRig.send(main, 26, arrayListOf(LocalTaggedPhotos(shop, mutableListOf(place), shop.path)))
        val details = AppRig.screen(main) as AddPostFragment
        assertEquals(View.VISIBLE, details.requireView().findViewById<View>(R.id.layoutAddLocation).visibility)
        click(details.view, R.id.layoutAddLocation)
        val location = AppRig.screen(main) as AddLocationFragment
        click(location.view, R.id.tvDone)
        assertTrue(AppRig.screen(main) === details)
        AppRig.send(main, 214, UpdateLocation(26, "Blue Tokai, Bandra"))
        assertEquals("Blue Tokai, Bandra", details.requireView().findViewById<TextView>(R.id.tvPlaceName).text.toString())
        click(details.view, R.id.civRemove)
        assertNull(details.placeName)
    }
}
