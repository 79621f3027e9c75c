/*
 * Reveals order tracking progress steps from a ValueAnimator's elapsed play time. For kinds 0 to 5
 * the target is an OrderTrackFragment, and each update shows a step view once currentPlayTime
 * falls inside a fixed millisecond window. Any other kind casts the target to DefaultTimeBar and
 * passes it with the animation to DefaultTimeBar.b. Nothing here hides a step again, so each step
 * stays visible after its window passes.
 */
package app.order.handlers

import android.animation.ValueAnimator
import com.google.android.exoplayer2.ui.DefaultTimeBar
import com.sybenor.bucketlist.order.OrderTrackFragment
import com.sybenor.bucketlist.utils.Utility

// This is the animator listener for the Order Track fragment animations
class OrderTrackAnimatorListener(val target: Any, val kind: Int): ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when(kind) {
            0 -> {
                target as OrderTrackFragment

                // Windows are checked in order with else-if, so one update shows at most one step.
                // At 720 ms step 1 appears, while 900 ms falls in no window and changes nothing.
                if(animation.currentPlayTime in 700..849)
                    Utility.showViews(target.binding.progressStep1)
                else if(animation.currentPlayTime in 1001..1149)
                    Utility.showViews(target.binding.progressStep2)
                else if(animation.currentPlayTime in 1401..1549)
                    Utility.showViews(target.binding.progressStep3)
                else if(animation.currentPlayTime in 1851..1900)
                    Utility.showViews(target.binding.progressStep4)
            }
            1 -> {
                target as OrderTrackFragment

                if(animation.currentPlayTime in 700..849)
                    Utility.showViews(target.binding.progressStep1)
                else if(animation.currentPlayTime in 1001..1149)
                    Utility.showViews(target.binding.progressStep2)
                else if(animation.currentPlayTime in 1401..1549)
                    Utility.showViews(target.binding.progressStep3)
                else if(animation.currentPlayTime in 1851..1900)
                    Utility.showViews(target.binding.progressStep4)
            }

            2 -> {
                target as OrderTrackFragment

                // Every update past 1600 ms shows step 1 again, so the call repeats on each later
                // frame.
                if(animation.currentPlayTime > 1600)
                    Utility.showViews(target.binding.progressStep1)
            }
            3 -> {
                target as OrderTrackFragment

                if(animation.currentPlayTime in 1000..1099)
                    Utility.showViews(target.binding.progressStep1)
                else if(animation.currentPlayTime in 1800..1899)
                    Utility.showViews(target.binding.progressStep2)

            }
            4 -> {
                target as OrderTrackFragment

                // Three windows of about 100 ms each, starting at 733, 1266 and 1800 ms, reveal
                // steps 1 to 3 in turn.
                if(animation.currentPlayTime in 733..833)
                    Utility.showViews(target.binding.progressStep1)
                else if(animation.currentPlayTime in 1266..1366)
                    Utility.showViews(target.binding.progressStep2)
                else if(animation.currentPlayTime in 1800..1900)
                    Utility.showViews(target.binding.progressStep3)

            }
            5 -> {
                target as OrderTrackFragment

                if(animation.currentPlayTime > 1600)
                    // Same 1600 ms threshold as kind 2, but this reveals progressStep5 instead of
                    // step 1.
                    Utility.showViews(target.binding.progressStep5)
            }
            else -> {
                DefaultTimeBar.b(target as DefaultTimeBar, animation)
            }
        }

    }
}
