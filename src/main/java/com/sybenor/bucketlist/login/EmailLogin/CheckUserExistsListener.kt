/*
 * Pushes each event code into the view model's status LiveData, ignoring the data payload.
 */
package com.sybenor.bucketlist.login.EmailLogin

import com.sybenor.bucketlist.base.SybenorEventListener

class CheckUserExistsListener(val model: EnterEmailViewModel): SybenorEventListener {

    override fun onEvent(code: Int, data: Any?) {
        // Assigning value directly must happen on the main thread.
        model.statusLiveData.value = code
    }
}
