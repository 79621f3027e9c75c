/*
 * Click handler for the delete sheet: kind 0 sends event 220 to the sheet's listener and leaves
 * the sheet open, while any other kind sends 219 and then dismisses it.
 */
package app.clicks

import android.view.View
import com.sybenor.bucketlist.newAddFlow.DeleteTagBottomSheet

class DeleteSheetClickListener(
    private val sheet: DeleteTagBottomSheet,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                sheet.listener.onEvent(220, null)
            }

            else -> {
                sheet.listener.onEvent(219, null)
                sheet.dismiss()
            }
        }
    }
}
