/*
 * Previews a video between trimStart and trimEnd, lets the user choose and save a frame as a JPEG,
 * and attaches tags to it before handing everything to the host activity. initViews wires the
 * views, an ExoPlayer playing a looping source, and a VideoView. It runs from onCreateView and
 * again in every onStart, while onStop releases the player so that the next onStart builds a new
 * one. seekPosition is the shared frame position, an offset in milliseconds from trimStart: the
 * seek bar and the draggable handle set it, and captureFrame reads it. The frame and its tags live
 * under key 0 of taggedPhotosByIndex, and done sends them with the video path and range as event
 * 26. video, images and the trim values must be set before the view is created.
 */
package com.sybenor.bucketlist.newAddFlow.imagepicker.features.preview

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.text.format.DateFormat
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.VideoView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.LoopingMediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.uxcam.UXCam
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.BaseFragment
import com.sybenor.bucketlist.base.Repository
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.models.local.LocalTaggedPhotos
import com.sybenor.bucketlist.models.local.LocalVideoUpload
import com.sybenor.bucketlist.models.server.TagsSummary
import com.sybenor.bucketlist.newAddFlow.imagepicker.model.Image
import com.sybenor.bucketlist.utils.AddTagsUtil
import com.sybenor.bucketlist.utils.Analytics
import com.sybenor.bucketlist.utils.ExceptionLogger
import com.sybenor.bucketlist.utils.Utility
import com.sybenor.bucketlist.videoTrimming.view.RangeSeekBarView
import com.sybenor.bucketlist.videoTrimming.view.TimeLineView
import java.io.File
import java.io.FileOutputStream
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import org.json.JSONException
import org.json.JSONObject

class VideoPreviewFragment : BaseFragment(), View.OnTouchListener, SybenorEventListener {

    /**
     * Must hold at least one item: initViews selects the first item and clears the selection on
     * all the others.
     */
    var images: List<Image>? = null

    //~ True once tags have been added to the preview
    var isReady: Boolean = false

    /**
     * Set when a displayed tag is tapped; the next updateTaggedPhotos removes this tag from the
     * frame and removes pendingTagView from the layout.
     */
    var selectedTag: TagsSummary? = null
    var pendingTagView: View? = null
    lateinit var tagView: View
    /**
     * Last left margin of the drag handle, restored in fragIsVisible; 0 means the handle was never
     * dragged, so the timeline's left margin is used instead.
     */
    var dragLeftMargin: Int = 0
    lateinit var eventListener: SybenorEventListener
    lateinit var doneButton: View
    var seekPosition: Long = 0
    /**
     * Distance between the finger and the handle's margins at ACTION_DOWN, so the handle keeps
     * that distance while it moves.
     */
    var touchOffsetX: Int = 0
    var touchOffsetY: Int = 0
    lateinit var seekBar: SeekBar
    var isFrameCaptured = false
    lateinit var previewLayout: ConstraintLayout
    lateinit var video: Image
    /**
     * trimStart and trimEnd are milliseconds, passed directly to player and VideoView seeks and
     * multiplied by 1000 for the frame retriever.
     */
    var trimStart = 0
    var trimEnd = 0
    var bandwidthMeter = DefaultBandwidthMeter()
    var player: SimpleExoPlayer? = null
    lateinit var playerView: PlayerView
    lateinit var trimSeekBar: RangeSeekBarView
    var screenWidth = 0

    lateinit var timeLineView: TimeLineView
    lateinit var videoView: VideoView
    lateinit var dragParent: ViewGroup
    lateinit var dragUpImageView: ImageView
    lateinit var addTagLayout: View
    lateinit var counterText: TextView
    var rootView: View? = null
    /**
     * Holds the timeline's layout params after they are inset by the thumb width; its rightMargin
     * also limits how far the handle can drag.
     */
    lateinit var originalMargins: ViewGroup.MarginLayoutParams
    /**
     * Only key 0 is used in this class: it holds the captured frame and its tags.
     */
    lateinit var taggedPhotosByIndex: HashMap<Int, LocalTaggedPhotos>

