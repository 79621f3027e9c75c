/*
 * Sends event 276 with a JSON string of screen name and current user id to the host activity,
 * closes the drawer's right-side panel, then sends event 135 with the fragment's userId.
 */
package com.sybenor.bucketlist.profile

import android.view.Gravity
import android.view.View
import androidx.drawerlayout.widget.DrawerLayout
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.SybenorEventListener
import org.json.JSONObject

class EditClickListener(val fragment: NewProfileFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        val jsonObject = JSONObject()
        jsonObject.put("SCREEN_NAME", "PROFILE")
        jsonObject.put("USER_ID", fragment.mViewModel.currentUserSummary?.userId)
        (fragment.activity as SybenorEventListener).onEvent(276, arrayOf("CLICK_EDIT", jsonObject.toString()).toList())
        fragment.requireView().findViewById<DrawerLayout>(R.id.drawer).closeDrawer(Gravity.RIGHT)
        // Throws, like the cast above, if the activity is not a SybenorEventListener.
        val wEL = fragment.activity as SybenorEventListener
        wEL.onEvent(135, fragment.userId)
    }
}
