package com.sybenor.bucketlist.newPost

import com.sybenor.bucketlist.base.SybenorEventListener

/**
 * Singleton listener that ignores the result of posting a comment.
 */
object PostCommentListener : SybenorEventListener {
    /**
     * The result code and data are dropped, so comment outcomes never reach the caller.
     */
    override fun onEvent(code: Int, data: Any?) {}
}
