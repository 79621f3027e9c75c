/*
 * Writes a 5,000-byte temp file through ProgressRequestBody into an in-memory okio Buffer. It then
 * checks that every byte reaches the sink, that the media type is built from the given "image"
 * type, and that the callback sees rising percentages ending at 100.
 */
package com.sybenor.bucketlist.utils

import android.app.Application
import android.os.Looper
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

/** Uploads stream the file whole and report their progress in percent on the main thread. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ProgressRequestBodyTest {
    @Test
    fun theWholeFileIsWrittenAndProgressEndsAt100() {
        val file = File.createTempFile("upload", ".jpg").apply { writeBytes(ByteArray(5000) { it.toByte() }); deleteOnExit() }
        val reported = mutableListOf<Int>()
        val body = ProgressRequestBody(file, "image", object : ImageUploadCallback {
            override fun onUploadProgress(progress: Int) { reported += progress }
        })
        val sink = Buffer()
        body.writeTo(sink)
        // The callback runs on the main thread, so nothing is recorded until the main looper is
        // idled here.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(5000L, sink.size)
        assertEquals("image/*", body.contentType().toString())
        // These match 2048-byte writes with truncated percentages: 2048*100/5000 = 40,
        // 4096*100/5000 = 81, and the last 904 bytes bring it to 100.
        assertEquals(listOf(40, 81, 100), reported)
    }
}
