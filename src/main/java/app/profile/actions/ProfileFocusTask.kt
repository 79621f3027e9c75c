/*
 * A Runnable that performs one step of an on-screen guide on a NewProfileFragment, chosen by type.
 * Type 0 fires a click on view1. Type 1 reveals the suggestion layout and sets up focusView1 from
 * the fragment's pending coordinates, dimension resources and display metrics before calling
 * show(). Any other type hides focusView1. Every branch swallows all exceptions, so a missing view
 * or a detached fragment makes the step a silent no-op.
 */
package app.profile.actions

import android.view.View
import android.widget.RelativeLayout
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.profile.NewProfileFragment
import com.sybenor.bucketlist.utils.FocusView

class ProfileFocusTask(
    val fragment: NewProfileFragment,
    val type: Int,
) : Runnable {

    override fun run() {
        when(type) {
            0 -> {
                try {
                    // The !! turns a missing view or a detached fragment into a
                    // NullPointerException, which the empty catch absorbs.
                    fragment.view?.findViewById<View>(R.id.view1)!!
                        .callOnClick()
                } catch (e: Exception) {

                }
            }
            1 -> {
                try {
                    (fragment.view?.findViewById<View>(R.id.rl_suggestion) as RelativeLayout)
                        .visibility = View.VISIBLE
                    val focusView = fragment.view?.findViewById<View>(R.id.focusView1) as FocusView
                    val bounds = fragment.resources.getDimension(R.dimen.image_large)
                    // The vertical position is the fragment's pendingTop shifted down by 20.
                    val top = fragment.pendingTop + 20
                    // getDimension returns pixels as a Float. Example: with pendingLeft 400 and
                    // image_medium at 64px, left = 336.
                    val left = (fragment.pendingLeft - fragment.resources.getDimension(R.dimen.image_medium)).toInt()
                    val screenHeight = fragment.displayMetrics.heightPixels
                    val activity = fragment.activity
                    focusView.bounds = bounds
                    focusView.top = top
                    focusView.left = left
                    focusView.screenWidth = screenHeight
                    focusView.hintText = 10
                    focusView.activity = activity
                    focusView.showFullRect = false
                    (fragment.view?.findViewById<View>(R.id.focusView1) as FocusView).show()
                } catch (e: Exception) {

                }
            }
            else -> {
                try {
                    (fragment.view?.findViewById<View>(R.id.focusView1) as FocusView)
                        .visibility = View.GONE
                } catch (e: Exception) {

                }
            }
        }
    }
}
