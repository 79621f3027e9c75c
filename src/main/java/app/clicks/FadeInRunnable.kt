/*
 * Fades the view to full opacity over 300 ms with accelerating easing, and only when that fade
 * ends does a DelayedTooltipRunnable run, so any tooltip follows the animation.
 */
package app.clicks

import android.view.View
import android.view.animation.AccelerateInterpolator
import com.sybenor.bucketlist.newAddFlow.AddTagFragment

class FadeInRunnable(
    private val view: View,
    private val show: Boolean,
    private val fragment: AddTagFragment,
    private val anchor: View
) : Runnable {

    override fun run() {
        view.animate().alpha(1f).setDuration(300).setInterpolator(AccelerateInterpolator())
            .withEndAction(DelayedTooltipRunnable(show, fragment, anchor)).start()
    }
}
