/*
 * Switches the follow state on a click by a logged-in user. fragment.isFollowing() picks unfollow
 * or follow, and followUser is called with false or true and the fragment. Both follow buttons are
 * retitled and the header one is restyled. The follower count is recomputed from serverUser and
 * written back to it and to the count text. A logged-out click instead goes to the host activity
 * as event 129 with the screen and click names.
 */
package com.sybenor.bucketlist.profile

import android.content.res.ColorStateList
import android.view.View
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.models.server.ServerUser
import com.sybenor.bucketlist.uitools.BoldTV
import com.sybenor.bucketlist.utils.Utility

class FollowClickListener(val fragment: NewProfileFragment, val serverUser: ServerUser) : View.OnClickListener {
    override fun onClick(v: View) {
        // When isLoggedIn is false, nothing here touches the request, the buttons or the count.
        if(fragment.mViewModel.isLoggedIn) {
            val followCount : String
            if (fragment.isFollowing()) {
                // followUser runs only if profileUser and its contributorId are non-null, yet the
                // buttons and count below change in either case.
                fragment.mViewModel.profileUser?.contributorId?.let {
                    fragment.mViewModel.repository.followUser(it, false, fragment)
                }
                fragment.requireView().findViewById<BoldTV>(R.id.followButton).setText(R.string.follow_wo_plus)
                fragment.requireView().findViewById<BoldTV>(R.id.toolbarFollowButton).setText(R.string.follow_wo_plus)
                // Background and tint are cleared first so the bg_color tint set by the follow
                // branch does not color the primary drawable.
                fragment.requireView().findViewById<BoldTV>(R.id.followButton).background = null
                fragment.requireView().findViewById<BoldTV>(R.id.followButton).backgroundTintList = null
                fragment.requireView().findViewById<BoldTV>(R.id.followButton).setTextColor(fragment.resources.getColor(R.color.white))
                fragment.requireView().findViewById<BoldTV>(R.id.followButton).background = fragment.requireContext().getDrawable(R.drawable.rounded_filled_primary)
                // The count is worked out from serverUser's value and written back below, so
                // repeated toggles start from the latest number.
                followCount = Utility.subtractValues(serverUser.numberOfFollowers)
            } else {
                fragment.mViewModel.profileUser?.contributorId?.let {
                    fragment.mViewModel.repository.followUser(it, true, fragment)
                }
                fragment.requireView().findViewById<BoldTV>(R.id.followButton).setText(R.string.following)
                fragment.requireView().findViewById<BoldTV>(R.id.toolbarFollowButton).setText(R.string.following)
                fragment.requireView().findViewById<BoldTV>(R.id.followButton).setTextColor(fragment.resources.getColor(R.color.grey_0))
                fragment.requireView().findViewById<BoldTV>(R.id.followButton).background = fragment.requireContext().getDrawable(R.drawable.rounded_fill)
                fragment.requireView().findViewById<BoldTV>(R.id.followButton).backgroundTintList = ColorStateList.valueOf(fragment.resources.getColor(R.color.bg_color))
                // Only the follow branch hides the toolbar button; the offset listener also keeps
                // it GONE while isFollowing() is true.
                fragment.requireView().findViewById<BoldTV>(R.id.toolbarFollowButton).visibility = View.GONE
                followCount = Utility.addValues(serverUser.numberOfFollowers)
            }
            serverUser.numberOfFollowers = followCount
            fragment.requireView().findViewById<BoldTV>(R.id.countOfFollowersTextView).text = followCount
        }else{
            (fragment.activity as SybenorEventListener).onEvent(129, arrayOf("PROFILE", "FOLLOW_CLICK").toList())
        }
    }
}
