/*
 * setVideo stores the range and starts a load. onSizeChanged starts one again when the width
 * changes, since the frame count depends on the width and the frame size on the height. The load
 * runs on BackgroundExecutor, and the finished list is swapped into thumbnails on the main thread,
 * where onDraw lays the frames side by side from the left.
 */
package com.sybenor.bucketlist.videoTrimming.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.videoTrimming.utils.BackgroundExecutor

/**
 * A strip of square frames of a video (of its whole length, or of the given range), taken on a
 * background thread once the strip has its size; the listener hears event 258 once they are taken.
 */
class TimeLineView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    val thumbnails = ArrayList<Bitmap>()
    private var listener: SybenorEventListener? = null
    private var videoUri: Uri? = null
    private var startMs = 0
    private var endMs = 0

    fun setListener(listener: SybenorEventListener) {
        this.listener = listener
    }

    /** endMs 0 takes the whole video. */
    fun setVideo(uri: Uri, startMs: Int = 0, endMs: Int = 0) {
        videoUri = uri
        this.startMs = startMs
        this.endMs = endMs
        loadThumbnails()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (w != oldw) loadThumbnails()
    }

    private fun loadThumbnails() {
        val uri = videoUri ?: return
        val size = height
        // Before layout the size is zero and nothing loads; onSizeChanged calls again once the
        // size is known.
        if (width == 0 || size == 0) return
        // Rounded up so the strip is filled: width 1000 and height 120 give 9 frames, the last cut
        // off at the edge.
        val count = (width + size - 1) / size
        val main = Handler(Looper.getMainLooper())
        BackgroundExecutor.execute(object : BackgroundExecutor.Task("", null) {
            override fun doWork() {
                val frames = ArrayList<Bitmap>()
                val retriever = MediaMetadataRetriever()
                try {
                    retriever.setDataSource(context, uri)
                    val duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L
                    val from = startMs.toLong()
                    val to = if (endMs > startMs) endMs.toLong() else duration
                    for (i in 0 until count) {
                        // Evenly spaced, in the microseconds getFrameAtTime takes: 0 to 60000 ms
                        // over 9 frames puts frame 3 at 20,000,000 µs.
                        val timeUs = (from + (to - from) * i / count) * 1000
                        // OPTION_CLOSEST_SYNC takes the nearest sync frame, which may not be at
                        // timeUs; a missing frame is skipped, leaving fewer than count.
                        val frame = retriever.getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC) ?: continue
                        frames.add(Bitmap.createScaledBitmap(frame, size, size, false))
                    }
                } catch (e: RuntimeException) {
                    // an unreadable video leaves the strip empty
                } finally {
                    try {
                        retriever.release()
                    } catch (ignored: Exception) {
                    }
                }
                // Runs on the background thread, before the new frames reach thumbnails.
                listener?.onEvent(258, null)
                main.post {
                    thumbnails.clear()
                    thumbnails.addAll(frames)
                    invalidate()
                }
            }
        })
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        var x = 0f
        for (bitmap in thumbnails) {
            canvas.drawBitmap(bitmap, x, 0f, null)
            x += bitmap.width
        }
    }
}
