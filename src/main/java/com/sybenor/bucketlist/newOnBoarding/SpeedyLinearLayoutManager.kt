/*
 * Linear layout manager whose smooth scroll to a position uses a scroller with a density-based
 * speed; all other layout behaviour is LinearLayoutManager's.
 */
package com.sybenor.bucketlist.newOnBoarding

import android.content.Context
import android.graphics.PointF
import android.util.AttributeSet
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

class SpeedyLinearLayoutManager(context: Context?, attrs: AttributeSet?, defStyleAttr: Int,
                                defStyleRes: Int) :
    LinearLayoutManager(context, attrs, defStyleAttr, defStyleRes) {

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State, position: Int) {
        val smoothScroller: LinearSmoothScroller = object : LinearSmoothScroller(recyclerView.context) {

            //This controls the direction in which smoothScroll looks
            //for your view
            override fun computeScrollVectorForPosition(targetPosition: Int): PointF? {
                return super.computeScrollVectorForPosition(targetPosition)
            }

            //This returns the milliseconds it takes to
            //scroll one pixel.
            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                // Time per pixel falls as density rises: at 400 dpi each pixel takes 0.25 ms, so a
                // 1000 px scroll lasts about 250 ms.
                return 100f / displayMetrics.densityDpi
            }
        }
        // The target must be set before startSmoothScroll so the scroller knows where to stop.
        smoothScroller.targetPosition = position
        startSmoothScroll(smoothScroller)
    }

}
