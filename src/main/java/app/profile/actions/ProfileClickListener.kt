/*
 * Routes every click on the profile screen through one listener class, where the action number
 * fixed at construction picks a branch. Most branches read or change state on the fragment: its
 * view model and profileUser, its containerLayout, its cashBackSheet and its
 * pendingTop/pendingLeft fields. Some branches only pass events to the hosting activity through
 * SybenorEventListener. Branch 6 wires new listeners onto the report menu: action 13 on the report
 * row, which falls to the else branch, and ProfileTouchListener instances that hide that menu
 * again.
 */
package app.profile.actions

import android.os.Handler
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.drawerlayout.widget.DrawerLayout
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.Repository
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.login.SignUp.ChangePicBottomSheet
import com.sybenor.bucketlist.profile.NewProfileFragment
import com.sybenor.bucketlist.uitools.BoldTV
import com.sybenor.bucketlist.uitools.MediumBoldTV
import com.sybenor.bucketlist.utils.Analytics
import com.sybenor.bucketlist.utils.FocusView
import com.sybenor.bucketlist.utils.Utility
import de.hdodenhof.circleimageview.CircleImageView
import org.json.JSONObject

/**
 * Click handler for the views of [NewProfileFragment]; [action] selects which view's click is handled.
 */
class ProfileClickListener(
    private val fragment: NewProfileFragment,
    private val action: Int
) : View.OnClickListener {
    /**
     * The clicked view is read only by branch 4. Every other branch works from the fragment's own
     * views and view model.
     */
    override fun onClick(view: View) {
        when (this.action) {
            0 -> this.fragment.goBack()
            1 -> {
                // On another user's profile this click does nothing.
                if (this.fragment.mViewModel.isOwnProfile()) {
                    ChangePicBottomSheet(8).show(this.fragment.childFragmentManager, "ChangePicBottomSheet")
                }
            }
            2 -> {
                val model = this.fragment.mViewModel
                // A logged-out user skips the whole follow flow. The activity gets an event
                // carrying ("PROFILE", "FOLLOW_CLICK") instead.
                if (model.isLoggedIn) {
                    val count: String
                    // The toggle updates the screen at once. The repository call gets the fragment
                    // as its callback, but the labels, count and isFollowing change without
                    // waiting for it. If profileUser or contributorId is null, no request is sent
                    // but the screen still flips.
                    if (fragment.isFollowing()) {
                        val user = model.profileUser
                        if (user != null) {
                            val id = user.contributorId
                            if (id != null) {
                                model.repository.followUser(id, false, fragment)
                            }
                        }
                        fragment.requireView().findViewById<MediumBoldTV>(R.id.followButton).setText(R.string.follow_wo_plus)
                        fragment.requireView().findViewById<BoldTV>(R.id.toolbarFollowButton).setText(R.string.follow_wo_plus)
                        // The new count is a string that Utility.subtractValues derives from the
                        // stored follower count. The unfollow branch uses subtractValues here and
                        // the follow branch uses addValues.
                        count = Utility.subtractValues(model.profileUser?.numberOfFollowers)
                        model.profileUser?.isFollowing = 0
                    } else {
                        val user = model.profileUser
                        if (user != null) {
                            val id = user.contributorId
                            if (id != null) {
                                model.repository.followUser(id, true, fragment)
                            }
                        }
                        fragment.requireView().findViewById<MediumBoldTV>(R.id.followButton).setText(R.string.following)
                        fragment.requireView().findViewById<BoldTV>(R.id.toolbarFollowButton).setText(R.string.following)
                        // Only the follow branch hides the toolbar button and dotView. The
                        // unfollow branch resets the toolbar label but does not change its
                        // visibility here.
                        fragment.requireView().findViewById<BoldTV>(R.id.toolbarFollowButton).visibility = View.GONE
                        fragment.requireView().findViewById<CircleImageView>(R.id.dotView).visibility = View.GONE
                        count = Utility.addValues(model.profileUser?.numberOfFollowers)
                        model.profileUser?.isFollowing = 1
                    }
                    // Writing the count back to profileUser means the next toggle starts from the
                    // number just shown, not from the loaded value.
                    model.profileUser?.numberOfFollowers = count
                    fragment.requireView().findViewById<BoldTV>(R.id.countOfFollowersTextView).text = count
                } else {
                    (fragment.activity as SybenorEventListener).onEvent(129, listOf("PROFILE", "FOLLOW_CLICK"))
                }
            }
            3 -> {
                // The help step is saved as done before its overlay is dismissed. The next focus
                // step, ProfileFocusTask(fragment, 2), is posted 1000 ms later on the looper of
                // the clicking thread.
                fragment.mViewModel.repository.savePreference(Repository.appContext, "PROFILE_PAGE_HELP_1", true, false)
                fragment.requireView().findViewById<FocusView>(R.id.focusView1).dismiss()
                fragment.requireView().findViewById<RelativeLayout>(R.id.rl_suggestion).visibility = View.GONE
                Handler().postDelayed(ProfileFocusTask(fragment, 2), 1000L)
            }
            4 -> {
                // getLocationInWindow writes x to index 0 and y to index 1, so locationOnScreen
                // needs at least two slots. For example, [40, 300] gives pendingLeft 40 and
                // pendingTop 300.
                view.getLocationInWindow(fragment.locationOnScreen)
                fragment.pendingTop = fragment.locationOnScreen[1]
                fragment.pendingLeft = fragment.locationOnScreen[0]
            }
            5 -> {
                // The cashback root is disabled, so it takes no more clicks. If cashBackSheet is
                // null, no sheet appears but the click is still logged.
                fragment.requireView().findViewById<ConstraintLayout>(R.id.clCashbackRoot).isEnabled = false
                fragment.cashBackSheet?.show(fragment.childFragmentManager, "NewProfileFragment")
                fragment.mViewModel.logEvent("CLICK_CASHBACK", null)
            }
            6 -> {
                fragment.mViewModel.logEvent("CLICK_MENU", null)
                if (fragment.mViewModel.isOwnProfile()) {
                    // The same drawer gravity value is used to check, close and open the drawer,
                    // so each click toggles it.
                    if (fragment.requireView().findViewById<DrawerLayout>(R.id.drawer).isDrawerOpen(5)) {
                        fragment.requireView().findViewById<DrawerLayout>(R.id.drawer).closeDrawer(5)
                    } else {
                        fragment.requireView().findViewById<DrawerLayout>(R.id.drawer).openDrawer(5)
                    }
                } else {
                    // For another user's profile, the menu container is looked up and stored in
                    // fragment.containerLayout. The touch listeners and the else branch later hide
                    // it through that field.
                    fragment.requireView().findViewById<DrawerLayout>(R.id.drawer).setDrawerLockMode(0)
                    fragment.containerLayout = fragment.requireView().findViewById<View>(R.id.rootMenuView) as FrameLayout?
                    val layout = fragment.containerLayout
                    if (layout != null) {
                        val view = layout.findViewById<View>(R.id.ll_report_user)
                        if (view != null) {
                            // Action 13 matches no branch, so a click on the report row runs the
                            // else branch.
                            view.setOnClickListener(ProfileClickListener(fragment, 13))
                        }
                    }
                    // Touching the container (action 0) or the toolbar (action 1) hides the
                    // container again.
                    fragment.containerLayout?.setOnTouchListener(ProfileTouchListener(fragment, 0))
                    fragment.requireView().findViewById<Toolbar>(R.id.toolbar).setOnTouchListener(ProfileTouchListener(fragment, 1))
                    Utility.showViews(fragment.containerLayout)
                }
            }
            // Branches 7 to 10 log a click and then pass an event code to the activity. Branches 7
            // and 8 also send fragment.userId.
            7 -> {
                fragment.mViewModel.logEvent("CLICK_EDIT", null)
                (fragment.activity as SybenorEventListener).onEvent(135, fragment.userId)
            }
            8 -> {
                fragment.mViewModel.logEvent("CLICK_CART", null)
                (fragment.activity as SybenorEventListener).onEvent(37, fragment.userId)
            }
            9 -> {
                fragment.mViewModel.logEvent("CLICK_LOGOUT", null)
                // The drawer is closed before the logout event goes to the activity.
                fragment.requireView().findViewById<DrawerLayout>(R.id.drawer).closeDrawer(5)
                (fragment.activity as SybenorEventListener).onEvent(149, null)
            }
            10 -> {
                fragment.mViewModel.logEvent("CLICK_ADD_ADDRESS", null)
                (fragment.activity as SybenorEventListener).onEvent(55, null)
            }
            11 -> {
                // Event 276 gets the name and the JSON as a string, e.g.
                // {"SCREEN_NAME":"PROFILE","USER_ID":...}. org.json's put with a null value
                // removes the key, so USER_ID is absent when there is no currentUserSummary.
                val params = JSONObject()
                params.put("SCREEN_NAME", "PROFILE")
                params.put("USER_ID", fragment.mViewModel.currentUserSummary?.userId)
                (fragment.activity as SybenorEventListener).onEvent(276,
                    listOf("CLICK_ORDERS", params.toString()))
                Analytics.trackEvent("CLICK_ORDERS", "PROFILE", fragment.mViewModel.currentUserSummary?.userId)
                fragment.requireView().findViewById<DrawerLayout>(R.id.drawer).closeDrawer(5)
                (fragment.activity as SybenorEventListener).onEvent(248, null)
            }
            12 -> {
                val params = JSONObject()
                params.put("SCREEN_NAME", "PROFILE")
                val hashMap = fragment.mViewModel.currentUserSummary
                // The cast to Any? selects the Object overload of put.
                params.put("USER_ID", hashMap?.userId as Any?)
                (fragment.activity as SybenorEventListener).onEvent(276,
                    listOf("CLICK_EDIT", params.toString()))
                fragment.requireView().findViewById<DrawerLayout>(R.id.drawer).closeDrawer(5)
                (fragment.activity as SybenorEventListener).onEvent(135, fragment.userId)
            }
            else -> {
                (fragment.getActivity() as SybenorEventListener?)!!.onEvent(9,
                    fragment.mViewModel.profileUser?.contributorId)
                // Any action not listed above sends event 9 with the profile's contributorId, then
                // hides the menu container. This includes 13 from the report row.
                fragment.containerLayout?.visibility = View.GONE
            }
        }
    }
}
