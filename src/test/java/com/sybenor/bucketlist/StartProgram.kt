package com.sybenor.bucketlist

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.sybenor.bucketlist.dynamicExplore.DynamicExploreFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

/**
 * The start command (README): runs the program from its launcher against the backend stand-in, saves a
 * PNG of each screen it reaches under target/start/ and prints what each shows. Not a test of the
 * normal run (its name matches no test pattern): `mvn -q test -Dtest=StartProgram`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartProgram {
    @Test
    fun start() {
        println("Backend stand-in: " + AppRig.start().let { AppRig.backend.url() })
        val main = AppRig.launch<FragmentActivity>()
        // Home fills from the stand-in's answers, loaded on timers: let time pass as on a device until its
        // sections are shown, then a second more for their rows.
        val home = AppRig.screen(main) as DynamicExploreFragment
        FeedScreens.settle { (home.binding?.rvExplore?.adapter?.itemCount ?: 0) > 0 }
        repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
        show(main, "home")
    }

    private fun show(activity: Activity, name: String) {
        val root = activity.window.decorView
        val png = ScreenProbe.picture(root, name, "target/start")
        val screen = (activity as? FragmentActivity)?.let { AppRig.screen(it) }
        println("== $name: ${activity.javaClass.simpleName} / ${screen?.javaClass?.simpleName} -> $png")
        println("   lists: ${items(root)} items; texts: " + texts(root).joinToString(" | "))
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.trim()?.takeIf { it.isNotEmpty() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }.distinct()
        else -> emptyList()
    }

    private fun items(view: View): Int = when (view) {
        is RecyclerView -> (view.adapter?.itemCount ?: 0) + (0 until view.childCount).sumOf { items(view.getChildAt(it)) }
        is ViewGroup -> (0 until view.childCount).sumOf { items(view.getChildAt(it)) }
        else -> 0
    }
}
