/*
 * Sets the activity's root layout to GONE; if rootLayout is null, the exception is logged under
 * MainActivity and nothing changes.
 */
package com.sybenor.bucketlist.base

import android.view.View
import com.sybenor.bucketlist.utils.ExceptionLogger

class HideRootLayoutRunnable2(private val activity: MainActivity) : Runnable {
    override fun run() {
        try {
            activity.rootLayout!!.visibility = View.GONE
        } catch (ex: Exception) {
            ExceptionLogger.getLogger(MainActivity::class.java).logException(ex)
        }
    }

}
