package com.sybenor.bucketlist

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.sybenor.bucketlist.dynamicExplore.DynamicExploreFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
class ScreenWalkTest {
    @Test
    fun walk() {
        val main = AppRig.launch<FragmentActivity>()
        val home = AppRig.screen(main) as DynamicExploreFragment
        FeedScreens.settle { (home.binding?.rvExplore?.adapter?.itemCount ?: 0) > 0 }
        repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
        val root = main.window.decorView
        ScreenProbe.picture(root, "home")
        println(ScreenProbe.dump(root))
        println("FAULTS:\n" + ScreenProbe.faults(root).joinToString("\n"))
    }
}
