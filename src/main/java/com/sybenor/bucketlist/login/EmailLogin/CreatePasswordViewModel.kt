/*
 * Obtaining this view model makes sure the Repository instance exists for the application.
 */
package com.sybenor.bucketlist.login.EmailLogin

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.sybenor.bucketlist.base.Repository

class CreatePasswordViewModel(application: Application) : AndroidViewModel(application) {
    init {
        Repository.getInstance(application)
    }

}
