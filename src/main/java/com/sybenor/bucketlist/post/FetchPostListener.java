/*
 * Second step of loading a single post. The fetched Feed replaces the item at the stored position,
 * then a request for up to 30 comments of the same postId is chained with a FetchCommentsListener
 * for that position.
 */
package com.sybenor.bucketlist.post;

import com.sybenor.bucketlist.base.SybenorEventListener;
import com.sybenor.bucketlist.models.server.Feed;

class FetchPostListener implements SybenorEventListener {
    public final PostPresenter presenter;
    public final int position;
    public final String postId;

    @Override
    public final void onEvent(int statusCode, Object data) {
        // The status code is not checked; a payload other than Feed throws here, before the view
        // or repository is touched.
        Feed feed = (Feed) data;
        this.presenter.view.replaceFeed(feed, this.position);
        // Load the comments of the post once it has been fetched
        this.presenter.repository.fetchComments(this.postId, 0, 30, new FetchCommentsListener(this.presenter, this.position));
    }

    public FetchPostListener(PostPresenter presenter, int position, String postId) {
        this.presenter = presenter;
        this.position = position;
        this.postId = postId;
    }
}
