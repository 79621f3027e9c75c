package com.sybenor.bucketlist.post

import com.sybenor.bucketlist.base.SybenorEventListener

/**
 * Listener that ignores every event.
 */
class EmptyEventListener(presenter: PostPresenter): SybenorEventListener {
    /**
     * Does nothing, so a caller that must pass a listener can discard the result.
     */
    override fun onEvent(event: Int, data: Any?) {

    }
}
