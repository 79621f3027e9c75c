package com.sybenor.bucketlist.base

import com.sybenor.bucketlist.utils.ExceptionLogger

/**
 * Places the focus view at left/top with focusValue, at a fixed size of 100. A null focusView or any
 * other exception is logged.
 */
class FocusViewRunnable(private val activity: MainActivity, private val left: Int, private val top: Int, private val focusValue: Int) : Runnable {
    private val widthHeight = 100f
    override fun run() {
        try {
            val focusView = activity.focusView!!
            focusView.focusSize = widthHeight
            focusView.focusLeft = left
            focusView.focusTop = top
            focusView.screenHeight = activity.screenHeight
            focusView.focusValue = focusValue
            focusView.activity = activity
            focusView.isDismissed = false
            // Called only after every field is set, so the focus is shown with the new values.
            activity.focusView!!.showFocus()
        } catch (ex: Exception) {
            ExceptionLogger.getLogger(MainActivity::class.java).logException(ex)
        }
    }

}
