package com.sybenor.bucketlist.profile

import android.view.View
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.models.server.ServerUser
import com.sybenor.bucketlist.uitools.BoldTV
import com.sybenor.bucketlist.uitools.MediumBoldTV
import com.sybenor.bucketlist.utils.Analytics
import com.sybenor.bucketlist.utils.Utility

/**
 * Shared click handler; kind picks the screen it serves, and owner must be the matching type or
 * the cast throws ClassCastException.
 */
class ProfileClickListener3(
    private val owner: Any,
    private val serverUser: ServerUser,
    private val kind: Int
): View.OnClickListener {

    override fun onClick(view: View?) {
        // Kind 0 expects owner to be ProfileFragment; every other kind expects
        // NewProfileFragment.
        when(kind) {
            0 -> {
                val c = owner as ProfileFragment
                val b = serverUser
                // The click is tracked before the sheet opens, whatever the cashback amount.
                Analytics.trackEvent("CLICK_CASHBACK", "PROFILE", c.userId)
                if (!Utility.isNullOrEmptyString(b.cashbackAmount)) {
                    c.cashBackSheet.show(c.childFragmentManager, "CashBackBottomSheet")
                } else {
                    c.cashBackSheet.show(c.childFragmentManager, "CashBackBottomSheet")
                }
            }
            else -> {
                val c = owner as NewProfileFragment
                val b = serverUser
                // A logged-out user is not followed; the activity gets event 129 tagged with the
                // screen and action, and must implement SybenorEventListener.
                if (c.mViewModel.isLoggedIn) {
                    // The follow state flips and amount becomes the new follower-count text. The
                    // request is sent only when profileUser and contributorId are non-null, but
                    // the labels and count change either way.
                    val amount = if (c.isFollowing()) {
                        c.mViewModel.profileUser?.contributorId
                            ?.let { c.mViewModel.repository.followContributor(it, false, c) }
                        c.requireView().findViewById<MediumBoldTV>(R.id.followButton).setText(R.string.follow_wo_plus)
                        c.requireView().findViewById<BoldTV>(R.id.toolbarFollowButton).setText(R.string.follow_wo_plus)
                        Utility.subtractValues(b.numberOfFollowers)
                    } else {
                        c.mViewModel.profileUser?.contributorId
                            ?.let { c.mViewModel.repository.followContributor(it, true, c) }
                        c.requireView().findViewById<MediumBoldTV>(R.id.followButton).setText(R.string.following)
                        c.requireView().findViewById<BoldTV>(R.id.toolbarFollowButton).setText(R.string.following)
                        // Following hides the toolbar button.
                        c.requireView().findViewById<BoldTV>(R.id.toolbarFollowButton).visibility = View.GONE
                        Utility.addValues(b.numberOfFollowers)
                    }
                    c.requireView().findViewById<BoldTV>(R.id.countOfFollowersTextView).text = amount
                } else {
                    (c.activity as SybenorEventListener).onEvent(
                        129, listOf<String>("PROFILE", "FOLLOW_CLICK")
                    )
                }
            }
        }
    }
}
