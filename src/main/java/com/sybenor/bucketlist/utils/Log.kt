package com.sybenor.bucketlist.utils

// All log calls are no-ops.
object Log {

    @JvmStatic
    fun debug(string: String) {
    }

    fun info(string: String) {
    }

    fun warn(string: String) {
    }

    // Other names callers use; no-ops like the rest.
    fun d(string: String) {
    }

    fun e(string: String) {
    }

    fun log(string: String?) {
    }

    @JvmStatic
    fun logMessage(vararg parts: String?) {
    }
}
