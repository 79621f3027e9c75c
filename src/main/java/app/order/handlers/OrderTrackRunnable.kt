/*
 * Moves and restyles the view binding.h on the tracking screen, with the kind given at
 * construction choosing one step. Kinds 0 to 2 and 13 to 18 slide binding.h over 2000 ms so its x
 * sits half a target's width left of that target's x, and kinds 13 to 18 stop 3 px further left.
 * Some kinds only hand off to one of those later kinds. Kind 17 chains kind 19 after its slide,
 * and kinds 5, 7, 9 and 11 start the fragment's bounce.
 */
package app.order.handlers

import android.view.View
import androidx.core.content.res.ResourcesCompat
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.order.OrderTrackFragment

class OrderTrackRunnable(private val fragment: OrderTrackFragment,
                         private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                // Worked example: with binding.e at x 300 and width 81, width / 2 is integer
                // division and gives 40, so binding.h moves to x 260 and keeps its current y.
                fragment.binding.h.animate().x(fragment.binding.e.x - fragment.binding.e.width / 2).y(fragment.binding.h.y).setDuration(2000)
            }
            1 -> {
                fragment.binding.h.animate()
                    .x(fragment.binding.f.x - fragment.binding.f.width / 2).y(fragment.binding.h.y).setDuration(2000)
            }
            2 -> {
                fragment.binding.h.animate()
                    .x(fragment.binding.g.x - fragment.binding.g.width / 2).y(fragment.binding.h.y).setDuration(2000)
            }
            3 -> {
                // The hand-offs map 3 to 14, 4 to 18, 6 to 17, 8 to 13, 10 to 16 and 12 to 15.
                // runOnUiThread runs the step at once on the main thread and posts it otherwise.
                // requireActivity throws if the fragment is detached.
                fragment.requireActivity().runOnUiThread(
                    OrderTrackRunnable(
                        fragment,
                        14
                    )
                )
            }
            4 -> {
                fragment.requireActivity().runOnUiThread(
                    OrderTrackRunnable(
                        fragment,
                        18
                    )
                )
            }
            5 -> {
                // Sets the same drawable as kind 19, but with no slide and with binding.Q and the
                // bounce added.
                fragment.binding.h.setImageDrawable(
                    ResourcesCompat.getDrawable(
                        fragment.mContext.resources,
                        R.drawable.ic_delivery_cancel,
                        fragment.mContext.theme
                    )
                )
                fragment.binding.Q.visibility = View.VISIBLE
                fragment.startBounceAnimation()
            }
            6 -> {
                fragment.requireActivity().runOnUiThread(
                    OrderTrackRunnable(
                        fragment,
                        17
                    )
                )
            }
            7 -> {
                fragment.startBounceAnimation()
            }
            8 -> {
                fragment.requireActivity().runOnUiThread(
                    OrderTrackRunnable(
                        fragment,
                        13
                    )
                )
            }
            9 -> {
                fragment.startBounceAnimation()
            }
            10 -> {
                fragment.requireActivity().runOnUiThread(
                    OrderTrackRunnable(
                        fragment,
                        16
                    )
                )
            }
            11 -> {
                fragment.startBounceAnimation()
            }
            12 -> {
                fragment.requireActivity().runOnUiThread(
                    OrderTrackRunnable(
                        fragment,
                        15
                    )
                )
            }
            13 -> {
                // The extra 3 px stops binding.h slightly left of where kind 0 stops for the same
                // target.
                fragment.binding.h.animate()
                    .x(fragment.binding.e.x - fragment.binding.e.width / 2 - 3)
                    .y(fragment.binding.h.y)
                    .setDuration(2000)
            }
            14 -> {
                fragment.binding.h.animate()
                    .x(fragment.binding.d.x - fragment.binding.d.width / 2 - 3)
                    .y(fragment.binding.h.y)
                    .setDuration(2000)
            }
            15 -> {
                fragment.binding.h.animate()
                    .x(fragment.binding.g.x - fragment.binding.g.width / 2 - 3)
                    .y(fragment.binding.h.y)
                    .setDuration(2000)
            }
            16 -> {
                fragment.binding.h.animate()
                    .x(fragment.binding.f.x - fragment.binding.f.width / 2 - 3)
                    .y(fragment.binding.h.y)
                    .setDuration(2000)
            }
            17 -> {
                // The image swap in kind 19 is an end action, so it waits for the 2000 ms slide
                // and does not run if the animation is cancelled.
                fragment.binding.h.animate().x(fragment.binding.d.x - fragment.binding.d.width / 2 - 3).y(fragment.binding.h.y).setDuration(2000)
                    .withEndAction(
                        OrderTrackRunnable(
                            fragment,
                            19
                        )
                    )
                // binding.H shrinks horizontally to a quarter of its size at the same 2000 ms
                // pace. OrderTrackAnimatorListener kind 5 is called on each animation frame.
                fragment.binding.H.animate()?.scaleX(0.25f)?.setDuration(2000)?.setUpdateListener(
                    OrderTrackAnimatorListener(
                        fragment,
                        5
                    )
                )
                // The texts change at once, before either animation has run.
                fragment.binding.C.text = "Order\nCancelled"
                fragment.binding.D.text = "-"
                fragment.binding.E.text = "-"
                fragment.binding.s.text = "-"
            }
            18 -> {
                fragment.binding.h.animate()
                    .x(fragment.binding.g.x - fragment.binding.g.width / 2 - 3)
                    .y(fragment.binding.h.y)
                    .setDuration(2000)
            }
            19 -> {
                fragment.binding.h.setImageDrawable(
                    ResourcesCompat.getDrawable(
                        fragment.mContext.resources,
                        R.drawable.ic_delivery_cancel,
                        fragment.mContext.theme
                    )
                )
            }
            else -> {
                // The target is computed from the current y, so each run lowers binding.h another
                // 15 px over 500 ms.
                fragment.binding.h.animate().y(fragment.binding.h.y + 15).setDuration(500)
            }
        }
    }
}
