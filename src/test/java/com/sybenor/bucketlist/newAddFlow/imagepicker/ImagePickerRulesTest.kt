/*
 * Tests ImagePickerFragment on its own, hosted in a bare FragmentActivity, against FakeMediaStore,
 * whose rows and files live in static state. Before each test the rows and their files are reset
 * and the provider is registered. open then builds a config, passes it in the fragment's
 * arguments, adds the fragment and waits for its progress bar to be hidden. Picks are made by
 * tapping RecyclerView rows, a folder first and then pictures in it, and what the picker hands
 * back is read from the events its host records.
 */
package com.sybenor.bucketlist.newAddFlow.imagepicker

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.newAddFlow.imagepicker.features.ImagePicker
import com.sybenor.bucketlist.newAddFlow.imagepicker.features.ImagePickerConfig
import com.sybenor.bucketlist.newAddFlow.imagepicker.features.ImagePickerFragment
import com.sybenor.bucketlist.newAddFlow.imagepicker.model.Image
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The picker's rules: what it reads from the media store, and how picks are taken and handed on. */
@RunWith(RobolectricTestRunner::class)
class ImagePickerRulesTest {

    /** The device's media store, as the picker queries it (rows: id, name, folder, date, type, duration). */
    class FakeMediaStore : ContentProvider() {
        override fun onCreate() = true
        /**
         * Rows come back oldest first by date_modified, with columns in the projection's order; a
         * column name missing from the map gives a null cell.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor {
            val cursor = MatrixCursor(projection)
            // A URI with a file path segment counts as the files table; any other URI counts as
            // the images table.
            val filesTable = uri.pathSegments.contains("file")
            for (r in rows.sortedBy { it[3] as Long }) {
                // the images table holds photos only; the files table answers its media_type selection
                if (!filesTable && r[4] != 1) continue
                // On the files table only the exact selection media_type=3 narrows to videos; any
                // other selection returns every row, and the GIF is returned as a photo, so the
                // picker must drop it itself.
                if (filesTable && selection == "media_type=3" && r[4] != 3) continue
                // _data joins the shared dir with the name, matching the file written in setup.
                val values = mapOf("_id" to r[0], "_display_name" to r[1], "_data" to File(dir, r[1] as String).path,
                    "bucket_display_name" to r[2], "date_modified" to r[3], "duration" to r[5])
                cursor.addRow(projection!!.map { values[it] })
            }
            return cursor
        }
        /**
         * Writes do nothing: insert returns null, and delete and update report 0 rows.
         */
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    class Host : FragmentActivity(), SybenorEventListener {
        /**
         * Holds every event sent to the host through SybenorEventListener, in order, with its
         * data, for the tests to inspect.
         */
        val events = ArrayList<Pair<Int, Any?>>()
        override fun onEvent(eventType: Int, data: Any?) { events += eventType to data }
    }

    companion object {
        /**
         * Static so that FakeMediaStore, which Robolectric creates itself, and CreatePostTest
         * reach the same rows and dir.
         */
        val rows = ArrayList<Array<Any>>()
        lateinit var dir: File
    }

    @Before
    fun mediaStore() {
        // The folder under java.io.tmpdir is reused from test to test, and its files are rewritten
        // each time.
        dir = File(System.getProperty("java.io.tmpdir"), "picker-test").apply { mkdirs() }
        rows.clear()
        // Type 1 is a photo and 3 a video; by date, hill (400) is the newest photo and run.mp4
        // (500) the only video.
        rows += arrayOf<Any>(1L, "beach.jpg", "Camera", 100L, 1, 0L)
        rows += arrayOf<Any>(2L, "party.gif", "Camera", 200L, 1, 0L)
        rows += arrayOf<Any>(3L, "shop.jpg", "Shops", 300L, 1, 0L)
        rows += arrayOf<Any>(4L, "hill.jpg", "Camera", 400L, 1, 0L)
        rows += arrayOf<Any>(5L, "run.mp4", "Camera", 500L, 3, 65_000L)
        for (r in rows) File(dir, r[1] as String).writeText("x")
        Robolectric.setupContentProvider(FakeMediaStore::class.java, "media")
    }

    private fun open(configure: ImagePickerConfig.() -> Unit): Pair<Host, ImagePickerFragment> {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        shadowOf(host.application).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        val picker = ImagePicker.ImagePickerWithActivity()
        // The done button is set before the caller's block runs, so a test can still override it.
        picker.config.showDoneButton = true
        picker.config.configure()
        val fragment = ImagePickerFragment()
        fragment.arguments = Bundle().apply { putParcelable("ImagePickerConfig", picker.config) }
        // commitNow adds the fragment synchronously; the media load finishes later, so waitFor
        // polls for the progress bar to go.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        waitFor { fragment.progressBar.visibility == View.GONE }
        return host to fragment
    }

