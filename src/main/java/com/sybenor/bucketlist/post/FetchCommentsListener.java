/*
 * Receives the comments for the post at one list position. Any non-null payload, whatever the
 * status code, is cast to List, added to the presenter's shared feeds list and passed to the
 * view's setComments2 with that position.
 */
package com.sybenor.bucketlist.post;

import com.sybenor.bucketlist.base.SybenorEventListener;

import java.util.List;

class FetchCommentsListener implements SybenorEventListener {
    public final PostPresenter presenter;
    public final int position;

    @Override
    public final void onEvent(int statusCode, Object data) {
        if (data != null) {
            List comments = (List) data;
            presenter.feeds.addAll(comments);
            presenter.view.setComments2(comments, position);
        }
    }

    public FetchCommentsListener(PostPresenter presenter, int position) {
        this.presenter = presenter;
        this.position = position;
    }
}
