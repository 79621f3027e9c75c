/*
 * Opens the offers list and checks that all six rows are laid out at their own height. It then
 * taps the raffle card with real touch events at its on-screen centre and checks the raffle screen
 * that opens. The touches go through the window's decor view, so unlike performClick the tap lands
 * on whatever is drawn at those coordinates.
 */
package velnenix.com.flyy

import android.app.Application
import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import velnenix.com.flyy.views.FlyyOffersActivity
import velnenix.com.flyy.views.raffle.FlyyRaffleActivity

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FlyyOffersTest {
    @Test
    fun theRaffleCardOpensItsRaffle() {
        val app = FlyyRig.start()
        Flyy.navigateToOffersActivity(app)
        val screen = FlyyRig.launched<FlyyOffersActivity>()
        val list = screen.findViewById<RecyclerView>(R.id.rv_offers)
        // Every row is laid out, each as high as its content (a match_parent row hid the rest).
        assertTrue(FlyyRig.settle { list.adapter?.itemCount == 6 && list.childCount == 6 })
        val row = list.findViewHolderForAdapterPosition(4)!!.itemView
        // The height must be positive and under a third of the list, so a row filling the list
        // would fail.
        assertTrue(row.height in 1 until list.height / 3)
        // The user scrolls the page to the raffle card and taps it.
        row.requestRectangleOnScreen(Rect(0, 0, row.width, row.height), true)
        shadowOf(Looper.getMainLooper()).idle()
        // Window coordinates read after the scroll; the touch aims at the row's centre.
        val at = IntArray(2).also { row.getLocationInWindow(it) }
        val t = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            // DOWN and UP share one timestamp, so the pair reads as a tap and not a long press.
            screen.window.decorView.dispatchTouchEvent(MotionEvent.obtain(t, t, action, at[0] + row.width / 2f, at[1] + row.height / 2f, 0))
        shadowOf(Looper.getMainLooper()).idle()
        val raffle = FlyyRig.launched<FlyyRaffleActivity>()
        assertTrue(FlyyRig.settle { raffle.findViewById<TextView>(R.id.tv_raffle_title_flyy).text.toString() == "Win 500 Coins" })
        // No tickets, since nothing in this test earns one.
        assertTrue(FlyyRig.settle { raffle.findViewById<TextView>(R.id.tv_raffle_your_tickets).text.toString() == "Your tickets: 0" })
    }
}
