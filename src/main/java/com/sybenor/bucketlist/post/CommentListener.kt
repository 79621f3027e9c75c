/*
 * Listener that reacts only to event 161 and ignores every other event.
 */
package com.sybenor.bucketlist.post

import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.models.server.ServerCommentModel

/**
 * Receives the comment returned after adding [comment].
 */

class CommentListener(presenter: PostPresenter, val comment: ServerCommentModel): SybenorEventListener {
    override fun onEvent(event: Int, data: Any?) {
        when(event) {
            161 -> {
                comment.commentId
                // A null payload or one that is not a ServerCommentModel makes this cast throw.
                val response = data as ServerCommentModel
            }
        }
    }
}
