/*
 * Forwards clicks to the host activity as event 54 with no payload; the activity must implement
 * SybenorEventListener.
 */
package com.sybenor.bucketlist.login.EmailLogin

import android.view.View
import com.sybenor.bucketlist.base.SybenorEventListener

class ForgetPassClickListener(val fragment: EnterEmailFragment) : View.OnClickListener{
    override fun onClick(view: View?) {
        (fragment.activity as SybenorEventListener) .onEvent(54, null)
    }
}
