/*
 * A Runnable whose run does nothing, for callers that need one with no effect.
 */
package com.sybenor.bucketlist.base

class NoOpRunnable : Runnable {
    override fun run() {}

}
