package com.sybenor.bucketlist.utils

// All log calls are no-ops.
object Log {

    fun debug(string: String) {
    }

    fun info(string: String) {
    }

    fun warn(string: String) {
    }
}
