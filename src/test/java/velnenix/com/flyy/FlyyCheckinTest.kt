/*
 * Opens the check-in screen the way a host app would: Flyy starts it from a plain Activity, the
 * test builds the captured intent, then waits for the offer data. One test checks that a tap pays
 * once; the other destroys the screen before its data arrives.
 */
package velnenix.com.flyy

import android.app.Activity
import android.app.Application
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import velnenix.com.flyy.views.FlyyCheckinActivity

/** The daily check-in: one a day, each paying its milestone. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FlyyCheckinTest {
    @Test
    fun checkInPaysTheDayOnceADay() {
        FlyyRig.start()
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        Flyy.navigateToCheckInActivity(host)
        // The intent Flyy started from the host, built below so that its extras reach the screen.
        val intent = org.robolectric.Shadows.shadowOf(host).nextStartedActivity
        val screen = Robolectric.buildActivity(FlyyCheckinActivity::class.java, intent).setup().get()
        val button = screen.findViewById<TextView>(R.id.tv_check_in)
        assertTrue(FlyyRig.settle { screen.offerData != null })
        button.performClick()
        // The day's milestone pays 5 coins.
        assertTrue(FlyyRig.settle { FlyyRig.balance("Coins") == 5 })
        assertEquals("Checked In", button.text.toString())
        val again = FlyyRig.api().checkin(1).execute().body()!!
        // A second check-in on the same day is refused, and the streak stays at 1.
        assertFalse(again.isSuccess)
        assertEquals(1, again.streak)
    }

    @Test
    fun aCheckInScreenLeftBeforeItsDetailsArriveIsNotBuilt() {
        FlyyRig.start()
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        Flyy.navigateToCheckInActivity(host)
        val intent = org.robolectric.Shadows.shadowOf(host).nextStartedActivity
        val screen = Robolectric.buildActivity(FlyyCheckinActivity::class.java, intent).create().destroy().get()
        // The screen is destroyed right after create, so offerData must still be null when settle
        // stops waiting, which is why the result is asserted false.
        assertFalse(FlyyRig.settle { screen.offerData != null })
    }
}
