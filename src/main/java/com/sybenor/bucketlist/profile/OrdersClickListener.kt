package com.sybenor.bucketlist.profile

import android.view.Gravity
import android.view.View
import androidx.drawerlayout.widget.DrawerLayout
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.utils.Analytics
import org.json.JSONObject

/**
 * Opens the orders screen from the profile drawer after logging the click; the host activity must
 * implement SybenorEventListener or the casts throw.
 */
class OrdersClickListener(val fragment: NewProfileFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        val jsonObject = JSONObject()
        jsonObject.put("SCREEN_NAME", "PROFILE")
        // userSummary may be null, so USER_ID can be null; put with a null value removes the key.
        jsonObject.put("USER_ID", fragment.mViewModel.currentUserSummary?.userId)
        (fragment.activity as SybenorEventListener).onEvent(276, arrayOf("CLICK_ORDERS", jsonObject.toString()).toList())
        Analytics.trackEvent("CLICK_ORDERS", "PROFILE", fragment.mViewModel.currentUserSummary?.userId)
        // The drawer is closed before navigating so it is not left open behind the next screen.
        fragment.requireView().findViewById<DrawerLayout>(R.id.drawer).closeDrawer(Gravity.RIGHT)
        val wEL = fragment.activity as SybenorEventListener
        wEL.onEvent(248, null)
    }
}
