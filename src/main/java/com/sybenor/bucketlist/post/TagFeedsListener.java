/*
 * Completes a tag feed request from PostFragmentRunnable in the same way CategoryFeedsListener
 * does. Status 119 with a non-empty list appends it to the view, while an empty or non-list reply
 * ends paging and removes the blank view.
 */
package com.sybenor.bucketlist.post;

import com.sybenor.bucketlist.base.SybenorEventListener;
import com.sybenor.bucketlist.models.server.Feed;
import com.sybenor.bucketlist.utils.Utility;

import java.util.List;

class TagFeedsListener implements SybenorEventListener {
    public final PostPresenter presenter;

    @Override
    public final void onEvent(int statusCode, Object data) {
        if (statusCode == 119) {
            List<Feed> feeds;
            if (data instanceof List && !Utility.isListEmpty(feeds = (List<Feed>) data)) {
                this.presenter.view.appendFeeds(feeds);
                // Fewer than 4 results means there is nothing more to load
                if (feeds.size() < 4) {
                    this.presenter.endReached = true;
                    this.presenter.view.removeBlankView();
                }
            } else {
                this.presenter.endReached = true;
                this.presenter.view.removeBlankView();
            }
        }
        // Cleared even when the status is not 119, in which case endReached stays as it was; a
        // page of 3 feeds is both appended and ends paging.
        this.presenter.loading = false;
    }

    public TagFeedsListener(PostPresenter presenter) {
        this.presenter = presenter;
    }
}
