/*
 * A touch picks the nearer handle on ACTION_DOWN. Each move turns x into a percent of the track
 * and moves that handle no further than the other. The listener hears the range on every move and
 * on release. setRange is how the trimmer pushes corrected values back, clamped so that 0 <= start
 * <= end <= 100.
 */
package com.sybenor.bucketlist.videoTrimming.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * The trimmer's range bar: two handles (each thumbWidth wide, outside the range they bound) over a
 * track that runs thumbWidth in from either edge; the range is kept in percent of the track, and
 * the listener hears it while a handle moves.
 */
class RangeSeekBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    val thumbWidth: Int = (16 * resources.displayMetrics.density).toInt()
    var startPercent = 0f
        private set
    var endPercent = 100f
        private set
    var listener: ((startPercent: Float, endPercent: Float) -> Unit)? = null

    private var dragged = NONE
    private val thumbPaint = Paint().apply { color = Color.WHITE }
    private val shadePaint = Paint().apply { color = Color.argb(150, 0, 0, 0) }

    fun setRange(startPercent: Float, endPercent: Float) {
        this.startPercent = startPercent.coerceIn(0f, 100f)
        this.endPercent = endPercent.coerceIn(this.startPercent, 100f)
        invalidate()
    }

    /**
     * At least 1, so the percent division in onTouchEvent holds before layout, or on a view no
     * wider than both handles.
     */
    private fun trackWidth() = (width - 2 * thumbWidth).coerceAtLeast(1)

    /**
     * With width 400 and thumbWidth 16 the track is 368 px, so 50% sits at x 200.
     */
    private fun xOf(percent: Float) = thumbWidth + trackWidth() * percent / 100f

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val start = xOf(startPercent)
        val end = xOf(endPercent)
        canvas.drawRect(0f, 0f, start, height.toFloat(), shadePaint)
        canvas.drawRect(end, 0f, width.toFloat(), height.toFloat(), shadePaint)
        canvas.drawRect(start - thumbWidth, 0f, start, height.toFloat(), thumbPaint)
        canvas.drawRect(end, 0f, end + thumbWidth, height.toFloat(), thumbPaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val percent = ((event.x - thumbWidth) * 100f / trackWidth()).coerceIn(0f, 100f)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // A tie goes to the start handle, so when both sit at one spot a drag moves the
                // start.
                dragged = if (Math.abs(event.x - xOf(startPercent)) <= Math.abs(event.x - xOf(endPercent))) START else END
                // Keeps a scrolling parent from taking over the drag.
                parent?.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                if (dragged == START) startPercent = Math.min(percent, endPercent)
                else if (dragged == END) endPercent = Math.max(percent, startPercent)
                invalidate()
                listener?.invoke(startPercent, endPercent)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                dragged = NONE
                listener?.invoke(startPercent, endPercent)
            }
        }
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true
    }

    companion object {
        private const val NONE = 0
        private const val START = 1
        private const val END = 2
    }
}
