/*
 * Each test starts FlyyRig, some of them as a named user, and works the referral flow through
 * Flyy's public calls and the API. The main test hands the referrer's code to a new user, checks
 * both wallets, and switches users with Flyy.setUser, so every API read is for whichever user was
 * set last. The other tests check the invite screens offline and when copying, and that
 * verifyReferralCode answers false for an unknown code and true for a real one.
 */
package velnenix.com.flyy

import android.app.Application
import android.content.ClipboardManager
import android.net.ConnectivityManager
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import velnenix.com.flyy.helpers.FlyyReferralDataFetchedListener
import velnenix.com.flyy.helpers.FlyyUtility
import velnenix.com.flyy.helpers.FlyyVerifyReferralCode
import velnenix.com.flyy.model.FlyyReferralDetails
import velnenix.com.flyy.views.FlyyCustomInviteAndEarnActivity
import velnenix.com.flyy.views.FlyyInviteAndEarnActivity
import velnenix.com.flyy.views.FlyyReferralsActivity

/** Refer and earn: a friend who joins with the code pays both, once. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FlyyReferralTest {
    @Test
    fun aFriendJoiningWithTheCodeRewardsBoth() {
        val app = FlyyRig.start("referrer-a")
        var code: String? = null
        Flyy.getShareData(app, object : FlyyReferralDataFetchedListener {
            // onFailure leaves code null, so the wait below fails if the fetch does.
            override fun onReferralDetailsFetched(details: FlyyReferralDetails) { code = details.referralCode }
            override fun onFailure(message: String) {}
        })
        assertTrue(FlyyRig.settle { code != null })

        // The referrer code is set before the new user, so it applies when friend-b joins.
        Flyy.setReferrerCode(code)
        Flyy.setNewUser("friend-b")
        // friend-b is the current user now, so these are the friend's coins: 20.
        assertTrue(FlyyRig.settle { FlyyRig.api().fetchWalletData().execute().body()!!.flyyWalletData.any { it.rewardType == "Coins" && it.balance == 20 } })

        Flyy.setUser("referrer-a")
        // Waits until the switch back to referrer-a has taken effect before reading its referral
        // count.
        assertTrue(FlyyRig.settle { FlyyUtility.getExtUid(app) == "referrer-a" && FlyyRig.api().referralCount.execute().body()!!.referralCount == 1 })
        Flyy.navigateToReferralHistoryActivity(app)
        val list = FlyyRig.launched<FlyyReferralsActivity>().findViewById<RecyclerView>(R.id.rv_referrals)
        assertTrue(FlyyRig.settle { list.adapter?.itemCount == 1 })
        // The referrer ends with 50 coins after the one referral.
        assertTrue(FlyyRig.settle { FlyyRig.balance("Coins") == 50 })
    }

    @Test
    fun anOfflineInviteScreenShowsItsRetryCardAndSurvivesAShareTap() {
        val app = FlyyRig.start()
        // The device goes offline before the user opens the invite screen by its offer id.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        Flyy.navigateToInviteAndEarnActivity(app, 2)
        val screen = FlyyRig.launched<FlyyInviteAndEarnActivity>()
        // The share tap while offline must not crash, and the no-data card stays visible.
        screen.findViewById<View>(R.id.iv_whatsapp_share).performClick()
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.ll_no_data_flyy).visibility)
    }

    @Test
    fun theCustomInviteScreenShowsAndCopiesTheUsersCode() {
        val app = FlyyRig.start()
        val code = FlyyRig.api().getShareData(2).execute().body()!!.referralData.referralCode
        Flyy.navigateToCustomInviteAndEanActivity(app, 2, null)
        val screen = FlyyRig.launched<FlyyCustomInviteAndEarnActivity>()
        // The screen must show the same code that the API gives for offer 2.
        assertTrue(FlyyRig.settle { screen.tvReferCode.text.toString() == code })
        screen.llCustomCopy.performClick()
        // The copy tap puts that code as the first item of the primary clip.
        assertEquals(code, app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text.toString())
    }

    @Test
    fun onlyAnExistingCodeVerifies() {
        val app = FlyyRig.start()
        var verdicts = mutableListOf<Boolean>()
        val listener = FlyyVerifyReferralCode { valid, _ -> verdicts.add(valid) }
        Flyy.verifyReferralCode(app, "NOPE42", listener)
        // Waiting for the first verdict before the second call keeps the list in call order.
        assertTrue(FlyyRig.settle { verdicts.size == 1 })
        Flyy.verifyReferralCode(app, FlyyRig.api().getShareData(null).execute().body()!!.referralData.referralCode, listener)
        assertTrue(FlyyRig.settle { verdicts.size == 2 })
        // An unknown code fails, and one fetched from the API passes.
        assertFalse(verdicts[0])
        assertTrue(verdicts[1])
    }
}
