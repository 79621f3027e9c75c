/*
 * Checks the guards around creating a post under Robolectric. The create screens refuse an empty
 * pick. The details screen starts no publish service without a title, or with a video under five
 * seconds. PublishService itself broadcasts the publish error message when the post has no media
 * or a blank title. Each test drives MainActivity through AppRig and then reads one of three
 * things: Robolectric's started-service queue, the latest toast, or the list of sent broadcasts.
 */
package com.sybenor.bucketlist.newAddFlow

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.sybenor.bucketlist.AppRig
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.MainActivity
import com.sybenor.bucketlist.models.local.LocalTaggedPhotos
import com.sybenor.bucketlist.models.local.LocalVideoUpload
import com.sybenor.bucketlist.models.server.Bucket
import com.sybenor.bucketlist.models.server.Feed
import com.sybenor.bucketlist.models.server.TagsSummary
import com.sybenor.bucketlist.newAddFlow.imagepicker.features.ImagePicker
import com.sybenor.bucketlist.newAddFlow.imagepicker.features.ReturnMode
import com.sybenor.bucketlist.newAddFlow.imagepicker.model.Image
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The rules creating a post rests on: media needed, title and video length before publishing, publishing failures. */
@RunWith(RobolectricTestRunner::class)
class CreatePostRulesTest {
    /**
     * Action the third test filters broadcasts by; the MESSAGE extra of each match is what it
     * compares.
     */
    private val PUBLISHED = "com.sybenor.bucketlist.broadcast.string"

    /**
     * Writes a 2048-byte file into the app cache so the path handed to the screens exists;
     * duration defaults to 0 unless a length is given.
     */
    private fun media(name: String, duration: Long = 0): Image {
        val file = File(AppRig.app.cacheDir, name).apply { writeBytes(ByteArray(2048)) }
        return Image(1, name, file.path, 100, duration)
    }

    /**
     * Clears the started-service record first, so a later nextStartedService can only return a
     * service started by this click; the looper is idled afterwards so the click's work has run
     * before any check.
     */
    private fun publishOn(details: AddPostFragment, title: String) {
        shadowOf(AppRig.app).clearStartedServices()
        details.requireView().findViewById<TextView>(R.id.etTitle).text = title
        details.requireView().findViewById<View>(R.id.tvPublish).performClick()
        AppRig.idle()
    }

    @Test
    fun theCreateScreensNeedMedia() {
        val main: MainActivity = AppRig.launch()
        val home = AppRig.screen(main)
        // Event 192 and then event 253, each with an empty list; only the latest toast is checked,
        // and === requires the very same home screen instance to still be shown.
        AppRig.send(main, 192, emptyList<Image>())
        AppRig.send(main, 253, emptyList<Image>())
        assertEquals("Select atleast one Media", ShadowToast.getTextOfLatestToast())
        assertTrue(AppRig.screen(main) === home)
        // a multiple pick cannot hand its pictures back to the gallery
        val picker = ImagePicker.ImagePickerWithActivity().apply { config.returnMode = ReturnMode.ALL }
        assertThrows(IllegalStateException::class.java) { main.loadFragment(25, picker, false) }
    }

    @Test
    fun publishingWaitsForATitleAndAVideoOfFiveSeconds() {
        AppRig.signIn()
        val main: MainActivity = AppRig.launch()
        val photo = media("pier.jpg")
        // Event 26 with one photo tagged b1 brings up AddPostFragment (the next line casts to it);
        // with an empty title no service may start.
        AppRig.send(main, 26, arrayListOf(LocalTaggedPhotos(photo, mutableListOf(TagsSummary(tagId = "b1")), photo.path)))
        publishOn(AppRig.screen(main) as AddPostFragment, "")
        assertNull(shadowOf(AppRig.app).nextStartedService)

        val frame = media("frame.jpg")
        // A video upload built with 4999 as its length values, one millisecond under five seconds,
        // and one tagged frame; the title is filled this time, so only the length rule can block
        // it and raise the toast.
        val clip = LocalVideoUpload(arrayListOf(LocalTaggedPhotos(frame, mutableListOf(TagsSummary(tagId = "b1")), frame.path)),
            media("short.mp4").path, 4_999L, 0, 4_999)
        AppRig.send(main, 26, clip)
        publishOn(AppRig.screen(main) as AddPostFragment, "Quick dip")
        assertEquals("Video length should be at least 5 sec.", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(AppRig.app).nextStartedService)
    }

    @Test
    fun aPostWithoutMediaOrTitleEndsInTheErrorMessage() {
        AppRig.launch<MainActivity>()
        val error = AppRig.app.getString(R.string.error_publish_post)
        // Builds PublishService with the feed under PUBLISH_POST and is_video false, runs
        // onCreate, then onStartCommand with flags 0 and start id 1.
        fun publish(feed: Feed) = Robolectric.buildService(PublishService::class.java,
            Intent(AppRig.app, PublishService::class.java).putExtra("PUBLISH_POST", feed).putExtra("is_video", false))
            .create().startCommand(0, 1)
        // Reads Robolectric's broadcast list on every call, in send order, so broadcasts sent
        // after this lambda was made are included.
        val sent = { shadowOf(AppRig.app).broadcastIntents.filter { it.action == PUBLISHED }.map { it.getStringExtra("MESSAGE") } }

        // No local media at all: the error is expected synchronously, right after startCommand,
        // with no waiting.
        publish(Feed(bucket = Bucket().apply { bucketName = "Nothing picked" }))
        assertEquals(listOf(error), sent())

        // the stand-in takes the upload but refuses a post without a title
        val photo = media("dock.jpg")
        // A one-space name with one tagged photo; this goes through the upload to the test
        // backend, so the second message is polled for before both are compared.
        publish(Feed(bucket = Bucket().apply { bucketName = " " },
            localMediaTagList = listOf(LocalTaggedPhotos(photo, mutableListOf(TagsSummary(tagId = "b1")), photo.path))))
        assertTrue(AppRig.waitUntil { sent().size == 2 })
        assertEquals(listOf(error, error), sent())
    }
}
