/*
 * Routes the buttons of a delete bottom sheet. Action 0 dismisses the sheet, 1 sends event 220 and
 * any other value sends event 231, and both events carry the sheet's product.
 */
package app.product.listeners

import android.view.View
import com.sybenor.bucketlist.product.DeleteBottomSheet

class DeleteSheetClickListener(private val sheet: DeleteBottomSheet, private val actionType: Int): View.OnClickListener {
    override fun onClick(view: View?) {
        when(actionType){
            0 -> sheet.dismiss()
            1 -> sheet.listener.onEvent(220, sheet.product)
            else -> sheet.listener.onEvent(231, sheet.product)
        }
    }
}
