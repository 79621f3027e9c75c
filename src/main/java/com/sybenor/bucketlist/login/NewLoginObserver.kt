/*
 * Handles a login completion signal by reporting success to the host activity. It then re-attaches
 * the sheet's listener to its email view model, hides the loader and closes the sheet.
 */
package com.sybenor.bucketlist.login

import androidx.lifecycle.Observer
import com.google.android.gms.internal.firebase_auth.AppHelpers
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.SybenorEventListener

class NewLoginObserver(private val sheet: NewLoginBottomSheet) : Observer<Void> {
    override fun onChanged(t: Void?) {
        // The payload carries the screen name and the success message, and it is sent as a JSON
        // string.
        val jObj = AppHelpers.jsonOf("SCREEN_NAME", "EMAIL_LOGIN")
        jObj.put("LOGIN_RESPONSE", sheet.resources.getString(R.string.login_success))
        (sheet.activity as SybenorEventListener).onEvent(
            276,
            listOf("LOGIN_RESPONSE", jObj.toString())
        )
        sheet.eventListener?.let {
            sheet.mEmailLoginViewModel.attachListener(it)
        }
        sheet.showLoader(false)
        (sheet.activity as SybenorEventListener).onEvent(157, null)

        // The sheet is dismissed last, after both events have reached the activity.
        sheet.dismiss()
    }

}
