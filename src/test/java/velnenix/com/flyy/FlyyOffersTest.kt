package velnenix.com.flyy

import android.app.Application
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import velnenix.com.flyy.views.FlyyOffersActivity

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
}
