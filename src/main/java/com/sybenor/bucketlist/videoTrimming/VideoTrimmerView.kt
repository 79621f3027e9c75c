/*
 * Supplies the concrete layout for the base trimmer view. It inflates video_trimmer into itself,
 * wires the done and close icons to the base save and cancel actions, and returns the child views
 * that the base class declares. Time labels are formatted as mm:ss or h:mm:ss. They are written to
 * text views that are looked up once and then cached by id.
 */
package com.sybenor.bucketlist.videoTrimming

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.VideoView
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.videoTrimming.view.RangeSeekBarView
import com.sybenor.bucketlist.videoTrimming.view.TimeLineView
import java.util.Formatter

class VideoTrimmerView : BaseVideoTrimmerView {
    var view: View? = null
    /**
     * Holds children already found by findCachedView, keyed by view id.
     */
    private val viewCache = HashMap<Int, View>()

    /**
     * Delegates with DEFAULT_STYLE, so inflation from XML applies no default style attribute.
     */
    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, DEFAULT_STYLE)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun initLayoutView() {
        view = LayoutInflater.from(context).inflate(R.layout.video_trimmer, this, true)

        view?.findViewById<ImageView>(R.id.iv_done)?.setOnClickListener { onSaveClicked() }
        view?.findViewById<ImageView>(R.id.iv_close)?.setOnClickListener { onCancelClicked() }
    }

    override val playView: View
        get() = view?.findViewById<ImageView>(R.id.playIndicatorView)!!
    override val videoView: VideoView
        get() = view?.findViewById<VideoView>(R.id.videoView)!!
    override val timeInfoContainer: View
        get() = view?.findViewById<FrameLayout>(R.id.timeTextContainer)!!
    override val rangeSeekBarView: RangeSeekBarView
        get() = view?.findViewById<RangeSeekBarView>(R.id.rangeSeekBarView)!!
    override val timeLineView: TimeLineView
        get() = view?.findViewById<TimeLineView>(R.id.timeLineView)!!
    override val videoViewContainer: View
        get() = view?.findViewById<FrameLayout>(R.id.videoViewContainer)!!

    fun formatTime(timeInMillis: Int): String {
        // Integer division drops the sub-second part. 3,725,000 ms gives 3725 s, which is 1 h, 2
        // min and 5 s, shown as "1:02:05"; 65,000 ms gives "01:05".
        val timeInSec = timeInMillis / 1000
        val seconds = timeInSec % 60
        val minutes = (timeInSec / 60) % 60
        val hours = timeInSec / 3600
        val formatter = Formatter()
        return if (hours > 0) {
            formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
        } else {
            formatter.format("%02d:%02d", minutes, seconds).toString()
        }
    }

    /**
     * For 5,000 and 65,000 ms the label reads "00:05 sec - 01:05 sec". If the TextView is missing,
     * the cast throws.
     */
    override fun updateTrimTimeRange(startTimeInMillis: Int, endTimeInMillis: Int) {
        (findCachedView(R.id.trimTimeRangeTextView) as TextView)
            .text = "${formatTime(startTimeInMillis)} sec - ${formatTime(endTimeInMillis)} sec"
    }

    override fun updatePlaybackTime(playbackTimeInMillis: Int) {
        (findCachedView(R.id.playbackTimeTextView) as TextView)
            .text = "${formatTime(playbackTimeInMillis)} sec"
    }

    /**
     * Only lookups that find a view are cached, so a missing id is searched for again on each
     * call.
     */
    private fun findCachedView(id: Int) : View? {
        var view = viewCache[id]
        if(view == null) {
            view = findViewById(id)
            if(view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    companion object {
        const val DEFAULT_STYLE = 0
    }
}
