/*
 * Covers stamps end to end against the backend FlyyRig.start launches: a check-in earns a stamp
 * that shows on both stamp screens, the gifts screen fills its grid and closes its progress dialog
 * when the server cannot be reached, a gifted stamp's link pays out once, a request link opens the
 * gift dialog, and a challenge screen loads its title. The link tests share linkOpenedBy, which
 * switches to the other user and resolves the link through the package manager as a browser intent
 * would. They then start the gifts activity with the intent it returns.
 */
package velnenix.com.flyy

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import velnenix.com.flyy.model.scratch.GiftBodyParamObject
import velnenix.com.flyy.model.scratch.GiftPostBodyParam
import velnenix.com.flyy.views.FlyyChallengesActivity
import velnenix.com.flyy.views.FlyyStampsActivity
import velnenix.com.flyy.views.scratch.FlyyWinRewardsAndGiftsActivity

/** Stamps earned by actions, a gifted stamp claimed once, and a challenge's details. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FlyyStampsTest {
    @Test
    fun actionsEarnStampsThatShowOnTheStampScreens() {
        val app = FlyyRig.start("stamper")
        // One check-in through the API; the stamp count checked below expects it to have granted
        // one s1 stamp.
        FlyyRig.api().checkin(1).execute()
        Flyy.navigateToStampV1Activity(app, "Rewards", "Stamps")
        val stamps = FlyyRig.launched<FlyyStampsActivity>()
        val grid = stamps.findViewById<RecyclerView>(R.id.rv_stamps)
        // settle waits for the adapter to be set and filled with the three stamps the backend
        // serves.
        assertTrue(FlyyRig.settle { grid.adapter?.itemCount == 3 })
        assertEquals("Stamps", stamps.findViewById<TextView>(R.id.tv_stamps_grid_title).text.toString())
        // stampsWithCount is a JSON object keyed by stamp id, and asInt reads the s1 count
        // straight from the server.
        assertEquals(1, FlyyRig.api().fetchUserStamps(1).execute().body()!!.stampsWithCount["s1"].asInt)

        Flyy.navigateToStampActivity(app)
        // The second navigation opens the gifts screen, whose rules list also shows one row per
        // stamp.
        val gifts = FlyyRig.launched<FlyyWinRewardsAndGiftsActivity>()
        assertTrue(FlyyRig.settle { gifts.findViewById<RecyclerView>(R.id.rv_stamps_rules).adapter?.itemCount == 3 })
    }

    @Test
    fun theGiftsScreenShowsItsStampGridOnceEveryLogoIsDone() {
        val app = FlyyRig.start()
        Flyy.navigateToStampActivity(app)
        val gifts = FlyyRig.launched<FlyyWinRewardsAndGiftsActivity>()
        // The icon grid is checked first, so the placeholder check below runs after the data has
        // loaded.
        assertTrue(FlyyRig.settle { gifts.findViewById<RecyclerView>(R.id.rv_rewards_icons).adapter?.itemCount == 3 })
        // The seed's stamps have no logo, so every logo load fails; the placeholder still goes.
        assertTrue(FlyyRig.settle { gifts.findViewById<View>(R.id.shimmer_frame_layout).visibility == View.GONE })
    }

    @Test
    fun aRequestThatCannotReachTheServerClosesItsProgressDialog() {
        val app = FlyyRig.start()
        Flyy.navigateToStampActivity(app)
        val gifts = FlyyRig.launched<FlyyWinRewardsAndGiftsActivity>()
        // A non-null adapter shows that the first load has finished before the server address is
        // changed.
        assertTrue(FlyyRig.settle { gifts.findViewById<RecyclerView>(R.id.rv_rewards_icons).adapter != null })
        // Points later requests at a loopback port where nothing listens; the next FlyyRig.start
        // sets the property again from the server it launches.
        System.setProperty("backend.url", "http://127.0.0.1:1/")
        gifts.findViewById<View>(R.id.tv_request).performClick()
        // The progress dialog must be up right after the click, before the failed request is
        // handled on the main looper.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        // settle idles the looper so the failure callback runs, and that callback must dismiss the
        // dialog.
        assertTrue(FlyyRig.settle { !ShadowDialog.getLatestDialog().isShowing })
    }

    @Test
    fun aGiftedStampIsClaimedOnceThroughItsLink() {
        FlyyRig.start("giver")
        FlyyRig.api().checkin(1).execute()
        // The gift names stamp s1, the one the check-in just earned, so the giver has a stamp to
        // give.
        val gift = GiftPostBodyParam().apply { giftBodyParamObject = GiftBodyParamObject().apply { id = "s1" } }
        // The server answers with the share link that the receiving user opens.
        val link = FlyyRig.api().sendGiftStampToServer(gift, 1).execute().body()!!.shareLink
        val view = linkOpenedBy("taker", link)

        // Opening the link the first time claims the gift and shows the received dialog.
        Robolectric.buildActivity(FlyyWinRewardsAndGiftsActivity::class.java, view).setup()
        assertTrue(FlyyRig.settle { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tv_name)?.text?.startsWith("You received a stamp") == true })
        // Opening the same intent again must end in a toast, not a second claim.
        Robolectric.buildActivity(FlyyWinRewardsAndGiftsActivity::class.java, view).setup()
        assertTrue(FlyyRig.settle { ShadowToast.getTextOfLatestToast() == "This gift was claimed already" })
        // The taker is now the current user, so one s1 stamp shows the gift was credited once.
        assertEquals(1, FlyyRig.api().fetchUserStamps(1).execute().body()!!.stampsWithCount["s1"].asInt)
    }

    @Test
    fun aStampRequestLinkOpensTheGiftDialogForTheRequester() {
        FlyyRig.start("asker")
        // The share text carries words before the link; substringAfter keeps only what follows the
        // first colon and space, so "Ask: L" yields "L".
        val link = FlyyRig.api().fetchRequestUrl(1).execute().body()!!.shareLink.substringAfter(": ")
        val view = linkOpenedBy("giver", link)

        Robolectric.buildActivity(FlyyWinRewardsAndGiftsActivity::class.java, view).setup()
        // The dialog must show the three stamps in its icon grid.
        assertTrue(FlyyRig.settle { ShadowDialog.getLatestDialog()?.findViewById<RecyclerView>(R.id.rv_rewards_icons)?.adapter?.itemCount == 3 })
    }

    /** Switches to [user] and resolves [link] as a browser would hand it to the app: to the stamps screen. */
    private fun linkOpenedBy(user: String, link: String): Intent {
        // setUser takes effect later, so the ext uid that FlyyUtility stores is polled until it
        // matches the new user.
        Flyy.setUser(user)
        assertTrue(FlyyRig.settle { velnenix.com.flyy.helpers.FlyyUtility.getExtUid(FlyyRig.app) == user })
        // CATEGORY_BROWSABLE limits resolution to activities whose intent filters accept links
        // opened from a browser.
        val view = Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE)
        // Flags 0 ask for the best match, and !! fails the test when no activity in the manifest
        // handles the link.
        val target = FlyyRig.app.packageManager.resolveActivity(view, 0)!!.activityInfo.name
        assertEquals(FlyyWinRewardsAndGiftsActivity::class.java.name, target)
        // setClassName pins the intent to the resolved activity so Robolectric.buildActivity can
        // start it.
        return view.setClassName(FlyyRig.app, target)
    }

    @Test
    fun aChallengeOpensWithItsDetails() {
        val app = FlyyRig.start()
        // 3 is the challenge id handed to the detail screen; the title asserted below is what the
        // backend returns for it.
        Flyy.navigateToChallengeDetailActivity(app, 3)
        val screen = FlyyRig.launched<FlyyChallengesActivity>()
        assertTrue(FlyyRig.settle { screen.findViewById<TextView>(R.id.tv_challenges_title_flyy).text.toString() == "Shop and win" })
    }
}
