/*
 * Listener holding one ServerCommentModel. Its onEvent acts only on status 161, where a non-null
 * payload of another type throws ClassCastException at the cast.
 */
package com.sybenor.bucketlist.post;

import com.sybenor.bucketlist.base.SybenorEventListener;
import com.sybenor.bucketlist.models.server.ServerCommentModel;

class CommentListener implements SybenorEventListener {
    public final ServerCommentModel comment;

    public CommentListener(ServerCommentModel comment) {
        this.comment = comment;
    }

    @Override
    public void onEvent(int statusCode, Object data) {
        if (statusCode == 161) {
            this.comment.getCommentId();
            ServerCommentModel likeComment = (ServerCommentModel) data;
        }
    }
}
