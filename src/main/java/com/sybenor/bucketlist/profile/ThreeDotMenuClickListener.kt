package com.sybenor.bucketlist.profile

import android.view.View

import com.sybenor.bucketlist.base.SybenorEventListener

/** Click on the menu overlay's three-dot item (set up by ProfileMenuClickListener). */
class ThreeDotMenuClickListener(owner: NewProfileFragment):View.OnClickListener {
    val fragment = owner
    override fun onClick(view: View) {

        // The hosting activity must implement SybenorEventListener, otherwise this cast throws.
        val activity = fragment.activity as SybenorEventListener
        // Event code 9 is forwarded with no payload, and the menu is then hidden locally.
        activity.onEvent(9, null)
        fragment.containerLayout?.visibility = View.GONE
    }
}
