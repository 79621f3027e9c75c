/*
 * Forwards a click to the sheet's listener: kind 0 raises event 259, and every other kind raises
 * event 299, each with a null payload.
 */
package app.orderprocess

import android.view.View
import com.sybenor.bucketlist.orderProcess.CodConfirmBottomSheet

class CodConfirmBottomSheetClickListener(
    val sheet: CodConfirmBottomSheet,
    val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (this.kind) {
            0 -> this.sheet.listener.onEvent(259, null)
            else -> this.sheet.listener.onEvent(299, null)
        }
    }
}
