/*
 * Tells the tooltip's listener with event 259 whenever the popup is dismissed.
 */
package viewListeners

import android.widget.PopupWindow
import com.sybenor.bucketlist.utils.ToolTipWindow

class ToolTipDismissListener(
    private val window: ToolTipWindow
) : PopupWindow.OnDismissListener {

    override fun onDismiss() {
        window.mListener.onEvent(259, null)
    }
}
