/*
 * Checks that the gift card form's name and email fields are filled, then sends a purchase order
 * for the chosen card and shows a progress dialog until GiftCardBuyCallback closes it.
 */
package velnenix.com.flyy.helpers

import android.content.Context
import android.view.View
import velnenix.com.flyy.R
import velnenix.com.flyy.model.FlyyGiftCardData
import velnenix.com.flyy.model.FlyyGiftCardOrder

internal class GiftCardBuyClickListener(val nameField: FlyyEditTextBackEvent, val emailField: FlyyEditTextBackEvent, val giftCardData: FlyyGiftCardData, val context: Context, val completed: FlyyOnNetworkCallCompleted, val bought: FlyyOnFlyyGiftCardBought) : View.OnClickListener {
    /**
     * Name is checked before email, so only the first empty field gets the Required error. The
     * card value is passed to the order through toInt.
     */
    override fun onClick(v: View?) { if (nameField.text != null && nameField.text!!.length != 0) { if (emailField.text != null && emailField.text!!.length != 0) { val order = FlyyGiftCardOrder(nameField.text!!.toString(), emailField.text!!.toString(), giftCardData.sku, giftCardData.value.toInt()); FlyyAPIClient.getClient(context).create(FlyyAPIInterface::class.java).buyGiftCard(order).enqueue(GiftCardBuyCallback(this)); FlyyUtility.showProgressDialog(context, context.getString(R.string.please_wait_flyy)) } else { emailField.error = "Required" } } else { nameField.error = "Required" } }
}
