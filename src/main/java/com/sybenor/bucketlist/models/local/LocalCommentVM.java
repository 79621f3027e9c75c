/*
 * Wraps one server comment as a recycler item, passing the fixed value 152 to its base class. The
 * comment can be read later or swapped for another one through its accessor pair.
 */
package com.sybenor.bucketlist.models.local;

import com.sybenor.bucketlist.base.adapter.CustomRecyclerViewData;
import com.sybenor.bucketlist.models.server.ServerCommentModel;

/**
 * View model for comment
 *
 */
public class LocalCommentVM extends CustomRecyclerViewData {

    private ServerCommentModel commentModel;

    public LocalCommentVM(ServerCommentModel commentModel) {
        super(152);
        this.commentModel = commentModel;
    }

    public ServerCommentModel getCommentModel() {
        return commentModel;
    }

    public void setCommentModel(ServerCommentModel commentModel) {
        this.commentModel = commentModel;
    }
}
