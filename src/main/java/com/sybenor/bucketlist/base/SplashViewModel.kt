/*
 * Holds the Repository obtained from Repository.getInstance for the application.
 */
package com.sybenor.bucketlist.base

import android.app.Application
import androidx.lifecycle.AndroidViewModel

class SplashViewModel(application: Application) : AndroidViewModel(application) {

    internal val repository: Repository = Repository.getInstance(application)

}