    private fun waitFor(cond: () -> Boolean) {
        // Idles the main looper and checks the condition every 10 ms of real time for up to 5 s,
        // throwing AssertionError on timeout.
        val end = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (cond()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    private fun RecyclerView.tap(position: Int) {
        // Lays the list out at 1080x1920 first, since a RecyclerView has no view holders before
        // layout; a position outside the laid-out rows gives null and a NullPointerException.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
        findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun photosAreGroupedInFoldersNewestFirstWithoutGifsAndAtMostTheLimitIsPicked() {
        val (host, fragment) = open { mode = ImagePickerConfig.MODE_MULTIPLE; limit = 2 }
        val folders = fragment.folders!!
        // the newest picture decides a folder's place; the GIF and the video are not offered
        assertEquals(listOf("Camera", "Shops"), folders.map { it.folderName })
        // Within Camera, hill (date 400) comes before beach (date 100).
        assertEquals(listOf("hill.jpg", "beach.jpg"), folders[0].images.map { it.name })

        val list = fragment.view!!.findViewById<RecyclerView>(R.id.recyclerView)
        // In the folder view row 0 opens Camera; the next two taps pick hill and beach.
        list.tap(0)
        assertEquals("Camera", fragment.currentFolder!!.folderName)
        list.tap(0)
        list.tap(1)
        // back to the folders; a third pick, in the other folder, is refused with a message
        fragment.handleBack()
        list.tap(1)
        list.tap(0)
        assertEquals(listOf("hill.jpg", "beach.jpg"), fragment.selectionManager.selectedImages.map { it.name })
        assertTrue(ShadowToast.getTextOfLatestToast().contains("2"))

        // Done sends event 192 with the picks in the order they were taken.
        fragment.view!!.findViewById<TextView>(R.id.tvDone).performClick()
        @Suppress("UNCHECKED_CAST")
        val picked = host.events.single { it.first == 192 }.second as List<Image>
        assertEquals(listOf("hill.jpg", "beach.jpg"), picked.map { it.name })
    }

    @Test
    fun aVideoPickerOffersVideosOnlyAndASecondPickReplacesTheFirst() {
        // A newer second video (date 600) is added before open, so the first query already sees
        // it.
        rows += arrayOf<Any>(6L, "swim.mp4", "Camera", 600L, 3, 12_000L)
        File(dir, "swim.mp4").writeText("x")
        val (host, fragment) = open { mode = ImagePickerConfig.MODE_SINGLE; onlyVideo = true }
        assertEquals(listOf("swim.mp4", "run.mp4"), fragment.folders!!.single().images.map { it.name })
        val list = fragment.view!!.findViewById<RecyclerView>(R.id.recyclerView)
        // Opens the one folder, then picks swim and then run; in single mode run replaces swim.
        list.tap(0)
        list.tap(0)
        list.tap(1)
        assertEquals(listOf("run.mp4"), fragment.selectionManager.selectedImages.map { it.name })
        fragment.view!!.findViewById<TextView>(R.id.tvDone).performClick()
        // Done sends exactly one event, 253.
        assertEquals(253, host.events.single().first)
    }

    @Test
    fun anEmptyMediaStoreSaysSo() {
        // With no rows, the empty message must show the picker's own string.
        rows.clear()
        val (_, fragment) = open { }
        val empty = fragment.view!!.findViewById<TextView>(R.id.tvEmptyImages)
        assertEquals(View.VISIBLE, empty.visibility)
        assertEquals(fragment.getString(R.string.ef_msg_empty_images), empty.text.toString())
    }

    @Test
    fun droppingTheFirstPickRenumbersTheNext() {
        // No limit is set here.
        val (_, fragment) = open { mode = ImagePickerConfig.MODE_MULTIPLE }
        val list = fragment.view!!.findViewById<RecyclerView>(R.id.recyclerView)
        // Opens Camera, picks hill and beach, then taps hill again to drop it.
        list.tap(0)
        list.tap(0)
        list.tap(1)
        list.tap(0)
        // beach, picked second, is now the first pick
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        // beach, at position 1, must now show 1 in selectorCountTv.
        assertEquals("1", list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<TextView>(R.id.selectorCountTv).text.toString())
    }

    @Test
    fun aPickCanBeDroppedWhenThePickerShowsAgain() {
        val (host, fragment) = open { mode = ImagePickerConfig.MODE_MULTIPLE }
        // Opens Camera and picks hill.
        fragment.view!!.findViewById<RecyclerView>(R.id.recyclerView).run { tap(0); tap(0) }
        // on to the next screen and back: the picker's view is made again and reads the pictures again
        val folders = fragment.folders
        host.supportFragmentManager.beginTransaction().detach(fragment).commitNow()
        host.supportFragmentManager.beginTransaction().attach(fragment).commitNow()
        waitFor { fragment.folders !== folders }
        // Opening Camera and tapping hill again must drop the pick kept from before, leaving none
        // selected.
        fragment.view!!.findViewById<RecyclerView>(R.id.recyclerView).run { tap(0); tap(0) }
        assertEquals(emptyList<String>(), fragment.selectionManager.selectedImages.map { it.name })
    }
}
