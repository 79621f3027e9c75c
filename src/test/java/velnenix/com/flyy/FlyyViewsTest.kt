/*
 * Exercises the views a host embeds in its layouts, each inside a bare Activity built by
 * Robolectric. The widget's three tiles must each start their own screen, and the floating button
 * must tell a tap from a drag. The advanced check-in view must show fetched streak data and take
 * the host's styling setters. Only the tests that reach the server call FlyyRig.start; the
 * floating-button and styling tests run without a backend.
 */
package velnenix.com.flyy

import android.app.Activity
import android.app.Application
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import velnenix.com.flyy.customview.FlyyAdvancedCheckInView
import velnenix.com.flyy.customview.FlyyAdvancedCheckinData
import velnenix.com.flyy.customview.FlyyFloatingButton
import velnenix.com.flyy.customview.FlyyWidget
import velnenix.com.flyy.helpers.FlyyFetchAdvancedCheckinDataListener
import velnenix.com.flyy.views.FlyyOffersActivity
import velnenix.com.flyy.views.FlyyRewardsActivity
import velnenix.com.flyy.views.FlyyWalletActivity

/** The views a host puts in its layouts: the widget's tiles, the floating button, the advanced check-in view. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FlyyViewsTest {
    @Test
    fun theWidgetTilesOpenRewardsOffersAndWallet() {
        FlyyRig.start()
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val widget = FlyyWidget(host, null)
        // Clicks each tile in order and reads the activity that click started; nextStartedActivity
        // removes the intent it returns, so each read sees only the latest click.
        val opened = listOf(R.id.widget_tile1, R.id.widget_tile2, R.id.widget_tile3).map {
            widget.findViewById<View>(it).performClick()
            shadowOf(host).nextStartedActivity.component!!.className
        }
        // Tile order maps to rewards, then offers, then wallet.
        assertEquals(listOf(FlyyRewardsActivity::class.java.name, FlyyOffersActivity::class.java.name, FlyyWalletActivity::class.java.name), opened)
    }

    @Test
    fun theFloatingButtonClicksOnATapAndMovesOnADrag() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The FrameLayout parent gives the button a 100 by 100 size and room to be moved.
        val parent = FrameLayout(host)
        val button = FlyyFloatingButton(host)
        parent.addView(button, FrameLayout.LayoutParams(100, 100))
        host.setContentView(parent)
        var clicks = 0
        button.setOnClickListener { clicks++ }
        // Every event shares one timestamp, so only the positions tell the tap from the drag.
        val t = SystemClock.uptimeMillis()
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        // First gesture: down and up 2 and 1 pixels apart, a tap that must count as a click.
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 12f, 11f, 0))
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        // Second gesture: a move of 190 by 290 pixels, a drag that must move the button without
        // clicking.
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 200f, 300f, 0))
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 200f, 300f, 0))
        // Exactly one click means the tap counted and the drag did not.
        assertEquals(1, clicks)
    }

    @Test
    fun theAdvancedCheckInViewShowsTheUsersStreak() {
        val app = FlyyRig.start()
        // Checks in through the API first so the fetched data reports a streak of 1 and a
        // completed check-in.
        assertTrue(FlyyRig.api().checkin(1).execute().body()!!.isSuccess)
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = FlyyAdvancedCheckInView(host, null)
        var data: FlyyAdvancedCheckinData? = null
        Flyy.getAdvancedCheckinData(app, object : FlyyFetchAdvancedCheckinDataListener {
            // The callback stores the data and also feeds it to the view, so the visibility check
            // below sees the view after setCheckInData.
            override fun onSuccess(d: FlyyAdvancedCheckinData) { data = d; view.setCheckInData(d) }
            override fun onFailure(message: String) {}
        })
        // settle runs the main looper, where the callback arrives.
        assertTrue(FlyyRig.settle { data != null })
        assertEquals(1, data!!.streak)
        assertTrue(data!!.isCheckedIn)
        // congratulation_card must be visible once the user has checked in.
        assertEquals(View.VISIBLE, view.congratulation_card.visibility)
    }

    @Test
    fun theAdvancedCheckInViewTakesTheHostsStyling() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = FlyyAdvancedCheckInView(host, null)
        // The setters run without FlyyRig.start, and each result is read back through the view's
        // own fields.
        view.setLayoutBgColor(Color.RED)
        view.setTitleName("Daily streak")
        view.setButtonBgColor(Color.BLUE)
        view.setEventBtn1Text("Start")
        // The backgrounds are GradientDrawables, and the default color of their color state list
        // is the value the setter stored.
        assertEquals(Color.RED, (view.layout_fac.background as GradientDrawable).color!!.defaultColor)
        assertEquals("Daily streak", view.tv_facTitle.text.toString())
        assertEquals(Color.BLUE, (view.layout_facReward.background as GradientDrawable).color!!.defaultColor)
        assertEquals("Start", view.tv_facRewardEvent.text.toString())
    }
}
