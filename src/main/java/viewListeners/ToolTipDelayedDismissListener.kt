/*
 * On dismiss, if delayed is set, posts DeferredAction(window, 1) 200 ms later on this thread's
 * Looper; otherwise does nothing.
 */
package viewListeners

import android.os.Handler
import android.widget.PopupWindow
import app.deferred.DeferredAction
import com.sybenor.bucketlist.utils.ToolTipWindow

class ToolTipDelayedDismissListener(
    private val delayed: Boolean,
    private val window: ToolTipWindow
) : PopupWindow.OnDismissListener {


    override fun onDismiss() {
        if (delayed)
            Handler().postDelayed( DeferredAction(window, 1),200)
    }
}
