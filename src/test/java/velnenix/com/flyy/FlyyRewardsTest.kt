/*
 * Drives the rewards flow end to end under Robolectric against the backend that FlyyRig.start
 * launches. A partner purchase event yields a scratch card, the rewards screen lists it, and
 * scratching the card's cover in its dialog credits cash to the wallet. Each test calls
 * FlyyRig.start first, because it sets the backend URL, the in-line WorkManager and the user;
 * FlyyRig.settle then runs the main looper and queued work until a condition holds. The second
 * test checks that a grid theme of 0 still renders the one card.
 */
package velnenix.com.flyy

import android.app.Application
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import velnenix.com.flyy.helpers.FlyyAPIClient
import velnenix.com.flyy.helpers.FlyyAPIInterface
import velnenix.com.flyy.helpers.FlyyUtility
import velnenix.com.flyy.views.FlyyRewardsActivity

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FlyyRewardsTest {
    /**
     * Builds a new API proxy on each call, so the tests can poll the server directly from inside
     * settle conditions.
     */
    private fun api() = FlyyAPIClient.getClient(FlyyRig.app).create(FlyyAPIInterface::class.java)

    /**
     * Reads the cached wallet, not the server, and yields 0 when no wallet is stored or it has no
     * Cash entry, so it only changes after the module refetches.
     */
    private fun cash() = FlyyUtility.getWalletData(FlyyRig.app)?.flyyWalletData?.firstOrNull { it.rewardType == "Cash" }?.balance ?: 0

    /** Drags a finger over the whole view, row by row. */
    private fun scratch(view: View) {
        // One timestamp serves as down time and event time for every event; the ACTION_DOWN at the
        // top-left corner opens the gesture that the moves continue.
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        var y = 0f
        // Steps 10 pixels each way with both edges included: a 100 by 50 view gets 11 columns in
        // each of 6 rows, 66 moves.
        while (y <= view.height) {
            var x = 0f
            while (x <= view.width) {
                view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0))
                x += 10f
            }
            y += 10f
        }
    }

    @Test
    fun aPurchaseWinsAScratchCardThatPaysOutOnce() {
        val app = FlyyRig.start()
        Flyy.sendEvent("purchase", "order-1")
        // Polls the server's card count until exactly one card exists, running any queued work
        // between polls.
        assertTrue(FlyyRig.settle { api().scratchCardCounts.execute().body()!!.flyyScrachCardCount.totalScratchCardCount == 1 })
        Flyy.navigateToRewardsActivity(app)
        val screen = FlyyRig.launched<FlyyRewardsActivity>()
        val list = screen.findViewById<RecyclerView>(R.id.rv_rewards)
        // childCount is checked as well as itemCount so the row is laid out before getChildAt(0)
        // clicks it.
        assertTrue(FlyyRig.settle { list.adapter?.itemCount == 1 && list.childCount == 1 })

        list.getChildAt(0).findViewById<View>(R.id.card_view_main).performClick()
        // The click opens the card as a dialog; the shadow hands back the one shown most recently.
        val dialog = ShadowDialog.getLatestDialog()
        // Waits for the cover to be measured; with zero width and height, scratch would send a
        // single move at the origin.
        FlyyRig.settle { dialog.findViewById<View>(R.id.flyy_sc_cover).width > 0 }
        scratch(dialog.findViewById(R.id.flyy_sc_cover))
        // settle waits until the cached Cash balance, refreshed by the module after the scratch,
        // turns positive.
        assertTrue(FlyyRig.settle { cash() > 0 })
        val won = cash()
        // The range 10..50 is inclusive at both ends.
        assertTrue(won in 10..50)

        // The reference of the first Cash transaction in the cached wallet identifies the card
        // just scratched.
        val ref = FlyyUtility.getWalletData(app)!!.flyyWalletData.first { it.rewardType == "Cash" }.flyyTransactions[0].reference
        val again = api().scratchReward(ref).execute()
        // Scratching the same reference a second time must be refused with HTTP 422 instead of
        // paying again.
        assertEquals(422, again.code())
        // Refetches the wallet and waits for queued work to drain, so the comparison below sees
        // the balance after the refused retry.
        FlyyUtility.fetchWalletData(app, null)
        FlyyRig.settle { false.also { } || FlyyRig.pendingWork().isEmpty() }
        assertEquals(won, cash())
    }

    @Test
    fun rewardsShowWithAGridThemeOtherThanOneOrTwo() {
        val app = FlyyRig.start()
        // Writes scGridTheme 0 into the stored app info before the screen opens, so the list is
        // built under that theme; start has already checked that the app info exists.
        FlyyUtility.saveAppInfoToSP(app, FlyyUtility.getAppInfoFromSP(app)!!.apply { scGridTheme = 0 })
        Flyy.sendEvent("purchase", "order-1")
        assertTrue(FlyyRig.settle { api().scratchCardCounts.execute().body()!!.flyyScrachCardCount.totalScratchCardCount == 1 })
        Flyy.navigateToRewardsActivity(app)
        val list = FlyyRig.launched<FlyyRewardsActivity>().findViewById<RecyclerView>(R.id.rv_rewards)
        // Passing means the list rendered its one card under theme 0.
        assertTrue(FlyyRig.settle { list.adapter?.itemCount == 1 && list.childCount == 1 })
    }
}