    fun initViews(convertView: View) {

        counterText = convertView.findViewById(R.id.tv_image_number)
        doneButton = convertView.findViewById<View>(R.id.iv_done)
        addTagLayout = convertView.findViewById(R.id.addTagLayout)
        trimSeekBar = convertView.findViewById(R.id.trim_seek_bar)

        previewLayout = convertView.findViewById(R.id.clPreview)
        playerView = convertView.findViewById(R.id.exo_player_view)
        seekBar = convertView.findViewById(R.id.seekbar)
        timeLineView = convertView.findViewById(R.id.tl_TimeLineView)
        dragParent = convertView.findViewById(R.id.imgRelative)
        dragUpImageView = convertView.findViewById(R.id.drag_up)
        videoView = convertView.findViewById(R.id.videoView)
        val view = dragParent.findViewById<View>(R.id.view)

        timeLineView.setListener(this)
        val textureView = playerView.videoSurfaceView as TextureView
        counterText.setTextColor(
            ContextCompat.getColor(
                requireContext(), R.color.separator_bg
            )
        )
        dragUpImageView.visibility = View.GONE
        // The timeline gets the range bar's thumb width as its left and right margins.
        val margin = trimSeekBar.thumbWidth
        originalMargins = timeLineView.layoutParams as ViewGroup.MarginLayoutParams
        originalMargins.setMargins(
            margin, originalMargins.topMargin,
            margin, originalMargins.bottomMargin
        )
        timeLineView.layoutParams = originalMargins
        timeLineView.setVideo(Uri.parse(video.path), trimStart, trimEnd)
        videoView.setVideoURI(Uri.parse(video.path))
        videoView.requestFocus()
        videoView.seekTo(trimStart)

        val dm = DisplayMetrics()
        requireActivity().windowManager.defaultDisplay.getMetrics(dm)
        screenWidth = dm.widthPixels

        dragUpImageView.setOnTouchListener(this)

        counterText.setOnClickListener(View.OnClickListener {
            seekBar.isEnabled = false

            counterText.setTextColor(
                ContextCompat.getColor(
                    requireContext(), R.color.colorPrimary
                )
            )

            captureFrame()
        })

        doneButton.setOnClickListener(View.OnClickListener {
            // If the user never added a tag but selected one while a frame exists, the frame is
            // captured again at the current position before sending.
            if (!isReady && selectedTag != null) {
                val taggedPhotos = taggedPhotosByIndex[0]
                if (taggedPhotos != null) {
                    captureFrame()
                }
            }
            // The tagged frame, the video and its range go to the add-post screen.
            taggedPhotosByIndex[0]?.let {
                (activity as SybenorEventListener).onEvent(26, LocalVideoUpload(arrayListOf(it), video.path, video.duration, trimStart, trimEnd))
            }
        })

        // Used by the player error handler: event 106 is passed on to the host activity, while 194
        // only casts data to Int and throws ClassCastException for any other type.
        eventListener = object : SybenorEventListener {

            override fun onEvent(eventCode: Int, data: Any?) {
                if (eventCode == 194) {
                    data as Int
                } else if (eventCode == 106) {
                    (activity as SybenorEventListener).onEvent(eventCode, data)
                }
            }
        }
        // initViews runs again on every onStart, so this check keeps the frame and tags captured
        // earlier.
        if (!::taggedPhotosByIndex.isInitialized) taggedPhotosByIndex = HashMap()
        for (i in images!!.indices) {
            if (i != 0) {
                images!![i].isSelected = false
            }
        }
        images!![0].isSelected = true

        addTagLayout.setOnClickListener {
            // A captured frame without a tag goes to the tag screen; its tag comes back through
            // updateTaggedPhotos (event 203).
            val frame = taggedPhotosByIndex[0]
            // A frame with an image and no tags goes out as event 24. If no frame exists, tagList
            // is null-or-empty, so updateTaggedPhotos(null) runs; a frame that already has tags
            // does nothing.
            if (frame?.image != null && frame.tagList.isNullOrEmpty()) (activity as SybenorEventListener).onEvent(24, frame.image)
            else if (frame?.tagList.isNullOrEmpty()) updateTaggedPhotos(frame)
        }

        playerView.requestFocus()
        playerView.keepScreenOn = true
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                val exoPlayerPlayer = player
                if (exoPlayerPlayer != null) {
                    // Maps 0–100 onto the trim range in integer math, e.g. progress 50 with
                    // trimStart 2000 and trimEnd 12000 gives 50*10000/100 = 5000, and a user drag
                    // seeks to 7000 ms.
                    seekPosition = (progress * (trimEnd - trimStart) / 100).toLong()
                    if (fromUser) {
                        exoPlayerPlayer.seekTo(seekPosition + trimStart)
                    }
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })

        val videoTrackSelectionFactory =
            AdaptiveTrackSelection.Factory()
        val trackSelector = DefaultTrackSelector(requireContext(), videoTrackSelectionFactory)
        // A player is built only when none exists, which happens on the first call and after
        // onStop or a playback error has set it to null.
        if (player == null) player = SimpleExoPlayer.Builder(
            requireContext()
        ).setTrackSelector(trackSelector).build()


