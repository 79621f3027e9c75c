package com.sybenor.bucketlist.uitools

import android.os.SystemClock
import android.view.View

/** Runs action on a click, ignoring clicks that come less than interval ms after the last one taken. */
fun View.click(interval: Long = 500L, action: (View) -> Unit) {
    var last: Long? = null
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (last == null || now - last!! >= interval) {
            last = now
            action(it)
        }
    }
}

/** A disabled view is dimmed, so the two states tell apart. */
fun View.enable() {
    isEnabled = true
    alpha = 1f
}

fun View.disable() {
    isEnabled = false
    alpha = 0.5f
}
