package listeners

import android.view.MotionEvent
import android.view.View
import com.sybenor.bucketlist.profile.ProfileFragment

/**
 * Touch on the older ProfileFragment's overlay (0) or its toolbar (1): hides the overlay
 * (for 1 only when shown); never consumes the touch.
 */
class ProfileTouchListener(private val fragment: ProfileFragment, private val action: Int) : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        val overlay = fragment.frameContainer
        if (action == 0 || overlay.visibility == View.VISIBLE) overlay.visibility = View.GONE
        return false
    }
}
