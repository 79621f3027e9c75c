/*
 * Touch listener for the single-post screen whose behaviour is fixed by an action code. Code 0
 * posts SinglePostUiTask(fragment, 6) to the menu overlay's message queue. Any other code stops
 * parent views from intercepting the gesture while the view model reports a video download.
 */
package app.callbacks6

import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.newPost.singlePost.SinglePostFragment

class SinglePostTouchListener(
    private val fragment: SinglePostFragment,
    private val action : Int
) : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when(action){
            0->{
                fragment.requireView().findViewById<FrameLayout>(R.id.rootMenuView).post(
                    SinglePostUiTask(fragment, 6)
                )
                // Returning false leaves the event unconsumed, so the view's own touch handling
                // still runs.
                return false
            }else->{
                if (fragment.mViewModel.isDownloadingVideo) {
                    v.parent.requestDisallowInterceptTouchEvent(true)
                }
                return false
            }
        }
    }
}
