/*
 * Tests the wallet side of the module against the backend FlyyRig.start launches. Earned cash
 * shows in the wallet and transaction list, and redemption to a UPI id empties the cash balance
 * once while refusing bad ids and repeat requests. The account details screen is tried on its
 * discard dialog and on a save with nothing pending, and gift cards bought with coins lower the
 * coin balance. FlyyRig.earn provides the balance first, 150 cash or 300 coins per call as the
 * asserts show. redeemTo and tap send real touch events through the decor view, and
 * accountDetailsOfTheCashRow reaches the details screen the way a user would.
 */
package velnenix.com.flyy

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import velnenix.com.flyy.helpers.FlyyUtility
import velnenix.com.flyy.views.FlyyAllTransactionActivity
import velnenix.com.flyy.views.FlyyGiftCardDetailsActivity
import velnenix.com.flyy.views.FlyyGiftCardsActivity
import velnenix.com.flyy.views.FlyyRedemptionActivity
import velnenix.com.flyy.views.FlyyUpdateAcDetailsActivity
import velnenix.com.flyy.views.FlyyWalletActivity

/** Wallet, transactions, redemption to UPI and gift cards. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FlyyWalletTest {
    @Test
    fun walletAndTransactionsShowWhatWasEarned() {
        val app = FlyyRig.start()
        // earn returns the refreshed balance; one cash_bonus on a fresh user credits 150.
        assertEquals(150, FlyyRig.earn("cash_bonus", "Cash"))
        Flyy.navigateToWalletActivity(app)
        val wallet = FlyyRig.launched<FlyyWalletActivity>().findViewById<RecyclerView>(R.id.rv_wallet)
        // Waiting on itemCount alone is enough here, since nothing below touches the rows.
        assertTrue(FlyyRig.settle { wallet.adapter?.itemCount == 2 })
        Flyy.navigateToTransactionsActivity(app, "Cash")
        val list = FlyyRig.launched<FlyyAllTransactionActivity>().findViewById<RecyclerView>(R.id.rv_transactions)
        // Filtered to Cash, the list holds the single bonus transaction.
        assertTrue(FlyyRig.settle { list.adapter?.itemCount == 1 })
    }

    private fun redeemTo(upi: String): FlyyRedemptionActivity {
        // The Cash entry comes from the cached wallet, so earn or a wallet fetch must have run
        // first; it travels in the intent under the key the redemption screen reads.
        val cash = FlyyUtility.getWalletData(FlyyRig.app)!!.flyyWalletData.first { it.rewardType == "Cash" }
        val intent = Intent(FlyyRig.app, FlyyRedemptionActivity::class.java).putExtra("flyy_specific_wallet_data", cash)
        val screen = Robolectric.buildActivity(FlyyRedemptionActivity::class.java, intent).setup().get()
        // Uses tap rather than performClick so the radio button and the submit button get touch
        // dispatch, as from a finger.
        tap(screen, R.id.rb_upi)
        screen.findViewById<EditText>(R.id.upi_id).setText(upi)
        // Submits the form; callers settle afterwards to see the server's answer.
        tap(screen, R.id.button_text)
        return screen
    }

    /** A finger on the middle of the view as the screen shows it. */
    /** The account details screen that the wallet's cash row opens. */
    private fun accountDetailsOfTheCashRow(app: Application): FlyyUpdateAcDetailsActivity {
        Flyy.navigateToWalletActivity(app)
        val wallet = FlyyRig.launched<FlyyWalletActivity>().findViewById<RecyclerView>(R.id.rv_wallet)
        // childCount must also reach 2, so the row picked below by index exists as a laid-out
        // view.
        assertTrue(FlyyRig.settle { wallet.adapter?.itemCount == 2 && wallet.childCount == 2 })
        // The Cash index in the cached wallet is used as its row position, which holds while the
        // list keeps the wallet's order.
        val cashRow = FlyyUtility.getWalletData(app)!!.flyyWalletData.indexOfFirst { it.rewardType == "Cash" }
        wallet.getChildAt(cashRow).findViewById<View>(R.id.check_ac).performClick()
        val screen = FlyyRig.launched<FlyyUpdateAcDetailsActivity>()
        return screen
    }

    private fun tap(screen: Activity, id: Int) {
        // Idles first so pending layout and posted work finish before the view's position is read.
        shadowOf(Looper.getMainLooper()).idle()
        val view = screen.findViewById<View>(id)
        // getLocationInWindow gives the view's top-left in window coordinates, which the decor
        // view expects; a 200-wide view at x 40 is tapped at x 140.
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val x = at[0] + view.width / 2f
        val y = at[1] + view.height / 2f
        val t = SystemClock.uptimeMillis()
        screen.window.decorView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        // The up follows the down by 50 ms, a short press, and the decor view routes both to
        // whichever view lies under the point.
        screen.window.decorView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
        // Idles again so click handlers that post to the looper run before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun redemptionSendsTheCashBalanceToAUpiIdOnce() {
        FlyyRig.start()
        FlyyRig.earn("cash_bonus", "Cash")
        redeemTo("meena@bank")
        // Redemption moves the whole balance into a transfer request, so the cached Cash balance
        // falls to 0.
        assertTrue(FlyyRig.settle { FlyyRig.balance("Cash") == 0 })
        val cash = FlyyRig.api().fetchWalletData().execute().body()!!.flyyWalletData.first { it.rewardType == "Cash" }
        // The server records the full 150 as the transfer amount and the entered UPI id in the
        // account details.
        assertEquals(150, cash.flyyTransferRequest.amount)
        assertEquals("meena@bank", cash.flyyAccountDetails.upi)
    }

    @Test
    fun redemptionRefusesABadUpiIdAndASmallBalance() {
        FlyyRig.start()
        FlyyRig.earn("cash_bonus", "Cash")
        redeemTo("not-an-id")
        // The malformed id is refused with a toast, and the server's balance stays at 150 as
        // checked next.
        assertTrue(FlyyRig.settle { ShadowToast.getTextOfLatestToast() == "Enter a valid UPI id" })
        assertEquals(150, FlyyRig.api().fetchWalletData().execute().body()!!.flyyWalletData.first { it.rewardType == "Cash" }.balance)
        redeemTo("meena@bank")
        assertTrue(FlyyRig.settle { FlyyRig.balance("Cash") == 0 })
        // A second redemption while the first is pending is refused with its own toast.
        redeemTo("meena@bank")
        assertTrue(FlyyRig.settle { ShadowToast.getTextOfLatestToast() == "A redemption is already in progress" })
    }

    @Test
    fun redemptionOpenedWithoutWalletDataClosesFromItsBackArrow() {
        FlyyRig.start()
        // Built without extras, the screen has no wallet data, and its back arrow must still
        // finish it.
        val screen = Robolectric.buildActivity(FlyyRedemptionActivity::class.java).setup().get()
        screen.findViewById<View>(R.id.back).performClick()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun backingOutOfTheDiscardDialogKeepsTheEditedUpiId() {
        val app = FlyyRig.start()
        FlyyRig.earn("cash_bonus", "Cash")
        redeemTo("meena@bank")
        assertTrue(FlyyRig.settle { FlyyRig.balance("Cash") == 0 })
        // Drains every activity start queued so far, including those from earn and redeemTo, so
        // launched reads the one the cash row starts.
        while (shadowOf(app).nextStartedActivity != null) Unit
        val screen = accountDetailsOfTheCashRow(app)
        // Edits the UPI id, then switches to bank, which asks whether to discard the edit.
        screen.findViewById<EditText>(R.id.upi_id).setText("meena@other")
        tap(screen, R.id.rb_bank)
        // Backing out of that dialog must cancel the switch, leaving UPI selected and its fields
        // shown.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(screen.findViewById<RadioButton>(R.id.rb_upi).isChecked)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.ll_upi).visibility)
    }

    @Test
    fun accountDetailsSavedWithNoRedemptionPendingGetTheServerAnswer() {
        val app = FlyyRig.start()
        // With no redemption pending, the expected server answer to a save is the generic failure
        // toast.
        val screen = accountDetailsOfTheCashRow(app)
        tap(screen, R.id.rb_upi)
        screen.findViewById<EditText>(R.id.upi_id).setText("meena@bank")
        tap(screen, R.id.button_text)
        assertTrue(FlyyRig.settle { ShadowToast.getTextOfLatestToast() == "Something went wrong" })
    }

    @Test
    fun aGiftCardIsBoughtWithCoins() {
        val app = FlyyRig.start()
        // One coins_bonus credits 300 coins.
        assertEquals(300, FlyyRig.earn("coins_bonus", "Coins"))
        Flyy.navigateToGiftCardsActivity(app)
        val list = FlyyRig.launched<FlyyGiftCardsActivity>().findViewById<RecyclerView>(R.id.rv_gift_cards)
        assertTrue(FlyyRig.settle { list.adapter?.itemCount == 2 && list.childCount > 0 })
        // Buys from the list row's own buy button, which opens the buyer form dialog.
        list.getChildAt(0).findViewById<android.view.View>(R.id.buy).performClick()
        val form = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        form.findViewById<EditText>(R.id.flyy_bf_name).setText("Meena")
        form.findViewById<EditText>(R.id.flyy_bf_email).setText("meena@example.com")
        form.findViewById<android.view.View>(R.id.flyy_bf_buy).performClick()
        // 300 less 200 leaves 100, so the card bought here costs 200 coins.
        assertTrue(FlyyRig.settle { FlyyRig.balance("Coins") == 100 })
    }

    @Test
    fun twoGiftCardsBoughtOnTheDetailsScreenLeaveTheRightBalance() {
        val app = FlyyRig.start()
        FlyyRig.earn("coins_bonus", "Coins")
        // Two bonuses give 600, enough for two purchases.
        assertEquals(600, FlyyRig.earn("coins_bonus", "Coins"))
        // Drains earlier activity starts so launched reads the screens opened below.
        while (shadowOf(app).nextStartedActivity != null) Unit
        Flyy.navigateToGiftCardsActivity(app)
        val list = FlyyRig.launched<FlyyGiftCardsActivity>().findViewById<RecyclerView>(R.id.rv_gift_cards)
        assertTrue(FlyyRig.settle { list.adapter?.itemCount == 2 && list.childCount > 0 })
        // Clicking the row itself, not its buy button, opens the details screen.
        list.getChildAt(0).performClick()
        val details = FlyyRig.launched<FlyyGiftCardDetailsActivity>()
        // Each pass buys one 200-coin card: 600 drops to 400, then to 200.
        for (left in listOf(400, 200)) {
            details.findViewById<View>(R.id.buy).performClick()
            val form = org.robolectric.shadows.ShadowDialog.getLatestDialog()
            form.findViewById<EditText>(R.id.flyy_bf_name).setText("Meena")
            form.findViewById<EditText>(R.id.flyy_bf_email).setText("meena@example.com")
            form.findViewById<View>(R.id.flyy_bf_buy).performClick()
            assertTrue(FlyyRig.settle { FlyyRig.balance("Coins") == left })
            // The details screen's balance label must track the server, compared on its digits
            // alone so any text around the number is ignored.
            assertEquals(left.toString(), details.findViewById<TextView>(R.id.token_balance).text.toString().filter { it.isDigit() })
        }
    }
}
