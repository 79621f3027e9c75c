package app.explore.callbacks

import android.view.View
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.explore.NewExploreFragment

class ExploreClickListener(private val fragment: NewExploreFragment, private val type: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        // Type 0 sends event 49, any other sends 52, and the activity must implement
        // SybenorEventListener or the cast throws.
        when (type) {
            0 -> {
                val defaultPosition = NewExploreFragment.DEFAULT_POSITION
                (fragment.activity as SybenorEventListener).onEvent(49, null)
            }
            else -> {
                val defaultPosition = NewExploreFragment.DEFAULT_POSITION
                (fragment.activity as SybenorEventListener).onEvent(52, null)
            }
        }
    }
}
