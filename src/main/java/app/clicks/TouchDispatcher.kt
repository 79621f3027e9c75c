/*
 * Routes touches to one of four handlers chosen by kind, with the target cast to the type that
 * kind expects, so a mismatched target throws a ClassCastException. For tag placement, each touch
 * moves the single current tag to the touch point, or signals event 206 when the touch falls
 * outside the image height. While a tag is being placed, only drags move it, and they also rebuild
 * the brand label.
 */
package app.clicks

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.newAddFlow.AddTagFragment
import com.sybenor.bucketlist.post.ImageSliderAdapter
import com.sybenor.bucketlist.post.PostFragment
import com.sybenor.bucketlist.uitools.BoldTV
import com.sybenor.bucketlist.utils.ExceptionLogger
import com.sybenor.bucketlist.utils.Utility

// kind 0: tag placement on AddTagFragment, 1: image slider gestures,
// 2: hides the post fragment view, otherwise: forwards to a GestureDetector
class TouchDispatcher(
    private val target: Any,
    private val kind: Int
) : View.OnTouchListener {

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        when (kind) {
            0 -> onTagTouch(event)
            // The detector may be null and is then skipped, but a null event throws here.
            1 -> (target as ImageSliderAdapter).gestureDetector?.onTouchEvent(event!!)
            2 -> Utility.hideViews((target as PostFragment).swipeUpLayout)
            else -> (target as GestureDetector).onTouchEvent(event!!)
        }
        // Returning false for kind 2 leaves the touch unconsumed, so the view's own handling still
        // runs after the swipe layout is hidden; every other kind consumes it.
        return when (kind) {
            2 -> false
            else -> true
        }
    }

    /**
     * Expects a non-null event; tag updates and view lookups are wrapped so failures are logged
     * under the fragment class and the touch is still consumed.
     */
    private fun onTagTouch(event: MotionEvent?) {
        val f = target as AddTagFragment
        // When not placing, down, move and up all re-place the tag the same way, and other actions
        // are ignored.
        if (!f.placing) {
            when (event!!.action) {
                MotionEvent.ACTION_MOVE -> try {
                    // The touch y is compared with the image height, so with an 800-pixel image a
                    // touch at y 500 moves the tag there, while y 900 sends event 206 with true.
                    if (event.y < f.requireView().findViewById<ImageView>(R.id.ivImage).height) {
                        f.onEvent(206, false)
                        // The existing tag is removed before a new one is added, so only one tag
                        // exists at a time.
                        f.anchorView?.let { f.tagsUtil?.removeCurrentTag() }
                        f.anchorView = f.tagsUtil?.addTagFromTouch(event)
                    } else {
                        f.onEvent(206, true)
                    }
                } catch (e: Exception) {
                    ExceptionLogger.forClass(AddTagFragment::class.java).logException(e)
                }

                MotionEvent.ACTION_DOWN -> try {
                    // A down first hides the tap instruction and arrows, before the same placement
                    // step as move and up.
                    Utility.hideViews(
                        f.requireView().findViewById<BoldTV>(R.id.tvTapInstruction),
                        f.requireView().findViewById<ConstraintLayout>(R.id.clCenterArrows)
                    )
                    if (event.y < f.requireView().findViewById<ImageView>(R.id.ivImage).height) {
                        f.onEvent(206, false)
                        f.anchorView?.let { f.tagsUtil?.removeCurrentTag() }
                        f.anchorView = f.tagsUtil?.addTagFromTouch(event)
                    } else {
                        f.onEvent(206, true)
                    }
                } catch (e: Exception) {
                    ExceptionLogger.forClass(AddTagFragment::class.java).logException(e)
                }

                MotionEvent.ACTION_UP -> try {
                    if (event.y < f.requireView().findViewById<ImageView>(R.id.ivImage).height) {
                        f.onEvent(206, false)
                        f.anchorView?.let { f.tagsUtil?.removeCurrentTag() }
                        f.anchorView = f.tagsUtil?.addTagFromTouch(event)
                    } else {
                        f.onEvent(206, true)
                    }
                } catch (e: Exception) {
                    ExceptionLogger.forClass(AddTagFragment::class.java).logException(e)
                }
            }
        } else if (event!!.action == MotionEvent.ACTION_MOVE) {
            try {
                if (f.dragging) {
                    if (event.y < f.requireView().findViewById<ImageView>(R.id.ivImage).height) {
                        f.onEvent(206, false)
                        f.anchorView?.let { f.tagsUtil?.removeCurrentTag() }
                        f.anchorView = f.tagsUtil?.addTagFromTouch(event)
                        // The brand label is removed and rebuilt at the new tag using the
                        // summary's image and name, so it follows the tag.
                        f.tagView?.let { f.tagsUtil?.removeBrandView(it) }
                        f.tagView = f.tagsUtil?.addBrandView(f.tagsSummary?.tagImageUrl, f.tagsSummary?.tagName)
                    } else {
                        f.onEvent(206, true)
                    }
                }
            } catch (e: Exception) {
                ExceptionLogger.forClass(AddTagFragment::class.java).logException(e)
            }
        }
    }
}
