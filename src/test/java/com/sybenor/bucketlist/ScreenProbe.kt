package com.sybenor.bucketlist

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.HorizontalScrollView
import android.widget.ScrollView
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import java.io.File

/**
 * What a user of a 360 × 740 dp phone meets on a screen: the views the code names (those with an id) that
 * show, and for each whether it is 0 px, off the screen, or out of a touch's reach. Taps go in as touches.
 */
object ScreenProbe {
    /** A shown view with an id that is 0 px, off the screen (and in nothing that scrolls), or whose centre a touch doesn't reach. */
    fun faults(root: View): List<String> {
        val screen = Rect(0, 0, root.resources.displayMetrics.widthPixels, root.resources.displayMetrics.heightPixels)
        return shown(root).filter { it.id != View.NO_ID }.mapNotNull { view ->
            val at = place(view)
            val fault = when {
                (view.width == 0 || view.height == 0) && (view.isClickable || !empty(view)) -> "0 px"
                (at.left < 0 || at.right > screen.right) && !scrolls(view, vertically = false) -> "off the screen"
                at.centerY() >= screen.bottom && !scrolls(view, vertically = true) -> "off the screen"
                !(at.centerX() in 0 until screen.right && at.centerY() in 0 until screen.bottom) -> null
                !view.isClickable -> null
                !seen(view).contains(at.centerX(), at.centerY()) -> if (scrolls(view, true) || scrolls(view, false)) null else "cut off by its parent"
                !reaches(root, view) -> "covered"
                else -> null
            }
            fault?.let { "${name(view)} $it at $at" }
        }
    }

    /** Taps [view] with a touch at its centre, as a finger on the screen, after checking a touch gets there. */
    fun tap(view: View) {
        val root = view.rootView
        check(view.isShown && view.width > 0 && view.height > 0) { "${name(view)} is not shown or 0 px" }
        check(reaches(root, view)) { "a touch on ${name(view)} lands on ${name(target(root, place(view).centerX(), place(view).centerY()))}" }
        val at = place(view)
        val time = SystemClock.uptimeMillis()
        for (action in intArrayOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            val event = MotionEvent.obtain(time, time, action, at.exactCenterX(), at.exactCenterY(), 0)
            val origin = IntArray(2).also { root.getLocationOnScreen(it) }
            event.offsetLocation(-origin[0].toFloat(), -origin[1].toFloat())
            root.dispatchTouchEvent(event)
            event.recycle()
        }
        AppRig.idle()
    }

    /** Saves a picture of [root] as [folder]/[name].png and returns the file. */
    fun picture(root: View, name: String, folder: String = "target/walk"): File {
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        return File(folder).apply { mkdirs() }.resolve("$name.png").also { png -> png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } }
    }

    /** A text with no words or a group with nothing shown in it: nothing to see, whatever its size. */
    private fun empty(view: View): Boolean = (view is TextView && view !is EditText && view.text.isNullOrEmpty()) ||
        (view is ViewGroup && shown(view).size == 1)

    private fun shown(view: View): List<View> = if (!view.isShown) emptyList() else
        listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { shown(group.getChildAt(it)) } } ?: emptyList())

    private fun place(view: View): Rect {
        val origin = IntArray(2).also { view.getLocationOnScreen(it) }
        return Rect(origin[0], origin[1], origin[0] + view.width, origin[1] + view.height)
    }

    /** The part of [view] that its parents don't clip, on the screen. */
    private fun seen(view: View): Rect {
        val part = Rect()
        if (!view.getGlobalVisibleRect(part)) return Rect()
        val origin = IntArray(2).also { view.rootView.getLocationOnScreen(it) }
        return part.apply { offset(origin[0], origin[1]) }
    }

    /** Whether something around [view] scrolls (or, a sheet or a collapsing header, drags) it that way. */
    private fun scrolls(view: View, vertically: Boolean): Boolean = generateSequence(view.parent as? View) { it.parent as? View }.any {
        when (it) {
            is ScrollView, is NestedScrollView -> vertically
            is HorizontalScrollView, is ViewPager -> !vertically
            is RecyclerView -> it.layoutManager?.let { manager -> if (vertically) manager.canScrollVertically() else manager.canScrollHorizontally() } ?: false
            is ViewPager2 -> vertically == (it.orientation == ViewPager2.ORIENTATION_VERTICAL)
            is CoordinatorLayout -> vertically
            else -> false
        }
    }

    private fun reaches(root: View, view: View): Boolean {
        val at = place(view)
        val hit = target(root, at.centerX(), at.centerY()) ?: return false
        // On the view or in it; a view without a listener of its own hands the tap to the one around it that has
        return generateSequence(hit) { it.parent as? View }.contains(view) ||
            (!view.isClickable && hit.isClickable && generateSequence(view) { it.parent as? View }.contains(hit))
    }

    /** The view a touch at screen point x, y goes to: the topmost shown one there that takes taps, as a ViewGroup hands a touch down. */
    private fun target(view: View, x: Int, y: Int): View? {
        if (view.visibility != View.VISIBLE || !place(view).contains(x, y)) return null
        if (view is ViewGroup) {
            val children = (0 until view.childCount).map { view.getChildAt(it) }.sortedBy { it.z }
            for (child in children.reversed()) target(child, x, y)?.let { return it }
        }
        return view.takeIf { it.isClickable || it.isLongClickable || it.isFocusableInTouchMode }
    }

    private fun name(view: View?): String = when {
        view == null -> "nothing"
        view.id == View.NO_ID -> view.javaClass.simpleName
        else -> runCatching { view.resources.getResourceEntryName(view.id) }.getOrDefault("${view.id}") + ":" + view.javaClass.simpleName
    }
}