        player!!.playWhenReady = false
        player!!.seekTo(trimStart.toLong())
        player!!.addListener(object : Player.EventListener {
            override fun onLoadingChanged(isLoading: Boolean) {}
            override fun onPlayerStateChanged(
                playWhenReady: Boolean,
                state: Int
            ) {
            }

            override fun onPositionDiscontinuity(reason: Int) {}
            override fun onPlaybackParametersChanged(
                playbackParameters: PlaybackParameters
            ) {
            }

            override fun onTracksChanged(
                trackGroups: TrackGroupArray,
                trackSelections: TrackSelectionArray
            ) {
            }

            // The player is released and set to null, and the failure goes to the host as event
            // 106 with false.
            override fun onPlayerError(error: ExoPlaybackException) {
                player?.release()
                player = null
                eventListener.onEvent(106, false)
            }
        })
        playerView.player = player
        playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH
        player!!.playWhenReady = false
        val dataSourceFactory = DefaultDataSourceFactory(
            requireContext(),
            bandwidthMeter,
            DefaultHttpDataSourceFactory(
                Util.getUserAgent(
                    requireContext(), "Sybenor"
                ), bandwidthMeter
            )
        )
        // Nothing is prepared for an empty path; otherwise the LoopingMediaSource restarts the
        // clip each time it ends.
        if (!Utility.isNullOrEmptyString(video.path)) {
            val videoSource = LoopingMediaSource(
                ProgressiveMediaSource.Factory(dataSourceFactory)
                    .createMediaSource(
                        Uri.parse(video.path)
                    )
            )
            player!!.prepare(videoSource, true, true)
        }
    }

    // Grabs the frame at the current seek position and saves it as an image
    fun captureFrame(): Image? {
        val path = video.path
        val sourceFile = File(path)


        val mmr = MediaMetadataRetriever()
        var imageFromSavedFrame: Image? = null
        try {

            mmr.setDataSource(sourceFile.absolutePath)

            // getFrameAtTime takes microseconds, e.g. seekPosition 5000 plus trimStart 2000 gives
            // 7000 ms, which is 7,000,000 µs. If this returns null, saveBitmap fails and returns
            // null.
            val bitmap = mmr.getFrameAtTime(1000 * (seekPosition + trimStart))
            val filePath = saveBitmap(bitmap)
            if (filePath == null) {
                isFrameCaptured = false
                return null
            }
            System.currentTimeMillis()
            imageFromSavedFrame = Image(
                0L, filePath, filePath,
                0L
            )
            showLoader(false)

            // Only the first capture is stored; later captures write a JPEG file but leave key 0
            // and its tags unchanged.
            if (taggedPhotosByIndex.size < 1) {
                taggedPhotosByIndex[0] = LocalTaggedPhotos(
                    imageFromSavedFrame, ArrayList(), imageFromSavedFrame.path
                )
            }
            isFrameCaptured = true
        } catch (ie: IllegalArgumentException) {
            isFrameCaptured = false
            ie.printStackTrace()
            return null
        } catch (e: RuntimeException) {
            isFrameCaptured = false
            e.printStackTrace()
            return null
        } finally {
            try {
                mmr.release()
            } catch (ignored: Exception) {
            }
        }
        return imageFromSavedFrame
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 into the app's DCIM external files directory. The
     * file is named with the Date's default string form. Any Throwable, including a null bitmap,
     * is logged and gives null.
     */
    fun saveBitmap(bitmap: Bitmap?): String? {
        val now = Date()
        DateFormat.format("yyyy-MM-dd_hh:mm:ss", now)
        try {
            val fullFilePath =
                getActivity()!!.getExternalFilesDir(Environment.DIRECTORY_DCIM).toString() + "/" + now + ".jpeg"
            FileOutputStream(File(fullFilePath)).use { fos ->
                bitmap!!.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                fos.flush()
                fos.close()
            }
            return fullFilePath
        } catch (e: Throwable) {
            ExceptionLogger.getLogger(Repository::class.java).logException(e)
            return null
        }
    }


    /**
     * Marks the preview ready and disables the handle. A tag selected by a tap is removed from the
     * frame and from the layout. A non-null argument's tags are appended to the frame at key 0,
     * and its first tag is shown as a tappable view. Exceptions are swallowed; with no frame
     * stored, or a null argument before any tagView exists, nothing after the failing step runs.
     */
    fun updateTaggedPhotos(localTaggedPhotos: LocalTaggedPhotos?) {
        try {
            counterText.setTextColor(
                ContextCompat.getColor(
                    requireContext(), R.color.colorPrimary
                )
            )
            isReady = true

            this.dragUpImageView.isEnabled = false

            if (selectedTag != null) {
                taggedPhotosByIndex[0]!!.tagList?.remove(selectedTag!!)
                selectedTag = null
            }
            val utils = AddTagsUtil(requireContext(), previewLayout, videoView, null)
            if (pendingTagView != null) {
                utils.removeBrandView(pendingTagView!!)
            }
            if (localTaggedPhotos != null) {

                taggedPhotosByIndex[0]!!.tagList?.addAll(localTaggedPhotos.tagList!!)

                // Only the first tag of the incoming list is displayed, and a tap on that view
                // marks it as the tag to remove next time.
                tagView = utils.addDisplayTag(localTaggedPhotos.tagList!![0])
            }

            tagView.setOnClickListener(View.OnClickListener {
                if (localTaggedPhotos != null) {
                    selectedTag = localTaggedPhotos.tagList!![0]
                    pendingTagView = tagView
                }
            })
        } catch (e: Exception) {
        }
    }

    /**
     * Reports the screen to the host as event 276 with the list ["SHOW_SCREEN", json] and to
     * Analytics. It then moves the VideoView back to the chosen position and puts the handle back
     * in place. Once tags exist, the seek bar is locked and the frame is captured again.
     */
    override fun fragIsVisible() {
        Utility.hideKeyboard(context, view)
        UXCam.tagScreenName(TAG)
        try {
            val jsonObject = JSONObject()
            jsonObject.put("SCREEN_NAME", "VIDEO_PREVIEW")
            val value: MutableList<String> = ArrayList()
            value.add("SHOW_SCREEN")
            value.add(jsonObject.toString())
            (activity as SybenorEventListener).onEvent(276, value)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        Analytics.trackEvent("SHOW_SCREEN", "VIDEO_PREVIEW")
        videoView.seekTo((seekPosition + trimStart).toInt())
        var marginParams: ViewGroup.MarginLayoutParams? = null
        marginParams = dragUpImageView.layoutParams as ViewGroup.MarginLayoutParams
        if (dragLeftMargin != 0) {
            marginParams!!.leftMargin = dragLeftMargin
        } else {
            marginParams!!.leftMargin =
                originalMargins.leftMargin
        }
        dragUpImageView.layoutParams = marginParams
        Utility.showViews(dragUpImageView)


        if (isReady) {
            seekBar.isEnabled = false
            counterText.setTextColor(
                ContextCompat.getColor(
                    requireContext(), R.color.colorPrimary
                )
            )
            captureFrame()

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Glide.with(this)
        activity = getActivity()
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rootView = inflater.inflate(R.layout.frag_preview_video, container, false)
        // When the activity is no longer alive, the inflated layout is returned without calling
        // initViews.
        if (!Utility.isActivityAlive(getActivity())) {
            return rootView as View
        }
        val h = Handler()
        try {
            // Failures while wiring the views are logged instead of crashing, so the screen can
            // still show a partly wired layout.
            initViews(rootView!!)
        } catch (e: Exception) {
            ExceptionLogger.getLogger(javaClass).logException(e)
        }

        return rootView as View
    }

    override fun onStart() {
        super.onStart()
        if (rootView != null) {
            initViews(rootView!!)
            // The seek comes after initViews because prepare there resets the playback position.
            player!!.seekTo(trimStart.toLong())
        }
    }

    override fun onStop() {
        super.onStop()
        if (player != null) {
            // The player is released and set to null, so the next onStart builds a new one.
            player!!.stop()
            player!!.release()
            player = null
        }
    }

    // Drags the handle and seeks the video to the matching position
    override fun onTouch(v: View, event: MotionEvent): Boolean {

        val x = event.rawX.toInt()
        val y = event.rawY.toInt()
        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                val lParams = v!!.layoutParams as RelativeLayout.LayoutParams
                touchOffsetX = x - lParams.leftMargin
                touchOffsetY = y - lParams.topMargin
            }
            MotionEvent.ACTION_MOVE -> {
                val layoutParams =
                    v!!.layoutParams as RelativeLayout.LayoutParams
                layoutParams.leftMargin = x - touchOffsetX
                layoutParams.topMargin = y - touchOffsetY
                layoutParams.rightMargin = 0
                layoutParams.bottomMargin = 0
                dragLeftMargin = x - touchOffsetX
                if (v.width < x - touchOffsetX && screenWidth -
                    originalMargins.rightMargin > x - touchOffsetX
                ) {
                    val progress =
                        (x * 100 / (screenWidth - originalMargins.rightMargin))
                    seekPosition = (progress * (trimEnd - trimStart) / 100).toLong()
                    videoView.seekTo((seekPosition + trimStart).toInt())
                    v.layoutParams = layoutParams
                }
            }
        }
        dragParent.invalidate()

        return true
    }

    override fun onEvent(eventCode: Int, data: Any?) {
        // Event 258 shows the drag handle, posted to the UI thread because the event may arrive
        // from another thread.
        if (eventCode == 258) {
            activity.runOnUiThread {
                dragUpImageView.visibility = View.VISIBLE
            }
        }
    }

    companion object {
        var TAG = "VideoPreviewFragment"
    }
}
