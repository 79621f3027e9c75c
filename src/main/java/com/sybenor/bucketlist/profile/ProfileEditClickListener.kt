/*
 * On click, sends the host activity event 276 with CLICK_EDIT and a JSON string holding
 * SCREEN_NAME and, when a user summary is loaded, USER_ID, then event 135 with the fragment's
 * userId; the activity must implement SybenorEventListener or the cast throws.
 */
package com.sybenor.bucketlist.profile

import android.view.View

import com.sybenor.bucketlist.base.SybenorEventListener

import shared.network.request.helpers.RequestUtils

class ProfileEditClickListener(private val fragment: NewProfileFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        val jsonObject = RequestUtils.createJsonObject("SCREEN_NAME", "PROFILE").apply {
            fragment.mViewModel.currentUserSummary?.run {
                put("USER_ID", userId)
            }
        }
        (fragment.activity as SybenorEventListener).onEvent(276, listOf("CLICK_EDIT", jsonObject.toString()))
        (fragment.activity as SybenorEventListener).onEvent(135, fragment.userId)
    }

}
