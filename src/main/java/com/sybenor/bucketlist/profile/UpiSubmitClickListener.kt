/*
 * Handles the cancel and submit buttons of the cashback bottom sheet. Cancel dismisses the sheet.
 * Submit shows the UPI ID error text when the field is empty. Otherwise it hides that text, saves
 * the entered ID through the sheet's view model, dismisses the sheet and sends event 154 with the
 * cash back amount.
 */
package com.sybenor.bucketlist.profile

import android.view.View
import com.google.android.material.textfield.TextInputEditText
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.uitools.RegTV
import com.sybenor.bucketlist.utils.Utility

class UpiSubmitClickListener(
    private val sheet: CashBackBottomSheet,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        // Any action other than CANCEL_BUTTON, SUBMIT_BUTTON included, takes the submit path.
        when(action) {
            CANCEL_BUTTON -> {
                sheet.dismiss()
            }
            else -> {
                // Only a zero length counts as empty, so a field holding only spaces is submitted.
                if(sheet.view?.findViewById<TextInputEditText>(R.id.et_contact_no)?.text
                    ?.length != 0) {

                    Utility.hideViews(sheet.view?.findViewById<RegTV>(R.id.tvErrorUpiId))
                    // The text is read from the field a second time rather than reused from the
                    // check above.
                    sheet.mViewModel.saveUpiId(
                        sheet.view?.findViewById<TextInputEditText>(R.id.et_contact_no)?.text.toString())
                    // The sheet is dismissed before the event is sent; the host activity must
                    // implement SybenorEventListener or the cast throws.
                    sheet.dismiss()

                    (sheet.activity as SybenorEventListener).onEvent(
                        154,
                        sheet.cashBackAmount
                    )
                }
                else {
                    Utility.showViews(sheet.view?.findViewById<RegTV>(R.id.tvErrorUpiId))
                }
            }
        }
    }

    companion object {
        const val CANCEL_BUTTON = 0
        const val SUBMIT_BUTTON = 1
    }
}
