package app.profile.actions

import android.view.View
import android.widget.RelativeLayout
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.profile.NewProfileFragment
import com.sybenor.bucketlist.utils.FocusView

/**
 * Type 0 clicks view1, type 1 shows the suggestion focus overlay, and any other type hides the
 * overlay.
 */
class ProfileFocusTask(
    val fragment: NewProfileFragment,
    val type: Int,
) : Runnable {

    override fun run() {
        when(type) {
            0 -> {
                val profileFragment = fragment
                // If view1 is missing, the !! throws and the catch swallows it, so no click
                // happens.
                try {
                    profileFragment.view?.findViewById<View>(R.id.view1)!!
                        .callOnClick()
                } catch (e: Exception) {

                }
            }
            1 -> {
                val profileFragment = fragment
                // A missing view or failed cast silently ends this step. FocusView fields already
                // assigned before the failure stay set.
                try {
                    (profileFragment.view?.findViewById<View>(R.id.rl_suggestion) as RelativeLayout)
                        .visibility = View.VISIBLE
                    val focusView = profileFragment.view?.findViewById<View>(R.id.focusView1) as FocusView
                    val bounds = profileFragment.resources.getDimension(R.dimen.image_large)
                    // Places the focus 20 below the pending top.
                    val top = profileFragment.pendingTop + 20
                    // Shifted left by image_medium, then truncated. For example, pendingLeft 300
                    // with image_medium 48 gives 252.
                    val left = (profileFragment.pendingLeft - profileFragment.resources.getDimension(R.dimen.image_medium)).toInt()
                    val screenHeight = profileFragment.displayMetrics.heightPixels
                    val activity = profileFragment.activity
                    focusView.bounds = bounds
                    focusView.top = top
                    focusView.left = left
                    focusView.screenWidth = screenHeight
                    focusView.hintText = 10
                    focusView.activity = activity
                    focusView.showFullRect = false
                    (profileFragment.view?.findViewById<View>(R.id.focusView1) as FocusView).show()
                } catch (e: Exception) {

                }
            }
            else -> {
                val profileFragment = fragment
                try {
                    (profileFragment.view?.findViewById<View>(R.id.focusView1) as FocusView)
                        .visibility = View.GONE
                } catch (e: Exception) {

                }
            }
        }
    }
}
