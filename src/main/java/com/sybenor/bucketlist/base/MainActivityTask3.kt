/*
 * Hides the activity's root layout as a Runnable; any exception, including a null rootLayout, is
 * logged under MainActivity.
 */
package com.sybenor.bucketlist.base

import android.view.View
import com.sybenor.bucketlist.utils.ExceptionLogger

class MainActivityTask3(val activity: MainActivity) : Runnable {
    override fun run() {
        try {
            activity.rootLayout!!.visibility = View.GONE
        } catch (e: Exception) {
            ExceptionLogger.forClass(MainActivity::class.java).logException(e)
        }

    }
}
