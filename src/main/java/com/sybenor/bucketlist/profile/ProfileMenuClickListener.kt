/*
 * Handles the profile menu button by first sending event 276 with CLICK_MENU and the screen/user
 * JSON. On the user's own profile it toggles the right-hand drawer. On another user's profile it
 * unlocks the drawer and shows the rootMenuView container, wired with its own click and touch
 * listeners.
 */
package com.sybenor.bucketlist.profile

import android.view.Gravity
import android.view.View
import android.widget.FrameLayout

import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout

import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.utils.Utility

import shared.network.request.helpers.RequestUtils

import app.profile.actions.ProfileTouchListener

class ProfileMenuClickListener (private val fragment: NewProfileFragment): View.OnClickListener {
    override fun onClick(view: View?) {
        val jsonObject = RequestUtils.createJsonObject("SCREEN_NAME", "PROFILE").apply {
            fragment.mViewModel.currentUserSummary?.run {
                put("USER_ID", userId)
            }
        }
        (fragment.activity as SybenorEventListener).onEvent(276, listOf("CLICK_MENU", jsonObject.toString()))
        if (fragment.mViewModel.isOwnProfile()) {
            // Menu is already attached: toggle the right-hand drawer
            if (fragment.requireView().findViewById<DrawerLayout>(R.id.drawer)!!.isDrawerOpen(Gravity.RIGHT)) {
                fragment.requireView().findViewById<DrawerLayout>(R.id.drawer)!!.closeDrawer(Gravity.RIGHT)
            } else {
                fragment.requireView().findViewById<DrawerLayout>(R.id.drawer)!!.openDrawer(Gravity.RIGHT)
            }
        } else {
            // On another user's profile, unlocking lets the user drag the drawer again before the
            // menu container appears.
            fragment.requireView().findViewById<DrawerLayout>(R.id.drawer)!!.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
            // Looked up again on each click; if rootMenuView is absent it becomes null, and the
            // safe-call steps below do nothing.
            fragment.containerLayout = fragment.requireView().findViewById<FrameLayout>(R.id.rootMenuView)
            fragment.containerLayout?.let {
                it.findViewById<View>(R.id.lltoolbarMenu)?.setOnClickListener(ThreeDotMenuClickListener(fragment))
            }
            // The container and the toolbar each get their own ProfileTouchListener, told apart by
            // the second argument, 0 or 1.
            fragment.containerLayout?.setOnTouchListener(ProfileTouchListener(fragment, 0))
            fragment.requireView().findViewById<Toolbar>(R.id.toolbar)!!
                .setOnTouchListener(ProfileTouchListener(fragment, 1))
            // Shown only after its listeners are attached.
            Utility.showViews(fragment.containerLayout)
        }
    }

}
