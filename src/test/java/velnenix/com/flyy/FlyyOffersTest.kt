package velnenix.com.flyy

import android.app.Application
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import velnenix.com.flyy.views.FlyyOffersActivity
import velnenix.com.flyy.views.raffle.FlyyRaffleActivity
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FlyyOffersTest {
    @Test
    fun offersScreenListsTheOffersOfTheAppInfo() {
        val app = FlyyRig.start()
        Flyy.navigateToOffersActivity(app)
        val screen = FlyyRig.launched<FlyyOffersActivity>()
        val list = screen.findViewById<RecyclerView>(R.id.rv_offers)
        assertTrue(FlyyRig.settle { (list.adapter?.itemCount ?: 0) > 0 })
        assertEquals(6, list.adapter!!.itemCount)
    }

    @Test
    fun theRaffleCardOpensItsRaffle() {
        val app = FlyyRig.start()
        Flyy.navigateToOffersActivity(app)
        val list = FlyyRig.launched<FlyyOffersActivity>().findViewById<RecyclerView>(R.id.rv_offers)
        assertTrue(FlyyRig.settle { list.adapter?.itemCount == 6 })
        assertTrue(FlyyRig.settle {
            list.scrollToPosition(4)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            list.findViewHolderForAdapterPosition(4) != null
        })
        list.findViewHolderForAdapterPosition(4)!!.itemView.performClick()
        val raffle = FlyyRig.launched<FlyyRaffleActivity>()
        assertTrue(FlyyRig.settle { raffle.findViewById<TextView>(R.id.tv_raffle_title_flyy).text.toString() == "Win 500 Coins" })
        assertTrue(FlyyRig.settle { raffle.findViewById<TextView>(R.id.tv_raffle_your_tickets).text.toString() == "Your tickets: 0" })
    }
}
