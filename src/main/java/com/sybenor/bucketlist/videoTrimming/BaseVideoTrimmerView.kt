/*
 * After inflation the subclass binds its views in initLayoutView, and this class then wires the
 * player, range bar and tap handlers to them. Callers set the maximum length and the listener,
 * then the uri; once the player is prepared, the range is set up and the listener is told.
 * startPosition and endPosition, in milliseconds, are the state shared by range moves, the
 * playback tick and the trim time the subclass shows. setMaxDurationInMs must come before
 * preparation, since onVideoPrepared reads it.
 */
package com.sybenor.bucketlist.videoTrimming

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.VideoView
import com.sybenor.bucketlist.videoTrimming.interfaces.VideoTrimmingListener
import com.sybenor.bucketlist.videoTrimming.utils.BackgroundExecutor
import com.sybenor.bucketlist.videoTrimming.view.RangeSeekBarView
import com.sybenor.bucketlist.videoTrimming.view.TimeLineView
import mibeVo.VideoCompletionListener
import mibeVo.VideoErrorListener
import mibeVo.VideoTrimmerClickListener
import java.io.File

/**
 * The video trimmer: plays the video in its view, shows its frames under a range bar whose
 * handles pick the part to keep (at most maxDurationInMs long), and plays that part on a tap.
 * Save hands the picked range to the listener; the subclass supplies the views.
 */
abstract class BaseVideoTrimmerView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    FrameLayout(context, attrs, defStyleAttr) {

    abstract val playView: View
    abstract val videoView: VideoView
    abstract val timeInfoContainer: View
    abstract val rangeSeekBarView: RangeSeekBarView
    abstract val timeLineView: TimeLineView
    abstract val videoViewContainer: View

    var listener: VideoTrimmingListener? = null
    lateinit var mediaPlayer: MediaPlayer
    lateinit var videoUri: Uri
    private var destinationFile: File? = null
    /**
     * 0 means no limit: onVideoPrepared then keeps the whole video, and onRangeMoved skips its
     * clamp.
     */
    private var maxDurationInMs = 0
    var durationInMs = 0
    var startPosition = 0
    var endPosition = 0
    val trimDuration: Int
        get() = endPosition - startPosition

    private val ticker = Handler(Looper.getMainLooper())
    /**
     * Polls the player every 100 ms on the main thread while the video plays, updating the shown
     * time and stopping at endPosition.
     */
    private val playbackTick = object : Runnable {
        override fun run() {
            val position = videoView.currentPosition
            updatePlaybackTime(position)
            if (position >= endPosition) {
                pauseVideo()
                // Rewinds to the range start so the next play begins there.
                videoView.seekTo(startPosition)
            } else if (videoView.isPlaying) {
                ticker.postDelayed(this, 100)
            }
        }
    }

    abstract fun initLayoutView()

    abstract fun updateTrimTimeRange(startTimeInMillis: Int, endTimeInMillis: Int)

    abstract fun updatePlaybackTime(playbackTimeInMillis: Int)

    override fun onFinishInflate() {
        super.onFinishInflate()
        initLayoutView()
        videoView.setOnPreparedListener { onVideoPrepared(it) }
        videoView.setOnCompletionListener(VideoCompletionListener(this))
        videoView.setOnErrorListener(VideoErrorListener(this))
        videoViewContainer.setOnClickListener { togglePlayback() }
        rangeSeekBarView.listener = { start, end -> onRangeMoved(start, end) }
    }

    fun setOnK4LVideoListener(listener: VideoTrimmingListener) {
        this.listener = listener
    }

    fun setMaxDurationInMs(maxDurationInMs: Int) {
        this.maxDurationInMs = maxDurationInMs
    }

    fun setDestinationFile(file: File) {
        destinationFile = file
    }

    fun setVideoInformationVisibility(visible: Boolean) {
        timeInfoContainer.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setVideoURI(uri: Uri) {
        videoUri = uri
        videoView.setVideoURI(uri)
        videoView.requestFocus()
        timeLineView.setVideo(uri)
    }

    private fun onVideoPrepared(player: MediaPlayer) {
        mediaPlayer = player
        durationInMs = videoView.duration
        startPosition = 0
        // With max 15000 and a 60000 ms video, the range starts as 0 to 15000; a 10000 ms video,
        // or max 0, gives the whole length.
        endPosition = if (maxDurationInMs in 1 until durationInMs) maxDurationInMs else durationInMs
        rangeSeekBarView.setRange(0f, percentOf(endPosition))
        updateTrimTimeRange(startPosition, endPosition)
        updatePlaybackTime(0)
        listener?.onVideoPrepared()
    }

    private fun percentOf(ms: Int) = if (durationInMs > 0) ms * 100f / durationInMs else 0f

    /** Keeps the range within maxDurationInMs by moving the other handle along. */
    private fun onRangeMoved(startPercent: Float, endPercent: Float) {
        if (durationInMs <= 0) return
        var start = (durationInMs * startPercent / 100).toInt()
        var end = (durationInMs * endPercent / 100).toInt()
        if (maxDurationInMs > 0 && end - start > maxDurationInMs) {
            // The handle that moved wins and the other follows. With max 15000, start fixed at
            // 10000 and end dragged to 40000, start becomes 25000; setRange puts the corrected
            // handles back on the bar.
            if (start != startPosition) end = start + maxDurationInMs else start = end - maxDurationInMs
            rangeSeekBarView.setRange(percentOf(start), percentOf(end))
        }
        // Read before startPosition is overwritten, because it picks the frame to show: the moved
        // start, or else the end.
        val startMoved = start != startPosition
        startPosition = start
        endPosition = end
        pauseVideo()
        videoView.seekTo(if (startMoved) start else end)
        updateTrimTimeRange(startPosition, endPosition)
    }

    private fun togglePlayback() {
        if (videoView.isPlaying) {
            pauseVideo()
        } else {
            // Playing from outside the range restarts at its start: with a range of 5000 to 20000,
            // a position of 20000 seeks to 5000.
            if (videoView.currentPosition !in startPosition until endPosition) videoView.seekTo(startPosition)
            playView.visibility = View.GONE
            videoView.start()
            ticker.post(playbackTick)
        }
    }

    fun pauseVideo() {
        videoView.pause()
        playView.visibility = View.VISIBLE
        ticker.removeCallbacks(playbackTick)
    }

    fun onSaveClicked() {
        // The cast needs this view to be a VideoTrimmerView, else it throws ClassCastException.
        VideoTrimmerClickListener(this as VideoTrimmerView, 0).onClick(this)
    }

    fun onCancelClicked() {
        VideoTrimmerClickListener(this as VideoTrimmerView, 1).onClick(this)
    }

    override fun onDetachedFromWindow() {
        // Stopping the tick keeps anything from polling a detached view; BackgroundExecutor also
        // queues TimeLineView's frame loading.
        ticker.removeCallbacks(playbackTick)
        BackgroundExecutor.cancelAll()
        super.onDetachedFromWindow()
    }
}
