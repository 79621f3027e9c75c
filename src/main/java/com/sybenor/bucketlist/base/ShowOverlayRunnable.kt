/*
 * Makes the activity's overlay layout and skip text visible. If either is null the exception is
 * logged, and when overlayLayout is null, skipText is left unchanged.
 */
package com.sybenor.bucketlist.base

import android.view.View
import com.sybenor.bucketlist.utils.ExceptionLogger

class ShowOverlayRunnable(private val activity: MainActivity) : Runnable {
    override fun run() {
        try {
            activity.overlayLayout!!.visibility = View.VISIBLE
            activity.skipText!!.visibility = View.VISIBLE
        } catch (ex: Exception) {
            ExceptionLogger.getLogger(MainActivity::class.java).logException(ex)
        }
    }
}
