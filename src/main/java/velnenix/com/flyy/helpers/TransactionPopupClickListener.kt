/*
 * On click, opens the full transaction list screen with the clicked view's tag as its wallet data,
 * then dismisses the transactions option dialog if one is open. The tag must be a FlyyWalletData
 * or null, or the cast throws.
 */
package velnenix.com.flyy.helpers

import android.content.Intent
import android.view.View
import velnenix.com.flyy.model.FlyyWalletData
import velnenix.com.flyy.views.FlyyAllTransactionActivity

internal class TransactionPopupClickListener : View.OnClickListener {
    override fun onClick(v: View) { val intent = Intent(v.context, FlyyAllTransactionActivity::class.java); intent.putExtra("flyy_specific_wallet_data", v.tag as FlyyWalletData?); v.context.startActivity(intent); if (FlyyUtility.transactionsOptionDialog != null) FlyyUtility.transactionsOptionDialog?.dismiss() }
}
