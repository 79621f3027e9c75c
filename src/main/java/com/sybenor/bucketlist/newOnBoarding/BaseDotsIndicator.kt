/*
 * setViewPager wraps a ViewPager in the Pager interface, so the rest of the class reads page count
 * and current page only through it. The wrapper keeps the one listener it registered, so
 * clearOnPageChangeListeners removes that object only. addDot and removeDot change the child views
 * and dots together at the end, keeping them in step. refresh recolours from currentItem, and the
 * listener from createOnPageChangeListener calls it on each page visit or scroll step.
 */
package com.sybenor.bucketlist.newOnBoarding

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.DispatchRunnable
import androidx.viewpager.widget.ViewPager

/**
 * A row of dots that follows a pager: one dot a page, the current page's dot drawn in the selected
 * colour. refreshDots (DispatchRunnable 22) keeps the dot count and the page listener in step with
 * the pager.
 */
class BaseDotsIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /** The pager as the indicator sees it. */
    interface Pager {
        val count: Int
        val currentItem: Int
        fun hasAdapter(): Boolean
        fun clearOnPageChangeListeners()
        fun addOnPageChangeListener(listener: OnPageChangeListenerHelper)
    }

    var pager: Pager? = null
    val dots = ArrayList<ImageView?>()
    /**
     * Dot size in pixels: 8dp times the screen density, e.g. 16px at density 2.0.
     */
    val indicatorSize = 8 * resources.displayMetrics.density
    var dotsColor = Color.parseColor("#80FFFFFF")
    var selectedDotColor = Color.WHITE

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
    }

    fun setViewPager(viewPager: ViewPager) {
        pager = object : Pager {
            var listener: ViewPagerPageListener? = null
            // A pager without an adapter counts as zero pages.
            override val count get() = viewPager.adapter?.count ?: 0
            override val currentItem get() = viewPager.currentItem
            override fun hasAdapter() = viewPager.adapter != null
            override fun clearOnPageChangeListeners() {
                listener?.let { viewPager.removeOnPageChangeListener(it) }
            }

            override fun addOnPageChangeListener(listener: OnPageChangeListenerHelper) {
                // Stores the wrapper it registers so clearOnPageChangeListeners can later remove
                // that same object from the ViewPager.
                this.listener = ViewPagerPageListener(listener).also { viewPager.addOnPageChangeListener(it) }
            }
        }
        refreshDots()
    }

    fun refreshDots() {
        // The refresh is posted to the view's message queue, so it runs later on the UI thread
        // rather than inside this call.
        post(DispatchRunnable(this, 22))
    }

    fun addDot(index: Int) {
        val dot = ImageView(context)
        dot.background = DotsGradientDrawable().apply { shape = android.graphics.drawable.GradientDrawable.OVAL }
        val size = indicatorSize.toInt()
        // Half a dot of margin on each side leaves one full dot width between neighbours, e.g.
        // 16px dots sit 16px apart.
        addView(dot, LayoutParams(size, size).apply { setMargins(size / 2, 0, size / 2, 0) })
        dots.add(dot)
    }

    fun removeDot() {
        // Expects at least one dot; on an empty row removeViewAt and removeAt would throw.
        removeViewAt(childCount - 1)
        dots.removeAt(dots.size - 1)
    }

    /** Colours every dot, the current page's in the selected colour. */
    fun refresh() {
        // With no pager, current is 0, so the first dot takes the selected colour.
        val current = pager?.currentItem ?: 0
        // The as? cast skips dots whose background is not a DotsGradientDrawable.
        dots.forEachIndexed { i, dot -> (dot?.background as? DotsGradientDrawable)?.setColor(if (i == current) selectedDotColor else dotsColor) }
    }

    fun applyDotStyle(view: ImageView, size: Int) {
        view.layoutParams = view.layoutParams.apply { width = size; height = size }
    }

    fun createOnPageChangeListener() = object : OnPageChangeListenerHelper() {
        // The helper is given the number of dots, not the pager's own count.
        override fun getPageCount() = dots.size

        override fun onPageVisited(page: Int) = refresh()

        override fun onPageProgress(page: Int, nextPage: Int, progress: Float) = refresh()
    }
}
