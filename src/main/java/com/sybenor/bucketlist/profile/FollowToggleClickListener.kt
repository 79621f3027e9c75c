/*
 * Toggles follow on click for a logged-in user, keeping its state in the view model's profileUser
 * rather than a passed-in user. The branch chosen by fragment.isFollowing() calls followUser,
 * restyles the buttons and recomputes the follower count from profileUser. It then stores the
 * count and an isFollowing flag back on profileUser. A logged-out click is sent to the host
 * activity as event 129 instead.
 */
package com.sybenor.bucketlist.profile

import android.content.res.ColorStateList
import android.view.View
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.uitools.BoldTV
import com.sybenor.bucketlist.utils.Utility

class FollowToggleClickListener(val fragment: NewProfileFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        if(fragment.mViewModel.isLoggedIn) {
            val followCount : String
            if (fragment.isFollowing()) {
                // Every profileUser access uses ?., so a null profileUser skips the request and
                // the stored fields while the buttons and count text still update.
                fragment.mViewModel.profileUser?.contributorId?.let {
                    fragment.mViewModel.repository.followUser(it, false, fragment)
                }
                fragment.requireView().findViewById<BoldTV>(R.id.followButton).setText(R.string.follow_wo_plus)
                fragment.requireView().findViewById<BoldTV>(R.id.toolbarFollowButton).setText(R.string.follow_wo_plus)
                fragment.requireView().findViewById<BoldTV>(R.id.followButton).background = null
                fragment.requireView().findViewById<BoldTV>(R.id.followButton).backgroundTintList = null
                fragment.requireView().findViewById<BoldTV>(R.id.followButton).setTextColor(fragment.resources.getColor(R.color.white))
                fragment.requireView().findViewById<BoldTV>(R.id.followButton).background = fragment.requireContext().getDrawable(R.drawable.rounded_filled_primary)
                // A null profileUser passes null to subtractValues; whatever string comes back is
                // still shown below.
                followCount = Utility.subtractValues(fragment.mViewModel.profileUser?.numberOfFollowers)
                // isFollowing is set to 0 so isFollowing() reflects the new state on the next click.
                fragment.mViewModel.profileUser?.isFollowing = 0
            } else {
                fragment.mViewModel.profileUser?.contributorId?.let {
                    fragment.mViewModel.repository.followUser(it, true, fragment)
                }
                fragment.requireView().findViewById<BoldTV>(R.id.followButton).setText(R.string.following)
                fragment.requireView().findViewById<BoldTV>(R.id.toolbarFollowButton).setText(R.string.following)
                fragment.requireView().findViewById<BoldTV>(R.id.followButton).setTextColor(fragment.resources.getColor(R.color.grey_0))
                fragment.requireView().findViewById<BoldTV>(R.id.followButton).background = fragment.requireContext().getDrawable(R.drawable.rounded_fill)
                // A bg_color tint over rounded_fill forms the following look; the other branch
                // nulls this tint before setting the primary drawable.
                fragment.requireView().findViewById<BoldTV>(R.id.followButton).backgroundTintList = ColorStateList.valueOf(fragment.resources.getColor(R.color.bg_color))
                fragment.requireView().findViewById<BoldTV>(R.id.toolbarFollowButton).visibility = View.GONE
                followCount = Utility.addValues(fragment.mViewModel.profileUser?.numberOfFollowers)
                // isFollowing is set to 1 so the next click takes the unfollow branch.
                fragment.mViewModel.profileUser?.isFollowing = 1
            }
            // Written after the branch so both paths store the count the same way.
            fragment.mViewModel.profileUser?.numberOfFollowers = followCount
            // The text gets followCount even when it could not be stored.
            fragment.requireView().findViewById<BoldTV>(R.id.countOfFollowersTextView).text = followCount
        }else{
            (fragment.activity as SybenorEventListener).onEvent(129, arrayOf("PROFILE", "FOLLOW_CLICK").toList())
        }
    }
}
