/*
 * Routes a click by a kind fixed at construction: kind 0 returns through the fragment, kind 1
 * sends event 49 to the hosting activity, and any other kind sends event 52, both with no payload.
 */
package app.discover

import android.view.View
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.discover.DiscoverFragment

class DiscoverClickListener(
    val fragment: DiscoverFragment,
    val kind: Int
) : View.OnClickListener {

    /**
     * The hosting activity must implement SybenorEventListener, or the cast throws. Kind 0 only
     * navigates back.
     */
    override fun onClick(view: View) {
        when (this.kind) {
            0 -> {
                this.fragment.goBack()
            }
            1 -> {
                (this.fragment.activity as SybenorEventListener).onEvent(49, null)
            }
            else -> {
                (this.fragment.activity as SybenorEventListener).onEvent(52, null)
            }
        }
    }
}
