/*
 * Runs one UI change on a SinglePostFragment's view, chosen by the step fixed at construction. It
 * touches views, so it is meant to be posted to the UI thread, as SinglePostEventDispatcher does
 * for step 0.
 */
package app.callbacks6

import android.graphics.Rect
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.newPost.singlePost.SinglePostFragment
import com.sybenor.bucketlist.utils.Utility
import de.hdodenhof.circleimageview.CircleImageView

class SinglePostUiTask(private val fragment: SinglePostFragment, private val step: Int) : Runnable {
    override fun run() {
        // Steps 1 to 3 each hide a different success alert, and step 5 changes nothing. Any step
        // outside 0 to 5 hides the root menu view, and its !! throws if the fragment has no view.
        when (step) {
            0 -> Toast.makeText(fragment.mContext, "Download Successful", Toast.LENGTH_LONG).show()
            1 -> Utility.hideViews(fragment.view?.findViewById<ConstraintLayout>(R.id.success_alert))
            2 -> Utility.hideViews(fragment.view?.findViewById<ConstraintLayout>(R.id.success_alert2))
            3 -> Utility.hideViews(fragment.view?.findViewById<ConstraintLayout>(R.id.success_alert1))
            4 -> fragment.view?.findViewById<CircleImageView>(R.id.ivVolumeController)?.setImageResource(R.drawable.ic_mute)
            5 -> {}
            else -> { val outRect = Rect(); fragment.view?.findViewById<FrameLayout>(R.id.rootMenuView)!!.getHitRect(outRect); fragment.view?.findViewById<FrameLayout>(R.id.rootMenuView)!!.visibility = View.GONE }
        }
    }
}
