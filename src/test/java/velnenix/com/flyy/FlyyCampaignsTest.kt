/*
 * Each test starts a fresh FlyyRig and drives a campaign through Flyy's navigate methods or by
 * building an activity directly. It then checks both the screen and the backend through
 * FlyyRig.api(). Progress made through the API, such as a check-in or a tournament play, must show
 * on the screens opened afterwards. Counts read back after a UI action confirm that the action was
 * recorded once. The timer and countdown tests idle Robolectric's main looper for set durations,
 * so delayed work either runs or, after teardown, must stay silent.
 */
package velnenix.com.flyy

import android.app.Application
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.AsyncTask
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import velnenix.com.flyy.views.FlyySpinTheWheelActivity
import velnenix.com.flyy.views.quiz.FlyyBonanzaContestActivity
import velnenix.com.flyy.views.raffle.FlyyRaffleActivity
import velnenix.com.flyy.views.tournaments.FlyyPlayGameActivity
import velnenix.com.flyy.views.tournaments.FlyyTournamentActivity
import velnenix.com.flyy.views.tournaments.FlyyTournamentHistoryActivity
import velnenix.com.flyy.views.tournaments.FlyyTournamentListActivity
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** Bonanza points, raffle tickets, tournament plays and the daily spin, all earned by the user's actions. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FlyyCampaignsTest {
    @Test
    fun aCheckInScoresBonanzaPointsAndARaffleTicket() {
        val app = FlyyRig.start()
        // The check-in goes straight through the API, so the bonanza and raffle screens opened
        // next must already count it.
        assertTrue(FlyyRig.api().checkin(1).execute().body()!!.isSuccess)
        Flyy.navigateToBonanzaActivity(app)
        val bonanza = FlyyRig.launched<FlyyBonanzaContestActivity>()
        assertTrue(FlyyRig.settle { bonanza.findViewById<TextView>(R.id.tvNumberXP).text.toString() == "10 XP" })
        assertEquals("Your Rank #3", bonanza.findViewById<TextView>(R.id.tvYourRank).text.toString())

        Flyy.navigateToRaffleDetailActivity(app, 5)
        val raffle = FlyyRig.launched<FlyyRaffleActivity>()
        // Raffle 5 shows the same rank as the bonanza screen, plus the one ticket this check-in
        // earned.
        assertTrue(FlyyRig.settle { raffle.findViewById<TextView>(R.id.tv_raffle_your_tickets).text.toString() == "Your tickets: 1  Rank #3" })
    }

    @Test
    fun aTournamentPlayUsesOneOfThePlaysLeft() {
        val app = FlyyRig.start()
        Flyy.navigateToTournamentListActivity(app, "Tournaments")
        val list = FlyyRig.launched<FlyyTournamentListActivity>().findViewById<RecyclerView>(R.id.rv_tournaments)
        assertTrue(FlyyRig.settle { list.adapter?.itemCount == 1 })

        Flyy.navigateToTournamentDetailsActivity(app, 11, "Meena")
        val details = FlyyRig.launched<FlyyTournamentActivity>()
        val play = details.findViewById<View>(R.id.button_play)
        // There are 3 plays left before the tap; the API read at the end expects 2.
        assertTrue(FlyyRig.settle { details.findViewById<TextView>(R.id.tv_chances_left).text.toString() == "3 chance(s) left" })
        play.performClick()
        var game: android.content.Intent? = null
        // nextStartedActivity removes the intent from the queue, so it is kept in game when it
        // first appears.
        assertTrue(FlyyRig.settle { shadowOf(details).nextStartedActivity?.also { game = it } != null })
        assertEquals(FlyyPlayGameActivity::class.java.name, game!!.component!!.className)
        assertTrue(game!!.getStringExtra("flyy_play_game_url")!!.contains("flyy/games/runner?play_id="))
        // The play used one chance of tournament 11: 3 before, 2 now.
        assertEquals(2, FlyyRig.api().getTournament(FlyyRig.PARTNER, 11, null, null, null).execute().body()!!.tournament.playsLeft)
    }

    @Test
    fun aGameScreenTornDownLeavesNoTimerRunning() {
        val app = FlyyRig.start()
        val intent = Intent(app, FlyyPlayGameActivity::class.java).putExtra("flyy_play_game_seconds_remaining", 60)
        // The game screen runs its whole lifecycle down to destroy with 60 seconds on its timer,
        // before any time passes.
        Robolectric.buildActivity(FlyyPlayGameActivity::class.java, intent).setup().pause().stop().destroy()
        // Clears any toast shown during setup, so only a toast raised after destroy would be seen.
        ShadowToast.reset()
        // Advancing the clock by the full 60 s would fire any countdown still alive, and none may
        // show a toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60))
        assertNull(ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aLandscapeGameOpensInLandscape() {
        val app = FlyyRig.start()
        val intent = Intent(app, FlyyPlayGameActivity::class.java).putExtra("flyy_play_game_seconds_remaining", -100)
            .putExtra("flyy_game_is_landscape", true)
        val game = Robolectric.buildActivity(FlyyPlayGameActivity::class.java, intent).setup().get()
        // The landscape extra alone decides the orientation requested at setup.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, game.requestedOrientation)
    }

    @Test
    fun theTournamentListKeepsOneCountdownWhenItsRowsRebind() {
        val app = FlyyRig.start()
        Flyy.navigateToTournamentListActivity(app, "Tournaments")
        val list = FlyyRig.launched<FlyyTournamentListActivity>().findViewById<RecyclerView>(R.id.rv_tournaments)
        assertTrue(FlyyRig.settle { list.childCount == 1 })
        // Ten rebinds of the single row laid out above, each followed by 50 ms of main-looper
        // time.
        repeat(10) {
            list.adapter!!.notifyDataSetChanged() // as on each return to the screen
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
        val ran = CountDownLatch(1)
        // AsyncTask.execute(Runnable) queues on AsyncTask's default serial executor, so this runs
        // only after every task queued before it has finished. Work left running there by the
        // rebinds would keep the latch from counting down within 4 s.
        AsyncTask.execute { ran.countDown() }
        assertTrue(ran.await(4, TimeUnit.SECONDS))
    }

    @Test
    fun aTournamentWithTheUsersPrizeIconUrlReads() {
        FlyyRig.start()
        assertEquals("", FlyyRig.api().getTournament(FlyyRig.PARTNER, 11, null, null, null).execute().body()!!.tournament.yourPrizeIconUrl)
    }

    @Test
    fun aTournamentJoinedAfterAnOfflineFirstPageShowsOnTheNextPage() {
        FlyyRig.start()
        val url = System.getProperty("backend.url")
        // Points the backend at a local address that gives no answer, so the history's first page
        // fails to load.
        System.setProperty("backend.url", "http://127.0.0.1:9/")
        val history = Robolectric.buildActivity(FlyyTournamentHistoryActivity::class.java).setup().get()
        assertTrue(FlyyRig.settle { history.clNoInternet.visibility == View.VISIBLE })
        // Restored only after the no-internet layout shows, so the next page uses the real
        // backend.
        System.setProperty("backend.url", url)
        // The user joins a tournament through the API after the failed first page.
        assertTrue(FlyyRig.api().playGame(FlyyRig.PARTNER, 1, null, null).execute().body()!!.isSuccess)
        // The listener is private to NestedScrollView, so reflection fetches it and calls it
        // directly to trigger the activity's scroll handling, which asks for the next page.
        val scroll = NestedScrollView::class.java.getDeclaredField("mOnScrollChangeListener").apply { isAccessible = true }
        (scroll.get(history.nestedScrollView) as NestedScrollView.OnScrollChangeListener).onScrollChange(history.nestedScrollView, 0, 0, 0, 0)
        // The next page must bring the joined tournament and hide the no-internet layout.
        assertTrue(FlyyRig.settle { history.rvLive.adapter?.itemCount == 1 && history.clNoInternet.visibility == View.GONE })
    }

    @Test
    fun theDailySpinPaysItsSegmentOnce() {
        val app = FlyyRig.start()
        Flyy.navigateToSpinTheWheelActivity(app, 1)
        val screen = FlyyRig.launched<FlyySpinTheWheelActivity>()
        val spin = screen.findViewById<View>(R.id.tv_spin)
        assertTrue(FlyyRig.settle { spin.isEnabled })
        // refNum and winIndex are read before the tap, and the checks below rely on the spin
        // paying this same segment.
        val wheel = FlyyRig.api().fetchSpinWheel(1).execute().body()!!
        spin.performClick()
        // Four seconds of main-looper time for the spin's delayed work to complete.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertTrue(FlyyRig.settle { FlyyRig.api().fetchRewardWithRef(wheel.refNum).execute().body()!!.flyyUserOffer.scratched == true })
        // Coin value per segment, indexed by winIndex: for example, winIndex 2 expects 25 coins,
        // and 1 or 5 expects 0.
        val value = listOf(10, 0, 25, 5, 50, 0)[wheel.winIndex]
        // The balance must equal one segment's value, so a double payment or any other coin credit
        // would fail this.
        assertEquals(value, FlyyRig.api().fetchWalletData().execute().body()!!.flyyWalletData.first { it.rewardType == "Coins" }.balance)
        // The wheel now reads as spun, so the day's spin is used up.
        assertTrue(FlyyRig.api().fetchSpinWheel(1).execute().body()!!.isSpun)
    }
}
