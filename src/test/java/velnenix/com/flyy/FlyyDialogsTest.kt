/*
 * Covers the three ways a reward popup appears: the host calls Flyy.showRewardWonPopup, a push map
 * is handed to FlyyNotificationHandler, or a pending scratch card is found when a user is set.
 * Each test checks the started activity's class or its parcelled FlyyRewardWon data. The popup's
 * button must open its deeplink and finish the popup.
 */
package velnenix.com.flyy

import android.app.Application
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import velnenix.com.flyy.helpers.FlyyNotificationHandler
import velnenix.com.flyy.model.FlyyRewardWon
import velnenix.com.flyy.views.FlyyRewardWonDialogActivity
import velnenix.com.flyy.views.FlyyRewardWonScratchDialogActivity
import velnenix.com.flyy.views.FlyyWalletActivity

/** Reward-won popups: from the host, from a push, and the pending scratch card announced at sign-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FlyyDialogsTest {
    @Test
    fun theRewardPopupsButtonOpensItsDeeplink() {
        val app = FlyyRig.start()
        Flyy.showRewardWonPopup(app, "You won", "50 Coins", "flyy://rewards/flyy_wallet", "Open wallet", false)
        val popup = FlyyRig.launched<FlyyRewardWonDialogActivity>()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("You won", dialog.findViewById<TextView>(R.id.flyy_rw_title).text.toString())
        dialog.findViewById<View>(R.id.flyy_rw_button).performClick()
        // The result is ignored; the call only lets the work started by the tap run.
        FlyyRig.settle { true }
        // The flyy_wallet deeplink resolves to FlyyWalletActivity.
        assertEquals(FlyyWalletActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(popup.isFinishing)
    }

    @Test
    fun aPushWithARewardShowsThePopupWithItsDeeplink() {
        val app = FlyyRig.start()
        // Every value in the map is a string, JSON included, and the popup's deeplink and button
        // text must come out of reward_popup_data.
        FlyyNotificationHandler.handleCrossPlatformNotification(app, mapOf(
            "title" to "Reward", "message" to "You won", "reward_won" to "true", "show_tray" to "false",
            "reward_popup_data" to """{"title":"Scratch card","deeplink":"flyy://rewards/flyy_rewards","button_text":"See"}"""), null, null)
        val data = shadowOf(app).nextStartedActivity.getParcelableExtra<FlyyRewardWon>("data")!!
        assertEquals("flyy://rewards/flyy_rewards", data.deeplink)
        assertEquals("See", data.buttonText)
    }

    @Test
    fun aPendingScratchCardIsAnnouncedOnceAtSignIn() {
        val app = FlyyRig.start("user-p")
        Flyy.sendEvent("purchase", "order-2")
        // The purchase event must leave exactly one unscratched card for user-p.
        assertTrue(FlyyRig.settle { FlyyRig.api().scratchCardCounts.execute().body()!!.flyyScrachCardCount.unscratchedScratchCardCount == 1 })
        // Drains every activity started so far, one per nextStartedActivity call, so the next one
        // found must come from setUser.
        while (shadowOf(app).nextStartedActivity != null) Unit
        Flyy.setUser("user-p")
        var started: android.content.Intent? = null
        assertTrue(FlyyRig.settle { shadowOf(app).nextStartedActivity?.also { started = it } != null })
        assertEquals(FlyyRewardWonScratchDialogActivity::class.java.name, started!!.component!!.className)
        // Once the card is announced, it is no longer reported as pending.
        assertEquals(false, FlyyRig.api().checkPendingSC().execute().body()!!.isSuccess)
    }

    @Test
    fun aScratchPopupStartedWithoutDataClosesInsteadOfCrashing() {
        FlyyRig.start()
        // Without a data extra the activity must finish during setup.
        assertTrue(Robolectric.buildActivity(FlyyRewardWonScratchDialogActivity::class.java).setup().get().isFinishing)
    }
}
