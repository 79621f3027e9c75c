/*
 * Toggles toolbar widgets on a profile screen as its AppBarLayout scrolls. When the bar is fully
 * collapsed, the toolbar name is shown, and the follow button and dotView are shown only if the
 * profile is not the user's own and is not already followed. At any other offset, all of these are
 * hidden. Type 0 drives a NewProfileFragment and looks each view up again through findViewById on
 * every offset change. Any other type drives a ProfileFragment through its own view fields.
 */
package app.profile.actions

import android.view.View
import com.google.android.material.appbar.AppBarLayout
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.BaseFragment
import com.sybenor.bucketlist.profile.NewProfileFragment
import com.sybenor.bucketlist.profile.ProfileFragment
import com.sybenor.bucketlist.uitools.BoldTV
import com.sybenor.bucketlist.uitools.CapitalizedTextView
import de.hdodenhof.circleimageview.CircleImageView

class AppBarOffsetListener(
    val fragment: BaseFragment,
    val type: Int
) : AppBarLayout.OnOffsetChangedListener {

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        when(type) {
            0 -> {
                // The fragment is cast with no check, so a listener built with the wrong type or
                // fragment throws ClassCastException on its first offset change.
                val profileFragment = fragment as NewProfileFragment
                // verticalOffset is zero or negative as the bar collapses. Example: with
                // totalScrollRange 300, an offset of -300 gives 300 - 300 = 0, which counts as
                // collapsed, while -299 gives -1 and takes the hide branch.
                if (Math.abs(verticalOffset) - appBarLayout.totalScrollRange == 0) {
                    // If the fragment has no view yet, or no longer has one, each lookup yields
                    // null and the safe calls skip the change instead of crashing.
                    val toolbarNameView =
                        profileFragment.view?.findViewById<View>(R.id.toolbarNameTextView) as CapitalizedTextView?
                    toolbarNameView?.visibility = View.VISIBLE

                    // Ensure dotView is visible if needed
                    val dotView =
                        profileFragment.view?.findViewById<View>(R.id.dotView) as CircleImageView?
                    dotView?.visibility =
                        if (profileFragment.mViewModel.isOwnProfile() || profileFragment.isFollowing())
                            View.GONE else View.VISIBLE

                    // Show toolbar follow button if conditions are met
                    val followView =
                        profileFragment.view?.findViewById<View>(R.id.toolbarFollowButton) as BoldTV?
                    followView?.visibility =
                        if (profileFragment.mViewModel.isOwnProfile() || profileFragment.isFollowing())
                            View.GONE else View.VISIBLE

                    // Same visibility rule applied to dotView again
                    val dotView1 =
                        profileFragment.view?.findViewById<View>(R.id.dotView) as CircleImageView?
                    dotView1?.visibility =
                        if (profileFragment.mViewModel.isOwnProfile() || profileFragment.isFollowing())
                            View.GONE else View.VISIBLE
                } else {
                    // Any offset short of full collapse hides all three widgets, so they show only
                    // at the very end of the scroll range.
                    val toolbarNameView =
                        profileFragment.view?.findViewById<View>(R.id.toolbarNameTextView) as CapitalizedTextView?
                    toolbarNameView?.visibility = View.GONE

                    // Hide follow button if collapsing
                    val followView =
                        profileFragment.view?.findViewById<View>(R.id.toolbarFollowButton) as BoldTV?
                    followView?.visibility = View.GONE

                    // Hide options menu if collapsing
                    val dotView =
                        profileFragment.view?.findViewById<View>(R.id.dotView) as CircleImageView?
                    dotView?.visibility = View.GONE
                }
            }

            else -> {
                val profileFragment = fragment as ProfileFragment
                if (Math.abs(verticalOffset) - appBarLayout.totalScrollRange == 0) {
                    // Here the fragment fields are used directly with no null check, so they must
                    // already be set up before the bar starts scrolling.
                    profileFragment.toolbarNameText.visibility =
                        View.VISIBLE
                    // The follow button stays hidden for the user's own profile or one already
                    // followed, even when the bar is collapsed.
                    profileFragment.toolbarFollowButton.visibility =
                        if (profileFragment.isOwnProfile() || profileFragment.isFollowing())
                            View.GONE else View.VISIBLE
                } else {
                    profileFragment.toolbarNameText.visibility =
                        View.GONE
                    profileFragment.toolbarFollowButton.visibility =
                        View.GONE
                }
            }
        }
    }
}
