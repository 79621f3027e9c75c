/*
 * If show is set, posts a kind-1 DotViewRunnable to the fragment's main handler after 200 ms,
 * which opens the selection tooltip at the anchor.
 */
package app.clicks

import android.view.View
import com.sybenor.bucketlist.newAddFlow.AddTagFragment

class DelayedTooltipRunnable(
    private val show: Boolean,
    private val fragment: AddTagFragment,
    private val anchor: View
) : Runnable {

    override fun run() {
        if (show) {
            fragment.mainHandler.postDelayed(DotViewRunnable(fragment, anchor, 1), 200)
        }
    }
}
