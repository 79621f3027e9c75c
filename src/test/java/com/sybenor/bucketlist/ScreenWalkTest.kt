package com.sybenor.bucketlist

import android.os.Looper
import android.view.View
import androidx.fragment.app.DialogFragment
import com.sybenor.bucketlist.base.MainActivity
import com.sybenor.bucketlist.cart.CartFragment
import com.sybenor.bucketlist.base.Repository
import com.sybenor.bucketlist.dynamicExplore.DynamicExploreFragment
import com.sybenor.bucketlist.newShop.NewShopFragment
import com.sybenor.bucketlist.search.SearchSuggestionFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

/**
 * A guest's way in by touch from the start on a phone of 360 × 740 dp: home, its search, each tab
 * and the sign-in sheet. On each screen no view the code names is 0 px, off the screen or out of a touch's
 * reach (pictures in target/walk/).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
class ScreenWalkTest {
    private lateinit var main: MainActivity

    private fun pass() = repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }

    /** The screen on top (the ones under it are covered on purpose) or a sheet's window: usable as drawn. */
    private fun usable(name: String, root: View = AppRig.screen(main)!!.requireView()) {
        pass()
        ScreenProbe.picture(root.rootView, name)
        assertEquals(name, emptyList<String>(), ScreenProbe.faults(root))
    }

    /** After a touch, the screen it opens (time passing as it loads). */
    private inline fun <reified T> opened(): T {
        assertTrue("no ${T::class.simpleName} opened", FeedScreens.settle(5_000) { AppRig.screen(main) is T })
        return AppRig.screen(main) as T
    }

    private fun tab(id: Int) = ScreenProbe.tap(main.findViewById(id)).also { pass() }

    private fun back() = main.onBackPressed().also { pass() }

    @Test
    fun aGuestReachesEachScreenWithinThreeTouchesAndEachIsUsable() {
        AppRig.start()
        Repository.getInstance(AppRig.app).clearSession()
        main = AppRig.launch()
        val home = AppRig.screen(main) as DynamicExploreFragment
        FeedScreens.settle { (home.binding?.rvExplore?.adapter?.itemCount ?: 0) > 0 }
        usable("home")

        ScreenProbe.tap(home.requireView().findViewById(R.id.ivSearch))
        opened<SearchSuggestionFragment>()
        usable("search")
        back()

        tab(R.id.bottom_bar_shop)
        val shop = opened<NewShopFragment>()
        FeedScreens.settle { shop.mNewShopDynamicAdapter.itemCount > 0 }
        usable("shop")

        tab(R.id.bottom_bar_cart)
        opened<CartFragment>()
        usable("cart")
        back()

        tab(R.id.bottom_bar_request)
        val sheet = main.supportFragmentManager.findFragmentByTag("LoginBottomSheet") as DialogFragment
        usable("sign-in", sheet.dialog!!.window!!.decorView)
    }
}
