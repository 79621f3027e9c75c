/*
 * Click handler for BucketListFragment: modes 0 and 1 both call goBack, and any other mode sends
 * event 178 with no data to the host activity, which must implement SybenorEventListener.
 */
package app.profile.actions

import android.view.View
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.profile.BucketListFragment

class BucketListClickListener(val fragment: BucketListFragment, val mode: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (mode) {
            0 -> {
                fragment.goBack()
            }
            1 -> {
                fragment.goBack()
            }
            else -> {
                (fragment.activity as SybenorEventListener).onEvent(178, null)
            }
        }
    }
}
