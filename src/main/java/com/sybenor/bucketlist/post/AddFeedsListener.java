/*
 * Handles a feed-page reply for PostPresenter. With status 119, a non-empty list goes to the
 * view's addFeeds, and an empty or non-list payload sets endReached and removes the blank view.
 * Any other status leaves endReached as it was.
 */
package com.sybenor.bucketlist.post;

import com.sybenor.bucketlist.base.SybenorEventListener;
import com.sybenor.bucketlist.models.server.Feed;
import com.sybenor.bucketlist.utils.Utility;

import java.util.List;

class AddFeedsListener implements SybenorEventListener {
    public final PostPresenter presenter;

    public AddFeedsListener(PostPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onEvent(int statusCode, Object data) {
        if (statusCode == 119){
            if(data instanceof List && !Utility.isListEmpty((List<Feed>) data)){
                presenter.view.addFeeds((List<Feed>) data);

            }else {
                presenter.endReached = true;
                this.presenter.view.removeBlankView();

            }
        }
        // Cleared for every status, so the presenter can start another load.
        presenter.loading = false;
    }
}
