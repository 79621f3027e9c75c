/*
 * Handles clicks on profile screens by switching on the kind fixed at construction. FOLLOW_TOGGLE
 * restyles the follow button, writes the new follower count and calls the presenter's toggle.
 * FILTER_TOGGLE opens or closes the right drawer on the own profile, or shows a coach-mark overlay
 * on another user's profile. Any other kind makes the host activity go back. The fragment is held
 * as Any and cast inside each branch, so the kind must match the fragment passed in:
 * ProfileFragment for the first two kinds, SuccessCashBackFragment otherwise, or the cast throws.
 */
package com.sybenor.bucketlist.profile

import android.content.res.ColorStateList
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import listeners.ProfileTouchListener
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.Repository
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.utils.ExceptionLogger
import com.sybenor.bucketlist.utils.Utility
import java.util.Arrays

class ProfileClickListener2(
    private val fragment: Any,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            FOLLOW_TOGGLE -> {
                val actualFragment = fragment as ProfileFragment

                when {
                    // Only a logged-in user's click changes the follow state; otherwise the host
                    // activity, which must implement SybenorEventListener, gets event 129 with a
                    // two-string label list.
                    Repository.getInstance(actualFragment.context).isLoggedIn -> {
                        // Update the follow button and compute the new follower count
                        val followText = when {
                            // When already following, the button returns to a filled follow style;
                            // clearing the tint list lets the rounded_filled_primary drawable set
                            // below show its own colour.
                            actualFragment.isFollowing() -> {
                                actualFragment.followButton.setText(R.string.follow_wo_plus)
                                actualFragment.followButton.background = null
                                actualFragment.followButton.backgroundTintList = null
                                actualFragment.followButton.setTextColor(
                                        actualFragment
                                                .activity!!
                                                .resources
                                                .getColor(R.color.white))

                                actualFragment.followButton.background =
                                        ContextCompat.getDrawable(
                                                actualFragment.requireContext(),
                                                R.drawable.rounded_filled_primary)
                                // Each branch ends with the recomputed count string, which becomes
                                // followText; it is derived from the user's current
                                // numberOfFollowers, so getUser() must be non-null or !! throws.
                                Utility.decrementNumericString(
                                        actualFragment.presenter.getUser()!!.numberOfFollowers)
                            }
                            else -> {
                                actualFragment.followButton.setText(R.string.following)
                                actualFragment.followButton.setTextColor(
                                        actualFragment
                                                .activity!!
                                                .resources
                                                .getColor(R.color.grey_0))
                                actualFragment.followButton.background =
                                        ContextCompat.getDrawable(
                                                actualFragment.requireContext(),
                                                R.drawable.rounded_fill)
                                actualFragment.followButton.backgroundTintList =
                                        ColorStateList.valueOf(
                                                actualFragment.resources.getColor(R.color.bg_color))
                                // The toolbar follow button is hidden in the follow branch only.
                                actualFragment.toolbarFollowButton.visibility = View.GONE
                                Utility.incrementNumericString(
                                        actualFragment.presenter.getUser()!!.numberOfFollowers)
                            }
                        }

                        // The model and the label are updated before the network toggle, so the
                        // new count is shown even if toggleFollow throws.
                        actualFragment.presenter.getUser()!!.numberOfFollowers = followText
                        actualFragment.followerCountText.text = followText

                        try {
                            // isFollowing is flipped only after toggleFollow returns: 0 becomes 1,
                            // and any other value becomes 0. If toggleFollow throws, the exception
                            // is reported and isFollowing keeps its old value.
                            actualFragment.presenter.toggleFollow()
                            actualFragment.presenter.getUser()?.let {
                                it.isFollowing = when {
                                    it.isFollowing == 0L -> 1L
                                    else -> 0L
                                }
                            }
                        }
                        catch (ex: Exception) {
                            ExceptionLogger.forClass(actualFragment.javaClass).report(ex)
                        }
                    }
                    else -> {
                        (actualFragment.activity as SybenorEventListener).onEvent(
                            129,
                            Arrays.asList("PROFILE", "FOLLOW_CLICK")
                        )
                    }
                }
            }
            FILTER_TOGGLE -> {
                val actualFragment = fragment as ProfileFragment

                when {
                    // On the own profile the click toggles the right-hand drawer.
                    actualFragment.isOwnProfile() -> {
                        actualFragment.drawerLayout.run {
                            if(isDrawerOpen(Gravity.RIGHT)) {
                                closeDrawer(Gravity.RIGHT)
                            }
                            else {
                                openDrawer(Gravity.RIGHT)
                            }
                        }
                    }
                    else -> {
                        // On another user's profile the drawer is unlocked, then the coach_mark
                        // overlay in rootView is looked up, wired and shown.
                        actualFragment.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)

                        try {
                            // frameContainer is looked up again on every click, so its listeners
                            // are set afresh each time.
                            actualFragment.frameContainer = actualFragment.rootView.findViewById<FrameLayout>(R.id.coach_mark)

                            actualFragment.frameContainer.findViewById<View>(R.id.got_it).setOnClickListener {
                                // Reports the profile's user and hides the overlay.
                                (actualFragment.activity as SybenorEventListener).onEvent(9, null)
                                Utility.hideViews(actualFragment.frameContainer)
                            }
                            // Touches on the overlay and on the toolbar are passed to
                            // ProfileTouchListener with kinds 0 and 1 respectively.
                            actualFragment.frameContainer.setOnTouchListener(ProfileTouchListener(actualFragment, 0))
                            actualFragment.rootView.findViewById<View>(R.id.toolbar).setOnTouchListener(ProfileTouchListener(actualFragment, 1))

                            Utility.showViews(actualFragment.frameContainer)
                        }
                        catch (ex: Exception) {
                            // Any exception from finding or wiring the overlay views is reported
                            // instead of propagating out of the click.
                            ExceptionLogger.forClass(actualFragment.javaClass).report(ex)
                        }
                    }
                }
            }
            else -> {
                // Every kind other than the two above, CONFIRM_CLICK included, lands here and
                // triggers back on the fragment's host activity.
                val actualFragment = (fragment as SuccessCashBackFragment)

                actualFragment.requireActivity().onBackPressed()
            }
        }
    }

    companion object {
        const val FOLLOW_TOGGLE = 0
        const val FILTER_TOGGLE = 1
        const val CONFIRM_CLICK = 2
    }

}
