package com.sybenor.bucketlist.videoTrimming.utils

import android.net.Uri
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.sybenor.bucketlist.videoTrimming.interfaces.VideoTrimmingListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Trimming a video that is no MP4: the listener hears the failure (no file) and nothing is left behind. */
@RunWith(RobolectricTestRunner::class)
class TrimVideoUtilsTest {

    @Test
    fun aFileThatIsNoVideoFailsAndLeavesNoOutput() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val src = File(context.cacheDir, "not-a-video.mp4").apply { writeText("plain text") }
        val dst = File(context.cacheDir, "out/trimmed.mp4")
        val heard = ArrayList<Any?>()
        // the listener knows the finishing callback under the trimmer view's name
        TrimVideoUtils.startTrim(context, Uri.fromFile(src), dst, 1000, 4000, 10_000, object : VideoTrimmingListener {
            override fun onTrimStarted() { heard += "started" }
            override fun onTrimmingFinished(uri: Uri?) { heard += uri }
        })
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf<Any?>("started", null), heard)
        assertFalse(dst.exists())
    }
}
