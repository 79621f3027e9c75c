/*
 * Posts the given runnable to its handler's thread each time the Timer runs this task.
 */
package com.sybenor.bucketlist.product

import android.os.Handler
import java.util.TimerTask

class PeriodicHandlerTask(
    private val handler: Handler,
    private val runnable: Runnable) : TimerTask() {
    override fun run() {
        handler.post(runnable)
    }
}
