/*
 * Hides the menu container of the profile fragment. ProfileClickListener attaches action 0 to the
 * container itself and action 1 to the toolbar.
 */
package app.profile.actions

import android.view.MotionEvent
import android.view.View
import com.sybenor.bucketlist.profile.NewProfileFragment

/**
 * Hides the fragment's menu container on touch; never consumes the event.
 */
class ProfileTouchListener(
    private val fragment: NewProfileFragment,
    private val action: Int
) : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        return when (this.action) {
            0 -> {
                this.fragment.containerLayout?.visibility = View.GONE
                false
            }
            else -> {
                // Action 1 changes visibility only while the container is visible. Returning false
                // lets the touched view still handle the event.
                val layout = this.fragment.containerLayout
                if (layout != null && layout.visibility == View.VISIBLE) {
                    layout.visibility = View.GONE
                }
                false
            }
        }
    }
}
