/*
 * Kind 0 shows the fragment's edit tooltip at the anchor, if one exists, and then always sends
 * event 206 with true to the fragment; any other kind shows the selection tooltip.
 */
package app.clicks

import android.view.View
import com.sybenor.bucketlist.newAddFlow.AddTagFragment

class DotViewRunnable(
    private val fragment: AddTagFragment,
    private val anchorView: View,
    private val kind: Int
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                fragment.editToolTip?.showToolTipAt(anchorView, false)
                fragment.onEvent(206, true)
            }

            else -> run {
                fragment.showSelectionToolTip(anchorView)
            }
        }
    }
}
