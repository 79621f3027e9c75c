/*
 * Handles a click on a profile screen in one of two ways, chosen by kind. Kind 0 logs a cashback
 * click and opens the owner's cashback bottom sheet. Any other kind follows or unfollows the
 * profile's contributor through the view model's repository. It then rewrites both follow labels
 * and the follower count on the owner's view. The value computed from serverUser.numberOfFollowers
 * is what ends up in that count text view.
 */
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
 * owner is stored as Any and cast only inside onClick, so an owner of the wrong type is not caught
 * at construction and only throws ClassCastException on the first click.
 */
class CashBackOrFollowClickListener(
    private val owner: Any,
    private val serverUser: ServerUser,
    private val kind: Int
): View.OnClickListener {

    override fun onClick(view: View?) {
        // Kind 0 expects owner to be ProfileFragment; every other kind expects
        // NewProfileFragment.
        when(kind) {
            0 -> {
                val fragment = owner as ProfileFragment
                // The event carries the fragment's userId as its value.
                Analytics.trackEvent("CLICK_CASHBACK", "PROFILE", fragment.userId)
                if (!Utility.isNullOrEmptyString(serverUser.cashbackAmount)) {
                    fragment.cashBackSheet.show(fragment.childFragmentManager, "CashBackBottomSheet")
                } else {
                    fragment.cashBackSheet.show(fragment.childFragmentManager, "CashBackBottomSheet")
                }
            }
            else -> {
                val fragment = owner as NewProfileFragment
                // A logged-out user is not followed; the activity gets event 129 tagged with the
                // screen and action, and must implement SybenorEventListener.
                if (fragment.mViewModel.isLoggedIn) {
                    val amount = if (fragment.isFollowing()) {
                        // If the profile user or its contributorId is null, no follow request is
                        // sent, but the labels and the count are still updated.
                        fragment.mViewModel.profileUser?.contributorId
                            ?.let { fragment.mViewModel.repository.followContributor(it, false, fragment) }
                        fragment.requireView().findViewById<MediumBoldTV>(R.id.followButton).setText(R.string.follow_wo_plus)
                        fragment.requireView().findViewById<BoldTV>(R.id.toolbarFollowButton).setText(R.string.follow_wo_plus)
                        Utility.subtractValues(serverUser.numberOfFollowers)
                    } else {
                        fragment.mViewModel.profileUser?.contributorId
                            ?.let { fragment.mViewModel.repository.followContributor(it, true, fragment) }
                        fragment.requireView().findViewById<MediumBoldTV>(R.id.followButton).setText(R.string.following)
                        fragment.requireView().findViewById<BoldTV>(R.id.toolbarFollowButton).setText(R.string.following)
                        // After its label is set, the toolbar button is hidden when following. The
                        // unfollow branch only changes its text and leaves its visibility as it
                        // was.
                        fragment.requireView().findViewById<BoldTV>(R.id.toolbarFollowButton).visibility = View.GONE
                        Utility.addValues(serverUser.numberOfFollowers)
                    }
                    fragment.requireView().findViewById<BoldTV>(R.id.countOfFollowersTextView).text = amount
                } else {
                    (fragment.activity as SybenorEventListener).onEvent(
                        129, listOf<String>("PROFILE", "FOLLOW_CLICK")
                    )
                }
            }
        }
    }
}
