package com.sybenor.bucketlist.post

import com.sybenor.bucketlist.base.SybenorEventListener

/**
 * The feed screen's listener as the runnables see it: events go on to the fragment's own listener,
 * and [fragment] is the screen they act on.
 */
class PostFragmentListener(@JvmField val fragment: PostFragment) : SybenorEventListener {
    override fun onEvent(code: Int, data: Any?) {
        fragment.eventListener?.onEvent(code, data)
    }
}
